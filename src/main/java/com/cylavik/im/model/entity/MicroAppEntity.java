/*
 * Holds one micro app or service record that can be listed alongside other peers and passed
 * between Android components as a Parcelable. The constructors fill the fields either from a full
 * stored row or from a service id, name and pinyin. Plain accessors read and change those fields.
 * writeToParcel and the Parcel constructor copy the same fields in one fixed order. Identity and
 * display go through the PeerEntity overrides: getEntityId parses serviceId, getName returns
 * serviceName, and getType reports the type field, which starts as TYPE_MICRO_APP.
 */
package com.cylavik.im.model.entity;

import android.os.Parcel;

public class MicroAppEntity extends PeerEntity {
    private Long id;

    private String iconUrl;

    private String serviceDesc;

    private String serviceId;

    private String serviceName;

    private String techBy;

    private int serviceType;

    private String produBy;

    private long createdTime;

    private String memo;

    /**
     * Boxed so it may be null. It stays at 0 unless a constructor sets it, and the full
     * constructor may pass null, which writeToParcel encodes with a marker byte.
     */
    private Long lastUpdateTime = 0L;

    private String namePinYin;

    /**
     * Set from TYPE_MICRO_APP at construction and restored from the parcel; this class has no
     * setter for it.
     */
    private int type = TYPE_MICRO_APP;

    public MicroAppEntity(Long id, String iconUrl, String serviceDesc, String serviceId, String serviceName, String techBy, int serviceType, String produBy, long createdTime, String memo, Long lastUpdateTime, String namePinYin) {
        this.id = id;
        this.iconUrl = iconUrl;
        this.serviceDesc = serviceDesc;
        this.serviceId = serviceId;
        this.serviceName = serviceName;
        this.techBy = techBy;
        this.serviceType = serviceType;
        this.produBy = produBy;
        this.createdTime = createdTime;
        this.memo = memo;
        this.lastUpdateTime = lastUpdateTime;
        this.namePinYin = namePinYin;
    }

    public MicroAppEntity() {}

    /**
     * Short form built from a service id and name. lastUpdateTime is stamped with the current
     * wall-clock time in milliseconds, and every other field keeps its default: null references,
     * and 0 for serviceType and createdTime.
     */
    public MicroAppEntity(String serviceId,String serviceName,String namePinYin){
        this.serviceId =serviceId;
        this.serviceName = serviceName;
        this.lastUpdateTime = System.currentTimeMillis();
        this.namePinYin = namePinYin;
    }

    public long getCreatedTime() {
        return this.createdTime;
    }

    public void setCreatedTime(long time) {
        this.createdTime = time;
    }

    @Override
    public long getEntityId() {
        // serviceId must hold a decimal long. "1024" gives 1024, while a null or non-numeric id
        // throws NumberFormatException.
        return Long.parseLong(serviceId);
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
        return serviceName;
    }

    public Long getLastUpdateTime() {
        return this.lastUpdateTime;
    }

    public void setLastUpdateTime(Long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getMemo() {
        return this.memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getProduBy() {
        return this.produBy;
    }

    public void setProduBy(String produBy) {
        this.produBy = produBy;
    }

    public String getServiceDesc() {
        return this.serviceDesc;
    }

    public void setServiceDesc(String serviceDesc) {
        this.serviceDesc = serviceDesc;
    }

    public String getServiceId() {
        return this.serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceName() {
        return this.serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public int getServiceType() {
        return this.serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public String getTechBy() {
        return this.techBy;
    }

    public void setTechBy(String techBy) {
        this.techBy = techBy;
    }

    /**
     * Only serviceType 1 counts; the default 0 or any other value returns false.
     */
    public boolean isOrg(){
        return serviceType == 1;
    }

    @Override
    public String getNamePinYin() {
        return this.namePinYin;
    }

    @Override
    public void setNamePinYin(String namePinYin) {
        this.namePinYin = namePinYin;
    }

    /**
     * This adapter view type is a fixed constant and does not depend on getType, which returns the
     * type field.
     */
    @Override
    public int getItemType() {
        return 4;
    }

    @Override
    public String getCategoryName() {
        // Micro apps report no category, so callers get null.
        return null;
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
        // A nullable id is encoded as a presence byte (0 for null, 1 for present), followed by the
        // long only when present, so the reader knows whether a long comes next.
        if (this.id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.id);
        }
        dest.writeString(this.iconUrl);
        dest.writeString(this.serviceDesc);
        dest.writeString(this.serviceId);
        dest.writeString(this.serviceName);
        dest.writeString(this.techBy);
        dest.writeInt(this.serviceType);
        dest.writeString(this.produBy);
        dest.writeLong(this.createdTime);
        dest.writeString(this.memo);
        if (this.lastUpdateTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.lastUpdateTime);
        }
        dest.writeString(this.namePinYin);
        // The write order here must match the Parcel constructor field by field. A new field has
        // to be added at the same position in both.
        dest.writeInt(this.type);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Each presence byte decides
     * whether a long follows, so a 0 byte leaves id or lastUpdateTime null.
     */
    protected MicroAppEntity(Parcel in) {
        if (in.readByte() == 0) {
            this.id = null;
        } else {
            this.id = in.readLong();
        }
        this.iconUrl = in.readString();
        this.serviceDesc = in.readString();
        this.serviceId = in.readString();
        this.serviceName = in.readString();
        this.techBy = in.readString();
        this.serviceType = in.readInt();
        this.produBy = in.readString();
        this.createdTime = in.readLong();
        this.memo = in.readString();
        if (in.readByte() == 0) {
            this.lastUpdateTime = null;
        } else {
            this.lastUpdateTime = in.readLong();
        }
        this.namePinYin = in.readString();
        this.type = in.readInt();
    }

    /**
     * Android uses this to rebuild instances and typed arrays, for example when
     * OfficialGroupEntity reads its services list.
     */
    public static final Creator<MicroAppEntity> CREATOR = new Creator<MicroAppEntity>() {
        @Override
        public MicroAppEntity createFromParcel(Parcel source) {
            return new MicroAppEntity(source);
        }

        @Override
        public MicroAppEntity[] newArray(int size) {
            return new MicroAppEntity[size];
        }
    };
}
