/*
 * Represents one member's entry in one group: member and group ids, the in-group nickname and its
 * pinyin, and three integer status fields. Being Parcelable, it can travel through Android
 * Parcels; writeToParcel and the Parcel constructor must handle the fields in the same order.
 * equals and hashCode depend only on the memberId and groupId pair. The integer getters turn null
 * into 0.
 */
package com.cylavik.im.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Title: GroupAndMemberTable
 * <p>
 * Description: 群组的所有成员表
 * </p>
 */
public class GroupAndMemberTable implements Parcelable {
    /**
     * Not part of equals or hashCode, so two rows that differ only in id compare equal.
     */
    private Long id;
    /**
     * 成员id
     */
    private Long memberId;
    /**
     * 群id
     */
    private Long groupId;

    /**
     * 群内成员昵称
     */
    private String nickname;

    /**
     * 群内成员昵称拼音
     */
    private String nicknamePinyin;

    /**
     * 群内成员身份
     */
    private Integer roleType = 0; // 群内成员身份
    private Integer muteStatus = 0; // 群成员 mute 状态

    private Integer role = 0; // 成员对应角色id

    /**
     * Stores the three integer fields as given, null included; their getters report null as 0.
     */
    public GroupAndMemberTable(Long id, Long memberId, Long groupId,
            String nickname, String nicknamePinyin, Integer roleType,
            Integer muteStatus, Integer role) {
        this.id = id;
        this.memberId = memberId;
        this.groupId = groupId;
        this.nickname = nickname;
        this.nicknamePinyin = nicknamePinyin;
        this.roleType = roleType;
        this.muteStatus = muteStatus;
        this.role = role;
    }

    /**
     * muteStatus and role keep their 0 initializers here, and a null roleType is replaced by 0.
     */
    public GroupAndMemberTable(Long id, Long memberId, Long groupId,
            String nickname, String nicknamePinyin, Integer roleType) {
        this.id = id;
        this.memberId = memberId;
        this.groupId = groupId;
        this.nickname = nickname;
        this.nicknamePinyin = nicknamePinyin;
        this.roleType = roleType==null?0:roleType;
    }

    public GroupAndMemberTable() {
    }

    @Override
    public int describeContents() {
        // 0 means the parceled data carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used for the boxed fields so that null survives the round trip. The Parcel
        // constructor must read all eight fields in exactly this order, or values land in the
        // wrong fields.
        dest.writeValue(this.id);
        dest.writeValue(this.memberId);
        dest.writeValue(this.groupId);
        dest.writeString(this.nickname);
        dest.writeString(this.nicknamePinyin);
        dest.writeValue(this.roleType);
        dest.writeValue(this.muteStatus);
        dest.writeValue(this.role);
    }

    protected GroupAndMemberTable(Parcel in) {
        // readValue returns null where null was written, so after unparceling the integer fields
        // may be null; the getters cover that case.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.memberId = (Long) in.readValue(Long.class.getClassLoader());
        this.groupId = (Long) in.readValue(Long.class.getClassLoader());
        this.nickname = in.readString();
        this.nicknamePinyin = in.readString();
        this.roleType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.muteStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        this.role = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Android's Parcel machinery uses this field to rebuild instances and to allocate typed
     * arrays.
     */
    public static final Creator<GroupAndMemberTable> CREATOR = new Creator<GroupAndMemberTable>() {
        @Override
        public GroupAndMemberTable createFromParcel(Parcel source) {
            return new GroupAndMemberTable(source);
        }

        @Override
        public GroupAndMemberTable[] newArray(int size) {
            return new GroupAndMemberTable[size];
        }
    };

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getMemberId() {
        return this.memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public Long getGroupId() {
        return this.groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public String getNickname() {
        return this.nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNicknamePinyin() {
        return this.nicknamePinyin;
    }

    public void setNicknamePinyin(String nicknamePinyin) {
        this.nicknamePinyin = nicknamePinyin;
    }

    public Integer getRoleType() {
        return this.roleType==null ? 0 : this.roleType;
    }

    public void setRoleType(Integer roleType) {
        this.roleType = roleType;
    }

    public Integer getMuteStatus() {
        return this.muteStatus==null?0:this.muteStatus;
    }

    public void setMuteStatus(Integer muteStatus) {
        this.muteStatus = muteStatus;
    }

    public Integer getRole() {
        return this.role==null?0:this.role;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    @Override
    public String toString() {
        // Prints only the ids, nickname, pinyin and roleType; muteStatus and role are left out.
        return "GroupAndMemberTable{" +
                "id=" + id +
                ", memberId=" + memberId +
                ", groupId=" + groupId +
                ", nickname='" + nickname + '\'' +
                ", nicknamePinyin='" + nicknamePinyin + '\'' +
                ", roleType='" + roleType + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GroupAndMemberTable entity = (GroupAndMemberTable) o;

        // memberId and groupId must be non-null before equals or hashCode runs, since both are
        // dereferenced directly. For example, rows (id 1, member 7, group 3, nickname "a") and (id
        // 9, member 7, group 3, nickname "b") are equal.
        if (!memberId.equals(entity.memberId)) return false;
        return groupId.equals(entity.groupId);
    }

    @Override
    public int hashCode() {
        // Hashes the same two ids that equals compares, so equal rows hash alike. For member 7 and
        // group 3 the result is 31*7+3 = 220.
        int result = memberId.hashCode();
        result = 31 * result + groupId.hashCode();
        return result;
    }
}
