/*
 * Runs on the main looper and turns message codes 0 to 5 into calls on the owning d, so those
 * connection steps all run on that one thread. Any other code is ignored.
 */
package com.igexin.b.a.b.a.a;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.igexin.b.a.c.b_2;
import com.igexin.push.core.a.f;

import java.net.Socket;

class ConnectionHandler extends Handler {

    final d owner;

    public ConnectionHandler(d owner) {
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                // Code 0 calls e() only while j() returns false.
                if (!owner.j()) {
                    owner.e();
                }
                break;
            case 1:
                owner.k = false;
                break;
            case 2:
                d.access$3900(owner, (Socket) message.obj);
                break;
            case 3:
                if (owner.i()) {
                    owner.g();
                }
                break;
            case 4:
                owner.k();
                // When the owner's j, i and h are all null, the reconnect goes to f.a().e(false).
                // Otherwise g() runs if i() is true, and f() runs if it is not.
                if (owner.j == null && owner.i == null && owner.h == null) {
                    f.a().e(false);
                } else if (owner.i()) {
                    owner.g();
                } else {
                    owner.f();
                }
                break;
            case 5:
                if (owner.i()) {
                    b_2.a("S-SM|tcp already close reconnect immediately");
                    // Code 5 needs a Boolean in obj; a null or another type makes the cast fail.
                    f.a().e(((Boolean) message.obj).booleanValue());
                } else {
                    b_2.a("S-SM|reconnect will run after close");
                    owner.f();
                }
                break;
        }
    }
}
