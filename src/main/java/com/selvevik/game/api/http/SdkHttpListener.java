/*
 * Deprecated listener with the same two methods as IHttpCallback: a response string and
 * cancellation.
 */
package com.selvevik.game.api.http;

/**
 * 仅为了兼容老版本，新版本用IHttpCallback
 */
@Deprecated
public interface SdkHttpListener {
		public void onResponse(String result);
		public void onCancelled();
}
