/*
 * Holds one robot attached to a group as a PeerEntity, mapping the peer interface onto robot
 * fields and parcelling it for Android. getEntityId and getName report the robot's id and name.
 * The pinyin name can be set through either setNamePinYin or setRobotNamePinyin. writeToParcel and
 * the Parcel constructor move the same thirteen fields in the same order, and CREATOR rebuilds
 * instances through that constructor.
 */
package com.cylavik.im.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GroupRobotEntity extends PeerEntity {
    /**
     * Nullable row key; getEntityId reports robotId instead of this value.
     */
    private Long id;

    /**
     * 机器人ID
     */
    private long robotId;

    /**
     * 群ID
     */
    private long groupId;

    /**
     * 机器人昵称
     */
    private String robotName;

    /**
     * 机器人昵称拼音
     */
    private String robotNamePinyin;

    /**
     * 机器人图片
     */
    private String robotImg;

    /**
     * 机器人描述
     */
    private String robotDesc;

    /**
     * 机器人创建人userId
     */
    private long robotCreatedId;

    /**
     * 机器人创建人
     */
    private String robCreatedName;

    /**
     * 删除标志位
     */
    private int robotDelFlag;

    /**
     * 机器人webHook
     */
    private String robotWebHook;

    /**
     * 机器人密钥
     */
    private String robotSecret;

    /**
     * Returned by getType and sent through the parcel. It starts at 6, and no setter exists, so
     * only the Parcel constructor can change it.
     */
    private int type = 6;

    @Override
    public String getCategoryName() {
        // Always null, since no category field exists for robots.
        return null;
    }

    @Override
    public long getEntityId() {
        // Peer identity is robotId, not the row key id, and groupId is held separately.
        return robotId;
    }

    public long getGroupId() {
        return groupId;
    }

    public Long getId() {
        return id;
    }

    @Override
    public String getName() {
        return robotName;
    }

    @Override
    public String getNamePinYin() {
        return robotNamePinyin;
    }

    public String getRobCreatedName() {
        return robCreatedName;
    }

    public long getRobotCreatedId() {
        return robotCreatedId;
    }

    public int getRobotDelFlag() {
        return robotDelFlag;
    }

    public String getRobotDesc() {
        return robotDesc;
    }

    public long getRobotId() {
        return robotId;
    }

    public String getRobotImg() {
        return robotImg;
    }

    public String getRobotName() {
        return robotName;
    }

    public String getRobotNamePinyin() {
        return robotNamePinyin;
    }

    public String getRobotSecret() {
        return robotSecret;
    }

    public String getRobotWebHook() {
        return robotWebHook;
    }

    @Override
    public int getType() {
        return type;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public void setNamePinYin(String namePinYin) {
        this.robotNamePinyin = namePinYin;
    }

    public void setRobCreatedName(String robCreatedName) {
        this.robCreatedName = robCreatedName;
    }

    public void setRobotCreatedId(long robotCreatedId) {
        this.robotCreatedId = robotCreatedId;
    }

    public void setRobotDelFlag(int robotDelFlag) {
        this.robotDelFlag = robotDelFlag;
    }

    public void setRobotDesc(String robotDesc) {
        this.robotDesc = robotDesc;
    }

    public void setRobotId(long robotId) {
        this.robotId = robotId;
    }

    public void setRobotImg(String robotImg) {
        this.robotImg = robotImg;
    }

    public void setRobotName(String robotName) {
        this.robotName = robotName;
    }

    public void setRobotNamePinyin(String robotNamePinyin) {
        this.robotNamePinyin = robotNamePinyin;
    }

    public void setRobotSecret(String robotSecret) {
        this.robotSecret = robotSecret;
    }

    public void setRobotWebHook(String robotWebHook) {
        this.robotWebHook = robotWebHook;
    }

    @Override
    public String toString() {
        // Prints the ids, names, creator, flag, webhook and secret fields but leaves out
        // robotNamePinyin and type.
        return "GroupRobotEntity{"
                + "id=" + id
                + ", robotId=" + robotId
                + ", groupId=" + groupId
                + ", robotName='" + robotName + '\''
                + ", robotImg='" + robotImg + '\''
                + ", robotDesc='" + robotDesc + '\''
                + ", robotCreatedId=" + robotCreatedId
                + ", robCreatedName='" + robCreatedName + '\''
                + ", robotDelFlag=" + robotDelFlag
                + ", robotWebHook='" + robotWebHook + '\''
                + ", robotSecret='" + robotSecret + '\''
                + '}';
    }

    /**
     * Leaves every field at its default: id and the strings are null, the long ids and
     * robotDelFlag are 0, and type is 6.
     */
    public GroupRobotEntity() {
    }

    /**
     * Sets every field except type, which keeps its initial 6. Arguments follow the field
     * declaration order, which is also the order writeToParcel uses.
     */
    public GroupRobotEntity(Long id, long robotId, long groupId, String robotName, String robotNamePinyin, String robotImg,
                            String robotDesc, long robotCreatedId, String robCreatedName, int robotDelFlag, String robotWebHook,
                            String robotSecret) {
        this.id = id;
        this.robotId = robotId;
        this.groupId = groupId;
        this.robotName = robotName;
        this.robotNamePinyin = robotNamePinyin;
        this.robotImg = robotImg;
        this.robotDesc = robotDesc;
        this.robotCreatedId = robotCreatedId;
        this.robCreatedName = robCreatedName;
        this.robotDelFlag = robotDelFlag;
        this.robotWebHook = robotWebHook;
        this.robotSecret = robotSecret;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these values back in this exact order, so any change here
        // needs the same change there. writeValue lets the nullable id travel as null, and type is
        // written last.
        dest.writeValue(this.id);
        dest.writeLong(this.robotId);
        dest.writeLong(this.groupId);
        dest.writeString(this.robotName);
        dest.writeString(this.robotNamePinyin);
        dest.writeString(this.robotImg);
        dest.writeString(this.robotDesc);
        dest.writeLong(this.robotCreatedId);
        dest.writeString(this.robCreatedName);
        dest.writeInt(this.robotDelFlag);
        dest.writeString(this.robotWebHook);
        dest.writeString(this.robotSecret);
        dest.writeInt(this.type);
    }

    protected GroupRobotEntity(Parcel in) {
        // Reads in writeToParcel's order; readValue returns either the boxed id or null.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.robotId = in.readLong();
        this.groupId = in.readLong();
        this.robotName = in.readString();
        this.robotNamePinyin = in.readString();
        this.robotImg = in.readString();
        this.robotDesc = in.readString();
        this.robotCreatedId = in.readLong();
        this.robCreatedName = in.readString();
        this.robotDelFlag = in.readInt();
        this.robotWebHook = in.readString();
        this.robotSecret = in.readString();
        // Restores type from the parcel, so a copy keeps whatever value the sender held rather
        // than resetting to 6.
        this.type = in.readInt();
    }

    /**
     * Android looks up a static field named CREATOR to rebuild robots. createFromParcel delegates
     * to the protected Parcel constructor, and newArray only sizes an empty array.
     */
    public static final Parcelable.Creator<GroupRobotEntity> CREATOR = new Parcelable.Creator<GroupRobotEntity>() {
        @Override
        public GroupRobotEntity createFromParcel(Parcel source) {
            return new GroupRobotEntity(source);
        }


        @Override
        public GroupRobotEntity[] newArray(int size) {
            return new GroupRobotEntity[size];
        }
    };
}
