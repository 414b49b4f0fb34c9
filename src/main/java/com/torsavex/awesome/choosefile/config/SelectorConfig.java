package com.torsavex.awesome.choosefile.config;

import com.torsavex.awesome.choosefile.engine.impl.GlideEngine;
import com.torsavex.awesome.choosefile.internal.entity.CaptureStrategy;
import com.torsavex.awesome.choosefile.internal.entity.SelectionSpec;

import java.util.Set;

/**
 * The picker's configuration: one SelectionSpec, filled in by the Builder.
 */
public class SelectorConfig {

    private final SelectionSpec spec;

    private SelectorConfig(SelectionSpec spec) {
        this.spec = spec;
    }

    public SelectionSpec getSpec() {
        return spec;
    }

    public static class Builder {
        private final SelectionSpec spec = new SelectionSpec();

        public Builder theme(int themeId) {
            spec.themeId = themeId;
            return this;
        }

        public Builder mimeTypes(Set<MimeType> mimeTypes) {
            spec.mimeTypes = mimeTypes;
            return this;
        }

        public Builder selectImage(boolean selectImage) {
            spec.selectImage = selectImage;
            return this;
        }

        public Builder previewVideo(boolean previewVideo) {
            spec.previewVideo = previewVideo;
            return this;
        }

        /** Hiding the capture entry turns capture off. */
        public Builder hideCapture(boolean hideCapture) {
            spec.hideCapture = hideCapture;
            spec.captureEnabled = !hideCapture;
            return this;
        }

        public Builder showGifFirstFrame(boolean showGifFirstFrame) {
            spec.showGifFirstFrame = showGifFirstFrame;
            return this;
        }

        public Builder captureStrategy(CaptureStrategy captureStrategy) {
            spec.captureStrategy = captureStrategy;
            return this;
        }

        public Builder thumbnailSize(int thumbnailSize) {
            spec.thumbnailSize = thumbnailSize;
            return this;
        }

        public Builder maxSelectable(int maxSelectable) {
            spec.maxSelectable = maxSelectable;
            return this;
        }

        public Builder minSelectable(int minSelectable) {
            spec.minSelectable = minSelectable;
            return this;
        }

        public Builder maxHeightRatio(float maxHeightRatio) {
            spec.maxHeightRatio = maxHeightRatio;
            return this;
        }

        public Builder imageEngine(GlideEngine imageEngine) {
            spec.imageEngine = imageEngine;
            return this;
        }

        public Builder keepVideoRatio(boolean keepVideoRatio) {
            spec.keepVideoRatio = keepVideoRatio;
            return this;
        }

        public Builder spanCount(int spanCount) {
            spec.spanCount = spanCount;
            return this;
        }

        public Builder limitOriginalSize(boolean limitOriginalSize) {
            spec.limitOriginalSize = limitOriginalSize;
            return this;
        }

        public SelectorConfig build() {
            return new SelectorConfig(spec);
        }
    }
}
