/*
 * Base of the picker mode chain: each state keeps a type string, and handle configures the picker
 * that attachPicker cleared and stored.
 */
package com.cylavik.im.gallery.pickerstate;

import android.os.Bundle;

import com.cylavik.im.gallery.ImagePicker;

public abstract class ImagePickerStatus {
    protected String type;
    protected ImagePicker picker;
    /**
     * params is not kept; handle receives it again.
     */
    public ImagePickerStatus(String type,Bundle params) {
        this.type = type;
    }
    public abstract void handle(Bundle params);
    /**
     * Must come before handle, which reads picker; returns this so the two calls can be chained.
     */
    public ImagePickerStatus attachPicker(ImagePicker picker){
        this.picker = picker;
        picker.clear();
        return this;
    }
}
