/*
 * Reads a group's stored state to tell whether it was dissolved or quit, and starts single-group
 * pulls through GroupInfoUtils. Each pull is posted to the main looper. There it reads the stored
 * group's version, sends it (negative values as 0) with the next value of
 * AccountCacheInfo.requestSeq, and handles the reply in an anonymous listener. pullGroupInfo keeps
 * the conversation list in step with the pulled group. pullGroupInfoForResult only forwards the
 * entity, or a failure, to its listener.
 */
package com.cylavik.im.main.model.group;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.model.org.OnGetInfoResultListener;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.crcode.IPullGroupCallBack;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.im.wrapper.util.TypeConvert;
import com.tencent.mars.xlog.Log;

import java.util.List;

public class GroupManager {

    private static class SingletonHolder {
        public static final GroupManager instance = new GroupManager();
    }

    private GroupManager() {}

    public static GroupManager getInstance() {
        return SingletonHolder.instance;
    }

    public boolean isGroupDissolvedById(long groupId) {
        return isGroupDissolved(DataManager.getInstance().getGroup(groupId));
    }

    /**
     * A group counts as dissolved when its version is -1 or its status is 2; a null group is
     * neither dissolved nor quit.
     */
    public boolean isGroupDissolved(GroupEntity mGroup) {
        return (mGroup != null && (mGroup.getGroupVersion() == -1 || mGroup.getStatus() == 2));
    }

    public boolean isGroupQuitById(long groupId) {
        return isGroupQuit(DataManager.getInstance().getGroup(groupId));
    }

    /**
     * Quit means version -2 or status 1, the status GroupInfoUtils sets when the pulled user list
     * lacks the current uin.
     */
    public boolean isGroupQuit(GroupEntity mGroup) {
        return (mGroup != null && (mGroup.getGroupVersion() == -2 || mGroup.getStatus() == 1));
    }

    /**
     * Both shortcuts keep the cached data, so the stored version is sent and the failure toast can
     * show.
     */
    public void pullGroup(long convId){
        pullGroupWithCallback(convId, null);
    }

    public void pullGroupWithCallback(long convId, IPullGroupCallBack callback){
        pullGroupInfo(convId, false, callback);
    }

    /**
     * dissolveCachedData only forces the sent version to 0 and hides the failure toast.
     * pullGroupCallBack is called on success with a non-null group alone, never on failure.
     */
    public void pullGroupInfo(final long convId, final boolean dissolveCachedData, final IPullGroupCallBack pullGroupCallBack){
        Log.i("GroupManager", "调用pullGroupInfo " + CommonUtils.getInstance().formatDateTimeSeconds(System.currentTimeMillis()) + ",convId==" + convId);
        // Posting to the main looper runs the read and starts the request on the main thread,
        // after the caller returns, even when the caller is already on the main thread.
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                GroupEntity mGroup = DataManager.getInstance().getGroup(convId);
                long gVersion = 0;
                if(mGroup != null){
                    gVersion = mGroup.getGroupVersion();
                }
                if(dissolveCachedData) {
                    gVersion = 0;
                }
                GroupInfoUtils mGroupInfoUtils = new GroupInfoUtils(new GroupInfoUtils.OnGetGroupInfoListener() {
                    @Override
                    public void onGroupInfo(GroupEntity gEntity) {
                        // A null entity comes from an empty or id-less reply and is dropped
                        // without reaching pullGroupCallBack.
                        if(gEntity == null){
                            return;
                        }
                        // A group with no conversation gets one created; otherwise its existing
                        // conversation is updated from the entity.
                        if (DataManager.getInstance().getConversation(gEntity.getGroupId()) == null) {
                            ConversationManager.getInstance().createConversation(gEntity);
                        } else {
                            ConversationManager.getInstance().updateConversation(gEntity, true);
                        }
                        if(pullGroupCallBack != null){
                            pullGroupCallBack.onSuccess();
                        }
                    }

                    @Override
                    public void onGroupInfoList(List<GroupEntity> entities) {

                    }

                    @Override
                    public void onGroupInfoFailure(int errorCode, String errorMsg) {
                        // Error text is cut to its first 25 characters before it is shown; a
                        // 40-character message shows only its first 25.
                        if(errorMsg.length() > 25){
                            errorMsg = errorMsg.substring(0, 25);
                        }
                        if(!dissolveCachedData){
                            Toast.makeText(MainApplication.getInstance(), errorMsg, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // Version argument: a stored 12 sends 12, while a stored -1 or -2 sends 0, as does
                // a missing group or dissolveCachedData. requestSeq is raised by addAndGet, so
                // each request carries the next sequence value.
                mGroupInfoUtils.pullGroupInfo(String.valueOf(AccountCacheInfo.getUin()), AccountCacheInfo.profileId + "", AccountCacheInfo.requestSeq.addAndGet(1) + "", TypeConvert.longToString(convId), (gVersion >= 0L ? gVersion : 0) + "");
            }
        });
    }

    /**
     * Same pull as pullGroupInfo, minus the dissolve flag, the conversation update and the toast.
     * Success passes the entity, while both a null entity and a failed request call onFail.
     */
    public void pullGroupInfoForResult(final long convId, final OnGetInfoResultListener resultListener){
        Log.i("GroupManager", "调用pullGroupInfo " + CommonUtils.getInstance().formatDateTimeSeconds(System.currentTimeMillis()) + ",convId==" + convId);
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                GroupEntity mGroup = DataManager.getInstance().getGroup(convId);
                long gVersion = 0;
                if(mGroup != null){
                    gVersion = mGroup.getGroupVersion();
                }
                GroupInfoUtils mGroupInfoUtils = new GroupInfoUtils(new GroupInfoUtils.OnGetGroupInfoListener() {
                    @Override
                    public void onGroupInfo(GroupEntity gEntity) {
                        if(gEntity == null){
                            if(resultListener != null){
                                resultListener.onFail();
                            }
                            return;
                        }
                        if(resultListener != null){
                            resultListener.onSuccess(gEntity);
                        }
                    }

                    @Override
                    public void onGroupInfoList(List<GroupEntity> entities) {

                    }

                    @Override
                    public void onGroupInfoFailure(int errorCode, String errorMsg) {
                        if(resultListener != null){
                            resultListener.onFail();
                        }
                    }
                });
                mGroupInfoUtils.pullGroupInfo(String.valueOf(AccountCacheInfo.getUin()), AccountCacheInfo.profileId + "", AccountCacheInfo.requestSeq.addAndGet(1) + "", TypeConvert.longToString(convId), (gVersion >= 0L ? gVersion : 0) + "");
            }
        });
    }
}
