/*
 * Network side of the join-group screen. fetchGroupInfo and joinGroup send the group id, invite id
 * and invite code with the current account's profile id and uin through RemoteDataSourceManager.
 * Results go to the single IGroupCallBack given at construction, and the model keeps no other
 * state.
 */
package com.cylavik.im.main.controller.groupcode;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.model.remote.bean.QrGroupInfoBean;
import com.tencent.mars.xlog.Log;

public class GroupJoinModel {

    private static final String TAG = "GroupJoinModel";

    private IGroupCallBack callBack;

    public GroupJoinModel(IGroupCallBack mCallBack) {
        callBack = mCallBack;
    }

    public void fetchGroupInfo(long groupId, long inviteId, String inviteCode) {
        //获取群信息
        RemoteDataSourceManager.getInstance().getGroupDetail(String.valueOf(groupId),
                String.valueOf(inviteId),
                inviteCode,
                "2",
                String.valueOf(AccountCacheInfo.profileId),
                String.valueOf(AccountCacheInfo.getUin()),
                "0",
                new BusinessApiCallback<QrGroupInfoBean>() {
                    @Override
                    public void onSuccess(QrGroupInfoBean qrGroupInfoBean) {
                        // A null bean reaches neither onGroupInfo nor onInfoFailure, so the caller
                        // gets no callback in that case.
                        if (qrGroupInfoBean != null) {
                            try {
                                // isExist is true only for the exact string "true"; any other
                                // value, including null, gives false.
                                boolean isExist = "true".equals(qrGroupInfoBean.getIsExist());
                                callBack.onGroupInfo(qrGroupInfoBean.getGroupName(),
                                        qrGroupInfoBean.getGroupNum(),
                                        qrGroupInfoBean.getGroupIcon(),
                                        isExist);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.printErrStackTrace(TAG, e, "");
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        super.onFailure(errorCode, errorMsg, false);
                        callBack.onInfoFailure(errorCode);
                    }
                });
    }

    public void joinGroup(long groupId, long inviteId, String inviteCode) {
        //请求加群
        RemoteDataSourceManager.getInstance().joinToGroup(String.valueOf(groupId),
                String.valueOf(inviteId),
                inviteCode,
                "2",
                String.valueOf(AccountCacheInfo.profileId),
                String.valueOf(AccountCacheInfo.getUin()),
                "0",
                String.valueOf(AccountCacheInfo.requestSeq.addAndGet(1)),
                new BusinessApiCallback<Object>() {
                    @Override
                    public void onSuccess(Object obj) {
                        callBack.onJoinSuccess();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        callBack.onJoinFailure(msg);
                    }
                });

    }


    /**
     * Receives group info results from fetchGroupInfo and join results from joinGroup;
     * onInfoFailure gets only the error code, while onJoinFailure gets the message.
     */
    public interface IGroupCallBack {

        void onGroupInfo(String groupName, String groupNum, String groupIcon, boolean isExist);

        void onInfoFailure(int code);

        void onJoinSuccess();

        void onJoinFailure(String msg);

    }

}
