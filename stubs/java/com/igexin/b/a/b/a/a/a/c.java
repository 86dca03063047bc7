/*
 * Stand-in for the push SDK's connection callback type (the push service is not rebuilt here):
 * data received, the close result, an error.
 */
package com.igexin.b.a.b.a.a.a;

import com.igexin.b.a.b.a.a.k;
import com.igexin.b.a.b.e;

public interface c {
    void a(k data);

    void a(e result);

    void a(Exception ex);
}
