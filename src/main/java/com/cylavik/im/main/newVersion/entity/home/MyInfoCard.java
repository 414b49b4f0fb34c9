/*
 * Holds one visibility flag for an info card; it stays false until setShow is called.
 */
package com.cylavik.im.main.newVersion.entity.home;

public class MyInfoCard {

    private boolean mIsShow;

    public boolean isShow() {
        return mIsShow;
    }

    public void setShow(boolean isShow) {
        this.mIsShow = isShow;
    }

}
