/*
 * Renames a group through a remote request. On success it sets the new name on the locally cached
 * group entity, saves it to the database and updates its conversation, then tells the view. The
 * progress dialog shown at the start is dismissed by both callbacks, but only while the view is
 * attached. After detaching, even the local update is skipped.
 */
package com.cylavik.im.main.presenter.fragment;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.base.SuperiorPresenter;
import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.model.source.local.database.DBHelper;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.presenter.contract.fragment.GroupChangeNameContract;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.wrapper.util.TypeConvert;

import javax.inject.Inject;

/**
* Title: GroupChangeNamePresenter<p>
* Description: 修改群名称<p>
 */
public class GroupChangeNamePresenter extends SuperiorPresenter<GroupChangeNameContract.View> {


    @Inject
    public GroupChangeNamePresenter() {
    }

    /**
     * 通过http协议改变群名字
     * @param  name 改变后的群名字
     * @param  groupId 群组ID
     */
    public void changeGroupName(final String name, final long groupId){
        this.view.showProgressDialog();
        String userId = String.valueOf(AccountCacheInfo.getUin());
        String deviceId = String.valueOf(AccountCacheInfo.profileId);
        // Each request takes a new sequence value by incrementing the shared requestSeq counter
        // before sending.
        String versionInfo = ""+ AccountCacheInfo.requestSeq.addAndGet(1);
        String strGroupId = TypeConvert.longToString(groupId);
        RemoteDataSourceManager.getInstance().changeGroupName(userId, deviceId, versionInfo, strGroupId, name,new BusinessApiCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                if(!isViewAttached()) {
                    return;
                }
                long id = TypeConvert.identityLong(groupId);
                GroupEntity entity = DataManager.getInstance().getGroup(id);
                // When the group is not cached locally only the server side changes, yet the
                // success toast and button event still run.
                if (entity != null) {
                    entity.setName(name);                                        // 更新我所在的群，把群的名字修改
                    DBHelper.getInstance().updateEntity(entity);
                    ConversationManager.getInstance().updateConversation(entity, true);
                }
                // The toast, dismissing the dialog and then exeBtnEvent run in this order after
                // the local update.
                view.showToast("成功修改群名");
                view.dismissProgressDialog();
                //点击确定按钮
                view.exeBtnEvent();
            }

            @Override
            public void onFailure(int errorType, String errorCode) {
                super.onFailure(errorType, errorCode);
                if(!isViewAttached()) {
                    return;
                }
                view.showToast(errorCode);
                view.dismissProgressDialog();
            }
        });
    }
}
