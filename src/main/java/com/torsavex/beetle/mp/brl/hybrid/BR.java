/*
 * Data binding property ids for this module; _all is the only one.
 */
package com.torsavex.beetle.mp.brl.hybrid;

public class BR {
    public static final int _all = 0;
}
