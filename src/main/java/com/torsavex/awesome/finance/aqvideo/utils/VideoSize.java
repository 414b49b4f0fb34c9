/*
 * Mutable holder for a recording's width and height in pixels and its frame rate, filled from a
 * camcorder profile. All three default to 0.
 */
package com.torsavex.awesome.finance.aqvideo.utils;

public class VideoSize {

    public int width;
    public int height;
    public int frameRate;

    @Override
    public String toString() {
        return "VideoSize{" +
                "width=" + width +
                ", height=" + height +
                ", frameRate=" + frameRate +
                '}';
    }
}
