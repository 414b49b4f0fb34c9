/*
 * Carries the data for one button on the scan screen: a title, an icon address, a link to open and
 * three int flags that say which screens to close after a tap. Each field is reached only through
 * a plain getter and setter with no checks, so any int can be stored in the flags even though
 * their comments list only 0 and 1. The class implements Serializable, so every field type must
 * stay serializable for instances to be written out.
 */
package com.cylavik.im.main.newVersion.entity;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * 扫一扫按钮
 */
public class ScanIconBean implements Serializable {
    /**
     * 按钮名称
     */
    private String btnTitle;

    /**
     * 图标
     */
    private String icon_url;

    /**
     * 点击跳转链接[我的求助自定义二维码使用]，目前使用该链接跳转页面
     */
    private String click_open_url;

    /**
     * 关闭扫一扫弹窗[0 不关闭 1 关闭]
     */
    private int closeQRScanner;

    /**
     * 关闭当前web弹窗[0 不关闭 1 关闭]
     */
    private int closeCurrentWeb;

    /**
     * 关闭所有web弹窗，回到首页，刷新其他[0 不关闭 1 关闭]
     */
    private int closeAllPages;

    public String getBtnTitle() {
        return btnTitle;
    }

    public String getClick_open_url() {
        return click_open_url;
    }

    public int getCloseAllPages() {
        return closeAllPages;
    }

    public int getCloseCurrentWeb() {
        return closeCurrentWeb;
    }

    public int getCloseQRScanner() {
        return closeQRScanner;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setBtnTitle(String btnTitle) {
        this.btnTitle = btnTitle;
    }

    public void setClick_open_url(String click_open_url) {
        this.click_open_url = click_open_url;
    }

    public void setCloseAllPages(int closeAllPages) {
        this.closeAllPages = closeAllPages;
    }

    public void setCloseCurrentWeb(int closeCurrentWeb) {
        this.closeCurrentWeb = closeCurrentWeb;
    }

    public void setCloseQRScanner(int closeQRScanner) {
        this.closeQRScanner = closeQRScanner;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    @NonNull
    @Override
    public String toString() {
        // Every value is wrapped in single quotes, the int flags included, so closeQRScanner set
        // to 1 prints as closeQRScanner='1'.
        return "ScanIconBean{" +
                "btnTitle='" + btnTitle + '\'' +
                ", icon_url='" + icon_url + '\'' +
                ", click_open_url='" + click_open_url + '\'' +
                ", closeQRScanner='" + closeQRScanner + '\'' +
                ", closeCurrentWeb='" + closeCurrentWeb + '\'' +
                ", closeAllPages='" + closeAllPages + '\'' +
                '}';
    }
}
