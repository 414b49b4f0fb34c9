package com.cylavik.im.main.newVersion.plugin;

/**
 * 接口方法
 */

public interface CommonJSMethod {

    /**
     * 设置标题
     *
     * @param  title 标题
     */
    void setJsTitle(String title);

}
