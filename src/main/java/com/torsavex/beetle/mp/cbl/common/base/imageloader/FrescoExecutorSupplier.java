package com.torsavex.beetle.mp.cbl.common.base.imageloader;

import com.facebook.imagepipeline.core.DefaultExecutorSupplier;

/**
 * Fresco's executors for FrescoImageLoader: decode and background pools sized to the CPU count.
 */
public class FrescoExecutorSupplier extends DefaultExecutorSupplier {

    public FrescoExecutorSupplier() {
        super(Math.max(1, Runtime.getRuntime().availableProcessors()));
    }
}
