package com.cylavik.im.model.remote.bean;

import java.io.Serializable;

/**
 * Body of a REST reply or message content, filled by Gson from the field names.
 */
public class TelCall implements Serializable {
    private String transfer_num;

    public String getTransfer_num() {
        return transfer_num;
    }
}
