/*
 * Stand-in for the push SDK's core (the push service is not rebuilt here): keeps the connection
 * and asks it to (re)connect.
 */
package com.igexin.push.core.a;

import com.igexin.b.a.b.a.a.d;

public class f {
    private static final f instance = new f();
    private d connection;

    public static f a() {
        return instance;
    }

    public void a(d connection) {
        this.connection = connection;
    }

    public void e(boolean immediately) {
        if (connection != null) {
            connection.n.sendEmptyMessage(0);
        }
    }
}
