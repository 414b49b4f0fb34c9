/*
 * Holds one medal image URL. It is Serializable so that an EmployeeBean carrying medals can itself
 * be serialized.
 */
package com.cylavik.im.main.newVersion.entity.user;

import java.io.Serializable;

/**
 * 勋章
 */
public class Medal implements Serializable {
    private String medalUrl;

    public String getMedalUrl() {
        return medalUrl;
    }

    public void setMedalUrl(String medalUrl) {
        this.medalUrl = medalUrl;
    }
}
