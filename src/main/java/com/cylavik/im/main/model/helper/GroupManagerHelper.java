/*
 * Answers permission and state questions about a group from the entity DataManager caches, reading
 * the cache afresh on every call. Unknown groups and null fields give false or a default value.
 * Flags are compared with exact codes: 1 for group-wide settings and 2 for the current member's
 * own mute. isAtMe parses message JSON content, and the business getters parse the businessExtra
 * string, both treating malformed JSON as absent. The instance is a lazily created singleton.
 */
package com.cylavik.im.main.model.helper;

import android.text.TextUtils;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.model.group.GroupMemberUtils;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.model.entity.GroupAndMemberTable;
import com.cylavik.im.model.entity.GroupEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Set;

/**
 * 群管理信息：群主、管理员、@所有人、邀请确认、禁言，以及业务群（groupType 5）的businessExtra设置。
 * 群信息取自DataManager的群缓存。
 */
public class GroupManagerHelper {

    private static class Holder {
        private static final GroupManagerHelper INSTANCE = new GroupManagerHelper();
    }

    public static GroupManagerHelper getInstance() {
        return Holder.INSTANCE;
    }

    private GroupEntity getGroup(long groupId) {
        return DataManager.getInstance().getGroup(groupId);
    }

    /**
     * 自己是否是群主
     */
    public boolean isOwner(long groupId) {
        GroupEntity group = getGroup(groupId);
        // The owner id is boxed, so it is null-checked before being unboxed and compared with the
        // current account id.
        return group != null && group.getGroupOwnerId() != null && group.getGroupOwnerId() == AccountCacheInfo.getUin();
    }

    /**
     * 自己是否是群管理员
     */
    public boolean isAdmin(long groupId) {
        return isGroupManager(groupId, AccountCacheInfo.getUin());
    }

    /**
     * memberId是否在群管理员列表中
     */
    public boolean isGroupManager(long groupId, long memberId) {
        GroupEntity group = getGroup(groupId);
        if (group == null) {
            return false;
        }
        Set<Long> managers = group.getManagerList();
        // A null manager set means no admins; the owner is not added here, so isAdmin is false for
        // an owner who is not also listed as a manager.
        return managers != null && managers.contains(memberId);
    }

    /**
     * 群主转让：更新缓存中的群主
     */
    public void setGroupOwner(long groupId, long ownerId) {
        GroupEntity group = getGroup(groupId);
        if (group != null) {
            // Changes only the cached entity; a group absent from the cache is ignored.
            group.setGroupOwnerId(ownerId);
        }
    }

    /**
     * 是否允许@所有人（atallEnable为1）
     */
    public boolean isAtAllEnabled(long groupId) {
        GroupEntity group = getGroup(groupId);
        // Any value other than 1, including 0 or null, means disabled; the next two checks follow
        // the same rule.
        return group != null && group.getAtallEnable() != null && group.getAtallEnable() == 1;
    }

    /**
     * 是否开启了群邀请确认（inviteStatus为1）
     */
    public boolean isInviteConfirmed(long groupId) {
        GroupEntity group = getGroup(groupId);
        return group != null && group.getInviteStatus() != null && group.getInviteStatus() == 1;
    }

    /**
     * 是否开启了全员禁言（群muteStatus为1）
     */
    public boolean isMuteEnabled(long groupId) {
        GroupEntity group = getGroup(groupId);
        // Group-wide mute uses 1, whereas a member's own mute in isMuted uses 2.
        return group != null && group.getMuteStatus() != null && group.getMuteStatus() == 1;
    }

    /**
     * 自己是否被单独禁言（成员muteStatus为2）
     */
    public boolean isMuted(long groupId) {
        GroupEntity group = getGroup(groupId);
        if (group == null) {
            return false;
        }
        Set<GroupAndMemberTable> members = GroupMemberUtils.getInstance().getGroupMemberSet(group);
        if (members == null) {
            return false;
        }
        // The first member entry with the current account id decides; if none matches, the account
        // is treated as not muted.
        for (GroupAndMemberTable member : members) {
            if (member != null && member.getMemberId() != null && member.getMemberId() == AccountCacheInfo.getUin()) {
                return member.getMuteStatus() != null && member.getMuteStatus() == 2;
            }
        }
        return false;
    }

    /**
     * 消息内容（{"text":..,"at_id":[..],"at_all":..}）是否@了我或@所有人
     */
    public boolean isAtMe(String content) {
        // Only content beginning with "{" is parsed, so plain-text messages are never treated as
        // mentions.
        if (TextUtils.isEmpty(content) || !content.startsWith("{")) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(content);
            // optString turns a JSON true into "true" and a number 1 into "1", so both forms of
            // at_all match.
            String atAll = json.optString("at_all", "");
            if ("true".equals(atAll) || "1".equals(atAll)) {
                return true;
            }
            JSONArray atIds = json.optJSONArray("at_id");
            if (atIds != null) {
                // Example: at_id [5,7] with current account 7 matches at index 1; entries that are
                // not numbers read as 0 through optLong.
                for (int i = 0; i < atIds.length(); i++) {
                    if (atIds.optLong(i) == AccountCacheInfo.getUin()) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // Malformed JSON counts as not mentioned instead of propagating the exception.
            return false;
        }
        return false;
    }

    /**
     * 业务群是否禁止修改群头像（1为禁止）
     */
    public int getModifyIconFlag(GroupEntity group) {
        // An absent key, empty businessExtra or null group all give 0, meaning not forbidden.
        return getBusinessExtra(group).optInt("modifyIconFlag", 0);
    }

    /**
     * 业务群是否禁止修改群名称（1为禁止）
     */
    public int getModifyNameFlag(GroupEntity group) {
        return getBusinessExtra(group).optInt("modifyNameFlag", 0);
    }

    /**
     * 业务群标签
     */
    public String getBusinessTag(GroupEntity group) {
        return getBusinessExtra(group).optString("businessTag", "");
    }

    private JSONObject getBusinessExtra(GroupEntity group) {
        if (group != null && !TextUtils.isEmpty(group.getBusinessExtra())) {
            try {
                return new JSONObject(group.getBusinessExtra());
            } catch (Exception e) {
                // businessExtra不是JSON时按未设置处理
            }
        }
        // The empty object lets each getter fall back to its own default; the group's type is not
        // checked here.
        return new JSONObject();
    }
}
