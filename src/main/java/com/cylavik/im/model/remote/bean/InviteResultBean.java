package com.cylavik.im.model.remote.bean;

import java.io.Serializable;

/**
 * Body of a REST reply or message content, filled by Gson from the field names.
 */
public class InviteResultBean implements Serializable {
    private int inviteConfirmResult;

    public int getInviteConfirmResult() {
        return inviteConfirmResult;
    }
}
