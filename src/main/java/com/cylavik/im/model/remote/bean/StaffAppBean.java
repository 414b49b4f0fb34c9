/*
 * Serializable record of an app entry with public fields and no accessors; toString prints all
 * seven fields, quoting the strings.
 */
package com.cylavik.im.model.remote.bean;

import java.io.Serializable;

public class StaffAppBean implements Serializable {

    public String id;
    public String appName;

    public String icon;
    public String url;
    /**
     * The only int field; it defaults to 0 when unset.
     */
    public int type;
    public String chatId;
    public String chatName;

    @Override
    public String toString() {
        return "StaffAppBean{" +
                "id='" + id + '\'' +
                ", appName='" + appName + '\'' +
                ", icon='" + icon + '\'' +
                ", url='" + url + '\'' +
                ", type=" + type +
                ", chatId='" + chatId + '\'' +
                ", chatName='" + chatName + '\'' +
                '}';
    }
}
