/*
 * Changes the current user's nickname in a group through a remote request. On success it writes
 * the nickname into the locally cached group entity under the user's uin, saves the entity and
 * updates its conversation. It then shows a toast, dismisses the progress dialog and runs the
 * view's button event. Both callbacks return early once the view is detached, so no local state
 * changes after that.
 */
package com.cylavik.im.main.presenter.fragment;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.base.SuperiorPresenter;
import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.model.group.GroupNicknameUtils;
import com.cylavik.im.main.model.source.local.database.DBHelper;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.presenter.contract.fragment.GroupChangeNickNameContract;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.wrapper.util.TypeConvert;

import javax.inject.Inject;

/**
 * Title: GroupChangeNickNamePresenter<p>
 * Description: 改变群昵称<p>
 */
public class GroupChangeNickNamePresenter extends SuperiorPresenter<GroupChangeNickNameContract.View> {
    @Inject
    public GroupChangeNickNamePresenter() {
    }

    /**
     * 通过http协议改变群昵称
     * @param  nickName 改变后的群昵称
     * @param  groupId 群组ID
     */
    public void changeGroupNickname(final String nickName, final long groupId){
        this.view.showProgressDialog();
        String userId = String.valueOf(AccountCacheInfo.getUin());
        String deviceId = String.valueOf(AccountCacheInfo.profileId);
        // The type argument is always "0" for this request.
        String type = String.valueOf(0);
        // Takes the next value of the shared requestSeq counter, so each request carries a
        // different sequence number.
        String versionInfo = String.valueOf(AccountCacheInfo.requestSeq.addAndGet(1));
        String strGroupId = TypeConvert.longToString(groupId);
        RemoteDataSourceManager.getInstance()
                .changeGroupNickname(userId,deviceId,type,versionInfo,strGroupId,nickName,new BusinessApiCallback<Object>() {
                    @Override
                    public void onFailure(int errorType, String errorCode) {
                        // The base callback runs first; the toast and dismissing the dialog only
                        // happen while the view is attached.
                        super.onFailure(errorType, errorCode);
                        if(!isViewAttached()) {
                            return;
                        }
                        view.showToast(errorCode);
                        view.dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(Object response) {
                        if(!isViewAttached()) {
                            return;
                        }
                        long id = TypeConvert.identityLong(groupId);
                        GroupEntity entity = DataManager.getInstance().getGroup(id);
                        if (entity != null) {
                            // Only the entry for the current user's uin changes; other members'
                            // nicknames in the entity are left as they are.
                            GroupNicknameUtils.getInstance().setGroupNickname(entity, AccountCacheInfo.getUin(), nickName);
                            DBHelper.getInstance().updateEntity(entity);
                            ConversationManager.getInstance().updateConversation(entity,true);
                        }
                        // If the group is not cached locally, nothing local is updated, but the
                        // success toast and button event still follow.
                        view.showToast("昵称修改成功");
                        view.dismissProgressDialog();
                        //调用确定按钮
                        view.exeBtnEvent();
                    }
                });
    }

}
