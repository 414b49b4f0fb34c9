package com.cylavik.im.main.newVersion.view.paintview;

/**
 * Start point of the current stroke or shape.
 */
public class FirstCurrentPosition {
    public float firstX;
    public float firstY;
    public float currentX;
    public float currentY;
}
