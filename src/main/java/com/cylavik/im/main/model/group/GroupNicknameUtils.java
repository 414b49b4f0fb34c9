/*
 * Resolves the names shown for people in a group: the sender label of a chat message, a user's
 * plain name, and the per-group nickname. Nickname reads and writes each fetch the group's member
 * set from GroupMemberUtils and scan it for the entry whose member id matches, stopping at the
 * first hit. fillGroupNickname copies the nickname and its pinyin onto a UserEntity. When the
 * pinyin is missing it computes it and stores it on both the user and the member entry.
 * setGroupNickname clears that pinyin, so the next fill recomputes it from the new nickname.
 */
package com.cylavik.im.main.model.group;

import com.cylavik.im.main.model.org.UserInfoUtils;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.utils.T9SearchSupport;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.GroupAndMemberTable;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.im.model.entity.GroupRobotEntity;
import com.cylavik.im.model.entity.UserEntity;

import java.util.Set;

public class GroupNicknameUtils {

    /**
     * Holder-class singleton: the instance is created when SingletonHolder is first loaded, which
     * the JVM does once and thread-safely on the first call here.
     */
    public static GroupNicknameUtils getInstance() {
        return SingletonHolder.instance;
    }

    private GroupNicknameUtils() {
    }

    private static class SingletonHolder {
        public static final GroupNicknameUtils instance = new GroupNicknameUtils();
    }

    public String getMessageSenderName(ChatMsgEntity chatMsgEntity) {
        if (chatMsgEntity == null) {
            // A null message gives an empty string rather than null, so callers can display the
            // result directly.
            return "";
        }
        String senderName = chatMsgEntity.getSenderName();
        // The robot-name fallback applies only when all three tests pass: the stored name is blank
        // or is just the sender id as text, the conversation type is 2, and UserInfoUtils reports
        // id type 2. For example, senderId 123 with senderName "123" qualifies, while senderName
        // "Alice" is returned as is.
        if ((isBlank(senderName) || senderName.equals(chatMsgEntity.getSenderId() + ""))
                && chatMsgEntity.getConvType().intValue() == 2
                && UserInfoUtils.getInstance().getIdType(chatMsgEntity.getSenderId()) == 2) {
            //设置显示群机器人昵称
            GroupRobotEntity groupRobot = DataManager.getInstance().getGroupRobot(chatMsgEntity.getSenderId());
            // With no local robot record the original name is kept, so the result can still be
            // blank or the numeric id.
            senderName = groupRobot != null ? groupRobot.getRobotName() : senderName;
        }
        return senderName;
    }

    /**
     * 根据群成员uid获取群成员名字
     */
    public String getUserName(long groupId, long uin) {
        UserEntity user = DataManager.getInstance().getUser(uin);
        // Reads only the locally known user; an unknown uin yields an empty string.
        return user != null ? user.getName() : "";
    }

    /**
     * Returns the nickname of the first member entry matching uin, or an empty string when the
     * group is null, its member set is null or empty, or no entry matches.
     */
    public String getGroupNickname(GroupEntity groupEntity, long uin) {
        if (groupEntity == null) {
            return "";
        }
        Set<GroupAndMemberTable> groupMemberSet = GroupMemberUtils.getInstance().getGroupMemberSet(groupEntity);
        if (groupMemberSet != null && !groupMemberSet.isEmpty()) {
            for (GroupAndMemberTable user : groupMemberSet) {
                if (user.getMemberId() == uin) {
                    return user.getNickname();
                }
            }
        }
        return "";
    }

    public boolean isBlank(String value) {
        // Whitespace counts as blank, so "  " returns true just like null or "".
        return value == null || "".equals(value.trim());
    }

    /**
     * Null user or group makes this a no-op, so the user's existing group nickname fields are left
     * unchanged.
     */
    public void fillGroupNickname(UserEntity user, GroupEntity groupEntity) {
        if (user == null || groupEntity == null) {
            return;
        }
        Set<GroupAndMemberTable> groupMemberSet = GroupMemberUtils.getInstance().getGroupMemberSet(groupEntity);
        if (groupMemberSet != null && !groupMemberSet.isEmpty()) {
            for (GroupAndMemberTable m : groupMemberSet) {
                if (m.getMemberId() == user.getUin()) {
                    user.setGroupNickname(m.getNickname());
                    // The stored pinyin is copied first so that a cached value is reused and the
                    // conversion below runs only when nothing usable is stored.
                    user.setNicknamePinyin(m.getNicknamePinyin());
                    // Pinyin is computed only when none is stored and there is a non-blank
                    // nickname to convert; writing it back to the member entry lets the next fill
                    // skip the conversion.
                    if (isBlank(user.getNicknamePinyin()) && !isBlank(user.getGroupNickname())) {
                        String pinyin = T9SearchSupport.toPinyin(user.getGroupNickname());
                        user.setNicknamePinyin(pinyin);
                        m.setNicknamePinyin(pinyin);
                    }
                    // Member ids are treated as unique here, so the scan ends at the first match.
                    break;
                }
            }
        }
    }

    public void fillGroupNicknameById(UserEntity user, long groupId) {
        // When the id is not found locally, nothing is filled and the user is left as it was.
        GroupEntity groupEntity = DataManager.getInstance().getGroup(groupId);
        if (groupEntity != null) {
            fillGroupNickname(user, groupEntity);
        }
    }

    public void setGroupNickname(GroupEntity groupEntity, long uin, String nickname) {
        if (groupEntity == null) {
            return;
        }
        Set<GroupAndMemberTable> groupMemberSet = GroupMemberUtils.getInstance().getGroupMemberSet(groupEntity);
        if (groupMemberSet != null && !groupMemberSet.isEmpty()) {
            for (GroupAndMemberTable m : groupMemberSet) {
                if (m.getMemberId() == uin) {
                    m.setNickname(nickname);
                    // Clearing the pinyin makes the next fillGroupNickname rebuild it from the new
                    // nickname instead of keeping the pinyin of the old one.
                    m.setNicknamePinyin("");
                    break;
                }
            }
        }
    }
}
