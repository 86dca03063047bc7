/*
 * Stand-in for the push SDK's received data (the push service is not rebuilt here): the client id.
 */
package com.igexin.b.a.b.a.a;

public class k {
    public final String a;

    public k(String clientId) {
        this.a = clientId;
    }
}
