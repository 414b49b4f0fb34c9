/*
 * Represents a department node as a PeerEntity: name, pinyin, department id, parent id, avatar,
 * category label and a set of leader ids, with a type of 2 unless it is changed. getEntityId
 * returns departmentId, not the row id. Only the seven-argument constructor fills the leader set,
 * through EntityHelper. Parceling writes the scalar fields, using presence bytes for the nullable
 * Longs. The leader set is not written, so an unparceled department starts with an empty one.
 */
package com.cylavik.im.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.cylavik.im.model.local.util.EntityHelper;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class DepartmentEntity extends PeerEntity {
    private Long id;
    private String name; //部门名称
    private String namePinYin;//名称全拼
    private long departmentId;//部门id
    private Long parentId;//父部门id
    private String avatar;//部门头像，部门成员头像
    /**
     * Kept by the no-argument and three-argument constructors. The other constructors overwrite it
     * with their argument as given.
     */
    private String categoryName = "部门";//分组名称
    private String enabledFlag;
    private String version;
    private String managerPositionId;
    private String departmentLevel;
    private int type = 2;
    /**
     * A copy-on-write set, so duplicate leader ids collapse and iteration can run while the set is
     * being written. convertToEntity passes this same instance to EntityHelper.
     */
    private Set<Long> leaderList = new CopyOnWriteArraySet<>(); //领导id，负责人

    public DepartmentEntity() {

    }
    /**
     * Returns the stored type, which is 2 unless setType or the Parcel constructor changed it.
     */
    public  @Override int getType() {
        return type;
    }

    @Override
    public @NonNull String getName() {
        return this.name;
    }

    @Override
    public void setNamePinYin(@NonNull String pinYin) {
        this.namePinYin = pinYin;
    }

    @NonNull
    @Override
    public String getNamePinYin() {
        return this.namePinYin;
    }

    /**
     * The peer id is departmentId. id is the separate, nullable row key.
     */
    @Override
    public long getEntityId() {
        return departmentId;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    @Override
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public @NonNull String getCategoryName() {
        return this.categoryName;
    }

    public void setCategoryName(@NonNull String category) {
        this.categoryName = category;
    }

    public String getEnabledFlag() {
        return enabledFlag;
    }

    public void setEnabledFlag(String enabledFlag) {
        this.enabledFlag = enabledFlag;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getManagerPositionId() {
        return managerPositionId;
    }

    public void setManagerPositionId(String managerPositionId) {
        this.managerPositionId = managerPositionId;
    }

    public String getDepartmentLevel() {
        return departmentLevel;
    }

    public void setDepartmentLevel(String departmentLevel) {
        this.departmentLevel = departmentLevel;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(long departmentId) {
        this.departmentId = departmentId;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public Set<Long> getLeaderList() {
        return leaderList;
    }

    public void setLeaderList(Set<Long>  leaderList) {
        this.leaderList = leaderList;
    }

    /**
     * Called only from the seven-argument constructor, after departmentId is assigned, because the
     * lookup is keyed by it.
     */
    private void convertToEntity() {
        EntityHelper.getInstance().loadDepartmentLeaders(departmentId, leaderList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nullable Longs are encoded as a presence byte plus the value. Example: id == null writes
        // the single byte 0; parentId == 7 writes byte 1 followed by long 7.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeString(this.name);
        dest.writeString(this.namePinYin);
        dest.writeLong(this.departmentId);
        if (parentId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(parentId);
        }
        dest.writeString(this.avatar);
        dest.writeString(this.categoryName);
        dest.writeString(this.enabledFlag);
        dest.writeString(this.version);
        dest.writeString(this.managerPositionId);
        dest.writeString(this.departmentLevel);
        dest.writeInt(this.type);
    }

    public DepartmentEntity(Long id, String name, String namePinYin, long departmentId, Long parentId, String avatar, String categoryName) {
        this.id = id;
        this.name = name;
        this.namePinYin = namePinYin;
        this.departmentId = departmentId;
        this.parentId = parentId;
        this.avatar = avatar;
        this.categoryName = categoryName;
        convertToEntity();
    }

    /**
     * The primitive parentId is boxed, so it is never null here. The avatar is set to "" rather
     * than null, id stays null, and no leaders are loaded.
     */
    public DepartmentEntity(long departmentId, String name, long parentId) {
        this.name = name;
        this.departmentId = departmentId;
        this.parentId = parentId;
        this.avatar = "";
    }

    /**
     * Does not call convertToEntity, so leaderList stays empty until setLeaderList is called.
     */
    public DepartmentEntity(Long id, String name, String namePinYin, long departmentId, Long parentId, String avatar, String categoryName, String enabledFlag, String version, String managerPositionId, String departmentLevel) {
        this.id = id;
        this.name = name;
        this.namePinYin = namePinYin;
        this.departmentId = departmentId;
        this.parentId = parentId;
        this.avatar = avatar;
        this.categoryName = categoryName;
        this.enabledFlag = enabledFlag;
        this.version = version;
        this.managerPositionId = managerPositionId;
        this.departmentLevel = departmentLevel;
    }

    protected DepartmentEntity(Parcel in) {
        // Byte 0 means null was written, and no long follows. Any other byte is followed by the
        // value.
        if (in.readByte() == 0) {
            this.id = null;
        } else {
            this.id = in.readLong();
        }
        this.name = in.readString();
        this.namePinYin = in.readString();
        this.departmentId = in.readLong();
        if (in.readByte() == 0) {
            this.parentId = null;
        } else {
            this.parentId = in.readLong();
        }
        this.avatar = in.readString();
        this.categoryName = in.readString();
        this.enabledFlag = in.readString();
        this.version = in.readString();
        this.managerPositionId = in.readString();
        this.departmentLevel = in.readString();
        this.type = in.readInt();
    }

    /**
     * Parcel.readParcelable uses this when the recorded class name is DepartmentEntity, including
     * when the department is read as ConversationEntity's peerEntity.
     */
    public static final Parcelable.Creator<DepartmentEntity> CREATOR = new Parcelable.Creator<DepartmentEntity>() {
        @Override
        public DepartmentEntity createFromParcel(Parcel source) {
            return new DepartmentEntity(source);
        }

        @Override
        public DepartmentEntity[] newArray(int size) {
            return new DepartmentEntity[size];
        }
    };
}
