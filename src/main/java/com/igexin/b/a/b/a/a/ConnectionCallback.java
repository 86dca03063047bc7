/*
 * Relays connection events to the owning d: data goes to an accessor on d, a result posts message
 * 3 to its handler n, and an exception is logged before owner.b() runs.
 */
package com.igexin.b.a.b.a.a;

import com.igexin.b.a.b.a.a.a.c;
import com.igexin.b.a.b.e;
import com.igexin.b.a.c.b_2;

class ConnectionCallback implements c {

    final d owner;

    ConnectionCallback(d owner) {
        this.owner = owner;
    }

    @Override
    public void a(k data) {
        d.access$3800(this.owner, data);
    }

    @Override
    public void a(e result) {
        this.owner.n.sendEmptyMessage(3);
    }

    @Override
    public void a(Exception ex) {
        b_2.a("S-SM|w ex = " + ex.toString());
        this.owner.b();
    }
}
