/*
 * Presenter for the chat screen. On detach it resets the current conversation id so no chat counts
 * as open. quitGroup refreshes the group's data and its robot info.
 */
package com.cylavik.im.main.presenter.activity;

import com.cylavik.im.main.base.SuperiorPresenter;
import com.cylavik.im.main.model.group.GroupManager;
import com.cylavik.im.main.model.group.GroupRobotUtils;
import com.cylavik.im.main.model.msg.MessageManager;

import javax.inject.Inject;

public class ChatPresenter extends SuperiorPresenter<Object> {
    @Inject
    public ChatPresenter() {

    }

    @Override
    public void detachView() {
        super.detachView();
        //离开聊天界面
        MessageManager.getInstance().currentConvId = -1;
    }


    /**
     * Only pulls group data from GroupManager, plus robot info with offset-like arguments 0 and
     * null. No leave request is sent here.
     */
    public void quitGroup(long id) {
        GroupManager.getInstance().pullGroup(id);
        GroupRobotUtils.getInstance().pullRobotInfo(id, 0, null);

    }
}
