/*
 * Resolves ids to display names and user details, fetching missing staff records from the server.
 * The digit count of an id decides whether it is looked up as a user, an official account or a
 * group robot. Every detail response is merged through OrgTreeController.applyIncrementStaff
 * before the entity is read back from DataManager, so lookups and the org sync share one user
 * cache. Asynchronous name fetches are deduplicated through a set of pending ids.
 */
package com.cylavik.im.main.model.org;

import android.text.TextUtils;

import com.cylavik.im.httplib.response.RemoteResponse;
import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.model.group.GroupRobotUtils;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.ui.activity.LogoutActivity;
import com.cylavik.im.main.utils.HeaderUtils;
import com.cylavik.im.model.entity.GroupRobotEntity;
import com.cylavik.im.model.entity.OfficialGroupEntity;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.model.remote.bean.OrgEmpBean;
import com.cylavik.im.wrapper.util.TypeConvert;
import com.tencent.mars.xlog.Log;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class UserInfoUtils {
    private static class SingletonHolder {
        /**
         * Created on the first getInstance call through holder class initialization.
         */
        private final static UserInfoUtils instance = new UserInfoUtils();
        static UserInfoUtils getInstance() {
            return instance;
        }
    }

    public static UserInfoUtils getInstance() {
        return SingletonHolder.getInstance();
    }

    //正在拉取资料的pending UID
    private Set<Long> pendingUids = new CopyOnWriteArraySet<>();

    /**
     * Returns "" whenever nothing is cached yet. A missing user or robot triggers a background
     * fetch so a later call can find it; a missing official account does not, and type 3 ids are
     * never resolved.
     */
    public String getDisplayName(long groupUid, long uid) {
        String name = "";
        int idType = getIdType(uid);
        switch (idType) {
            case 0: { //是用户
                UserEntity user = DataManager.getInstance().getUser(uid);
                if (user == null) {
                    // The async fetch returns null at once; the name becomes available only after
                    // the response is merged.
                    UserInfoUtils.getInstance().fetchUserName(uid, true);
                } else {
                    name = user.getName();
                }
                break;
            }
            case 1: { //是官方账号
                OfficialGroupEntity officialGroup = DataManager.getInstance().getOfficialGroup(uid);
                if (officialGroup != null) {
                    name = officialGroup.getAppName();
                }
                break;
            }
            case 2: { //是群机器人
                GroupRobotEntity robotEntity = DataManager.getInstance().getGroupRobot(uid);
                if (robotEntity != null) {
                    name = robotEntity.getRobotName();
                } else {
                    // Passed the group id with no listener, and its result is not used here.
                    GroupRobotUtils.getInstance().pullRobotInfo(groupUid, uid, null);
                }
                break;
            }
            default: {
                break;
            }
        }
        return name;
    }

    /**
     * 判断当前ID的类型
     *
     * @return 0:用户; 1:官方账号; 2:群机器人, 3: 其它
     */
    public int getIdType(long uid) {
        // Classifies by decimal digit count. Up to 8 digits is a user (e.g. 12345678) and more
        // than 10 is an official account (e.g. 12345678901). Exactly 10 digits ending in 01 is a
        // robot (1234567801 % 100 == 1); 9-digit and other 10-digit ids give 3.
        int len = String.valueOf(uid).length();
        if (len <= 8) {
            return 0;
        }
        if (len > 10) {
            return 1;
        }
        if (len == 10 && uid % 100 == 1) {
            return 2;
        }
        return 3;
    }

    /**
     * 拉取用户信息
     *
     * @param async true:异步请求，直接返回null，请求完成后更新用户数据
     *              false:同步请求，返回用户名
     */
    public String fetchUserName(final long uid, boolean async) {
        // Invalid ids return null in both modes.
        if (!isValidUid(uid)) {
            return null;
        }
        if (async) {
            // A fetch already in flight for this id is not repeated. The id stays pending until
            // success, a null response or failure removes it.
            if (pendingUids.contains(uid)) {
                return null;
            }
            pendingUids.add(uid);
            RemoteDataSourceManager.getInstance().getStaffDetail("0", String.valueOf(uid), new BusinessApiCallback<OrgEmpBean>() {
                @Override
                public void onSuccess(OrgEmpBean bean) {
                    if (bean == null) {
                        pendingUids.remove(uid);
                        return;
                    }
                    // Merges the record like an incremental pull. Conversations and user-change
                    // listeners are then notified only if the user now exists locally.
                    OrgTreeController.getInstance().applyIncrementStaff(bean);
                    pendingUids.remove(uid);
                    UserEntity userEntity = DataManager.getInstance().getUser(uid);
                    if (userEntity != null) {
                        ConversationManager.getInstance().updateConversation(userEntity, false);
                        DataManager.getInstance().postUserChanged(userEntity);
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    super.onFailure(errorCode, errorMsg);
                    pendingUids.remove(uid);
                }
            });
        } else {
            // Synchronous branch: the response is returned directly to this thread. Each failure
            // path except the logout one falls back to the uid as a string.
            RemoteResponse<OrgEmpBean> response = RemoteDataSourceManager.getInstance().getStaffDetailSync("0",String.valueOf(uid));
            if (response != null && response.isOK()) {
                OrgEmpBean bean = response.getData();
                if (bean == null) {
                    return String.valueOf(uid);
                }
                OrgTreeController.getInstance().applyIncrementStaff(bean);
                UserEntity userEntity = DataManager.getInstance().getUser(uid);
                if (userEntity != null) {
                    ConversationManager.getInstance().updateConversation(userEntity, false);
                    DataManager.getInstance().postUserChanged(userEntity);
                }
                // The first staff entry's name is returned; an empty list returns the uid string.
                if (!bean.getStaffList().isEmpty()) {
                    com.tencent.mars.xlog.Log.i("Usercontroller", bean.getStaffList().get(0).userName);
                    return bean.getStaffList().get(0).userName;
                }
                return String.valueOf(uid);
            } else {
                // Code 2010004 with initialized headers starts the logout screen and returns "",
                // which getNameOrUid turns back into the uid.
                if (response != null && response.getCode() == 2010004 && HeaderUtils.isInitialized()) {
                    LogoutActivity.start(response.getCode(), response.getMessage());
                    return "";
                } else {
                    return String.valueOf(uid);
                }
            }
        }
        // Reached only by the async path.
        return null;
    }

    public void getUserInfo(final String uid,final OnGetInfoResultListener infoListener) {
        // Invalid ids fail through the listener immediately, without a request.
        if (!isValidUid(TypeConvert.parseLong(uid))) {
            if(infoListener!= null) {
                infoListener.onFail();
            }
            return;
        }
        RemoteDataSourceManager.getInstance().getStaffDetail("0",uid, new BusinessApiCallback<OrgEmpBean>() {
            @Override
            public void onSuccess(final OrgEmpBean bean) {
                if(bean == null) {
                    Log.i("UserInfoUtils", "getUserInfo response is null");
                    if(infoListener != null) {
                        infoListener.onFail();
                    }
                    return;
                }
                Log.i("UserInfoUtils", "getUserInfo response=" + GsonUtil.toJson(bean));
                OrgTreeController.getInstance().applyIncrementStaff(bean);
                // The entity handed to onSuccess is read back from the cache after the merge and
                // is not checked for null here.
                UserEntity entity = DataManager.getInstance().getUser(Long.valueOf(uid));
                if(infoListener != null) {
                    infoListener.onSuccess(entity);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                if(infoListener != null) {
                    infoListener.onFail();
                }
            }
        });
    }

    public void getUserInfoByUid(final String uid, final OnGetUserInfoListener userListener) {
        // Unlike getUserInfo, an invalid id or a null response returns without calling the
        // listener. onSuccess is called only when the merged user exists, after the conversation
        // and user-change updates.
        if (!isValidUid(TypeConvert.parseLong(uid))) {
            return;
        }
        RemoteDataSourceManager.getInstance().getStaffDetail("0",uid, new BusinessApiCallback<OrgEmpBean>() {
            @Override
            public void onSuccess(final OrgEmpBean bean) {
                if(bean == null) {
                    Log.i("UserInfoUtils", "getUserInfoByUid response is null");
                    return;
                }
                Log.i("UserInfoUtils", "getUserInfoByUid response=" + GsonUtil.toJson(bean));
                OrgTreeController.getInstance().applyIncrementStaff(bean);
                UserEntity userEntity = DataManager.getInstance().getUser(Long.valueOf(uid));
                if (userEntity != null) {
                    ConversationManager.getInstance().updateConversation(userEntity, false);
                    DataManager.getInstance().postUserChanged(userEntity);
                    if(userListener != null) {
                        userListener.onSuccess(userEntity);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                if(userListener  != null) {
                    userListener.onFailure(errorCode, errorMsg);
                }
            }
        });
    }

    public String getNameOrUid(long uid) {
        String name = null;
        // Checks the local cache first; otherwise a synchronous fetch runs, so the caller waits on
        // the request. An empty or null result becomes the uid, e.g. uid 0 is rejected by
        // fetchUserName, which returns null, so "0" is returned.
        UserEntity user = DataManager.getInstance().getUser(uid);
        if (user == null) {
            name = UserInfoUtils.getInstance().fetchUserName(uid, false);
            if (TextUtils.isEmpty(name)) {
                name = String.valueOf(uid);
            }
        } else {
            name = user.getName();
        }
        return name;
    }

    public boolean isGroupRobot(long uid) {
        return getIdType(uid) == 2;
    }

    public boolean isManagerUid(long uid) {
        // A uid with no cached user counts as not a manager.
        return isManager(DataManager.getInstance().getUser(uid));
    }

    /**
     * roleType大于0的用户
     */
    public boolean isManager(UserEntity user) {
        return user != null && user.getRoleType() > 0;
    }

    public boolean isStaffId(long uid) {
        return getIdType(uid) == 0;
    }

    /**
     * 是否是有效的User ID
     */
    public boolean isValidUid(long uid) {
        // Only 0 and 123 are rejected; any other value, negative ones included, passes.
        return uid != 0 && uid != 123;
    }
}
