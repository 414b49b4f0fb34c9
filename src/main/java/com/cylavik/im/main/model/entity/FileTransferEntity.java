/*
 * A PeerEntity standing for one conversation, which answers the inherited id, name and type
 * queries from its own conv fields and reports a fixed item type of 5. It also carries a wrapped
 * PeerEntity plus match data (a count and a text). It crosses Parcel boundaries through
 * writeToParcel, the Parcel constructor and CREATOR, and all three must agree on field order.
 */
package com.cylavik.im.main.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.cylavik.im.model.entity.PeerEntity;

public class FileTransferEntity extends PeerEntity {
    /**
     * Kept apart from this object's own identity; getEntityId and getName read the conv fields,
     * not this one.
     */
    private PeerEntity mPeerEntity;

    public int matchedNum;
    public String matchedContent;

    public long convId;
    public String convName;
    public int convType;

    public FileTransferEntity() {
    }

    @Override
    public int getItemType() {
        // Fixed at 5, unlike SearchConvEntity's 3, so a list holding both kinds can tell them
        // apart.
        return 5;
    }

    /**
     * No pinyin or category is kept: the getters return null and the setter discards its argument.
     */
    @Override
    public String getNamePinYin() {
        return null;
    }

    @Override
    public void setNamePinYin(String s) {

    }

    @Override
    public String getCategoryName() {
        return null;
    }

    @Override
    public long getEntityId() {
        return convId;
    }

    @Override
    public String getName() {
        return convName;
    }

    @Override
    public int getType() {
        return convType;
    }

    public long getConvId() {
        return convId;
    }

    public String getConvName() {
        return convName;
    }

    public int getConvType() {
        return convType;
    }

    public PeerEntity getPeerEntity() {
        return mPeerEntity;
    }

    public int getMatchedNum() {
        return matchedNum;
    }

    public String getMatchedContent() {
        return matchedContent;
    }

    public void setPeerEntity(PeerEntity peerEntity) {
        mPeerEntity = peerEntity;
    }

    public void setConvName(String convName) {
        this.convName = convName;
    }

    public void setMatchedContent(String matchedContent) {
        this.matchedContent = matchedContent;
    }

    public void setMatchedNum(int matchedNum) {
        this.matchedNum = matchedNum;
    }

    public void setConvId(long convId) {
        this.convId = convId;
    }

    public void setConvType(int convType) {
        this.convType = convType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes six fields in a fixed order, and the Parcel constructor reads them back in that
        // same order. Adding or reordering a field here needs the same change there, or values
        // land in the wrong fields.
        dest.writeParcelable(this.mPeerEntity, flags);
        dest.writeInt(this.matchedNum);
        dest.writeString(this.matchedContent);
        dest.writeLong(this.convId);
        dest.writeString(this.convName);
        dest.writeInt(this.convType);
    }

    protected FileTransferEntity(Parcel in) {
        this.mPeerEntity = in.readParcelable(PeerEntity.class.getClassLoader());
        this.matchedNum = in.readInt();
        this.matchedContent = in.readString();
        this.convId = in.readLong();
        this.convName = in.readString();
        this.convType = in.readInt();
    }

    public static final Parcelable.Creator<FileTransferEntity> CREATOR = new Parcelable.Creator<FileTransferEntity>() {
        @Override
        public FileTransferEntity createFromParcel(Parcel source) {
            return new FileTransferEntity(source);
        }

        @Override
        public FileTransferEntity[] newArray(int size) {
            return new FileTransferEntity[size];
        }
    };
}
