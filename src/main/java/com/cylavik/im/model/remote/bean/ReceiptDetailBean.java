package com.cylavik.im.model.remote.bean;

import java.io.Serializable;

/**
 * Body of a REST reply or message content, filled by Gson from the field names.
 */
public class ReceiptDetailBean implements Serializable {
    private String unReadUsers;
    private String readUsers;

    public String getUnReadUsers() {
        return unReadUsers;
    }

    public void setUnReadUsers(String unReadUsers) {
        this.unReadUsers = unReadUsers;
    }

    public String getReadUsers() {
        return readUsers;
    }

    public void setReadUsers(String readUsers) {
        this.readUsers = readUsers;
    }

    public static class User implements Serializable {
        private String uid;
        private long time;

        public String getUid() {
            return uid;
        }

        public long getTime() {
            return time;
        }
    }
}
