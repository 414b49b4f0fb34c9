/*
 * Holds one chat group as a PeerEntity and carries it across Android parcels. Alongside ids,
 * names, counts and status flags, it keeps member ids, member rows and manager ids in sets that
 * start as CopyOnWriteArraySet. The getters hand out those sets by reference, so a caller who
 * changes a returned set changes the entity. Several nullable Integer fields are read through
 * getters that turn null into 0. writeToParcel and the Parcel constructor must move the same
 * fields in the same order, and CREATOR rebuilds instances through that constructor.
 */
package com.cylavik.im.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class GroupEntity extends PeerEntity {
    /**
     * Nullable row key kept apart from groupId; getEntityId reports groupId, never this value.
     */
    private Long id;
    /**
     * 群ID
     */
    private long groupId;

    /**
     * 群昵称
     */
    private String name;

    /**
     * 群头像
     */
    private String avatar;

    /**
     * 群分类名称
     */
    private String categoryName;

    /**
     * 群昵称拼音
     */
    private String namePinYin;

    /**
     * 群类型
     */
    private int groupType;

    /**
     * 创建人用户ID
     */
    private long creatorId;

    /**
     * 群主用户ID
     */
    private Long groupOwnerId;

    /**
     * 群成员数量
     */
    private int userCnt;

    /**
     * 群聊天免打扰状态
     */
    private Integer muteStatus;
    /**
     * 群版本号
     */
    private long groupVersion;

    /**
     * 已入群的成员ID列表
     */
    private String userListForDB = "";
    /**
     * 群公告
     */
    private String announcement;
    /**
     * 是否允许 @all
     */
    private Integer atallEnable;
    /**
     * 群状态
     */
    private Integer status = 0;

    /**
     * Returned by getType and written into the parcel. It starts at 3, and no setter exists, so
     * only the Parcel constructor can give it another value.
     */
    private int type = 3;

    /**
     * 邀请状态
     */
    private Integer inviteStatus = 0;

    /**
     * 搜索内容
     */
    private String searchContent;

    /**
     * 用户列表，只保存在内存中
     */
    private Set<Long> userList = new CopyOnWriteArraySet<>();

    /**
     * 群成员详细信息
     */
    private Set<GroupAndMemberTable> groupMembers = new CopyOnWriteArraySet<>();

    /**
     * 机器人群内版本
     */
    private Integer robotVersion = 0;

    /**
     * 业务扩展信息
     */
    private String businessExtra;

    /**
     * 业务ID
     */
    private String businessId;

    /**
     * 业务类型
     */
    private Integer businessType;

    /**
     * 群管理员
     */
    private Set<Long> managerList = new CopyOnWriteArraySet<>();

    /**
     * Merges the given rows into the current member set. A row equal to one already held is kept
     * once, and a null argument makes addAll throw.
     */
    public void addGroupMembers(Set<GroupAndMemberTable> members) {
        this.groupMembers.addAll(members);
    }

    public void addGroupOneMembers(GroupAndMemberTable groupAndMemberTable) {
        this.groupMembers.add(groupAndMemberTable);
    }

    /**
     * Boxes the id into userList; adding an id twice leaves the set unchanged, so the set never
     * holds duplicates.
     */
    public void addUserToMemeryList(long id) {
        userList.add(id);
    }

    /**
     * 检查当前这个群组中userList是否为空，如果为空，则直接返回true
     */
    public boolean isNullList() {
        // Treats a null list, which setUserList(null) can leave behind, the same as an empty one.
        // For example, a fresh entity returns true until addUserToMemeryList adds its first id.
        if (userList == null || userList.isEmpty()) {
            return true;
        }
        return false;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public Integer getAtallEnable() {
        return atallEnable;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    public String getBusinessExtra() {
        return businessExtra;
    }

    public String getBusinessId() {
        return businessId;
    }

    public Integer getBusinessType() {
        return businessType;
    }

    @Override
    public String getCategoryName() {
        return categoryName;
    }

    public long getCreatorId() {
        return creatorId;
    }

    @Override
    public long getEntityId() {
        return groupId;
    }

    public long getGroupId() {
        return groupId;
    }

    /**
     * Returns the live set, not a copy, so edits by the caller show up here and in the next
     * writeToParcel.
     */
    public Set<GroupAndMemberTable> getGroupMembers() {
        return groupMembers;
    }

    public Long getGroupOwnerId() {
        return groupOwnerId;
    }

    public int getGroupType() {
        return groupType;
    }

    public long getGroupVersion() {
        return groupVersion;
    }

    public Long getId() {
        return id;
    }

    /**
     * Maps null to 0, so callers get 0 even after setInviteStatus(null) or a parcel that carried
     * null.
     */
    public Integer getInviteStatus() {
        return inviteStatus == null ? 0 : inviteStatus;
    }

    @Override
    public int getItemType() {
        // Constant 2, independent of the type field that getType returns.
        return 2;
    }

    /**
     * Live set by reference, like getGroupMembers; it is written last in the parcel.
     */
    public Set<Long> getManagerList() {
        return managerList;
    }

    /**
     * Maps null to 0, which covers a null passed to setMuteStatus, to the longer constructor or
     * read from a parcel.
     */
    public Integer getMuteStatus() {
        return muteStatus == null ? 0 : muteStatus;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getNamePinYin() {
        return namePinYin;
    }

    public Integer getRobotVersion() {
        // Maps null to 0 in the same way as getInviteStatus.
        return robotVersion == null ? 0 : robotVersion;
    }

    public String getSearchContent() {
        return searchContent;
    }

    /**
     * Unlike the inviteStatus, muteStatus and robotVersion getters, this returns the stored value
     * as is. It can therefore be null when the longer constructor, setStatus or a parcel stored
     * null.
     */
    public Integer getStatus() {
        return status;
    }

    @Override
    public int getType() {
        return type;
    }

    /**
     * The stored int widens to long here, while setUserCnt takes an int.
     */
    public long getUserCnt() {
        return userCnt;
    }

    /**
     * Live set by reference; addUserToMemeryList and isNullList both work on whatever set this
     * field currently holds.
     */
    public Set<Long> getUserList() {
        return userList;
    }

    public String getUserListForDB() {
        return userListForDB;
    }

    @Override
    public boolean isOffline() {
        // Always false for a group, whatever its fields hold.
        return false;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public void setAtallEnable(Integer atallEnable) {
        this.atallEnable = atallEnable;
    }

    @Override
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBusinessExtra(String businessExtra) {
        this.businessExtra = businessExtra;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setBusinessType(Integer businessType) {
        this.businessType = businessType;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCreatorId(long creatorId) {
        this.creatorId = creatorId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    /**
     * Replaces the set by reference, so later addGroupMembers and addGroupOneMembers calls write
     * into the caller's set.
     */
    public void setGroupMembers(Set<GroupAndMemberTable> groupMembers) {
        this.groupMembers = groupMembers;
    }

    public void setGroupOwnerId(Long groupOwnerId) {
        this.groupOwnerId = groupOwnerId;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public void setGroupVersion(long groupVersion) {
        this.groupVersion = groupVersion;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setInviteStatus(Integer inviteStatus) {
        this.inviteStatus = inviteStatus;
    }

    public void setManagerList(Set<Long> managerList) {
        this.managerList = managerList;
    }

    public void setMuteStatus(Integer muteStatus) {
        this.muteStatus = muteStatus;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setNamePinYin(String namePinYin) {
        this.namePinYin = namePinYin;
    }

    public void setRobotVersion(Integer robotVersion) {
        this.robotVersion = robotVersion;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setUserCnt(int userCnt) {
        this.userCnt = userCnt;
    }

    /**
     * Stores the given set by reference; passing null makes isNullList return true.
     */
    public void setUserList(Set<Long> userList) {
        this.userList = userList;
    }

    public void setUserListForDB(String userListForDB) {
        this.userListForDB = userListForDB;
    }

    @Override
    public String toString() {
        // Lists most fields but leaves out muteStatus, managerList and the three business fields.
        return "GroupEntity{"
                + "id=" + id
                + ", groupId=" + groupId
                + ", name='" + name + '\''
                + ", avatar='" + avatar + '\''
                + ", categoryName='" + categoryName + '\''
                + ", namePinYin='" + namePinYin + '\''
                + ", groupType=" + groupType
                + ", creatorId=" + creatorId
                + ", groupOwnerId=" + groupOwnerId
                + ", userCnt=" + userCnt
                + ", groupVersion=" + groupVersion
                + ", userListForDB='" + userListForDB + '\''
                + ", announcement='" + announcement + '\''
                + ", atallEnable=" + atallEnable
                + ", status=" + status
                + ", type=" + type
                + ", inviteStatus=" + inviteStatus
                + ", searchContent='" + searchContent + '\''
                + ", userList=" + userList
                + ", groupMembers=" + groupMembers
                + ", robotVersion=" + robotVersion
                + '}';
    }

    /**
     * Starts muteStatus at 0, so getMuteStatus and a later writeToParcel both see 0 rather than
     * null.
     */
    public GroupEntity() {
        muteStatus = 0;
    }

    /**
     * Argument order is name, namePinYin, avatar, categoryName, which differs from the longer
     * constructor. A null status, inviteStatus or robotVersion is stored as 0. muteStatus is fixed
     * at 0 here, and the business fields stay null.
     */
    public GroupEntity(Long id, long groupId, String name, String namePinYin, String avatar, String categoryName,
                       int groupType, long creatorId, Long groupOwnerId, int userCnt, long groupVersion,
                       String userListForDB, String announcement, Integer atallEnable, Integer status, Integer inviteStatus,
                       Integer robotVersion) {
        muteStatus = 0;
        this.id = id;
        this.groupId = groupId;
        this.name = name;
        this.namePinYin = namePinYin;
        this.avatar = avatar;
        this.categoryName = categoryName;
        this.groupType = groupType;
        this.creatorId = creatorId;
        this.groupOwnerId = groupOwnerId;
        this.userCnt = userCnt;
        this.groupVersion = groupVersion;
        this.userListForDB = userListForDB;
        this.announcement = announcement;
        this.atallEnable = atallEnable;
        this.status = status == null ? 0 : status;
        this.inviteStatus = inviteStatus == null ? 0 : inviteStatus;
        this.robotVersion = robotVersion == null ? 0 : robotVersion;
    }

    /**
     * Takes name, avatar, categoryName, namePinYin in that order. Values are stored exactly as
     * given, with no null-to-0 defaulting for status, inviteStatus or robotVersion. muteStatus
     * ends as the argument, because the last line replaces the 0 set first.
     */
    public GroupEntity(Long id, long groupId, String name, String avatar, String categoryName, String namePinYin,
                       int groupType, long creatorId, Long groupOwnerId, int userCnt, long groupVersion,
                       String userListForDB, String announcement, Integer atallEnable, Integer status, Integer inviteStatus,
                       Integer robotVersion, String businessExtra, String businessId, Integer businessType, Integer muteStatus) {
        this.muteStatus = 0;
        this.id = id;
        this.groupId = groupId;
        this.name = name;
        this.avatar = avatar;
        this.categoryName = categoryName;
        this.namePinYin = namePinYin;
        this.groupType = groupType;
        this.creatorId = creatorId;
        this.groupOwnerId = groupOwnerId;
        this.userCnt = userCnt;
        this.groupVersion = groupVersion;
        this.userListForDB = userListForDB;
        this.announcement = announcement;
        this.atallEnable = atallEnable;
        this.status = status;
        this.inviteStatus = inviteStatus;
        this.robotVersion = robotVersion;
        this.businessExtra = businessExtra;
        this.businessId = businessId;
        this.businessType = businessType;
        this.muteStatus = muteStatus;
    }

    /**
     * Sets only groupId, the two names and fixed avatar and category text. Everything else keeps
     * its field default: status, inviteStatus and robotVersion are 0, and the three sets are
     * empty.
     */
    public GroupEntity(long groupId, String name, String namePinYin) {
        this.muteStatus = 0;
        this.groupId = groupId;
        this.name = name;
        this.namePinYin = namePinYin;
        this.avatar = "群";
        this.categoryName = "群组";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format. The Parcel constructor reads field by field in exactly
        // this sequence, so adding, removing or reordering one write without the matching read
        // shifts every later value. writeValue is used for boxed fields so that null survives the
        // trip. businessExtra, businessId and businessType are not written, so a parcelled copy
        // holds null for them.
        dest.writeValue(this.id);
        dest.writeLong(this.groupId);
        dest.writeString(this.name);
        dest.writeString(this.avatar);
        dest.writeString(this.categoryName);
        dest.writeString(this.namePinYin);
        dest.writeInt(this.groupType);
        dest.writeLong(this.creatorId);
        dest.writeValue(this.groupOwnerId);
        dest.writeInt(this.userCnt);
        dest.writeValue(this.muteStatus);
        dest.writeLong(this.groupVersion);
        dest.writeString(this.userListForDB);
        dest.writeString(this.announcement);
        dest.writeValue(this.atallEnable);
        dest.writeValue(this.status);
        dest.writeInt(this.type);
        dest.writeString(this.searchContent);
        // Each set is flattened with toArray; its elements travel in the set's iteration order and
        // are read back into new sets.
        dest.writeArray(this.userList.toArray());
        dest.writeArray(this.groupMembers.toArray());
        dest.writeValue(this.inviteStatus);
        dest.writeValue(this.robotVersion);
        dest.writeArray(this.managerList.toArray());
    }

    protected GroupEntity(Parcel in) {
        // Reads in the exact order writeToParcel writes. muteStatus is first set to 0, then
        // replaced by the parcelled value, which may be null; getMuteStatus maps that null to 0.
        this.muteStatus = 0;
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.groupId = in.readLong();
        this.name = in.readString();
        this.avatar = in.readString();
        this.categoryName = in.readString();
        this.namePinYin = in.readString();
        this.groupType = in.readInt();
        this.creatorId = in.readLong();
        this.groupOwnerId = (Long) in.readValue(Long.class.getClassLoader());
        this.userCnt = in.readInt();
        this.muteStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        this.groupVersion = in.readLong();
        this.userListForDB = in.readString();
        this.announcement = in.readString();
        this.atallEnable = (Integer) in.readValue(Integer.class.getClassLoader());
        this.status = (Integer) in.readValue(Integer.class.getClassLoader());
        this.type = in.readInt();
        this.searchContent = in.readString();
        // readArray always returns Object[], so elements are cast one by one
        Object[] userList = in.readArray(Long.class.getClassLoader());
        // The rebuilt sets are HashSet rather than the CopyOnWriteArraySet used by the field
        // initialisers.
        Set<Long> set = new HashSet<>();
        for (Object item : userList) {
            set.add((Long) item);
        }
        this.userList = set;
        // Member rows come back through readArray with this class loader, so GroupAndMemberTable
        // must be a type that writeArray can write and readArray can restore.
        Object[] groupMembers = in.readArray(GroupAndMemberTable.class.getClassLoader());
        Set<GroupAndMemberTable> groupAndMemberTableSet = new HashSet<>();
        for (Object item : groupMembers) {
            groupAndMemberTableSet.add((GroupAndMemberTable) item);
        }
        this.groupMembers = groupAndMemberTableSet;
        this.inviteStatus = (Integer) in.readValue(Integer.class.getClassLoader());
        this.robotVersion = (Integer) in.readValue(Integer.class.getClassLoader());
        // managerList is the final value in the parcel, matching the last write in writeToParcel.
        Object[] managerList = in.readArray(Long.class.getClassLoader());
        Set<Long> managerSet = new HashSet<>();
        for (Object item : managerList) {
            managerSet.add((Long) item);
        }
        this.managerList = managerSet;
    }

    /**
     * Android looks up a static field named CREATOR to recreate instances. createFromParcel
     * delegates to the protected Parcel constructor, and newArray only allocates an empty array of
     * the requested size.
     */
    public static final Parcelable.Creator<GroupEntity> CREATOR = new Parcelable.Creator<GroupEntity>() {
        @Override
        public GroupEntity createFromParcel(Parcel source) {
            return new GroupEntity(source);
        }


        @Override
        public GroupEntity[] newArray(int size) {
            return new GroupEntity[size];
        }
    };
}
