package com.torsavex.awesome.choosefile.internal.entity;

import com.torsavex.awesome.choosefile.config.MimeType;
import com.torsavex.awesome.choosefile.engine.impl.GlideEngine;

import java.util.Set;

/**
 * The picker's settings, written by SelectorConfig.Builder and by the setters of SelectorFinal.
 */
public class SelectionSpec {
    public Set<MimeType> mimeTypes;
    public int themeId;
    public boolean selectImage;
    public boolean previewVideo;
    public boolean hideCapture;
    public boolean showGifFirstFrame;
    public boolean captureEnabled;
    public CaptureStrategy captureStrategy;
    public int thumbnailSize;
    public int maxSelectable = 1;
    public int minSelectable;
    public float maxHeightRatio;
    public GlideEngine imageEngine;
    public boolean keepVideoRatio;
    public int spanCount;
    public int gridColumns;
    public boolean limitOriginalSize;
    public boolean originalEnabled;
    /** Largest picture size in KB that is sent as it is; 0 for no limit. */
    public int compressMaxSize;
    public boolean compressPicture;
}
