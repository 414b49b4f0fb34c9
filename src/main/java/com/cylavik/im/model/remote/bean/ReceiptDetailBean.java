package com.cylavik.im.model.remote.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Body of a REST reply or message content, filled by Gson from the field names.
 */
public class ReceiptDetailBean implements Serializable {
    private List<User> unReadUsers;
    private List<User> readUsers;

    public List<User> getUnReadUsers() {
        return unReadUsers;
    }

    public List<User> getReadUsers() {
        return readUsers;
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
