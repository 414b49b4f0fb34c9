package com.zalterix.sdk.ui.popup;

/**
 * One row of CustomPopupWidow: icon, name, badge count and the tag reported when the row is
 * picked.
 */
public class PopupBean {
    private int drawable;
    private String name;
    private int count;
    private Object tag;

    public PopupBean(int drawable, String name, int count, Object tag) {
        this.drawable = drawable;
        this.name = name;
        this.count = count;
        this.tag = tag;
    }

    public int getDrawable() {
        return drawable;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public Object getTag() {
        return tag;
    }
}
