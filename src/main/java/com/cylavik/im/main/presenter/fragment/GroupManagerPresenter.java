/*
 * Drives the group management screen for one group. bindGroup stores the group id and resolves the
 * peer entity, and the event handlers and both remote actions read these, so bindGroup must run
 * first. dissolveGroup and exitGroup each send a remote request keyed by the account's uin,
 * profile id and a freshly incremented request sequence. On success they update the view if it is
 * still attached, then give the cached group a new status, persist it, refresh its conversation
 * and call RtcManager.removeMember with the group id. Of the two local events handled, one redraws
 * the screen from the bound group and the other returns to the conversation list.
 */
package com.cylavik.im.main.presenter.fragment;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorPresenter;
import com.cylavik.im.main.event.EventHandler;
import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.model.group.GroupMemberUtils;
import com.cylavik.im.main.model.source.local.database.DBHelper;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.presenter.contract.fragment.GroupManagerContract;
import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.im.model.entity.PeerEntity;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.rtc.RtcManager;
import com.cylavik.im.wrapper.util.TypeConvert;
import com.tencent.mars.xlog.Log;

import java.util.Map;

import javax.inject.Inject;

public class GroupManagerPresenter extends SuperiorPresenter<GroupManagerContract.View> {

    private static final String TAG = "GroupManagerPresenter";
    /**
     * Peer resolved from the conversation by bindGroup; it is null until then, and it is passed to
     * the view on each refresh event.
     */
    private PeerEntity peerEntity;
    /**
     * Taken from the conversation id in bindGroup and used as the group id in every remote call
     * and cache lookup, so it stays 0 until bindGroup runs.
     */
    private long groupId;

    @Inject
    public GroupManagerPresenter() {

    }

    public void dissolveGroup() {
        view.showProgressDialog();
        String uin = String.valueOf(AccountCacheInfo.getUin());
        String profileId = "" + AccountCacheInfo.profileId;
        // addAndGet increments the shared counter before reading it, so each request carries a new
        // sequence number; for example, 41 becomes 42 and "42" is sent.
        String seq = "" + AccountCacheInfo.requestSeq.addAndGet(1);
        String gid = TypeConvert.longToString(groupId);
        RemoteDataSourceManager.getInstance().deleteGroup(uin, profileId, seq, gid, new BusinessApiCallback<Object>() {
            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
                // The server may answer after the fragment is gone, so the view is touched only
                // while attached; a failure leaves local data unchanged.
                if (!isViewAttached()) {
                    return;
                }

                view.showToast(message);
                view.dismissProgressDialog();
            }

            @Override
            public void onSuccess(Object data) {
                if (isViewAttached()) {
                    view.showToast("成功解散群聊");
                    view.dismissProgressDialog();
                    view.executeBtnEvent();
                }

                // The cache update runs even when the view is detached, so the stored group and
                // its conversation still reflect the result.
                GroupEntity groupEntity = DataManager.getInstance().getGroup(groupId);
                if (groupEntity != null) {
                    Log.i(TAG, "groupId==" + groupEntity.getGroupId() + ",status==" + groupEntity.getStatus());
                    //群删除的进入状态
                    groupEntity.setStatus(2);
                    DBHelper.getInstance().updateEntity(groupEntity);
                    ConversationManager.getInstance().updateConversation(groupEntity, true);
                    RtcManager.getInstance().removeMember(groupId);
                }
            }
        });
    }

    /**
     * 根据会话Id获取会话
     * @param conversationId 会话Id
     * @return 会话实体类
     */
    public ConversationEntity getConversation(long conversationId) {
        return ConversationManager.getInstance().getConversationById(conversationId);
    }

    @Override
    protected void registerRunnableEvents(Map<Integer, EventHandler.RunnableEvent> runnableEventMap) {
        // Refresh handler: it redraws from the peer bound in bindGroup and re-reads the
        // conversation by groupId, so the checkbox shows the current conversation state.
        runnableEventMap.put(268435457, new EventHandler.RunnableEvent() {
            @Override
            public void run(Object data) {
                if (!isViewAttached()) {
                    return;
                }

                view.updateTitle();
                view.refreshAdapter(peerEntity);
                if (peerEntity != null && peerEntity instanceof GroupEntity) {
                    view.refreshDisplay((GroupEntity) peerEntity);
                }

                ConversationEntity conversationEntity = ConversationManager.getInstance().getConversationById(groupId);
                view.refreshCheckBox(conversationEntity);
            }
        });

        // This event leaves the screen through backToConvList.
        runnableEventMap.put(268435474, new EventHandler.RunnableEvent() {
            @Override
            public void run(Object data) {
                backToConvList();
            }
        });
    }

    /**
     * Must be called before the other methods, because the conversation id becomes the group id;
     * for example, conversationId 1001 makes later requests target group 1001.
     */
    public PeerEntity bindGroup(long conversationId, ConversationEntity conversationEntity) {
        groupId = conversationId;
        peerEntity = ConversationManager.getInstance().loadPeerEntity(conversationEntity);
        return peerEntity;
    }

    public void exitGroup() {
        if(isViewAttached()){
            view.showProgressDialog();
        }
        // Takes the same identity and sequence parameters as dissolveGroup, and sends the current
        // user's uin a second time as the member who leaves.
        RemoteDataSourceManager.getInstance().exitFromGroup(String.valueOf(AccountCacheInfo.getUin()),
                String.valueOf(AccountCacheInfo.profileId), String.valueOf(AccountCacheInfo.requestSeq.addAndGet(1)),
                TypeConvert.longToString(groupId), String.valueOf(AccountCacheInfo.getUin()), new BusinessApiCallback<Object>(){

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        if (!isViewAttached()) {
                            return;
                        }

                        view.showToast(msg);
                        view.dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(Object data) {
                        if (isViewAttached()) {
                            view.showToast(R.string.exit_group_success);
                            view.dismissProgressDialog();
                            view.executeBtnEvent();
                        }
                        // Unlike dissolveGroup, this also removes the current user from the cached
                        // member list before the status change is saved.
                        GroupEntity groupEntity = DataManager.getInstance().getGroup(groupId);
                        if (groupEntity != null) {
                            GroupMemberUtils.getInstance().removeUser(AccountCacheInfo.getUin(), groupEntity);
                            Log.i(TAG, "groupId==" + groupEntity.getGroupId() + ",status==" + groupEntity.getStatus());
                            //退出群聊的状态
                            groupEntity.setStatus(1);
                            DBHelper.getInstance().updateEntity(groupEntity);
                            ConversationManager.getInstance().updateConversation(groupEntity, true);
                        }
                        // Unlike in dissolveGroup, this runs even when no cached group exists.
                        RtcManager.getInstance().removeMember(groupId);
                    }
                });
    }

    /**
     * Dismisses any dialog left open by an earlier request before navigating.
     */
    private void backToConvList() {
        if(!isViewAttached()) {
            return;
        }
        view.dismissProgressDialog();
        view.gotoConvList();
    }
}
