/*
 * Handles the group admin settings screen for the @all switch and the invite-confirmation switch.
 * loadGroup stores the group id that every other method reads, so it must run first. Each toggle
 * checks connectivity, reads the current state from GroupManagerHelper, and sends the inverted
 * value ("1" to turn on, "0" to turn off) together with the account's uin, profile id and a fresh
 * request sequence. On success the matching apply method reloads the cached group, writes the new
 * flag, saves it through saveGroup and posts a local event. The handler for that event in
 * registerRunnableEvents redraws both switches, and a second event refreshes the manager list.
 */
package com.cylavik.im.main.presenter.fragment;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.base.SuperiorPresenter;
import com.cylavik.im.main.event.EventHandler;
import com.cylavik.im.main.event.LocalEventManager;
import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.model.helper.GroupManagerHelper;
import com.cylavik.im.main.model.source.local.database.DBHelper;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.presenter.contract.fragment.GroupManagerSettingsContract;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.newVersion.utils.NetWorkUtil;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.tencent.mars.xlog.Log;

import java.util.Map;

import javax.inject.Inject;

public class GroupManagerSettingsPresenter extends SuperiorPresenter<GroupManagerSettingsContract.View> {

    /**
     * Set only by loadGroup, so it is 0 until loadGroup runs.
     */
    private long groupId;

    @Inject
    public GroupManagerSettingsPresenter() {

    }

    @Override
    protected void registerRunnableEvents(Map<Integer, EventHandler.RunnableEvent> runnableEventMap) {
        // This is the event that applyAtAllEnable and applyInviteStatus post, so a successful
        // toggle of either switch redraws both here.
        runnableEventMap.put(268435457, new EventHandler.RunnableEvent() {
            @Override
            public void run(Object data) {
                view.allowAtAllDisplay();
                view.groupInviteDisplay();
            }
        });

        runnableEventMap.put(268435543, new EventHandler.RunnableEvent() {
            @Override
            public void run(Object data) {
                view.refreshManagers();
            }
        });
    }

    /**
     * 切换群聊@所有人功能
     */
    public void toggleAtAll() {
        // Without a connection the toggle returns before the progress dialog is shown, so no
        // dialog is left open.
        if (!NetWorkUtil.isNetworkConnected(MainApplication.getInstance())) {
            view.showToast(R.string.settings_error);
            return;
        }

        view.showProgressDialog();

        // Declared final so the callback can use the state read before the request and apply its
        // inverse.
        final boolean allowAtAll = GroupManagerHelper.getInstance().isAtAllEnabled(groupId);

        Log.i(getPresenterTag(), "isAllowAtAll=" + allowAtAll);

        GroupEntity groupEntity = DataManager.getInstance().getGroup(groupId);

        // Defaults to 0 when the group is not cached, and a negative stored version is also sent
        // as 0; for example, -1 becomes "0" while 7 stays "7".
        long version = 0l;

        if (groupEntity != null) {
            version = groupEntity.getGroupVersion();
        }

        // Sends "0" when @all is currently enabled and "1" when it is not, so the value is the
        // requested new state.
        RemoteDataSourceManager.getInstance().changeAllowAtAll(String.valueOf(AccountCacheInfo.getUin()),
                "" + AccountCacheInfo.profileId, "" + AccountCacheInfo.requestSeq.addAndGet(1), "" + groupId,
                "" + (version >= 0 ? version : 0), allowAtAll ? "0" : "1", new BusinessApiCallback<Object>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);

                        // A failure changes no local state, and the toast is skipped when the
                        // message is empty.
                        if (!isViewAttached()) return;

                        view.dismissProgressDialog();


                        if (!CommonUtils.getInstance().isEmptyString(msg)) {
                            view.showToast(msg);
                        }
                    }

                    @Override
                    public void onSuccess(Object data) {
                        // The local apply step below runs whether or not the view is still
                        // attached.
                        if (isViewAttached()) {
                            view.dismissProgressDialog();
                        }

                        // If we have changed the setting, we should notify UI
                        applyAtAllEnable(!allowAtAll ? 1 : 0);
                    }
                });
    }

    /**
     * 切换群聊邀请确认功能
     */
    public void toggleGroupInvite() {
        if (!NetWorkUtil.isNetworkConnected(MainApplication.getInstance())) {
            view.showToast(R.string.settings_error);
            return;
        }
        view.showProgressDialog();
        // Unlike toggleAtAll, this request sends no group version.
        final boolean isGroupInviteOpen = GroupManagerHelper.getInstance().isInviteConfirmed(groupId);
        Log.i(getPresenterTag(), "isGroupInviteOpen=" + isGroupInviteOpen);
        RemoteDataSourceManager.getInstance().setInviteConfirmStatus(String.valueOf(AccountCacheInfo.getUin()),
                "" + AccountCacheInfo.profileId, "" + AccountCacheInfo.requestSeq.addAndGet(1), "" + groupId,
                isGroupInviteOpen ? "0" : "1", new BusinessApiCallback<Object>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);

                        if (!isViewAttached()) return;

                        view.dismissProgressDialog();
                        if (!CommonUtils.getInstance().isEmptyString(msg)) {
                            view.showToast(msg);
                        }
                    }

                    @Override
                    public void onSuccess(Object data) {
                        if (isViewAttached()) {
                            view.dismissProgressDialog();
                            // The toast names the new state: if confirmation was open it now
                            // reports closed, and the reverse.
                            view.showToast(isGroupInviteOpen ? R.string.group_invite_close : R.string.group_invite_open);
                        }

                        applyInviteStatus(!isGroupInviteOpen ? 1 : 0);
                    }
                });
    }

    /**
     * loadGroup
     * 记录群Id并查询群实例
     * @return 群实例
     */
    public GroupEntity loadGroup(long conversationId) {
        // Every later call uses this id, including the reload in both apply methods.
        groupId = conversationId;
        return DataManager.getInstance().getGroup(conversationId);
    }

    /**
     * isAllowAtAll
     * 查询群聊允许@所有人状态
     * @return 被允许或被拒绝
     */
    public boolean isAllowAtAll() {
        return GroupManagerHelper.getInstance().isAtAllEnabled(groupId);
    }

    /**
     * isGroupInviteOpen
     * 查询群聊邀请确认状态
     * @return 被允许或被拒绝
     */
    public boolean isGroupInviteOpen() {
        return GroupManagerHelper.getInstance().isInviteConfirmed(groupId);
    }

    /**
     * saveGroup
     * 保存群聊,刷新会话列表
     * @param groupEntity 群实体
     */
    public void saveGroup(GroupEntity groupEntity) {
        // Persists first, then refreshes the conversation with false as the second argument,
        // whereas GroupManagerPresenter passes true.
        DBHelper.getInstance().updateEntity(groupEntity);
        ConversationManager.getInstance().updateConversation(groupEntity, false);
    }

    /**
     * Called with 1 when confirmation was off and 0 when it was on. The event is posted even when
     * the group is not cached, so the switches are redrawn either way.
     */
    private void applyInviteStatus(int inviteStatus) {
        GroupEntity groupEntity = loadGroup(groupId);

        if (groupEntity != null) {
            groupEntity.setInviteStatus(inviteStatus);
            Log.i(getPresenterTag(), inviteStatus == 1 ? "打开群聊邀请确认" : "关闭邀请确认");
            saveGroup(groupEntity);
        }

        LocalEventManager.getInstance().postEventNoData(268435457);
    }

    private void applyAtAllEnable(int atallEnable) {
        GroupEntity groupEntity = loadGroup(groupId);

        if (groupEntity != null) {
            groupEntity.setAtallEnable(atallEnable);
            Log.i(getPresenterTag(), atallEnable == 1 ? "打开@all" : "关闭@all");
            saveGroup(groupEntity);
        }
        LocalEventManager.getInstance().postEventNoData(268435457);
    }
}
