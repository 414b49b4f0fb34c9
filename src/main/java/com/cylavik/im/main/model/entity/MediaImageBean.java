/*
 * An image media entry with a pixel width and height, plus a view type set to VIEW_TYPE_ITEM or
 * VIEW_TYPE_TIME.
 */
package com.cylavik.im.main.model.entity;

public class MediaImageBean extends BaseMediaBean {
    public static final int VIEW_TYPE_ITEM = 0;
    public static final int VIEW_TYPE_TIME = 1;

    /**
     * Starts as VIEW_TYPE_ITEM; setViewType accepts any int, not just the two constants.
     */
    private int viewType = VIEW_TYPE_ITEM;

    private int width;
    private int height;

    public MediaImageBean() {
    }

    /**
     * Sets only the size; viewType stays VIEW_TYPE_ITEM.
     */
    public MediaImageBean(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public int getViewType() {
        return viewType;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        return "MediaImageBean{" +
                "viewType=" + viewType +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}
