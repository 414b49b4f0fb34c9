/*
 * Edits a group's announcement and announces the new text in the group chat. initGroup must run
 * first: it loads the group from DBHelper, binds a new ChatProvider to the conversation as type 2,
 * and clears the placeholder texts "IM" and "公告". publishAnnouncement sends the text to the
 * server. On success it builds an @-all chat message from the text, stores it and sends it, unless
 * the text is empty or the group is dissolved or quit, in which case a tip dialog is shown. It
 * then posts event 268435471 with no data. The other methods load an avatar, read users and save
 * entities through DBHelper.
 */
package com.cylavik.im.main.presenter.fragment;

import android.text.TextUtils;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.base.SuperiorPresenter;
import com.cylavik.im.main.event.LocalEventManager;
import com.cylavik.im.main.model.group.GroupManager;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.model.msg.ChatProvider;
import com.cylavik.im.main.model.org.OnGetUserInfoListener;
import com.cylavik.im.main.model.org.UserInfoUtils;
import com.cylavik.im.main.model.source.local.database.DBHelper;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.presenter.contract.fragment.EditAnnouncementContract;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.tencent.mars.xlog.Log;

import javax.inject.Inject;

public class EditAnnouncementPresenter extends SuperiorPresenter<EditAnnouncementContract.View> {


    private GroupEntity group;
    private ChatProvider chatProvider;

    @Inject
    public EditAnnouncementPresenter() {
    }

    /**
     * Dissolved is checked before quit, and each maps to its own localized tip. When either
     * applies, the tip is shown and true returned.
     */
    private boolean checkSendBlocked(long groupId) {

        String ttp="";
        GroupEntity groupEntity = DataManager.getInstance().getGroup(groupId);
        if (GroupManager.getInstance().isGroupDissolved(groupEntity)){
            ttp=MainApplication.getInstance().getString(R.string.group_deleted_cannot_send_message);
        }else if(GroupManager.getInstance().isGroupQuit(groupEntity)){
            ttp=MainApplication.getInstance().getString(R.string.not_in_group_cannot_send_message);
        }
        if (!TextUtils.isEmpty(ttp)){
            view.showInvalidTipDialog(ttp);
            return true;
        }
        return false;
    }

    /**
     * 获取群信息
     */
    private GroupEntity loadGroup(long convId) {
        return DBHelper.getInstance().getGroup(convId);
    }

    private void sendChatMsg(ChatMsgEntity chatMsg, long convId) {
        if(checkSendBlocked(convId)){
            return ;
        }
        chatProvider.uploadAndSend(chatMsg);
        // Message type 101 goes through uploadAndSend only; other types also go through
        // sendMessage.
        if(chatMsg.getMsgType() == 101){
            return ;
        }
        chatProvider.sendMessage(chatMsg);
    }

    private void sendAnnouncementText(String token, long convId) {

        // An empty text means the announcement was cleared, so no chat message is created.
        if(CommonUtils.getInstance().isEmptyString(token)){
            Log.i(getPresenterTag(), "清空群公告，不需要发送消息");
            return ;
        }

        //@所有人的消息
        ChatMsgHelper chatMsgHelper = ChatMsgHelper.getInstance();
        // The message is formatted from the at_all_people_s string with the text. It is stored
        // with addData before sending, so it stays in the database even when sending is then
        // blocked.
        ChatMsgEntity chatMsg = chatMsgHelper.createBaseMsg(convId);
        chatMsg.setConvType(2);

        chatMsg.setContent(MainApplication.getInstance().getString(R.string.at_all_people_s,token));
        DBHelper.getInstance().addData(chatMsg);
        sendChatMsg(chatMsg, convId);
    }

    public void saveEntity(Object entity) {
        DBHelper.getInstance().addData(entity);
    }

    /**
     * 加载用户头像
     */
    public void loadUserAvatar(long uin) {
        UserInfoUtils.getInstance().getUserInfoByUid(String.valueOf(uin), new OnGetUserInfoListener() {
            @Override
            public void onSuccess(UserEntity info) {
                Log.i(getPresenterTag(), "网络获取头像回来，显示头像");
                if(!isViewAttached()){
                    return ;
                }
                // A null user is ignored, and an empty avatar leaves the current one shown.
                if (info == null){
                    return ;
                }
                String avatar = info.getAvatar();
                if(!CommonUtils.getInstance().isEmptyString(avatar)){
                    view.showAvatar(avatar);
                }
            }

            @Override
            public void onFailure(int code, String desc) {

            }
        });
    }

    public GroupEntity getGroup() {
        return group;
    }

    public UserEntity getUserById(long userId){

        return DBHelper.getInstance().getUser(userId);
    }

    public void initGroup(long convId) {
        chatProvider = new ChatProvider();
        chatProvider.setConvInfo(convId, 2);
        // If the group is not in the database, chatProvider is still set up but getGroup returns
        // null and no placeholder check runs.
        group = loadGroup(convId);
        if(group == null){
            return ;
        }
        String oldtoken = group.getAnnouncement();

        //公告为"IM"或"公告"时清空
        if (
                (oldtoken != null && "IM".equals(oldtoken)) ||
                    ("公告".equals(oldtoken))
                ) {
            // Only the exact values "IM" and "公告" are cleared, and the cleared group is saved
            // right away.
            group.setAnnouncement("");
            saveEntity(group);
        }

    }

    public void publishAnnouncement(final String token, final long convId){
        view.showProgressDialog();
        // Each call increments the shared requestSeq and sends the new value as the request
        // sequence.
        RemoteDataSourceManager.getInstance().changeAnnouncement(
                String.valueOf(convId),
                token,
                String.valueOf(AccountCacheInfo.getUin()),
                String.valueOf(AccountCacheInfo.profileId),
                AccountCacheInfo.requestSeq.addAndGet(1)+ "",
                new BusinessApiCallback<Object>() {
                    @Override
                    public void onFailure(int code, String desc) {
                        // On failure no chat message is sent and no event is posted.
                        super.onFailure(code, desc);
                        view.showToast(R.string.publish_fail);
                        view.dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(Object o) {
                        view.dismissProgressDialog();
                        view.showToast(R.string.has_published);
                        // Uses the chatProvider created in initGroup, so initGroup must have run
                        // before a publish succeeds.
                        sendAnnouncementText(token, convId);

                        //更新群公告
                        LocalEventManager.getInstance().postEventNoData(268435471);
                    }
                });

    }

}
