/*
 * Like a conversation PeerEntity, it answers id, name and type from its conv fields and reports
 * item type 3. It adds an icon, a chat id and a fuzzy-match flag to the match count and text.
 * Parcel support writes and reads nine fields in one fixed order.
 */
package com.cylavik.im.main.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.cylavik.im.model.entity.PeerEntity;

public class SearchConvEntity extends PeerEntity {
    private PeerEntity mPeerEntity;

    public int matchedNum;
    public String matchedContent;

    public long convId;
    public String convName;
    public int convType;

    public String convIcon;
    public long chatId = 0L;
    /**
     * Defaults to true and is stored in a Parcel as one byte.
     */
    public boolean fuzzySearch = true;//名称是模糊搜索

    public SearchConvEntity() {
    }

    @Override
    public int getItemType() {
        // Fixed at 3, distinct from FileTransferEntity's 5.
        return 3;
    }

    /**
     * Pinyin and category are not kept: the getters return null and the setter drops its argument.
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

    public PeerEntity getPeerEntity() {
        return mPeerEntity;
    }

    public void setPeerEntity(PeerEntity peerEntity) {
        mPeerEntity = peerEntity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor exactly; a mismatch shifts every later
        // value into the wrong field.
        dest.writeParcelable(this.mPeerEntity, flags);
        dest.writeInt(this.matchedNum);
        dest.writeString(this.matchedContent);
        dest.writeLong(this.convId);
        dest.writeString(this.convName);
        dest.writeInt(this.convType);
        dest.writeString(this.convIcon);
        dest.writeLong(this.chatId);
        // Encodes the flag as 1 or 0, and the reader treats any non-zero byte as true.
        dest.writeByte(this.fuzzySearch ? (byte) 1 : (byte) 0);
    }

    protected SearchConvEntity(Parcel in) {
        this.mPeerEntity = in.readParcelable(PeerEntity.class.getClassLoader());
        this.matchedNum = in.readInt();
        this.matchedContent = in.readString();
        this.convId = in.readLong();
        this.convName = in.readString();
        this.convType = in.readInt();
        this.convIcon = in.readString();
        this.chatId = in.readLong();
        this.fuzzySearch = in.readByte() != 0;
    }

    static final public Parcelable.Creator<SearchConvEntity> CREATOR = new Parcelable.Creator<SearchConvEntity>() {
        @Override
        public SearchConvEntity createFromParcel(Parcel source) {
            return new SearchConvEntity(source);
        }

        @Override
        public SearchConvEntity[] newArray(int size) {
            return new SearchConvEntity[size];
        }
    };
}
