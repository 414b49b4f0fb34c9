/*
 * Keeps local group robot and official account records in step with the server. A bulk pull over
 * conversations or over all local groups runs in pages of 50, and startRobotVersionPull starts it
 * only while the stored pull version is below 1. Single-group pulls and a one-robot name lookup
 * reuse the same parsing. Each response entry becomes GroupRobotEntity rows saved through
 * DBManager and member rows passed to GroupMemberUtils.replaceMembers: role 2 for robots whose
 * delete flag is 0, role 1 for official accounts. Each entry also sets a new robot version on the
 * cached group. Paging chains itself: a page is built on a pool thread and fetched with a blocking
 * call, and its listener then queues the next page or marks the bulk pull done.
 */
package com.cylavik.im.main.model.group;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.httplib.response.RemoteResponse;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.utils.T9SearchSupport;
import com.cylavik.im.main.utils.ThreadPoolUtils;
import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.im.model.entity.GroupAndMemberTable;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.im.model.entity.GroupRobotEntity;
import com.cylavik.im.model.local.database.DBManager;
import com.cylavik.im.model.local.sharedpreferences.PreferenceManager;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.model.remote.bean.OfficialInfoBean;
import com.cylavik.im.model.remote.bean.ResultInfoBean;
import com.cylavik.im.model.remote.bean.RobotInfoBean;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupRobotUtils {

    private static final String TAG = "GroupRobotUtils";

    private GroupRobotUtils() {

    }

    /**
     * Holder-class singleton; the instance is created lazily and once, on the first call.
     */
    public static GroupRobotUtils getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        public static final GroupRobotUtils instance = new GroupRobotUtils();
    }

    //本地记录的全量拉取版本小于1时需要重新全量拉取
    private boolean isRobotVersionOutdated() {
        // The value is read from the current account's preference file with default 0, so an
        // account that has never finished a bulk pull counts as outdated.
        int version = PreferenceManager.getInstance().getIntOrDefault(AccountCacheInfo.getCurrentUserFile(), "key_last_pull_group_robot_version", 0);
        return version < 1;
    }

    private void markRobotVersionSynced() {
        // Writing 1 makes isRobotVersionOutdated return false, so startRobotVersionPull does not
        // repeat the bulk pull for this account.
        PreferenceManager.getInstance().putInt(AccountCacheInfo.getCurrentUserFile(), "key_last_pull_group_robot_version", 1);
    }

    public void pullRobotsForConversations(List<ConversationEntity> conversations) {
        // With no conversations there is nothing to fetch, so the pull is marked done at once;
        // otherwise paging starts at page 1 with 50 groups per request.
        if (conversations == null || conversations.isEmpty()) {
            Log.i(TAG, "历史会话列表中，群信息为空，不需要拉取群信息,需要隐藏进度框");
            markRobotVersionSynced();
        } else {
            pullRobotsByConversationPage(1, 50, conversations);
        }
    }

    /**
     * Builds the group-id request for one page of conversations on a pool thread, so the blocking
     * request in syncRobotInfo runs there and not on the caller's thread.
     */
    private void pullRobotsByConversationPage(final int curPage, final int pageSize, final List<ConversationEntity> conversations) {
        ThreadPoolUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                JSONArray jsonArray = new JSONArray();
                try {
                    JSONObject groupJson;
                    // Clamps the page end to the list size. For 120 conversations, page 3 of size
                    // 50 covers indices 100 to 119, because endCount is min(150, 120) = 120.
                    int endCount = curPage * pageSize > conversations.size() ? conversations.size() : curPage * pageSize;
                    for (int i = (curPage - 1) * pageSize; i < endCount; i++) {
                        ConversationEntity conversation = conversations.get(i);
                        groupJson = new JSONObject();
                        groupJson.put("groupId", conversation.getConvId());
                        // Every group is sent with version 0 instead of its stored robot version.
                        groupJson.put("version", 0);
                        jsonArray.put(groupJson);
                    }
                    Log.i(TAG, "array groupIds=" + jsonArray.toString());
                    pullRobotsForConversationPage(jsonArray.toString(), curPage, pageSize, conversations);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.printErrStackTrace(TAG, e, "");
                }
            }
        });
    }

    /**
     * The listener only drives paging; robot data is stored inside syncRobotInfo before either
     * callback runs.
     */
    private void pullRobotsForConversationPage(String groupIds, final int page, final int pageSize, final List<ConversationEntity> conversations) {
        syncRobotInfo(groupIds, new OnGetGroupRobotsListener() {
            @Override
            public void onGroupRobotsLoaded(List<GroupRobotEntity> robots) {
            }

            @Override
            public void onFail(int code, String msg) {
                // Failure and success both move on, so a failed page is not retried. The last-page
                // test is page * pageSize >= size. With 120 conversations, page 2 gives 100 < 120
                // and queues page 3, and page 3 gives 150 >= 120 and marks the pull done.
                if (page * pageSize >= conversations.size()) {
                    markRobotVersionSynced();
                } else {
                    pullRobotsByConversationPage(page + 1, pageSize, conversations);
                }
                Log.i(TAG, "拉取失败当前页数：" + page);
                Log.i(TAG, "pullGroupList onFail:" + msg);
            }

            @Override
            public void onSuccess(Object data) {
                Log.i(TAG, "拉取成功当前页数：" + page);
                // Same last-page rule as onFail above; only the last page writes the synced
                // marker.
                if (page * pageSize >= conversations.size()) {
                    markRobotVersionSynced();
                } else {
                    pullRobotsByConversationPage(page + 1, pageSize, conversations);
                }
            }
        });
    }

    /**
     * Runs only while the stored version is below 1. With no local groups it returns without
     * marking the pull done, so the check runs again on the next call.
     */
    public void startRobotVersionPull() {
        if (isRobotVersionOutdated()) {
            List<GroupEntity> groupList = DataManager.getInstance().getAllGroups();
            if (groupList == null || groupList.isEmpty()) {
                return;
            }
            pullRobotsForGroupPage(1, 50, groupList);
        }
    }

    private void pullRobotsForGroupPage(final int curPage, final int pageSize, final List<GroupEntity> groupList) {
        Log.i(TAG, "版本升级，全量拉取群机器人和公众号信息：curPage==" + curPage + "  pageSize==" + pageSize);
        ThreadPoolUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                JSONArray jsonArray = new JSONArray();
                try {
                    JSONObject groupJson;
                    // Same clamping as the conversation paging: for 120 groups, page 3 reads
                    // indices 100 to 119.
                    int endCount = curPage * pageSize > groupList.size() ? groupList.size() : curPage * pageSize;
                    for (int i = (curPage - 1) * pageSize; i < endCount; i++) {
                        GroupEntity groupEntity = groupList.get(i);
                        groupJson = new JSONObject();
                        groupJson.put("groupId", groupEntity.getGroupId());
                        // Version is sent as 0 for every group here as well.
                        groupJson.put("version", 0L);
                        jsonArray.put(groupJson);
                    }
                    Log.i(TAG, "array groupIds=" + jsonArray.toString());
                    pullRobotsForGroupPageByIds(jsonArray.toString(), curPage, pageSize, groupList);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.printErrStackTrace(TAG, e, "");
                }
            }
        });
    }

    private void pullRobotsForGroupPageByIds(String groupIds, final int curPage, final int pageSize, final List<GroupEntity> groupList) {
        syncRobotInfo(groupIds, new OnGetGroupRobotsListener() {
            @Override
            public void onGroupRobotsLoaded(List<GroupRobotEntity> robots) {
            }

            @Override
            public void onFail(int code, String msg) {
                // Like the conversation path, a failed page is skipped and paging continues. The
                // page that reaches the end of the group list writes the synced marker.
                if (curPage * pageSize >= groupList.size()) {
                    markRobotVersionSynced();
                } else {
                    pullRobotsForGroupPage(curPage + 1, pageSize, groupList);
                }
                Log.i(TAG, "pullGroupRobotList onFail:" + msg);
            }

            @Override
            public void onSuccess(Object data) {
                if (curPage * pageSize >= groupList.size()) {
                    markRobotVersionSynced();
                } else {
                    pullRobotsForGroupPage(curPage + 1, pageSize, groupList);
                }
            }
        });
    }

    /**
     * Blocks on the network and calls the listener on the calling thread before returning, which
     * is why the paging methods call it from a pool thread. onGroupRobotsLoaded is never called
     * from here, only onSuccess(null) or onFail.
     */
    private void syncRobotInfo(String groupIds, OnGetGroupRobotsListener onGetGroupRobotsListener) {
        RemoteResponse<List<ResultInfoBean>> remoteResponse = RemoteDataSourceManager.getInstance().getRobotInfoSync(groupIds);
        if (remoteResponse.isOK()) {
            // An OK response with no entries still counts as success, so paging moves on to the
            // next page.
            if (remoteResponse.getData() == null || remoteResponse.getData().isEmpty()) {
                if (onGetGroupRobotsListener != null) {
                    onGetGroupRobotsListener.onSuccess(null);
                }
            } else {
                for (ResultInfoBean datum : remoteResponse.getData()) {
                    if (datum != null) {
                        // Each entry has its own try block, so an exception while storing one
                        // group is logged and the remaining groups are still processed.
                        try {
                            List<RobotInfoBean> robotInfoList = datum.getRobotInfoList();

                            // One fresh member set per response entry collects that group's robot
                            // and official account members before they are handed over in a single
                            // call.
                            Set<GroupAndMemberTable> set = new CopyOnWriteArraySet<>();
                            if (robotInfoList != null && robotInfoList.size() > 0) {
                                List<GroupRobotEntity> list = new ArrayList<>();
                                GroupAndMemberTable groupAndMemberTable;
                                for (RobotInfoBean robotInfo : robotInfoList) {
                                    if (robotInfo != null) {
                                        GroupRobotEntity groupRobotEntity = buildRobotEntity(robotInfo);
                                        if (groupRobotEntity != null) {
                                            list.add(groupRobotEntity);
                                            // Every built robot is saved, including ones whose
                                            // delete flag is not 0, but only robots with flag 0
                                            // become group members.
                                            if (groupRobotEntity.getRobotDelFlag() == 0) {
                                                groupAndMemberTable = new GroupAndMemberTable();
                                                //存储成员
                                                groupAndMemberTable.setMemberId(groupRobotEntity.getRobotId());
                                                groupAndMemberTable.setGroupId(groupRobotEntity.getGroupId());
                                                groupAndMemberTable.setRoleType(2);
                                                set.add(groupAndMemberTable);
                                            }
                                        }
                                    }
                                }
                                if (list.size() > 0) {
                                    DBManager.getInstance().saveAll(GroupRobotEntity.class, list);
                                }
                            }
                            List<OfficialInfoBean> officialInfoList = datum.getOfficialInfoList();
                            if (officialInfoList != null && officialInfoList.size() > 0) {
                                for (OfficialInfoBean officialInfoBean : officialInfoList) {
                                    if (officialInfoBean != null) {
                                        GroupAndMemberTable groupAndMemberTable = new GroupAndMemberTable();
                                        //存储成员
                                        groupAndMemberTable.setMemberId(officialInfoBean.getOfficialId());
                                        groupAndMemberTable.setGroupId(officialInfoBean.getGroupId());
                                        groupAndMemberTable.setRoleType(1);
                                        set.add(groupAndMemberTable);
                                    }
                                }
                            }
                            // Members are replaced only when at least one robot or official
                            // account was collected, so an entry with neither leaves the group's
                            // existing members untouched.
                            if (set.size() > 0) {
                                GroupMemberUtils.getInstance().replaceMembers(datum.getGroupId(), set);
                            }
                            // The new robot version is stored only for groups already in the local
                            // cache; an uncached group gets no version update.
                            GroupEntity group = DataManager.getInstance().getCachedGroup(datum.getGroupId());
                            if (group != null) {
                                group.setRobotVersion(datum.getVersion());
                                DataManager.getInstance().saveGroup(group.getGroupId(), group);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.printErrStackTrace(TAG, e, "");
                        }
                    }
                }
                if (onGetGroupRobotsListener != null) {
                    onGetGroupRobotsListener.onSuccess(null);
                }
            }
        } else {
            if (onGetGroupRobotsListener != null) {
                onGetGroupRobotsListener.onFail(remoteResponse.getCode(), remoteResponse.getMessage());
            }
        }
    }


    /**
     * 通过接口拉取群机器人信息
     * 参数robotId大于0时拉取指定机器人信息；
     * 否则拉取该群的所有机器人信息及公众号信息；
     */
    public void pullRobotInfo(long groupId, long robotId, OnGetGroupRobotsListener callBack) {
        // A non-positive group id returns silently, without calling the callback.
        if (groupId <= 0)
            return;
        int version = 0;
        GroupEntity group = DataManager.getInstance().getGroup(groupId);
        if (group != null) {
            // Sends the group's stored robot version, or 0 when the group is not known locally.
            version = group.getRobotVersion();
        }
        boolean containOfficial = false;
        String robotIds = "";
        // A positive robotId asks for that one robot and leaves official accounts out; otherwise
        // robotIds stays empty and official accounts are included. For example, robotId 42 sends
        // "42" with containOfficial false.
        if (robotId > 0) {
            robotIds = robotId + "";
        } else {
            containOfficial = true;
        }
        fetchRobotInfo(groupId, robotIds, version, containOfficial, callBack);
    }

    /**
     * Tries the local robot record first; only when there is none does it make a blocking request
     * through queryRobotName, so that branch must not run on the main thread.
     */
    public String getRobotDisplayName(long groupId, long robotId) {
        GroupRobotEntity robotInfo = DataManager.getInstance().getGroupRobot(robotId);
        String robotName;
        if (robotInfo == null) {
            robotName = queryRobotName(groupId, robotId);
            // isEmpty also treats null as empty, so a robot with no name falls back to its id as
            // text.
            if (TextUtils.isEmpty(robotName)) {
                robotName = String.valueOf(robotId);
            }
        } else {
            robotName = robotInfo.getName();
        }
        return robotName;
    }

    @WorkerThread
    private String queryRobotName(long groupId, long robotId) {
        JSONArray jsonArray = new JSONArray();
        JSONObject groupJson = new JSONObject();
        try {
            groupJson.put("groupId", groupId);
            groupJson.put("robotId", robotId + "");
            groupJson.put("version", 0);
            jsonArray.put(groupJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RemoteResponse<List<ResultInfoBean>> remoteResponse = RemoteDataSourceManager.getInstance().getRobotInfoSync(jsonArray.toString());
        if (remoteResponse != null && remoteResponse.isOK() && remoteResponse.getData() != null) {
            for (ResultInfoBean datum : remoteResponse.getData()) {
                if (datum != null) {
                    try {
                        List<RobotInfoBean> robotInfoList = datum.getRobotInfoList();
                        if (robotInfoList != null && robotInfoList.size() > 0) {
                            List<GroupRobotEntity> list = new ArrayList<>();
                            GroupRobotEntity groupRobotEntity;
                            for (RobotInfoBean robotInfo : robotInfoList) {
                                if (robotInfo != null) {
                                    groupRobotEntity = buildRobotEntity(robotInfo);
                                    if (groupRobotEntity != null) {
                                        list.add(groupRobotEntity);
                                    }
                                }
                            }
                            if (list.size() > 0) {
                                DBManager.getInstance().saveAll(GroupRobotEntity.class, list);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.printErrStackTrace(TAG, e, "");
                    }
                }
            }
            GroupRobotEntity robotInfo = DataManager.getInstance().getGroupRobot(robotId);
            if (robotInfo != null) {
                return robotInfo.getRobotName();
            }
        }
        return String.valueOf(robotId);
    }

    /**
     * Reuses the cached entity for this robot id when there is one, so any fields not set below
     * keep their stored values; the listed fields are overwritten from the server data.
     */
    private GroupRobotEntity buildRobotEntity(RobotInfoBean robotInfo) {
        if (robotInfo == null) return null;
        GroupRobotEntity groupRobot = DataManager.getInstance().getCachedGroupRobot(robotInfo.getRobId());
        if (groupRobot == null) {
            groupRobot = new GroupRobotEntity();
        }
        groupRobot.setRobotId(robotInfo.getRobId());
        groupRobot.setGroupId(robotInfo.getRobGroupId());
        groupRobot.setRobotWebHook(robotInfo.getRobWebHook());
        groupRobot.setRobotSecret(robotInfo.getRobSecret());
        groupRobot.setRobotDesc(robotInfo.getRobotDesc());
        groupRobot.setRobotDelFlag(robotInfo.getRobDelFlag());
        groupRobot.setRobotCreatedId(robotInfo.getRobCreatedId());
        groupRobot.setRobCreatedName(robotInfo.getRobCreatedName());
        groupRobot.setRobotImg(robotInfo.getRobImg());
        groupRobot.setRobotName(robotInfo.getRobName());
        // Stores the pinyin of the robot name next to it for T9 search.
        groupRobot.setNamePinYin(T9SearchSupport.toPinyin(robotInfo.getRobName()));
        return groupRobot;
    }

    /**
     * 在主线程中去获取群机器人信息
     */
    public void fetchRobotsOnMain(final long groupId) {
        Log.i(TAG, "getGroupRobotsOnMain " + System.currentTimeMillis() + ",convId==" + groupId);
        //启动群机器人拉取任务
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                fetchRobotInfo(groupId, "", 0, true, null);
            }
        });
    }

    /**
     * Asynchronous form of the parsing in syncRobotInfo. Results are handled in the API callback,
     * and official accounts are added only when containOfficial is true.
     */
    private void fetchRobotInfo(long groupId, String robotIds, int version, boolean containOfficial, OnGetGroupRobotsListener callBack) {
        JSONArray jsonArray = new JSONArray();
        JSONObject groupJson = new JSONObject();
        try {
            groupJson.put("groupId", groupId);
            groupJson.put("robotId", robotIds);
            groupJson.put("version", version);
            jsonArray.put(groupJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RemoteDataSourceManager.getInstance().getRobotInfo(jsonArray.toString(), new BusinessApiCallback<List<ResultInfoBean>>() {
            @Override
            public void onSuccess(List<ResultInfoBean> data) {
                super.onSuccess(data);
                // An empty or null result still ends in onSuccess(null), so callers always get
                // exactly one success or failure signal.
                if (data != null && data.size() > 0) {
                    for (ResultInfoBean datum : data) {
                        if (datum != null) {
                            try {
                                List<RobotInfoBean> robotInfoList = datum.getRobotInfoList();

                                Set<GroupAndMemberTable> set = new CopyOnWriteArraySet<>();
                                if (robotInfoList != null && robotInfoList.size() > 0) {
                                    List<GroupRobotEntity> list = new ArrayList<>();
                                    GroupAndMemberTable groupAndMemberTable;
                                    for (RobotInfoBean robotInfo : robotInfoList) {
                                        if (robotInfo != null) {
                                            GroupRobotEntity groupRobotEntity = buildRobotEntity(robotInfo);
                                            if (groupRobotEntity != null) {
                                                list.add(groupRobotEntity);
                                                if (groupRobotEntity.getRobotDelFlag() == 0) {
                                                    groupAndMemberTable = new GroupAndMemberTable();
                                                    //存储成员
                                                    groupAndMemberTable.setMemberId(groupRobotEntity.getRobotId());
                                                    groupAndMemberTable.setGroupId(groupRobotEntity.getGroupId());
                                                    groupAndMemberTable.setRoleType(2);
                                                    set.add(groupAndMemberTable);
                                                }
                                            }
                                        }
                                    }
                                    if (list.size() > 0) {
                                        DBManager.getInstance().saveAll(GroupRobotEntity.class, list);
                                    }
                                    if (callBack != null) {
                                        // onGroupRobotsLoaded fires once for each entry that has
                                        // robots, and its list includes robots whose delete flag
                                        // is not 0. It fires before that group's members and
                                        // version are stored.
                                        callBack.onGroupRobotsLoaded(list);
                                    }
                                }
                                if (containOfficial) {
                                    List<OfficialInfoBean> officialInfoList = datum.getOfficialInfoList();
                                    if (officialInfoList != null && officialInfoList.size() > 0) {
                                        for (OfficialInfoBean officialInfoBean : officialInfoList) {
                                            if (officialInfoBean != null) {
                                                GroupAndMemberTable groupAndMemberTable = new GroupAndMemberTable();
                                                //存储成员
                                                groupAndMemberTable.setMemberId(officialInfoBean.getOfficialId());
                                                groupAndMemberTable.setGroupId(officialInfoBean.getGroupId());
                                                groupAndMemberTable.setRoleType(1);
                                                set.add(groupAndMemberTable);
                                            }
                                        }
                                    }
                                }
                                // As in syncRobotInfo, members are replaced only when something
                                // was collected for this group.
                                if (set.size() > 0) {
                                    GroupMemberUtils.getInstance().replaceMembers(datum.getGroupId(), set);
                                }
                                GroupEntity group = DataManager.getInstance().getCachedGroup(datum.getGroupId());
                                // The robot version is updated only for groups present in the
                                // local cache.
                                if (group != null) {
                                    group.setRobotVersion(datum.getVersion());
                                    DataManager.getInstance().saveGroup(group.getGroupId(), group);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.printErrStackTrace(TAG, e, "");
                            }
                        }
                    }
                    Log.i(TAG, "群机器人信息groupId=" + groupId);
                    // onSuccess fires once, after all entries are processed, and always with null
                    // data.
                    if (callBack != null) {
                        callBack.onSuccess(null);
                    }
                } else {
                    if (callBack != null) {
                        callBack.onSuccess(null);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                Log.i(TAG, "拉群机器人信息失败：groupId=" + groupId + "，errorCode=" + errorCode + "，errorMsg=" + errorMsg);
                super.onFailure(errorCode, errorMsg);
                // The server's error code and message are passed on unchanged.
                if (callBack != null) {
                    callBack.onFail(errorCode, errorMsg);
                }
            }
        });
    }


}
