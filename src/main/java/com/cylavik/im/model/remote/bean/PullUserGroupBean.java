/*
 * Holds one group's data: descriptive fields, two member collections (userList of plain strings
 * and groupUsers of GroupMembersBean records) and several int status values, all reached through
 * getters and setters. The nested GroupMembersBean is an inner class whose nickname spelling
 * getter lowercases the stored value as a side effect. Both classes override toString for text
 * output, each listing only some of its fields.
 */
package com.cylavik.im.model.remote.bean;

import android.text.TextUtils;

import java.util.List;

public class PullUserGroupBean {

    private String announcement;
    private int atallEnable;
    /**
     * A long stored and returned as given; no unit or conversion is applied in this class.
     */
    private long createTime;
    private String businessId;
    private int businessType;
    private String createUser;
    private String createUserDomain;
    private String groupIcon;
    private String groupId;
    private String groupName;
    private String groupOwner;
    private String groupVersion;
    /**
     * Held as a String rather than a boolean; this class places no limit on its value.
     */
    private String isDeleted;
    private int ownerDomain;
    /**
     * userList and groupUsers are set independently and nothing here keeps them in step, so either
     * can be null while the other is filled.
     */
    private List<String> userList;
    private List<GroupMembersBean> groupUsers;
    private int inviteConfirmStatus; //  是否需要群邀验
    private int muteStatus; // 是否群禁言
    private int groupType;
    private String businessExtra;

    public String getAnnouncement() {
        return announcement;
    }

    public int getAtallEnable() {
        return atallEnable;
    }

    public String getBusinessExtra() {
        return businessExtra;
    }

    public void setBusinessExtra(String businessExtra) {
        this.businessExtra = businessExtra;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getCreateUser() {
        return createUser;
    }

    public String getCreateUserDomain() {
        return createUserDomain;
    }

    public String getGroupIcon() {
        return groupIcon;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupOwner() {
        return groupOwner;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public List<GroupMembersBean> getGroupUsers() {
        return groupUsers;
    }

    public String getGroupVersion() {
        return groupVersion;
    }

    public int getInviteConfirmStatus() {
        return inviteConfirmStatus;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public int getMuteStatus() {
        return muteStatus;
    }

    public int getOwnerDomain() {
        return ownerDomain;
    }

    public List<String> getUserList() {
        return userList;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public void setAtallEnable(int atallEnable) {
        this.atallEnable = atallEnable;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public void setCreateUserDomain(String createUserDomain) {
        this.createUserDomain = createUserDomain;
    }

    public void setGroupIcon(String groupIcon) {
        this.groupIcon = groupIcon;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupOwner(String groupOwner) {
        this.groupOwner = groupOwner;
    }

    public void setGroupUsers(List<GroupMembersBean> groupUsers) {
        this.groupUsers = groupUsers;
    }

    public void setGroupVersion(String groupVersion) {
        this.groupVersion = groupVersion;
    }

    public void setInviteConfirmStatus(int inviteConfirmStatus) {
        this.inviteConfirmStatus = inviteConfirmStatus;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setMuteStatus(int muteStatus) {
        this.muteStatus = muteStatus;
    }

    public void setOwnerDomain(int ownerDomain) {
        this.ownerDomain = ownerDomain;
    }

    public void setUserList(List<String> userList) {
        this.userList = userList;
    }

    @Override
    public String toString() {
        // Prints announcement through inviteConfirmStatus, then userList and groupUsers;
        // muteStatus, groupType, businessId, businessType and businessExtra do not appear.
        // groupUsers is rendered by the list's own toString, which for standard lists calls
        // GroupMembersBean.toString on each member.
        return "PullUserGroupBean{" +
                "announcement='" + announcement + '\'' +
                ", atallEnable=" + atallEnable +
                ", createTime=" + createTime +
                ", createUser='" + createUser + '\'' +
                ", createUserDomain='" + createUserDomain + '\'' +
                ", groupIcon='" + groupIcon + '\'' +
                ", groupId='" + groupId + '\'' +
                ", groupName='" + groupName + '\'' +
                ", groupOwner='" + groupOwner + '\'' +
                ", groupVersion='" + groupVersion + '\'' +
                ", isDeleted='" + isDeleted + '\'' +
                ", ownerDomain=" + ownerDomain +
                ", inviteConfirmStatus=" + inviteConfirmStatus +
                ", userList=" + userList +
                ", groupUsers=" + groupUsers +
                '}';
    }

    /**
     * Being a non-static inner class, each member instance holds a reference to an enclosing
     * PullUserGroupBean and can only be created through one, as in outer.new GroupMembersBean().
     */
    public class GroupMembersBean {

        private String nickname;
        private String nicknameSpell;
        private int userDomain;
        private long userId;
        private int role;
        /**
         * Member-level value, kept apart from the group-level muteStatus on the outer class.
         */
        private int muteStatus;

        public int getMuteStatus() {
            return muteStatus;
        }

        public void setMuteStatus(int muteStatus) {
            this.muteStatus = muteStatus;
        }

        public String getNickname() {
            return nickname;
        }

        public String getNicknameSpell() {
            //进行转小写操作
            if (nicknameSpell != null && !TextUtils.isEmpty(nicknameSpell)) {
                // Writes the lowercased text, using the default locale, back into the field, so
                // reading changes the object: a stored "AbC" becomes "abc" after one call. Before
                // any read, toString shows the original case because it uses the field directly.
                nicknameSpell = nicknameSpell.toLowerCase();
            }
            return nicknameSpell;
        }

        public int getUserDomain() {
            return userDomain;
        }

        public long getUserId() {
            return userId;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setNicknameSpell(String nicknameSpell) {
            this.nicknameSpell = nicknameSpell;
        }

        public void setUserDomain(int userDomain) {
            this.userDomain = userDomain;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public int getRole() {
            return role;
        }

        public void setRole(int role) {
            this.role = role;
        }

        @Override
        public String toString() {
            // Lists only userId, nickname and nicknameSpell; userDomain, role and muteStatus are
            // left out.
            return "GroupMembersBean{" +
                    "userId=" + userId +
                    ", nickname='" + nickname + '\'' +
                    ", nicknameSpell='" + nicknameSpell + '\'' +
                    '}';
        }
    }
}
