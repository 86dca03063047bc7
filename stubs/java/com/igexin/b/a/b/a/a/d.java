/*
 * Stand-in for the push SDK's connection (the push service is not rebuilt here; no push server is
 * reached): ConnectionHandler runs its state changes and ConnectionCallback gets its events. It
 * connects, receives the client id as its data, hands it to the app's GTIntentService and closes.
 */
package com.igexin.b.a.b.a.a;

import android.content.Context;
import android.os.Handler;

import com.igexin.b.a.b.a.a.a.c;
import com.igexin.b.a.b.e;
import com.igexin.b.a.c.b_2;
import com.igexin.sdk.GTIntentService;

import java.io.IOException;
import java.net.Socket;

public class d {
    public final Handler n = new ConnectionHandler(this);
    private final c callback = new ConnectionCallback(this);
    private final Context context;
    private final GTIntentService receiver;
    private final String clientId;
    // busy between a connect and the end of its close
    boolean k;
    // the connection, the last data and the close result
    Socket h;
    k i;
    e j;

    public d(Context context, GTIntentService receiver, String clientId) {
        this.context = context;
        this.receiver = receiver;
        this.clientId = clientId;
    }

    boolean j() {
        return h != null;
    }

    boolean i() {
        return h == null || h.isClosed();
    }

    void e() {
        k = true;
        n.obtainMessage(2, new Socket()).sendToTarget();
    }

    void f() {
        try {
            if (h != null) {
                h.close();
            }
        } catch (IOException ex) {
            b_2.a("S-SM|close ex = " + ex);
        }
        j = new e();
        callback.a(j);
    }

    void g() {
        h = null;
        i = null;
        j = null;
        n.sendEmptyMessage(1);
    }

    void k() {
        n.removeMessages(0);
    }

    void b() {
        f();
    }

    static void access$3900(d owner, Socket socket) {
        owner.h = socket;
        owner.callback.a(new k(owner.clientId));
    }

    static void access$3800(d owner, k data) {
        owner.i = data;
        owner.receiver.onReceiveClientId(owner.context, data.a);
        owner.f();
    }
}
