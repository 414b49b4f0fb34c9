package com.valnozo.sdk;

import android.content.Context;

/**
 * Stand-in for the entry point of the "guard" notification SDK that ships with the Getui push
 * client (no registry serves it). A plain stand-in: initialize starts nothing, so no guard
 * broadcast or ad notification arrives unless the app's own code or a test sends one.
 */
public class ValnoZoManager {

    private static volatile ValnoZoManager sInstance;

    private ValnoZoManager() {
    }

    public static ValnoZoManager getInstance() {
        if (sInstance == null) {
            synchronized (ValnoZoManager.class) {
                if (sInstance == null) {
                    sInstance = new ValnoZoManager();
                }
            }
        }
        return sInstance;
    }

    public void initialize(Context context) {
    }
}
