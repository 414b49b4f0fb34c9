/*
 * Lazily created singleton that starts Fresco with downsampling and FrescoExecutorSupplier, plus a
 * static helper that prefetches an image into the bitmap cache. initialize must succeed before
 * prefetchImage does anything; until then prefetch returns quietly.
 */
package com.torsavex.beetle.mp.cbl.common.base.imageloader;

import android.app.Application;
import android.text.TextUtils;

import com.torsavex.galaxy.common.base.Common;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * <p><b>FrescoImageLoader</b></p>
 */

public class FrescoImageLoader {

    /**
     * holder
     */
    private static class FrescoImageLoaderSingletonHolder {
        /**
         * The holder class is loaded on the first getInstance call, so the instance is created
         * lazily and once, under class initialization.
         */
        private static final FrescoImageLoader INSTANCE = new FrescoImageLoader();

        static FrescoImageLoader getInstance() {
            return INSTANCE;
        }
    }

    /**
     * get instance
     *
     * @return instance
     */
    public static FrescoImageLoader getInstance() {
        return FrescoImageLoaderSingletonHolder.getInstance();
    }

    public static void prefetchImage(String imageUrl) {
        // A null or empty URL is ignored.
        if (TextUtils.isEmpty(imageUrl)){
            return;
        }
        // Returns quietly before initialization instead of letting Fresco.getImagePipeline throw.
        if (!Fresco.hasBeenInitialized()) {
            return;
        }
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        ImageRequest imageRequest = ImageRequest.fromUri(imageUrl);
        // The application context is passed as the caller context of the prefetch.
        imagePipeline.prefetchToBitmapCache(imageRequest, Common.getInstance().getApplicationContext());
    }

    /**
     * constructor
     */
    private FrescoImageLoader() {
    }

    /**
     * initialize Fresco
     *
     * @param application Application
     */
    public void initialize(Application application) {
        // Any exception is printed and swallowed, so Fresco may stay uninitialized. prefetchImage
        // and GzLoadingView's gif path both check hasBeenInitialized for that case.
        try {
            Fresco.initialize(application, ImagePipelineConfig.newBuilder(application)
                            .setDownsampleEnabled(true)
                    .setExecutorSupplier(new FrescoExecutorSupplier()).build());
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
