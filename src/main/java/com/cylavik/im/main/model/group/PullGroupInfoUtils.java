/*
 * Pulls group details from the server after login in two flows: a one-time full pull of every
 * locally stored group, and a sync of the groups behind a list of conversations. Each flow cuts
 * its list into pages of 50. A worker thread builds a JSON array of groupId/groupVersion pairs for
 * each page and sends it through GroupInfoUtils. The callback for that request, on success or
 * failure, either starts the next page or runs a finishing step, so pages go out one at a time and
 * in order. Both finishing steps write the same per-user marker, and once it is set
 * pullAllGroupsIfNeeded does nothing.
 */
package com.cylavik.im.main.model.group;

import android.text.TextUtils;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.event.LocalEventManager;
import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.utils.ThreadPoolUtils;
import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.im.model.local.sharedpreferences.PreferenceManager;
import com.tencent.mars.xlog.Log;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录后拉取群信息，包括两部分情况：
 * 1：同步会话列表中的群信息
 * 2：更新全部群信息
 *
 */

public class PullGroupInfoUtils {

    /**
     * Lazy holder idiom: the instance is built on the first call, and JVM class initialisation
     * makes that creation thread-safe.
     */
    public static PullGroupInfoUtils getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        public static final PullGroupInfoUtils instance = new PullGroupInfoUtils();
    }

    private PullGroupInfoUtils() {
    }

    /**
     * 判断本地是否还没有保存已拉取的群信息版本，即是否需要全量拉取群信息
     * @return 版本为空时返回 true
     */
    private boolean isLastPullVersionEmpty() {
        // Reads the marker from the current user's preference file, so each account keeps its own
        // marker; a missing key yields "".
        String version =
                PreferenceManager.getInstance().getStringOrDefault(AccountCacheInfo.getCurrentUserFile(),
                        "last_pull_group_info_version", "");
        return TextUtils.isEmpty(version);
    }

    /**
     * 需要时全量拉取本地全部群的信息
     */
    public void pullAllGroupsIfNeeded() {
        // Runs only while no marker is saved. A null or empty local group list sends no request
        // and leaves the marker unset, so the next call checks again.
        if (isLastPullVersionEmpty()) {
            List<GroupEntity> groups = DataManager.getInstance().getAllGroups();
            if (groups != null && !groups.isEmpty()) {
                pullAllGroupsByPage(1, 50, groups);
            }
        }
    }

    /**
     * 全量拉取群信息使用，需要判断是否达到最后一页数据的标准
     * @param curPage
     * @param pageSize
     * @param groups
     */
    private void pullAllGroupsByPage(final int curPage, final int pageSize, final List<GroupEntity> groups){
        Log.i("PullGroupInfoUtils", "版本升级，全量拉取群信息：" + "curPage==" + curPage + "  pageSize==" + pageSize);

        // Each page is built and sent on a pool thread, so the caller returns at once and the
        // callbacks drive the later pages.
        ThreadPoolUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONArray array =
                            new JSONArray();
                    // Page bounds are [(curPage-1)*pageSize, min(curPage*pageSize, size)). For
                    // example, 120 groups with page 3 and size 50 gives i from 100 to 119, which
                    // is 20 entries.
                    int lastIndex = curPage * pageSize > groups.size() ? groups.size() : curPage * pageSize;
                    for(int i = ((curPage -1) * pageSize); i < lastIndex; i++){
                        GroupEntity entity = groups.get(i);
                        JSONObject object = new JSONObject();
                        object.put("groupId", entity.getGroupId());
                        // The full pull sends version 0 for every group, unlike the conversation
                        // flow, which sends the cached version.
                        object.put("groupVersion", 0L);
                        array.put(object);
                    }
                    Log.i("PullGroupInfoUtils", "array groupIds=" + array.toString());
                    requestAllGroups(array.toString(), curPage, pageSize, groups);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.printErrStackTrace("PullGroupInfoUtils", e, "");
                }
            }
        });
    }

    /**
     * 全量拉取群信息，每次拉取要判断拉完的情况
     * @param groupIds
     * @param curPage
     * @param pageSize
     * @param groups
     */
    private void requestAllGroups(String groupIds, final int curPage, final int pageSize, final List<GroupEntity> groups){
        String uin = String.valueOf(AccountCacheInfo.getUin());
        String platform = "" + AccountCacheInfo.profileId;
        // Every request takes a fresh number from the shared atomic sequence counter.
        String seq = "" + AccountCacheInfo.requestSeq.addAndGet(1);
        GroupInfoUtils mGroupInfoUtils = new GroupInfoUtils(new GroupInfoUtils.OnGetGroupInfoListener() {
            @Override
            public void onGroupInfo(GroupEntity groupInfo) {

            }

            @Override
            public void onGroupInfoList(List<GroupEntity> groupList) {
                // The full pull only calls updateConversation; it never creates conversations for
                // the returned groups.
                if (groupList != null && groupList.size() > 0) {
                    // 拉取全部的时候，只更新群信息
                    for (GroupEntity item : groupList) {
                        ConversationManager.getInstance().updateConversation(item, false);
                    }
                }
                // Last-page test: with 120 groups, page 2 gives 100 < 120 and moves to page 3, and
                // page 3 gives 150 >= 120 and finishes. With exactly 100 groups, page 2 finishes.
                if(curPage * pageSize >= groups.size()){
                    onAllPullFinished();
                }else{
                    pullAllGroupsByPage(curPage +1, pageSize, groups);
                }
            }

            @Override
            public void onGroupInfoFailure(int code, String msg) {
                // A failed page is skipped, not retried; paging goes on exactly as it does after a
                // success.
                if(curPage * pageSize >= groups.size()){
                    onAllPullFinished();
                }else{
                    pullAllGroupsByPage(curPage +1, pageSize, groups);
                }
                Log.i("PullGroupInfoUtils", "pullGroupList onFail:" + msg);
            }
        });
        mGroupInfoUtils.syncGroupInfos(uin, platform, seq, groupIds, false);
    }

    /**
     * 全量拉取群信息结束，保存版本号并通知数据变化
     */
    private void onAllPullFinished(){
        Log.i("PullGroupInfoUtils", "pullAllGroupsFinishUpdateUI，拉取全部群信息设置版本号");
        // 设置标记信息
        saveLastPullVersion(String.valueOf(11));

        // Runs once, after the last page's callback, so listeners refresh after all pages have
        // been applied.
        DataManager.getInstance().notifyDataChanged();
    }

    /**
     * 将最后一次已经拉取过群信息的版本信息保存下来
     * @param version
     */
    private void saveLastPullVersion(String version) {
        PreferenceManager.getInstance().putString(AccountCacheInfo.getCurrentUserFile(), "last_pull_group_info_version", version);
    }

    /**
     * 会话列表中的群信息同步流程
     * @param list
     */
    public void pullGroupInfoForConversations(List<ConversationEntity> list){
        // An empty or null list still runs the finishing step, so the marker is saved and the
        // events are posted even when there is nothing to request.
        if(list == null || list.isEmpty()){
            // 没有群聊的情况下需要主动刷新拉群的进度框
            Log.i("PullGroupInfoUtils", "历史会话列表中，群信息为空，不需要拉取群信息,需要隐藏进度框");
            onFirstPullFinished();
            return;
        }
        pullConversationGroups(1, 50, list);
    }

    /**
     * 按页拉取会话列表中的群信息，带上本地已有的群版本
     * @param curPage
     * @param pageSize
     * @param conversations
     */
    private void pullConversationGroups(final int curPage, final int pageSize, final List<ConversationEntity> conversations){
        ThreadPoolUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONArray array =
                            new JSONArray();
                    int lastIndex = curPage * pageSize > conversations.size() ? conversations.size() : curPage * pageSize;
                    for(int i = ((curPage -1) * pageSize); i < lastIndex; i++){
                        ConversationEntity entity = conversations.get(i);
                        // Sends the version of the locally cached group, or 0 when no cached group
                        // exists for this conversation id.
                        GroupEntity groupEntity = DataManager.getInstance().getCachedGroup(entity.getConvId());
                        long version = 0;
                        if(groupEntity != null){
                            version = groupEntity.getGroupVersion();
                        }
                        JSONObject object = new JSONObject();
                        // The conversation id is sent as the group id.
                        object.put("groupId", entity.getConvId());
                        object.put("groupVersion", version);
                        array.put(object);
                    }
                    Log.i("PullGroupInfoUtils", "array groupIds=" + array.toString());
                    requestGroupInfo(array.toString(), curPage, pageSize, conversations);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.printErrStackTrace("PullGroupInfoUtils", e, "");
                }
            }
        });
    }

    /**
     * 请求群信息数据
     * @param groupIds
     */
    private void requestGroupInfo(String groupIds, final int curPage, final int pageSize, final List<ConversationEntity> conversations){
        String uin = String.valueOf(AccountCacheInfo.getUin());
        String platform = "" + AccountCacheInfo.profileId;
        String seq = "" + AccountCacheInfo.requestSeq.addAndGet(1);
        GroupInfoUtils mGroupInfoUtils = new GroupInfoUtils(new GroupInfoUtils.OnGetGroupInfoListener() {
            @Override
            public void onGroupInfo(GroupEntity groupInfo) {

            }

            @Override
            public void onGroupInfoList(List<GroupEntity> groups) {
                if (groups != null && groups.size() > 0) {
                    for (GroupEntity item : groups) {
                        // 本地没有对应会话时创建会话，否则更新
                        if(DataManager.getInstance().getConversation(item.getGroupId()) == null){
                            ConversationManager.getInstance().createConversation(item);
                        }else{
                            ConversationManager.getInstance().updateConversation(item, false);
                        }
                    }
                }
                Log.i("PullGroupInfoUtils", "拉取成功当前页数：" + curPage);
                // Uses the same end-of-list test as the full pull, counted over conversations
                // instead of groups.
                if(curPage * pageSize >= conversations.size()){
                    onFirstPullFinished();
                }else{
                    pullConversationGroups(curPage +1, pageSize, conversations);
                }
            }

            @Override
            public void onGroupInfoFailure(int code, String msg) {
                // A failed page is skipped, and the chain still reaches onFirstPullFinished after
                // the last page.
                if(curPage * pageSize >= conversations.size()){
                    onFirstPullFinished();
                }else{
                    pullConversationGroups(curPage +1, pageSize, conversations);
                }
                Log.i("PullGroupInfoUtils", "拉取失败当前页数：" + curPage);
                Log.i("PullGroupInfoUtils", "pullGroupList onFail:" + msg);
            }
        });
        mGroupInfoUtils.syncGroupInfos(uin, platform, seq, groupIds, false);
    }

    /**
     * 第一次拉取群信息动作完毕后的界面更新动作
     * 1：关闭进度显示
     * 2：使用群信息刷新UI
     */
    private void onFirstPullFinished(){
        Log.i("PullGroupInfoUtils", "拉取群组信息结束,刷新UI,隐藏进度框");
        Log.i("PullGroupInfoUtils", "firstPullGroupsFinishUpdate，拉取全部群信息设置版本号");
        // Saves the same marker as the full pull, so a later pullAllGroupsIfNeeded skips the full
        // pull.
        saveLastPullVersion(String.valueOf(11));
        // Two data-less local events are posted after the marker is written, in this order.
        LocalEventManager.getInstance().postEventNoData(268435461);
        LocalEventManager.getInstance().postEventNoData(268435457);
    }
}
