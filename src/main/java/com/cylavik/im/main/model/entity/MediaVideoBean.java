/*
 * A video media entry that adds a duration and a thumbnail width and height to BaseMediaBean's
 * fields. It has plain accessors and a toString that covers just these three fields.
 */
package com.cylavik.im.main.model.entity;

public class MediaVideoBean extends BaseMediaBean {
    /**
     * No unit is fixed here; the value is stored exactly as given, and it is 0 when the
     * no-argument constructor is used.
     */
    private int duration;
    private int thumbnailWidth;
    private int thumbnailHeight;

    public MediaVideoBean() {
    }

    /**
     * Sets only the three video fields and leaves the inherited fields untouched.
     */
    public MediaVideoBean(int duration, int thumbnailWidth, int thumbnailHeight) {
        this.duration = duration;
        this.thumbnailWidth = thumbnailWidth;
        this.thumbnailHeight = thumbnailHeight;
    }

    public int getDuration() {
        return duration;
    }

    public int getThumbnailHeight() {
        return thumbnailHeight;
    }

    public int getThumbnailWidth() {
        return thumbnailWidth;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setThumbnailHeight(int thumbnailHeight) {
        this.thumbnailHeight = thumbnailHeight;
    }

    public void setThumbnailWidth(int thumbnailWidth) {
        this.thumbnailWidth = thumbnailWidth;
    }

    @Override
    public String toString() {
        return "MediaVideoBean{" +
                "duration=" + duration +
                ", thumbnailWidth=" + thumbnailWidth +
                ", thumbnailHeight=" + thumbnailHeight +
                '}';
    }
}
