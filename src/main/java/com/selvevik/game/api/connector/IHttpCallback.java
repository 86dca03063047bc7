/*
 * Receives the response of a request as a string, or notice that it was cancelled.
 */
package com.selvevik.game.api.connector;

public interface IHttpCallback {
	void onResponse(String result);
	void onCancelled();
}
