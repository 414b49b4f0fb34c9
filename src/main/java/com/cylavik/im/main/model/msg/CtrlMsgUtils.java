/*
 * Turns incoming group control messages into local state changes and readable system text.
 * dispatchCtrlMsg is the entry point: by message type it first applies side effects, such as
 * conversation creation, group and member updates in the database, manager and mute changes,
 * robots, notices, and call membership, and sends local broadcasts so screens refresh. It then
 * passes every message to handleCtrlMsg, which overwrites the content with a Chinese sentence and,
 * where names or links are marked, a JSON mask built by setMaskGroup. The side effects must run
 * first because they parse the raw content (uid arrays, member JSON, id lists) that handleCtrlMsg
 * replaces. Member content arrives as a JSON object with members, a JSON array or a comma list,
 * and the parsers choose between them by looking for "{" or "[".
 */
package com.cylavik.im.main.model.msg;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.event.LocalEventManager;
import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.model.group.GroupMemberUtils;
import com.cylavik.im.main.model.group.GroupNicknameUtils;
import com.cylavik.im.main.model.helper.GroupManagerHelper;
import com.cylavik.im.main.model.org.UserInfoUtils;
import com.cylavik.im.main.model.source.local.database.DBHelper;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.im.model.entity.GroupRobotEntity;
import com.cylavik.im.model.remote.bean.CtrlBean;
import com.cylavik.im.model.remote.bean.CtrlInviteBean;
import com.cylavik.im.model.remote.bean.CtrlRobotBean;
import com.cylavik.im.model.remote.bean.MemberBean;
import com.cylavik.im.rtc.RtcManager;
import com.cylavik.im.wrapper.util.TypeConvert;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields of its own; every method works on the ChatMsgEntity passed in, changing it in
 * place, and on the shared managers it calls.
 */
public final class CtrlMsgUtils {

    /**
     * 单例获取
     */
    public static CtrlMsgUtils getInstance() {
        return CtrlMsgManagerHolder.getInstance();
    }

    /**
     * Private so the holder's static field stays the only instance.
     */
    private CtrlMsgUtils() {
    }

    /**
     * 更新本地的atallEnable
     */
    private void updateAtallEnable(long groupId, int atallEnable) {
        // Does nothing when the group is not found; otherwise the new value goes onto the entity,
        // is persisted, and the conversation entry is refreshed from the same updated entity.
        GroupEntity groupEntity = DataManager.getInstance().getGroup(groupId);
        if (groupEntity != null) {
            Log.i("CtrlMsgUtils", "收到允许@所有人控制消息，更新本地库atallEnable" + atallEnable);
            groupEntity.setAtallEnable(atallEnable);
            DBHelper.getInstance().updateEntity(groupEntity);
            ConversationManager.getInstance().updateConversation(groupEntity, false);
        }
    }

    /**
     * Lazy holder: the instance is created when this class is first loaded, on the first
     * getInstance call, and the JVM runs that class initialisation once and thread-safely.
     */
    private static class CtrlMsgManagerHolder {
        private static CtrlMsgUtils instance = new CtrlMsgUtils();

        static CtrlMsgUtils getInstance() {
            return instance;
        }
    }

    /**
     * 处理设置群管理员
     * {"uids": ["<uid>"]}
     */
    private void handleAddManager(ChatMsgEntity ctrlMsgEntity) {
        // Reached from dispatchCtrlMsg for type 39 before handleCtrlMsg rewrites the content, so
        // the uids JSON is still intact here.
        if (ctrlMsgEntity == null) {
            return;
        }
        String content = ctrlMsgEntity.getContent();
        if (!TextUtils.isEmpty(content)) {
            // Messages sent by this account are skipped entirely: no database change and no
            // refresh broadcast.
            if (ctrlMsgEntity.getSenderId() == AccountCacheInfo.getUin()) {
                android.util.Log.d("wong", "handleAddManager blocked  entity.getSenderId() : " + ctrlMsgEntity.getSenderId() + " AccountCacheInfo.getUin() : " + AccountCacheInfo.getUin());
                return;
            }
            // Content that fails isJsonValid is ignored silently; a JSONException inside the try
            // only prints a stack trace, so the group is left unchanged.
            if (CommonUtils.getInstance().isJsonValid(content)) {
                try {
                    // A set collapses duplicates, e.g. uids ["5","5","7"] gives {5, 7}.
                    Set<Long> uids = new CopyOnWriteArraySet<>();
                    JSONObject jsonObject = new JSONObject(content);
                    JSONArray uidsJA = jsonObject.optJSONArray("uids");
                    for (int i = 0; i < uidsJA.length(); i++) {
                        String uid = uidsJA.getString(i);
                        uids.add(TypeConvert.parseLong(uid));
                        android.util.Log.d("wong", "handleAddManager uid : " + uid);
                    }
                    // The conversation id of a group control message doubles as the group id for
                    // the lookup.
                    long gid = ctrlMsgEntity.getConvId();
                    GroupEntity groupDbEntity = DataManager.getInstance().getGroup(gid);
                    // If the group is not known locally the managers are not stored, but both
                    // broadcasts below are still sent.
                    if (groupDbEntity != null) {
                        GroupMemberUtils.getInstance().addManagers(uids, groupDbEntity);
                        DBHelper.getInstance().updateEntityNow(groupDbEntity, true);
                    }
                    //更新群管理者界面
                    Intent intent = new Intent();
                    intent.setAction("action_refresh_managers");
                    intent.putExtra("extra_mute_group_id", ctrlMsgEntity.getConvId());
                    LocalBroadcastManager.getInstance(MainApplication.getInstance()).sendBroadcast(intent);
                    //更新禁言界面
                    intent = new Intent();
                    intent.setAction("action_refresh_mute");
                    intent.putExtra("extra_mute_group_id", ctrlMsgEntity.getConvId());
                    LocalBroadcastManager.getInstance(MainApplication.getInstance()).sendBroadcast(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 处理移除群管理员
     * {"uids": ["<uid>"]}
     */
    private void handleDeleteManager(ChatMsgEntity ctrlMsgEntity) {
        // Same flow as handleAddManager for type 40, with removeManagers in place of addManagers
        // and a single broadcast.
        if (ctrlMsgEntity == null) {
            return;
        }
        String content = ctrlMsgEntity.getContent();
        if (!TextUtils.isEmpty(content)) {
            if (ctrlMsgEntity.getSenderId() == AccountCacheInfo.getUin()) {
                android.util.Log.d("wong", "handleDeleteManager blocked  entity.getSenderId() : " + ctrlMsgEntity.getSenderId() + " AccountCacheInfo.getUin() : " + AccountCacheInfo.getUin());
                return;
            }
            if (CommonUtils.getInstance().isJsonValid(content)) {
                try {
                    Set<Long> uids = new CopyOnWriteArraySet<>();
                    JSONObject jsonObject = new JSONObject(content);
                    JSONArray uidsJA = jsonObject.optJSONArray("uids");
                    for (int i = 0; i < uidsJA.length(); i++) {
                        String uid = uidsJA.getString(i);
                        android.util.Log.d("wong", "handleDeleteManager uid : " + uid);
                        uids.add(TypeConvert.parseLong(uid));
                    }
                    long gid = ctrlMsgEntity.getConvId();
                    GroupEntity groupDbEntity = DataManager.getInstance().getGroup(gid);
                    if (groupDbEntity != null) {
                        GroupMemberUtils.getInstance().removeManagers(uids, groupDbEntity);
                        DBHelper.getInstance().updateEntityNow(groupDbEntity, true);
                    }
                    //更新群管理者界面
                    Intent intent = new Intent();
                    intent.setAction("action_refresh_managers");
                    intent.putExtra("extra_mute_group_id", ctrlMsgEntity.getConvId());
                    LocalBroadcastManager.getInstance(MainApplication.getInstance()).sendBroadcast(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 处理群主或管理员对特定群成员禁言，或取消禁言
     * {"uids": ["<uid>"]}
     */
    private void handleMute(ChatMsgEntity ctrlMsgEntity, boolean isMute) {
        // Handles type 43 (isMute true) and type 44 (isMute false) from dispatchCtrlMsg.
        if (ctrlMsgEntity == null) {
            return;
        }
        String content = ctrlMsgEntity.getContent();
        if (!TextUtils.isEmpty(content)) {
            // Only conversation type 2 is processed, the same type dispatchCtrlMsg passes when it
            // creates a 群聊 conversation; this check runs before the sender check, both only after
            // the content is found non-empty.
            if (ctrlMsgEntity.getConvType().intValue() != 2) {
                android.util.Log.d("wong", "handleMute blocked  getConvType != 2");
                return;
            }
            if (ctrlMsgEntity.getSenderId() == AccountCacheInfo.getUin()) {
                android.util.Log.d("wong", "handleMute blocked  entity.getSenderId() : " + ctrlMsgEntity.getSenderId() + " AccountCacheInfo.getUin() : " + AccountCacheInfo.getUin());
                return;
            }
            if (CommonUtils.getInstance().isJsonValid(content)) {
                try {
                    Set<Long> uids = new CopyOnWriteArraySet<>();
                    JSONObject jsonObject = new JSONObject(content);
                    JSONArray uidsJA = jsonObject.optJSONArray("uids");
                    // Set when this account is among the targets and sent as extra_mute_flag.
                    // Example: uids ["100","200"] with current uin 200 gives true, and the set
                    // still holds both ids.
                    boolean muteMeFlag = false;
                    for (int i = 0; i < uidsJA.length(); i++) {
                        String uid = uidsJA.getString(i);
                        if (AccountCacheInfo.getUin() == TypeConvert.parseLong(uid)) {
                            muteMeFlag = true;
                        }
                        android.util.Log.d("wong", "handleMute uid : " + uid);
                        uids.add(TypeConvert.parseLong(uid));
                    }
                    long gid = ctrlMsgEntity.getConvId();
                    GroupEntity groupDbEntity = DataManager.getInstance().getGroup(gid);
                    if (groupDbEntity != null) {
                        // The mute state is written for all listed uids at once, then persisted
                        // with updateEntityNow.
                        GroupMemberUtils.getInstance().updateMuteStatus(uids, groupDbEntity, isMute);
                        DBHelper.getInstance().updateEntityNow(groupDbEntity, true);
                    }
                    //更新禁言界面
                    Intent intent = new Intent();
                    intent.setAction("action_refresh_mute");
                    intent.putExtra("extra_mute_group_id", ctrlMsgEntity.getConvId());
                    intent.putExtra("extra_mute_flag", muteMeFlag);
                    LocalBroadcastManager.getInstance(MainApplication.getInstance()).sendBroadcast(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 处理群主或管理员开启或关闭全体禁言
     */
    private void handleMuteAll(ChatMsgEntity ctrlMsgEntity, boolean flag) {
        // Handles types 41 (flag true) and 42 (false); unlike handleMute it reads no content, the
        // flag alone decides the new state.
        if (ctrlMsgEntity == null) {
            return;
        }
        if (ctrlMsgEntity.getConvType().intValue() != 2) {
            android.util.Log.d("wong", "handleMuteAll blocked  getConvType != 2");
            return;
        }
        if (ctrlMsgEntity.getSenderId() == AccountCacheInfo.getUin()) {
            android.util.Log.d("wong", "handleMuteAll blocked  entity.getSenderId() : " + ctrlMsgEntity.getSenderId() + " AccountCacheInfo.getUin() : " + AccountCacheInfo.getUin());
            return;
        }
        // This handler reads the group with loadGroupFromDb; muteStatus is stored as 1 for flag
        // true and 0 for false.
        GroupEntity groupEntityFromDb = DataManager.getInstance().loadGroupFromDb(ctrlMsgEntity.getConvId());
        if (groupEntityFromDb != null) {
            groupEntityFromDb.setMuteStatus(flag ? 1 : 0);
            DBHelper.getInstance().updateEntityNow(groupEntityFromDb, true);
        }
        //更新禁言界面
        Intent intent = new Intent();
        intent.setAction("action_refresh_mute_all");
        intent.putExtra("extra_mute_group_id", ctrlMsgEntity.getConvId());
        intent.putExtra("extra_mute_flag", flag);
        LocalBroadcastManager.getInstance(MainApplication.getInstance()).sendBroadcast(intent);

    }

    /**
     * 处理通过群聊邀请码加入群
     */
    private void handleJoinByInviteCode(ChatMsgEntity ctrlMsgEntity) {
        // Type 38; the join sentence replaces the content outright. For another sender the mask
        // covers exactly the sender name: name 李四 gives senderS 0, senderE 2, no second span and
        // no link.
        if (ctrlMsgEntity.getSenderId() == AccountCacheInfo.getUin()) {
            ctrlMsgEntity.setContent("你通过邀请码加入了群聊");
        } else {
            ctrlMsgEntity.setContent(ctrlMsgEntity.getSenderName() + "通过邀请码加入了群聊");
            buildSenderMask(ctrlMsgEntity, 0, ctrlMsgEntity.getSenderName().length(), ctrlMsgEntity.getSenderId(), 0, 0, "");
        }
    }

    /**
     * 处理群公告变更
     */
    private void handleNocUpdate(ChatMsgEntity ctrlMsgEntity) {
        // Type 37. nocDescription stays empty when the content is missing, not JSON, or lacks the
        // key (optString returns an empty string); the broadcast then carries only the
        // conversation id.
        long gid = ctrlMsgEntity.getConvId();
        String content = ctrlMsgEntity.getContent();
        String nocDescription = "";
        if (!TextUtils.isEmpty(content) && CommonUtils.getInstance().isJsonValid(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                nocDescription = jsonObject.optString("nocDescription");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //通知群公告更新
        Intent intent = new Intent();
        intent.setAction("action_update_noc");
        intent.putExtra("action_update_noc_conv_id", gid);
        if (!TextUtils.isEmpty(nocDescription)) {
            intent.putExtra("action_update_noc_desc", nocDescription);
        }
        LocalBroadcastManager.getInstance(MainApplication.getInstance()).sendBroadcast(intent);
    }

    /**
     * Reads the members of a CtrlBean (uid strings) into longs. Any exception, from Gson or a uid
     * conversion, is logged and ends the loop, returning the ids gathered so far; null or empty
     * members give an empty list.
     */
    private List<Long> parseJsonMembers(String text) {
        List<Long> memberIds = new ArrayList<>();
        try {
            CtrlBean ctrlBean = GsonUtil.toBean(text, CtrlBean.class);
            if (ctrlBean != null && ctrlBean.getMembers() != null && ctrlBean.getMembers().size() > 0) {
                for (MemberBean bean : ctrlBean.getMembers()) {
                    memberIds.add(TypeConvert.parseLong(bean.getUid()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("CtrlMsgUtils", "", e);
        }
        return memberIds;
    }

    /**
     * Same JSON shape as parseJsonMembers but builds display text: each userName from the payload,
     * with this account shown as 你, joined by 、. Example: 张三 (uid 1) and the current user give
     * 张三、你. On a failure the names collected so far are joined, possibly into an empty string.
     */
    private String buildMemberNamesFromJson(ChatMsgEntity ctrlMsgEntity) {
        List<String> memberNames = new ArrayList<>();
        try {
            CtrlBean ctrlBean = GsonUtil.toBean(ctrlMsgEntity.getContent(), CtrlBean.class);
            if (ctrlBean != null && ctrlBean.getMembers() != null && ctrlBean.getMembers().size() > 0) {
                for (MemberBean bean : ctrlBean.getMembers()) {
                    if (TypeConvert.parseLong(bean.getUid()) == AccountCacheInfo.getUin()) {
                        memberNames.add("你");
                    } else {
                        memberNames.add(bean.getUserName());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("CtrlMsgUtils", "", e);
        }
        return TextUtils.join("、", memberNames);
    }

    /**
     * Parses the two non-object shapes. With a '[' the text is wrapped as {data:...} so JSONObject
     * can read the bare array (org.json accepts the unquoted key), e.g. ["7","9"] becomes [7, 9];
     * a JSONException stops the loop but keeps earlier ids.
     */
    private List<Long> parseIdList(String text) {
        List<Long> ids = new ArrayList<>();
        if (text.contains("[")) {
            String str = "{data:" + text + "}";
            try {
                JSONObject object = new JSONObject(str);
                JSONArray array = object.optJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    String id = array.getString(i);
                    ids.add(TypeConvert.parseLong(id));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.printErrStackTrace("CtrlMsgUtils", e, "");
            }
        } else {
            // Without '[' the text is read as comma-separated ids, e.g. 7,9,12; each item has its
            // own try, so a failing item is logged and skipped while the rest are kept.
            String[] idsArr = text.split(",");
            for (String uid : idsArr) {
                try {
                    ids.add(TypeConvert.parseLong(uid));
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.printErrStackTrace("CtrlMsgUtils", e, "");
                }
            }
        }
        return ids;
    }

    /**
     * Builds names for the same two shapes parseIdList accepts, looked up through UserInfoUtils
     * rather than taken from the payload, with the user-off suffix stripped from each name.
     */
    private String buildUserNamesFromIds(ChatMsgEntity ctrlMsgEntity) {
        ArrayList<String> memberNames = new ArrayList<>();
        String content = ctrlMsgEntity.getContent();
        if (content.contains("[")) {
            String str = "{data:" + content + "}";
            try {
                JSONObject object = new JSONObject(str);
                JSONArray array = object.optJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    String id = array.getString(i);
                    // In the array form this account is found by comparing the id string with the
                    // uin's decimal text and shown as 你; the comma form below has no such check
                    // and looks up every id, the current user's included.
                    if (id.equals(String.valueOf(AccountCacheInfo.getUin()))) {
                        memberNames.add("你");
                    } else {
                        String userName = UserInfoUtils.getInstance().getNameOrUid(TypeConvert.parseLong(id));
                        memberNames.add(stripUserOffSuffix(userName));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.printErrStackTrace("CtrlMsgUtils", e, "");
            }
        } else {
            String[] memberArray = content.split(",");
            for (String s : memberArray) {
                long id = TypeConvert.parseLong(s);
                String userName = UserInfoUtils.getInstance().getNameOrUid(id);
                memberNames.add(stripUserOffSuffix(userName));
            }

        }
        return TextUtils.join("、", memberNames);
    }

    /**
     * Uses the same '{' test as parseMemberIds, so for one message the ids and the names come from
     * the same content shape; null or empty content gives an empty string.
     */
    private String getMemberNames(ChatMsgEntity ctrlMsgEntity) {
        if (ctrlMsgEntity == null || TextUtils.isEmpty(ctrlMsgEntity.getContent())) {
            return "";
        }
        if (ctrlMsgEntity.getContent().contains("{")) {
            return buildMemberNamesFromJson(ctrlMsgEntity);
        }
        return buildUserNamesFromIds(ctrlMsgEntity);
    }

    //消息类型	添加机器人:27  // 删除机器人:28
    private void handleRobotChange(ChatMsgEntity ctrlMsgEntity) {
        // Applies the state changes for types 27 and 28; handleCtrlMsg later builds the display
        // text from the same CtrlRobotBean content. Nothing happens when the content is empty,
        // does not deserialize, or has no robot.
        if (ctrlMsgEntity == null) {
            return;
        }
        try {
            CtrlRobotBean ctrlRobotBean = null;

            if (!TextUtils.isEmpty(ctrlMsgEntity.getContent())) {
                ctrlRobotBean = GsonUtil.toBean(ctrlMsgEntity.getContent(), CtrlRobotBean.class);
            }
            if (null == ctrlRobotBean) {
                return;
            }
            MemberBean robotBean = ctrlRobotBean.getRobot();
            if (null == robotBean) {
                return;
            }
            // Type 28 marks the stored robot record with robotDelFlag 1 when one exists and
            // removes the robot's uid from the group members; type 27 only adds the uid as a
            // member and writes no robot record.
            if (ctrlMsgEntity.getMsgType() == 28) {
                GroupEntity groupDbEntity = DataManager.getInstance().getGroup(ctrlMsgEntity.getConvId());
                GroupRobotEntity groupRobotDbEntity = DataManager.getInstance().getGroupRobot(TypeConvert.parseLong(robotBean.getUid()));
                if (groupRobotDbEntity != null) {
                    groupRobotDbEntity.setRobotDelFlag(1);
                    DataManager.getInstance().saveGroupRobot(groupRobotDbEntity);
                }
                // 移除成员
                GroupMemberUtils.getInstance().removeMember(TypeConvert.parseLong(robotBean.getUid()), groupDbEntity);
            } else if (ctrlMsgEntity.getMsgType() == 27) {
                GroupEntity groupDbEntity = DataManager.getInstance().getGroup(ctrlMsgEntity.getConvId());
                // 添加成员
                GroupMemberUtils.getInstance().addMember(TypeConvert.parseLong(robotBean.getUid()), groupDbEntity);
            }


        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace("CtrlMsgUtils", e, "");
        }

    }

    /**
     * Removes every occurrence of the user_off_suffix string resource from a name, so with suffix
     * S the name 王五S becomes 王五; null and empty names are returned as given.
     */
    private String stripUserOffSuffix(String name) {
        if (name == null || TextUtils.isEmpty(name)) {
            return name;
        }
        String userOffSuffix = MainApplication.getInstance().getString(R.string.user_off_suffix);
        if (name.contains(userOffSuffix)) {
            return name.replace(userOffSuffix, "");
        }
        return name;
    }

    /**
     * Called from preHandleGroupMsg with the ids of members who left or were removed. It acts only
     * when RtcManager returns a non-empty member name for the group: it passes the ids to
     * inviteUsers, calls removeMember for the group when fewer than two members remain, then
     * startCall and refreshCallNotification in that order. A null list returns at once; an empty
     * one still runs the sequence.
     */
    public void checkGroupMembersInMultiCall(long groupId, List<Long> userIds) {
        if (userIds == null) {
            return;
        }
        Log.i("RtcManager", "checkGroupMemberWhenMultiCall...");
        String groupMembers = RtcManager.getInstance().getMemberName(groupId);
        if (!TextUtils.isEmpty(groupMembers)) {
            RtcManager.getInstance().inviteUsers(groupId, userIds);
            if (RtcManager.getInstance().getMembers(groupId).size() < 2) {
                RtcManager.getInstance().removeMember(groupId);
            }
            RtcManager.getInstance().startCall();
            RtcManager.getInstance().refreshCallNotification();
        }
    }

    /**
     * Replaces the content with the sentence to display and, where spans are marked, attaches a
     * mask. It dereferences the entity at once; dispatchCtrlMsg is the caller that checks for
     * null. Types without a case, such as 37 and 38, keep whatever content was set earlier.
     */
    public void handleCtrlMsg(ChatMsgEntity ctrlMsgEntity) {
        Log.i("CtrlMsgUtils", "Ctrl msg content: " + ctrlMsgEntity.getContent());
        switch (ctrlMsgEntity.getMsgType()) {
            case 0: // 创建群聊
                if (ctrlMsgEntity.getSenderId() == AccountCacheInfo.getUin()) {
                    ctrlMsgEntity.setContent("你创建了群聊");
                } else {
                    ctrlMsgEntity.setContent(ctrlMsgEntity.getSenderName() + "创建了群聊");
                    // Mask offsets count characters in the new content: the sender name runs from
                    // 0 to its length, e.g. 赵六创建了群聊 gives senderS 0, senderE 2.
                    buildSenderMask(ctrlMsgEntity, 0, ctrlMsgEntity.getSenderName().length(), ctrlMsgEntity.getSenderId(), 0, 0, "");
                }
                break;
            case 2: // 退出或移出群聊
                // These are the same ids preHandleGroupMsg parsed. If the sender is among them the
                // message reads as the sender leaving; otherwise as the sender removing others.
                List<Long> inviteFrom = parseMemberIds(ctrlMsgEntity.getContent());
                if (inviteFrom.contains(ctrlMsgEntity.getSenderId())) {
                    String otherMemberNames = getMemberNames(ctrlMsgEntity);
                    ctrlMsgEntity.setContent(otherMemberNames + "退出了群聊");
                    // When the one leaving is this account the text is 你退出了群聊 with no mask;
                    // otherwise the whole names text is marked as the sender span.
                    if (!"你".equals(otherMemberNames)) {
                        buildSenderMask(ctrlMsgEntity, 0, otherMemberNames.length(), ctrlMsgEntity.getSenderId(), 0, 0, "");
                    }
                } else {
                    String memberNames = getMemberNames(ctrlMsgEntity);
                    if (ctrlMsgEntity.getSenderId() == AccountCacheInfo.getUin()) {
                        ctrlMsgEntity.setContent("你将" + memberNames + "移出了群聊");
                        // 你将 is two characters, so with names 张三 the content is 你将张三移出了群聊 and the
                        // second span runs 2 to 4, tagged with the ids joined by 、.
                        buildSenderMask(ctrlMsgEntity, 0, 0, 0L, 2, memberNames.length() + 2, TextUtils.join("、", inviteFrom).toString());
                    } else {
                        // Other senders' names come from GroupNicknameUtils here, while case 0 and
                        // handleJoinByInviteCode use getSenderName.
                        String userNames = GroupNicknameUtils.getInstance().getMessageSenderName(ctrlMsgEntity);
                        ctrlMsgEntity.setContent(userNames + "将" + memberNames + "移出了群聊");
                        // When only this account was removed, the 你 span is left unmarked and just
                        // the sender span is set.
                        if (memberNames.equals("你")) {
                            buildSenderMask(ctrlMsgEntity, 0, userNames.length(), ctrlMsgEntity.getSenderId(), 0, 0, "");
                        } else {
                            // 将 is one character: sender 李四 and names 张三 give a sender span 0 to 2
                            // and a removed-members span 3 to 5.
                            buildSenderMask(ctrlMsgEntity, 0, userNames.length(), ctrlMsgEntity.getSenderId(), userNames.length() + 1, userNames.length() + 1 + memberNames.length(), TextUtils.join("、", inviteFrom).toString());
                        }
                    }
                }
                break;
            case 1: // 邀请加入群聊
                List<Long> memberOf = parseMemberIds(ctrlMsgEntity.getContent());
                String memberNames = getMemberNames(ctrlMsgEntity);
                if (ctrlMsgEntity.getSenderId() == AccountCacheInfo.getUin()) {
                    ctrlMsgEntity.setContent("你邀请" + memberNames + "加入了群聊，分享历史消息给Ta");
                    // With names 张三 the content 你邀请张三加入了群聊，分享历史消息给Ta has 20 characters: the
                    // invitee span is 3 to 5, and the link runs from 5+6=11 to 20, covering
                    // 分享历史消息给Ta; the +9 is 3 for 你邀请 plus 6 for 加入了群聊，.
                    setMaskGroup(ctrlMsgEntity, 0, 0, 0L, 3, memberNames.length() + 3, TextUtils.join("、", memberOf).toString(), memberNames.length() + 9, ctrlMsgEntity.getContent().length());
                } else {
                    String userNames = GroupNicknameUtils.getInstance().getMessageSenderName(ctrlMsgEntity);
                    ctrlMsgEntity.setContent(userNames + "邀请" + memberNames + "加入了群聊");
                    if (memberNames.equals("你")) {
                        buildSenderMask(ctrlMsgEntity, 0, userNames.length(), ctrlMsgEntity.getSenderId(), 0, 0, "");
                    } else {
                        // 邀请 is two characters, hence the +2: 李四邀请张三加入了群聊 gives a sender span 0 to
                        // 2 and an invitee span 4 to 6.
                        buildSenderMask(ctrlMsgEntity, 0, userNames.length(), ctrlMsgEntity.getSenderId(), userNames.length() + 2, userNames.length() + 2 + memberNames.length(), TextUtils.join("、", memberOf).toString());
                    }
                }
                break;
            case 3: // 解散群聊
                if (ctrlMsgEntity.getSenderId() == AccountCacheInfo.getUin()) {
                    ctrlMsgEntity.setContent("你解散了群聊");
                } else {
                    String userNames = GroupNicknameUtils.getInstance().getMessageSenderName(ctrlMsgEntity);
                    ctrlMsgEntity.setContent(userNames + "解散了群聊");
                    buildSenderMask(ctrlMsgEntity, 0, userNames.length(), ctrlMsgEntity.getSenderId(), 0, 0, "");
                }
                break;
            case 5: // 修改群名
                if (ctrlMsgEntity.getSenderId() == AccountCacheInfo.getUin()) {
                    // The incoming content is the new group name, appended after the fixed prefix.
                    ctrlMsgEntity.setContent("你修改了群名为" + ctrlMsgEntity.getContent());
                } else {
                    String userNames = GroupNicknameUtils.getInstance().getMessageSenderName(ctrlMsgEntity);
                    ctrlMsgEntity.setContent(userNames + "修改了群名为" + ctrlMsgEntity.getContent());
                    buildSenderMask(ctrlMsgEntity, 0, userNames.length(), ctrlMsgEntity.getSenderId(), 0, 0, "");
                }
                break;
            case 6: // 转移群主
                try {
                    // Content is the new owner's uid; a non-numeric value throws here and the
                    // catch skips the owner update and the broadcast as well. setGroupOwner runs
                    // whoever the new owner is, but the text is rewritten only when it is this
                    // account, otherwise the uid stays as content.
                    long count = Long.parseLong(ctrlMsgEntity.getContent());
                    if (count == AccountCacheInfo.getUin()) {
                        String userNames = GroupNicknameUtils.getInstance().getMessageSenderName(ctrlMsgEntity);
                        ctrlMsgEntity.setContent(userNames + "已将群主身份转移给你");
                        buildSenderMask(ctrlMsgEntity, 0, userNames.length(), ctrlMsgEntity.getSenderId(), 0, 0, "");
                    }
                    GroupManagerHelper.getInstance().setGroupOwner(ctrlMsgEntity.getConvId(), count);

                    //更新禁言界面
                    Intent intent = new Intent();
                    intent.setAction("action_refresh_mute_all");
                    intent.putExtra("extra_mute_group_id", ctrlMsgEntity.getConvId());
                    LocalBroadcastManager.getInstance(MainApplication.getInstance()).sendBroadcast(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.printErrStackTrace("CtrlMsgUtils", e, "");
                }
                break;
            case 8: // 系统转移群主
                try {
                    // Only content naming this account becomes a sentence; otherwise, and on a
                    // parse failure, the uid text stays, and no owner change is stored in this
                    // case.
                    long count1 = Long.parseLong(ctrlMsgEntity.getContent());
                    if (count1 == AccountCacheInfo.getUin()) {
                        ctrlMsgEntity.setContent("系统将群主身份转移给你");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.printErrStackTrace("CtrlMsgUtils", e, "");
                }
                break;
            case 7:
                //员工离职 自动剔除
                String memberNames3 = getMemberNames(ctrlMsgEntity);
                // The suffix is removed from the joined names as a whole, which also covers names
                // from the JSON path that buildMemberNamesFromJson does not strip.
                ctrlMsgEntity.setContent(memberNames3.replace(MainApplication.getInstance().getString(R.string.user_off_suffix), "") + "已离职，系统将其移出群聊");
                break;
            case 11: // 扫描二维码加入群聊
                // Reuses the memberNames variable declared in case 1; the joining member's name is
                // marked with the sender id.
                memberNames = getMemberNames(ctrlMsgEntity);
                if (ctrlMsgEntity.getSenderId() == AccountCacheInfo.getUin()) {
                    ctrlMsgEntity.setContent("你通过扫描二维码加入了群聊");
                } else {
                    ctrlMsgEntity.setContent(memberNames + "通过扫描二维码加入了群聊");
                    buildSenderMask(ctrlMsgEntity, 0, memberNames.length(), ctrlMsgEntity.getSenderId(), 0, 0, "");
                }
                break;
            case 9: // 允许@所有人开关
                Log.i("CtrlMsgUtils", "允许@所有人开关content=" + ctrlMsgEntity.getContent());
                int atallStatus = 0;
                try {
                    // A missing or non-numeric value leaves atallStatus at 0, so it reads as
                    // turned off and 0 is stored: content 1 enables, anything else disables.
                    atallStatus = Integer.parseInt(ctrlMsgEntity.getContent());
                } catch (Exception e) {
                    Log.printErrStackTrace("CtrlMsgUtils", e, "");
                }
                if (atallStatus == 1) {
                    ctrlMsgEntity.setContent("群管理员开启了群成员@所有人通知提醒");
                } else {
                    ctrlMsgEntity.setContent("群管理员关闭了群成员@所有人通知提醒");
                }
                // 更新本地的atallEnable
                updateAtallEnable(ctrlMsgEntity.getConvId(), atallStatus);
                break;
            case 13: // C2C_PUSH_NOTIFY
                try {
                    Log.i("CtrlMsgUtils", "C2C_PUSH_NOTIFY content=" + ctrlMsgEntity.getContent());
                    // fromContent is shown to the sender and toContent to everyone else; getString
                    // throws when the key is missing, the catch logs it, and the raw JSON stays as
                    // content.
                    JSONObject jsonObject = new JSONObject(ctrlMsgEntity.getContent());
                    if (ctrlMsgEntity.getSenderId() == AccountCacheInfo.getUin()) {
                        ctrlMsgEntity.setContent(jsonObject.getString("fromContent"));
                    } else {
                        ctrlMsgEntity.setContent(jsonObject.getString("toContent"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.printErrStackTrace("CtrlMsgUtils", e, "");
                }
                break;
            case 14: // C2C_PHONE_NOTIFY
                try {
                    Log.i("CtrlMsgUtils", "C2C_PHONE_NOTIFY content=" + ctrlMsgEntity.getContent());
                    JSONObject jsonObject = new JSONObject(ctrlMsgEntity.getContent());
                    if (ctrlMsgEntity.getSenderId() == AccountCacheInfo.getUin()) {
                        ctrlMsgEntity.setContent(jsonObject.getString("fromContent"));
                    } else {
                        // optString returns an empty string when toContent is absent, so the
                        // suffix is still appended. The link covers the last four characters,
                        // 点击回拨: content of length 12 gives a link from 8 to 12, with no sender or
                        // second span.
                        ctrlMsgEntity.setContent(jsonObject.optString("toContent") + ",点击回拨");
                        setMaskGroup(ctrlMsgEntity, 0, 0, 0L, 0, 0, "", ctrlMsgEntity.getContent().length() - 4, ctrlMsgEntity.getContent().length());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.printErrStackTrace("CtrlMsgUtils", e, "");
                }
                break;
            case 25: // GROUP_INVITE_STATUS_VALUE
                try {
                    Log.i("CtrlMsgUtils", "GROUP_INVITE_STATUS_VALUE content=" + ctrlMsgEntity.getContent());
                    JSONObject jsonObject = new JSONObject(ctrlMsgEntity.getContent());
                    // Only inviteConfirmStatus 1 and 0 have sentences; any other value, or a
                    // missing key (getInt throws), keeps the JSON content.
                    int status = jsonObject.getInt("inviteConfirmStatus");
                    if (status == 1) {
                        ctrlMsgEntity.setContent("群管理已启用\"群聊邀请确认\"，群成员需群管理确认才能邀请他人进群");
                    } else if (status == 0) {
                        ctrlMsgEntity.setContent("群管理已恢复默认进群方式");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.printErrStackTrace("CtrlMsgUtils", e, "");
                }
                break;
            case 26: // 群聊邀请
                try {
                    // Unlike the other cases the content stays JSON: the bean is reserialized with
                    // its own content field set to the sentence, and the mask offsets index into
                    // that sentence, not into the stored JSON.
                    CtrlInviteBean ctrlInviteBean = GsonUtil.toBean(ctrlMsgEntity.getContent(), CtrlInviteBean.class);
                    if (ctrlInviteBean != null && ctrlInviteBean.getInviteFrom() != null) {
                        //invite_from: 邀请人信息
                        //invite_to: 被邀请人信息
                        String inviteFromUid = ctrlInviteBean.getInviteFrom().getUid();
                        boolean isAdmin = GroupManagerHelper.getInstance().isAdmin(ctrlMsgEntity.getConvId());
                        // Three outcomes: the inviter is this account and not an admin, giving a
                        // fixed waiting text; this account owns or administers the group, giving a
                        // request naming everyone invited; otherwise the content is left
                        // untouched. An inviter who is also an admin falls through to the second
                        // branch.
                        if (!TextUtils.isEmpty(inviteFromUid) && TextUtils.equals(inviteFromUid, "" + AccountCacheInfo.getUin()) && !isAdmin) {//发起邀请 显示为：”群聊邀请已发送给群主，请等待群主确认“
                            ctrlInviteBean.setContent("群聊邀请已发送给群主，请等待群主确认");
                            ctrlMsgEntity.setContent(GsonUtil.toJson(ctrlInviteBean));
                        } else if (GroupManagerHelper.getInstance().isOwner(ctrlMsgEntity.getConvId()) || isAdmin) {//群主/管理员确认邀请 显示为”AAA想邀请BBB加入群聊，请确认“
                            if (ctrlInviteBean.getInviteTo() != null && ctrlInviteBean.getInviteTo().size() > 0) {
                                List<Long> inviteToUid = new ArrayList();
                                List<String> uinNameList = new ArrayList();
                                for (MemberBean bean : ctrlInviteBean.getInviteTo()) {
                                    // A member whose uid cannot be converted is logged and left
                                    // out of both lists.
                                    try {
                                        inviteToUid.add(TypeConvert.parseLong(bean.getUid()));
                                        if (TypeConvert.parseLong(bean.getUid()) == AccountCacheInfo.getUin()) {
                                            uinNameList.add("你");
                                        } else {
                                            uinNameList.add(bean.getUserName());
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.printErrStackTrace("CtrlMsgUtils", e, "");
                                    }
                                }
                                String inviteToName = TextUtils.join("、", uinNameList);
                                String inviteFromName = GroupNicknameUtils.getInstance().getMessageSenderName(ctrlMsgEntity);
                                String content = inviteFromName
                                        + "想邀请"
                                        + inviteToName
                                        + "加入群聊，请确认";
                                ctrlInviteBean.setContent(content);
                                ctrlMsgEntity.setContent(GsonUtil.toJson(ctrlInviteBean));
                                // When the only invitee is this account, only the inviter span is
                                // set.
                                if (inviteToName.equals("你")) {
                                    buildSenderMask(ctrlMsgEntity, 0, inviteFromName.length(), ctrlMsgEntity.getSenderId(), 0, 0, "");
                                } else {
                                    // 想邀请 puts three characters before the invitees and 请确认 is the
                                    // last three: inviter 李四 and invitee 张三 give 李四想邀请张三加入群聊，请确认
                                    // (15 characters), a sender span 0 to 2, invitees 5 to 7 and a
                                    // link 12 to 15.
                                    setMaskGroup(ctrlMsgEntity, 0, inviteFromName.length(), ctrlMsgEntity.getSenderId(), inviteFromName.length() + 3,
                                            inviteFromName.length() + 3 + inviteToName.length(), TextUtils.join("、", inviteToUid).toString(), content.length() - 3, content.length());
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.printErrStackTrace("CtrlMsgUtils", e, "");
                }
                break;
            case 27:
                //添加机器人:27  // 删除机器人:28
                try {
                    // Text only; the member change was already applied in handleRobotChange. A
                    // missing from uid or robot leaves the JSON content as it is.
                    CtrlRobotBean ctrlRobotBean = GsonUtil.toBean(ctrlMsgEntity.getContent(), CtrlRobotBean.class);
                    if (ctrlRobotBean != null) {
                        MemberBean fromBean = ctrlRobotBean.getFrom();
                        MemberBean robotBean = ctrlRobotBean.getRobot();
                        if (fromBean != null && robotBean != null && !TextUtils.isEmpty(fromBean.getUid())) {
                            if (TextUtils.equals(fromBean.getUid(), "" + AccountCacheInfo.getUin())) {
                                ctrlMsgEntity.setContent("你添加了机器人：" + robotBean.getUserName());
                            } else {
                                ctrlMsgEntity.setContent(fromBean.getUserName() + "添加了机器人：" + robotBean.getUserName());
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.printErrStackTrace("CtrlMsgUtils", e, "");
                }
                break;
            case 28:
                try {
                    // Same as type 27 with the deletion sentence; the robot record and member
                    // removal were handled in handleRobotChange.
                    CtrlRobotBean ctrlRobotBean = GsonUtil.toBean(ctrlMsgEntity.getContent(), CtrlRobotBean.class);
                    if (ctrlRobotBean != null) {
                        MemberBean fromBean = ctrlRobotBean.getFrom();
                        MemberBean robotBean = ctrlRobotBean.getRobot();
                        if (fromBean != null && robotBean != null && !TextUtils.isEmpty(fromBean.getUid())) {
                            if (TextUtils.equals(fromBean.getUid(), "" + AccountCacheInfo.getUin())) {
                                ctrlMsgEntity.setContent("你删除了机器人：" + robotBean.getUserName());
                            } else {
                                ctrlMsgEntity.setContent(fromBean.getUserName() + "删除了机器人：" + robotBean.getUserName());
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.printErrStackTrace("CtrlMsgUtils", e, "");
                }
                break;
            case 39:   //设置管理员
                try {
                    // Only an appointment of this account gets a sentence and isShow 0, and the
                    // loop stops at that match; for other targets isShow becomes 1 and the uids
                    // JSON stays as content. Empty or invalid content leaves isShow as it was.
                    String content = ctrlMsgEntity.getContent();
                    if (!TextUtils.isEmpty(content) && CommonUtils.getInstance().isJsonValid(content)) {
                        boolean uidIsMe = false;
                        JSONObject jsonObject = new JSONObject(content);
                        JSONArray uidsJA = jsonObject.optJSONArray("uids");
                        for (int i = 0; i < uidsJA.length(); i++) {
                            String uid = uidsJA.getString(i);
                            if (TypeConvert.parseLong(uid) == AccountCacheInfo.getUin()) {  //当前用户被设置为管理员
                                ctrlMsgEntity.setIsShow(0);
                                ctrlMsgEntity.setContent("您被群主设置为管理员");
                                uidIsMe = true;
                                break;
                            }
                        }
                        if (!uidIsMe) {
                            ctrlMsgEntity.setIsShow(1);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ctrlMsgEntity.setIsShow(1);
                }
                break;
            case 40:   //删除管理员
                try {
                    // Same pattern as case 39, with the sentence for removal from the manager
                    // role.
                    String content = ctrlMsgEntity.getContent();
                    if (!TextUtils.isEmpty(content) && CommonUtils.getInstance().isJsonValid(content)) {
                        boolean uidIsMe = false;
                        JSONObject jsonObject = new JSONObject(content);
                        JSONArray uidsJA = jsonObject.optJSONArray("uids");
                        for (int i = 0; i < uidsJA.length(); i++) {
                            String uid = uidsJA.getString(i);
                            if (TypeConvert.parseLong(uid) == AccountCacheInfo.getUin()) {  //当前用户被移除管理员
                                ctrlMsgEntity.setIsShow(0);
                                ctrlMsgEntity.setContent("您已被群主从管理员移除");
                                uidIsMe = true;
                                break;
                            }
                        }
                        if (!uidIsMe) {
                            ctrlMsgEntity.setIsShow(1);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ctrlMsgEntity.setIsShow(1);
                }
                break;
            case 41:   //群禁言
                // Fixed text for types 41 and 42; the stored mute state was set earlier by
                // handleMuteAll.
                ctrlMsgEntity.setContent("管理员开启了全员禁言");
                break;
            case 42:  //群解禁
                ctrlMsgEntity.setContent("管理员关闭了全员禁言");
                break;
            case 43:   //个人禁言
                try {
                    // Same pattern as case 39 for a per-user mute; the stored state was updated
                    // earlier by handleMute.
                    String content = ctrlMsgEntity.getContent();
                    if (!TextUtils.isEmpty(content) && CommonUtils.getInstance().isJsonValid(content)) {
                        boolean uidIsMe = false;
                        JSONObject jsonObject = new JSONObject(content);
                        JSONArray uidsJA = jsonObject.optJSONArray("uids");
                        for (int i = 0; i < uidsJA.length(); i++) {
                            String uid = uidsJA.getString(i);
                            if (TypeConvert.parseLong(uid) == AccountCacheInfo.getUin()) {  //当前用户被管理员禁言
                                ctrlMsgEntity.setIsShow(0);
                                ctrlMsgEntity.setContent("您已被管理员禁言");
                                uidIsMe = true;
                                break;
                            }
                        }
                        if (!uidIsMe) {
                            ctrlMsgEntity.setIsShow(1);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ctrlMsgEntity.setIsShow(1);
                }
                break;
            case 44:   //个人解禁
                try {
                    // Same pattern as case 43 for lifting a per-user mute.
                    String content = ctrlMsgEntity.getContent();
                    if (!TextUtils.isEmpty(content) && CommonUtils.getInstance().isJsonValid(content)) {
                        boolean uidIsMe = false;
                        JSONObject jsonObject = new JSONObject(content);
                        JSONArray uidsJA = jsonObject.optJSONArray("uids");
                        for (int i = 0; i < uidsJA.length(); i++) {
                            String uid = uidsJA.getString(i);
                            if (TypeConvert.parseLong(uid) == AccountCacheInfo.getUin()) {  //当前用户被管理员解禁
                                ctrlMsgEntity.setIsShow(0);
                                ctrlMsgEntity.setContent("您已被管理员解禁");
                                uidIsMe = true;
                                break;
                            }
                        }
                        if (!uidIsMe) {
                            ctrlMsgEntity.setIsShow(1);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ctrlMsgEntity.setIsShow(1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shorthand for setMaskGroup with an empty link range of 0 and 0.
     */
    public void buildSenderMask(ChatMsgEntity ctrlMsgEntity, int sStart, int sEnd, long senderId, int otherStart, int otherEnd, String otherIds) {
        setMaskGroup(ctrlMsgEntity, sStart, sEnd, senderId, otherStart, otherEnd, otherIds, 0, 0);
    }

    /**
     * Stores the spans as a JSON string on the entity, replacing any earlier mask: senderS/senderE
     * with senderId for the sender span, otherS/otherE with otherIds for the second span, and the
     * link range under otherStart/otherEnd. Each end is its start plus the span's length, and an
     * unused span is written as 0, 0.
     */
    public void setMaskGroup(ChatMsgEntity ctrlMsgEntity, int sStart, int sEnd, long senderId, int otherStart, int otherEnd, String otherIds, int link_start, int link_end) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("senderS", sStart);
            jsonObject.put("senderE", sEnd);
            jsonObject.put("senderId", senderId);
            jsonObject.put("otherS", otherStart);
            jsonObject.put("otherE", otherEnd);
            jsonObject.put("otherIds", otherIds);
            jsonObject.put("otherStart", link_start);
            jsonObject.put("otherEnd", link_end);
            ctrlMsgEntity.setMaskGroup(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            Log.printErrStackTrace("CtrlMsgUtils", e, "");
        }
    }

    /**
     * Types 0, 1 and 11 add a group conversation titled 群聊, 2 and 3 go to preHandleGroupMsg, 27
     * and 28 to handleRobotChange, 37 to the notice broadcast, 38 sets isShow 0 and writes the
     * join text, and 39 to 44 update managers or mute state.
     */
    public void dispatchCtrlMsg(ChatMsgEntity ctrlMsgEntity) {
        if (ctrlMsgEntity == null) {
            return;
        }
        if (ctrlMsgEntity.getMsgType() == 0) {
            ConversationManager.getInstance().addConversation(ctrlMsgEntity.getConvId(), 2, "群聊");
        } else if (ctrlMsgEntity.getMsgType() == 1) {
            ConversationManager.getInstance().addConversation(ctrlMsgEntity.getConvId(), 2, "群聊");
        } else if (ctrlMsgEntity.getMsgType() == 11) {
            ConversationManager.getInstance().addConversation(ctrlMsgEntity.getConvId(), 2, "群聊");
        } else if (ctrlMsgEntity.getMsgType() == 3 || ctrlMsgEntity.getMsgType() == 2) {
            // getInstance() returns this same singleton, so this is a plain call on the current
            // object.
            getInstance().preHandleGroupMsg(ctrlMsgEntity);
        } else if (ctrlMsgEntity.getMsgType() == 28 ||
                ctrlMsgEntity.getMsgType() == 27) {
            //删除、添加机器人 更新群聊信息
            handleRobotChange(ctrlMsgEntity);
        } else if (ctrlMsgEntity.getMsgType() == 37) {
            handleNocUpdate(ctrlMsgEntity);
        } else if (ctrlMsgEntity.getMsgType() == 38) {
            ctrlMsgEntity.setIsShow(0);
            handleJoinByInviteCode(ctrlMsgEntity);
        } else if (ctrlMsgEntity.getMsgType() == 39) {
            handleAddManager(ctrlMsgEntity);
        } else if (ctrlMsgEntity.getMsgType() == 40) {
            handleDeleteManager(ctrlMsgEntity);
        } else if (ctrlMsgEntity.getMsgType() == 41) {
            handleMuteAll(ctrlMsgEntity, true);
        } else if (ctrlMsgEntity.getMsgType() == 42) {
            handleMuteAll(ctrlMsgEntity, false);
        } else if (ctrlMsgEntity.getMsgType() == 43) {
            handleMute(ctrlMsgEntity, true);
        } else if (ctrlMsgEntity.getMsgType() == 44) {
            handleMute(ctrlMsgEntity, false);
        }
        // Runs for every non-null message, including types with no branch above.
        getInstance().handleCtrlMsg(ctrlMsgEntity);
    }

    /**
     * An empty or null string gives a new empty list, never null; '{' selects the CtrlBean JSON
     * parser, and anything else goes to parseIdList for a JSON array or a comma list.
     */
    public List<Long> parseMemberIds(String memberStr) {
        if (TextUtils.isEmpty(memberStr)) {
            return new ArrayList<>();
        }
        if (memberStr.contains("{")) {
            return parseJsonMembers(memberStr);
        } else {
            return parseIdList(memberStr);
        }
    }

    public void preHandleGroupMsg(ChatMsgEntity ctrlMsgEntity) {
        List<Long> ids = parseMemberIds(ctrlMsgEntity.getContent());
        android.util.Log.i("RtcManager", "preHandlerGroupMsgs: " + GsonUtil.toJson(ids));
        if (ctrlMsgEntity.getMsgType() == 3) {
            GroupEntity groupDbEntity = DataManager.getInstance().getGroup(ctrlMsgEntity.getConvId());
            if (groupDbEntity != null) {
                Log.i("CtrlMsgUtils", "解散groupId==" + groupDbEntity.getGroupId() + ",status==" + groupDbEntity.getStatus());
                // Dissolution stores status 2 and calls removeMember on the group's call; event
                // 268435474 is posted even when the group is not stored locally.
                groupDbEntity.setStatus(2);
                DBHelper.getInstance().updateEntity(groupDbEntity);
                RtcManager.getInstance().removeMember(groupDbEntity.getGroupId());
            }
            LocalEventManager.getInstance().postEventNoData(268435474);
        } else if (ctrlMsgEntity.getMsgType() == 2) {
            GroupEntity groupDbEntity = DataManager.getInstance().getGroup(ctrlMsgEntity.getConvId());
            // contains compares boxed Long values by equals. If this account is among the departed
            // ids, those members are removed, status becomes 1, call state is cleared and the same
            // event is posted; otherwise only the multi-call check runs, and only for a known
            // group.
            if (ids.contains(AccountCacheInfo.getUin())) {
                if (groupDbEntity != null) {
                    Log.i("CtrlMsgUtils", "退群groupId==" + groupDbEntity.getGroupId() + ",status==" + groupDbEntity.getStatus());
                    // 删除group成员
                    GroupMemberUtils.getInstance().removeMembers(ids, groupDbEntity);
                    // 退群
                    groupDbEntity.setStatus(1);
                    DBHelper.getInstance().updateEntity(groupDbEntity);
                    RtcManager.getInstance().removeMember(groupDbEntity.getGroupId());
                }
                LocalEventManager.getInstance().postEventNoData(268435474);
            } else {
                if (groupDbEntity != null) {
                    // 群成员变动，检查当前群的多人通话
                    checkGroupMembersInMultiCall(groupDbEntity.getGroupId(), ids);
                }
            }
        }
    }
}
