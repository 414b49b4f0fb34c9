/*
 * Models an official group (an account with its own icon, description, flags and keyboard
 * settings) as a PeerEntity, together with the list of MicroAppEntity services that belong to it.
 * Instances come from a full stored row, from an id, name and pinyin, or from a Parcel. The full
 * constructor and several getters turn null boxed flags into false or 0 so callers can unbox them.
 * writeToParcel and the Parcel constructor mirror each other field by field and nest the services
 * through MicroAppEntity.CREATOR. The type field starts as TYPE_OFFICIAL_GROUP but can be changed
 * with setType.
 */
package com.cylavik.im.model.entity;

import android.os.Parcel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OfficialGroupEntity extends PeerEntity {
    private Long id;

    private String appId;

    private String appName;

    private String iconUrl;

    private String appDesc;

    private int delFlag;

    private int appVersion;

    private long timestamp;

    private Long lastUpdateTime = 0L;

    private String namePinYin;

    /**
     * The boxed Boolean and Integer fields may be null after a setter or a parcel read.
     * getMuteFlag, getAppType and getInputFlag map null to false or 0, while getAutoTranscribed
     * returns the raw value, null included.
     */
    private Boolean muteFlag = false;

    private Integer appType;

    private Boolean inputFlag;

    private String keyboardConfig;

    private Integer autoTranscribed;

    private int msgType;

    private int type = TYPE_OFFICIAL_GROUP;

    /**
     * Starts as a CopyOnWriteArrayList, whose iterators walk a snapshot and never throw
     * ConcurrentModificationException. setServices and the Parcel constructor replace it with
     * another list, so that property holds only until then.
     */
    private List<MicroAppEntity> services = new CopyOnWriteArrayList<>();

    /**
     * Normalizes null flags on the way in: muteFlag and inputFlag become false, and appType and
     * autoTranscribed become 0. keyboardConfig and lastUpdateTime are stored as given, null
     * included.
     */
    public OfficialGroupEntity(Long id, String appId, String appName, String iconUrl, String appDesc, int delFlag, int appVersion, long timestamp, Long lastUpdateTime, String namePinYin, Boolean muteFlag, Integer appType, Boolean inputFlag, String keyboardConfig, Integer autoTranscribed) {
        this.id = id;
        this.appId = appId;
        this.appName = appName;
        this.iconUrl = iconUrl;
        this.appDesc = appDesc;
        this.delFlag = delFlag;
        this.appVersion = appVersion;
        this.timestamp = timestamp;
        this.lastUpdateTime = lastUpdateTime;
        this.namePinYin = namePinYin;
        this.muteFlag = muteFlag == null ? false : muteFlag;
        this.appType = appType == null ? 0 : appType;
        this.inputFlag = inputFlag == null ? false : inputFlag;
        this.keyboardConfig = keyboardConfig;
        this.autoTranscribed = autoTranscribed == null ? 0 : autoTranscribed;
    }

    public OfficialGroupEntity() {

    }

    /**
     * Delegates with fromDb set to false, so isOffline() reports false.
     */
    public OfficialGroupEntity(String appId,String appName,String namePinYin){
        this(appId,appName,false,namePinYin);
    }

    /**
     * fromDb is stored as the inherited offline flag, and lastUpdateTime is stamped with the
     * current time in milliseconds. For example, new OfficialGroupEntity("12", "News", true,
     * "news") yields isOffline() true and getEntityId() 12.
     */
    public OfficialGroupEntity(String appId, String appName, boolean fromDb, String namePinYin){
        this.appId = appId;
        this.appName = appName;
        this.setOffline(fromDb);
        this.lastUpdateTime = System.currentTimeMillis();
        this.namePinYin = namePinYin;
    }

    public String getAppDesc() {
        return this.appDesc;
    }

    public void setAppDesc(String appDesc) {
        this.appDesc = appDesc;
    }

    @Override
    public long getEntityId() {
        // appId must parse as a long. "12" gives 12, while null or non-numeric text throws
        // NumberFormatException before the value is unboxed.
        return Long.valueOf(appId);
    }

    public String getAppId() {
        return this.appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return this.appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getAppVersion() {
        return this.appVersion;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public int getDelFlag() {
        return this.delFlag;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return appName;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public Long getLastUpdateTime() {
        return this.lastUpdateTime;
    }

    public void setLastUpdateTime(Long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    @Override
    public String getNamePinYin() {
        return this.namePinYin;
    }

    @Override
    public void setNamePinYin(String namePinYin) {
        this.namePinYin = namePinYin;
    }

    public Boolean getMuteFlag() {
        // Null reads as false, so callers can unbox the result without a null check.
        return this.muteFlag == null ? false : this.muteFlag;
    }

    public void setMuteFlag(Boolean muteFlag) {
        this.muteFlag = muteFlag;
    }

    public Integer getAppType() {
        // Null reads as 0, matching the default the full constructor applies.
        return this.appType == null ? 0 : this.appType;
    }

    public void setAppType(Integer appType) {
        this.appType = appType;
    }

    /**
     * Changes only what getType reports; getItemType keeps returning TYPE_OFFICIAL_GROUP whatever
     * is set here.
     */
    public void setType(int type) {
        this.type = type;
    }

    public Boolean getInputFlag() {
        return this.inputFlag == null ? false : this.inputFlag;
    }

    public void setInputFlag(Boolean inputFlag) {
        this.inputFlag = inputFlag;
    }

    public String getKeyboardConfig() {
        return this.keyboardConfig;
    }

    public void setKeyboardConfig(String keyboardConfig) {
        this.keyboardConfig = keyboardConfig;
    }

    public Integer getAutoTranscribed() {
        return this.autoTranscribed;
    }

    public void setAutoTranscribed(Integer autoTranscribed) {
        this.autoTranscribed = autoTranscribed;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    @Override
    public int getItemType() {
        return TYPE_OFFICIAL_GROUP;
    }
    @Override
    public String getCategoryName() {
        return null;
    }

    /**
     * Returns the field itself, so a caller's additions or removals change this entity and appear
     * in the next parcel write.
     */
    public List<MicroAppEntity> getServices() {
        return services;
    }

    public void setServices(List<MicroAppEntity> services) {
        this.services = services;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Uses the same presence-byte scheme as MicroAppEntity: 0 for null, or 1 followed by the
        // long.
        if (this.id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.id);
        }
        dest.writeString(this.appId);
        dest.writeString(this.appName);
        dest.writeString(this.iconUrl);
        dest.writeString(this.appDesc);
        dest.writeInt(this.delFlag);
        dest.writeInt(this.appVersion);
        dest.writeLong(this.timestamp);
        if (this.lastUpdateTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.lastUpdateTime);
        }
        dest.writeString(this.namePinYin);
        // writeValue tags each boxed value with its type and also records null, so these four
        // fields keep null across the parcel, unlike the primitive writes around them.
        dest.writeValue(this.muteFlag);
        dest.writeValue(this.appType);
        dest.writeValue(this.inputFlag);
        dest.writeString(this.keyboardConfig);
        dest.writeValue(this.autoTranscribed);
        dest.writeInt(this.msgType);
        dest.writeInt(this.type);
        // Writes each service through MicroAppEntity's own writeToParcel. A null list is written
        // as a length of -1.
        dest.writeTypedList(this.services);
    }

    /**
     * Must read in the same order writeToParcel writes. Each readValue uses the boxed type's class
     * loader to restore a Boolean or an Integer, or null.
     */
    protected OfficialGroupEntity(Parcel in) {
        if (in.readByte() == 0) {
            this.id = null;
        } else {
            this.id = in.readLong();
        }
        this.appId = in.readString();
        this.appName = in.readString();
        this.iconUrl = in.readString();
        this.appDesc = in.readString();
        this.delFlag = in.readInt();
        this.appVersion = in.readInt();
        this.timestamp = in.readLong();
        if (in.readByte() == 0) {
            this.lastUpdateTime = null;
        } else {
            this.lastUpdateTime = in.readLong();
        }
        this.namePinYin = in.readString();
        this.muteFlag = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.appType = (Integer) in.readValue(Integer.class.getClassLoader());
        this.inputFlag = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.keyboardConfig = in.readString();
        this.autoTranscribed = (Integer) in.readValue(Integer.class.getClassLoader());
        this.msgType = in.readInt();
        this.type = in.readInt();
        // createTypedArrayList returns an ArrayList, or null when the stored length was -1. After
        // unparcelling, services is therefore no longer a CopyOnWriteArrayList.
        this.services = in.createTypedArrayList(MicroAppEntity.CREATOR);
    }

    /**
     * Android uses this to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<OfficialGroupEntity> CREATOR = new Creator<OfficialGroupEntity>() {
        @Override
        public OfficialGroupEntity createFromParcel(Parcel source) {
            return new OfficialGroupEntity(source);
        }

        @Override
        public OfficialGroupEntity[] newArray(int size) {
            return new OfficialGroupEntity[size];
        }
    };
}
