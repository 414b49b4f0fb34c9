/*
 * Holds one constant binding id, assigned the value 16 in a static initializer.
 */
package com.torsavex.beetle.mp.cbl.common.ui;

public class BR {
    public static final int VIEW_MODEL_ID;

    static {
        VIEW_MODEL_ID = 16;
    }
}
