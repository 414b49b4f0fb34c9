/*
 * Pairs a text with its colour for an editor text item; neither can change after construction.
 * isEmpty treats null and empty text alike.
 */
package com.altavio.eim.core.widget.imaging.core;

import android.text.TextUtils;

/**
 * 编辑文字
 */
public class IMGText {
    private String text;
    private int color;

    public IMGText(String text, int color) {
        this.text = text;
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public String getText() {
        return text;
    }

    public boolean isEmpty(){
        return TextUtils.isEmpty(text);
    }

    @Override
    public String toString() {
        return "IMGText{" +
                "text='" + text + '\'' +
                ", color=" + color +
                '}';
    }
}
