/*
 * Holds one person's profile and org data and passes it between components as a Parcelable. The
 * full-argument constructor fills only the stored fields and leaves the per-group and per-message
 * ones at their defaults. writeToParcel and the Parcel constructor carry every field, including
 * those and type, so a parceled copy keeps them. getEntityId exposes uin rather than the local id,
 * and clone gives a shallow copy for per-group changes.
 */
package com.cylavik.im.model.entity;

import android.os.Parcel;

/**
 * A person in the org tree, a chat peer or a group member. The stored columns are the fields up to
 * lastUpdateTime; groupNickname, nicknamePinyin, role and readTime are filled per group or per
 * message and are not stored. writeToParcel and the Parcel constructor handle the same fields in
 * the same order.
 */
public class UserEntity extends PeerEntity implements Cloneable {
    /**
     * Local database key, boxed so a new entity can have none; it is not the user's identity,
     * which is uin.
     */
    private Long id;

    /**
     * Returned by getEntityId in place of id.
     */
    private long uin;

    private String name;

    /**
     * Pinyin of name, filled by the caller; nothing in this class derives it from name.
     */
    private String namePinYin;

    private String nameSecondary;

    private String nameSecondaryPinYin;

    private String account;

    private String avatar;

    private String email;

    private String gender;

    private String mobilePhone;

    /**
     * Written to the parcel as one byte, 1 for true and 0 for false.
     */
    private boolean phoneVisiable;

    private String birthday;

    private String categoryName;

    /**
     * Primitive, so it is 0 when unset, while rootDepartmentId is boxed and can be null.
     */
    private long departmentId;

    /**
     * Boxed, so it is parceled with writeValue, which keeps null distinct from 0.
     */
    private Long rootDepartmentId;

    private String deptName;

    private String deptPinYin;

    /**
     * Primitive id that is 0 when unset; leaderName is carried separately rather than looked up.
     */
    private long leaderUid;

    private String leaderName;

    private String positionId;

    private String politicalStatus;

    private String userNo;

    private String workState;

    private int status;

    private int personType;

    private int roleType;

    /**
     * Last of the constructor's fields; the four below are not constructor parameters and must be
     * set after construction.
     */
    private long lastUpdateTime;

    /**
     * Nickname within one group; a clone can carry one without changing the shared instance.
     */
    private String groupNickname;

    private String nicknamePinyin;

    /**
     * Defaults to 0 and is set per group.
     */
    private int role;

    private long readTime;

    /**
     * Starts as TYPE_USER and has no setter; getType returns it, and because it is parceled, a
     * value restored from a Parcel is whatever was written.
     */
    private int type = TYPE_USER;

    /**
     * Takes the stored fields in declaration order; groupNickname, nicknamePinyin, role and
     * readTime stay null or 0, and type stays TYPE_USER.
     */
    public UserEntity(Long id, long uin, String name, String namePinYin, String nameSecondary, String nameSecondaryPinYin, String account, String avatar, String email, String gender, String mobilePhone, boolean phoneVisiable, String birthday, String categoryName, long departmentId, Long rootDepartmentId, String deptName, String deptPinYin, long leaderUid, String leaderName, String positionId, String politicalStatus, String userNo, String workState, int status, int personType, int roleType, long lastUpdateTime) {
        this.id = id;
        this.uin = uin;
        this.name = name;
        this.namePinYin = namePinYin;
        this.nameSecondary = nameSecondary;
        this.nameSecondaryPinYin = nameSecondaryPinYin;
        this.account = account;
        this.avatar = avatar;
        this.email = email;
        this.gender = gender;
        this.mobilePhone = mobilePhone;
        this.phoneVisiable = phoneVisiable;
        this.birthday = birthday;
        this.categoryName = categoryName;
        this.departmentId = departmentId;
        this.rootDepartmentId = rootDepartmentId;
        this.deptName = deptName;
        this.deptPinYin = deptPinYin;
        this.leaderUid = leaderUid;
        this.leaderName = leaderName;
        this.positionId = positionId;
        this.politicalStatus = politicalStatus;
        this.userNo = userNo;
        this.workState = workState;
        this.status = status;
        this.personType = personType;
        this.roleType = roleType;
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * Leaves every field at its default except type, which is TYPE_USER.
     */
    public UserEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUin() {
        return this.uin;
    }

    public void setUin(long uin) {
        this.uin = uin;
    }

    /**
     * Overrides PeerEntity, so code holding a PeerEntity reads this user's name here.
     */
    @Override
    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getNamePinYin() {
        return this.namePinYin;
    }

    @Override
    public void setNamePinYin(String namePinYin) {
        this.namePinYin = namePinYin;
    }

    @Override
    public String getNameSecondary() {
        return this.nameSecondary;
    }

    public void setNameSecondary(String nameSecondary) {
        this.nameSecondary = nameSecondary;
    }

    @Override
    public String getNameSecondaryPinYin() {
        return this.nameSecondaryPinYin;
    }

    public void setNameSecondaryPinYin(String nameSecondaryPinYin) {
        this.nameSecondaryPinYin = nameSecondaryPinYin;
    }

    public String getAccount() {
        return this.account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    @Override
    public String getAvatar() {
        return this.avatar;
    }

    @Override
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGender() {
        return this.gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMobilePhone() {
        return this.mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public boolean getPhoneVisiable() {
        return this.phoneVisiable;
    }

    public void setPhoneVisiable(boolean phoneVisiable) {
        this.phoneVisiable = phoneVisiable;
    }

    public String getBirthday() {
        return this.birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    @Override
    public String getCategoryName() {
        return this.categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public long getDepartmentId() {
        return this.departmentId;
    }

    public void setDepartmentId(long departmentId) {
        this.departmentId = departmentId;
    }

    public Long getRootDepartmentId() {
        return this.rootDepartmentId;
    }

    public void setRootDepartmentId(Long rootDepartmentId) {
        this.rootDepartmentId = rootDepartmentId;
    }

    public String getDeptName() {
        return this.deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDeptPinYin() {
        return this.deptPinYin;
    }

    public void setDeptPinYin(String deptPinYin) {
        this.deptPinYin = deptPinYin;
    }

    public long getLeaderUid() {
        return this.leaderUid;
    }

    public void setLeaderUid(long leaderUid) {
        this.leaderUid = leaderUid;
    }

    public String getLeaderName() {
        return this.leaderName;
    }

    public void setLeaderName(String leaderName) {
        this.leaderName = leaderName;
    }

    public String getPositionId() {
        return this.positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public String getPoliticalStatus() {
        return this.politicalStatus;
    }

    public void setPoliticalStatus(String politicalStatus) {
        this.politicalStatus = politicalStatus;
    }

    public String getUserNo() {
        return this.userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public String getWorkState() {
        return this.workState;
    }

    public void setWorkState(String workState) {
        this.workState = workState;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPersonType() {
        return this.personType;
    }

    public void setPersonType(int personType) {
        this.personType = personType;
    }

    public int getRoleType() {
        return this.roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public long getLastUpdateTime() {
        return this.lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getGroupNickname() {
        return this.groupNickname;
    }

    public void setGroupNickname(String groupNickname) {
        this.groupNickname = groupNickname;
    }

    public String getNicknamePinyin() {
        return this.nicknamePinyin;
    }

    public void setNicknamePinyin(String nicknamePinyin) {
        this.nicknamePinyin = nicknamePinyin;
    }

    public int getRole() {
        return this.role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public long getReadTime() {
        return this.readTime;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    /**
     * The uin is the user's identity in chats and the org tree; the database id is local only.
     */
    @Override
    public long getEntityId() {
        return uin;
    }

    @Override
    public int getType() {
        return type;
    }

    /**
     * View type 1 is the person row of the search lists.
     */
    @Override
    public int getItemType() {
        return TYPE_USER;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue prefixes a type tag, so a null id comes back as null; a plain writeLong could
        // not carry null.
        dest.writeValue(this.id);
        dest.writeLong(this.uin);
        dest.writeString(this.name);
        dest.writeString(this.namePinYin);
        dest.writeString(this.nameSecondary);
        dest.writeString(this.nameSecondaryPinYin);
        dest.writeString(this.account);
        dest.writeString(this.avatar);
        dest.writeString(this.email);
        dest.writeString(this.gender);
        dest.writeString(this.mobilePhone);
        // Stores the boolean as a byte, read back by readByte() != 0, so any nonzero byte means
        // true.
        dest.writeByte(this.phoneVisiable ? (byte) 1 : (byte) 0);
        dest.writeString(this.birthday);
        dest.writeString(this.categoryName);
        dest.writeLong(this.departmentId);
        dest.writeValue(this.rootDepartmentId);
        dest.writeString(this.deptName);
        dest.writeString(this.deptPinYin);
        dest.writeLong(this.leaderUid);
        dest.writeString(this.leaderName);
        dest.writeString(this.positionId);
        dest.writeString(this.politicalStatus);
        dest.writeString(this.userNo);
        dest.writeString(this.workState);
        dest.writeInt(this.status);
        dest.writeInt(this.personType);
        dest.writeInt(this.roleType);
        dest.writeLong(this.lastUpdateTime);
        // The fields that are not stored follow, so they survive a trip through an Intent even
        // though they are not saved in the database.
        dest.writeString(this.groupNickname);
        dest.writeString(this.nicknamePinyin);
        dest.writeInt(this.role);
        dest.writeLong(this.readTime);
        dest.writeInt(this.type);
    }

    /**
     * Each read must match writeToParcel in type and order; adding a field to one but not the
     * other shifts every later read and corrupts the result.
     */
    protected UserEntity(Parcel in) {
        // Uses Long's class loader to resolve the value written by writeValue; the cast accepts
        // null as well as a Long.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.uin = in.readLong();
        this.name = in.readString();
        this.namePinYin = in.readString();
        this.nameSecondary = in.readString();
        this.nameSecondaryPinYin = in.readString();
        this.account = in.readString();
        this.avatar = in.readString();
        this.email = in.readString();
        this.gender = in.readString();
        this.mobilePhone = in.readString();
        this.phoneVisiable = in.readByte() != 0;
        this.birthday = in.readString();
        this.categoryName = in.readString();
        this.departmentId = in.readLong();
        this.rootDepartmentId = (Long) in.readValue(Long.class.getClassLoader());
        this.deptName = in.readString();
        this.deptPinYin = in.readString();
        this.leaderUid = in.readLong();
        this.leaderName = in.readString();
        this.positionId = in.readString();
        this.politicalStatus = in.readString();
        this.userNo = in.readString();
        this.workState = in.readString();
        this.status = in.readInt();
        this.personType = in.readInt();
        this.roleType = in.readInt();
        this.lastUpdateTime = in.readLong();
        this.groupNickname = in.readString();
        this.nicknamePinyin = in.readString();
        this.role = in.readInt();
        this.readTime = in.readLong();
        this.type = in.readInt();
    }

    /**
     * Parcelable requires this static field by name; unparceling looks it up and calls
     * createFromParcel.
     */
    public static final Creator<UserEntity> CREATOR = new Creator<UserEntity>() {
        @Override
        public UserEntity createFromParcel(Parcel source) {
            return new UserEntity(source);
        }

        @Override
        public UserEntity[] newArray(int size) {
            // Returns an array of nulls, used when a whole array of users is unparceled.
            return new UserEntity[size];
        }
    };

    /**
     * A field-by-field copy, so that a per-group nickname can be set without touching the cached
     * entity.
     */
    @Override
    public UserEntity clone() {
        // Object.clone copies every field, inherited ones included, without calling a constructor.
        // Each field declared here is a primitive or an immutable String or Long, so changing the
        // copy's fields does not touch the original.
        try {
            return (UserEntity) super.clone();
        } catch (CloneNotSupportedException e) {
            // Unreachable while the class implements Cloneable; wrapping avoids a checked
            // exception in the signature.
            throw new AssertionError(e);
        }
    }
}
