/*
 * Registers the app's annotated Glide module.
 */
package com.cylavik.im.image.module;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * 应用的 Glide 模块，GlideApp / GlideRequests / GlideRequest 由它生成
 */
@GlideModule
public final class ImageGlideModule extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false stops Glide from also looking for modules declared in the manifest.
        return false;
    }
}
