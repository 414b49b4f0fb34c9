/*
 * Base for tracks; report() hands the track itself to APMManager's shared instance.
 */
package com.torsavex.awesome.apm.track;

import com.torsavex.awesome.apm.APMManager;

public abstract class BaseTrack {

    public void report() {
        APMManager.getInstance().addTrack(this);
    }
}
