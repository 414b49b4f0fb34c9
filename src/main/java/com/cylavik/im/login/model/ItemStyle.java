/*
 * Mutable holder for an item's text, icon, width, height and padding, set and read through plain
 * accessors.
 */
package com.cylavik.im.login.model;

import android.graphics.drawable.Drawable;

public class ItemStyle {
    /**
     * Text starts empty rather than null, the icon starts null, and the sizes and padding start at
     * 0 until set.
     */
    private String text = "";
    private Drawable icon;
    private int width = 0;
    private int height = 0;
    private int padding = 0;

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Drawable getIcon() {
        return icon;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public String getText() {
        return this.text;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    public int getPadding() {
        return this.padding;
    }
}
