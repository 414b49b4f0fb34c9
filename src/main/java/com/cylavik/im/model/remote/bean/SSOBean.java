package com.cylavik.im.model.remote.bean;

import java.io.Serializable;

/**
 * Body of a REST reply or message content, filled by Gson from the field names.
 */
public class SSOBean implements Serializable {
    private String pass;

    public String getPass() {
        return pass;
    }
}
