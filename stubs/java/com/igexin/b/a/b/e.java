/*
 * Stand-in for the push SDK's close result (the push service is not rebuilt here).
 */
package com.igexin.b.a.b;

public class e {
}
