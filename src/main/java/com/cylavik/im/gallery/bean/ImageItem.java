package com.cylavik.im.gallery.bean;

import java.io.Serializable;

/**
 * One picture or video found on the device. type is 0 for an image and 1 for a video; duration is
 * the video length. Two items with the same path are the same item.
 */
public class ImageItem implements Serializable {

    public String name;

    public String path;

    public long size;

    public int width;

    public int height;

    public String mimeType;

    public long addTime;

    public long duration;

    public int type;

    public String getPath() {
        return path;
    }

    public int getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ImageItem) {
            ImageItem item = (ImageItem) o;
            return this.path != null && this.path.equalsIgnoreCase(item.path);
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.toLowerCase().hashCode();
    }
}
