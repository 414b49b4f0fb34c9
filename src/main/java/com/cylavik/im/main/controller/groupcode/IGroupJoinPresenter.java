/*
 * Entry points: load one group's join state and build its page.
 */
package com.cylavik.im.main.controller.groupcode;

import android.view.View;

public interface IGroupJoinPresenter {
    void initGroupJoin(long groupId, long inviterId, String inviteCode);
    View createView();
}
