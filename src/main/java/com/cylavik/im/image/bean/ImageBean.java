/*
 * Carries the media details of one image or video message and moves them between Android
 * components as a Parcelable. These details are the file path, size, dimensions, thumbnail,
 * original-image flag, video length, read receipt and sender flag. An instance can be built empty,
 * copied from any IImageFile, or rebuilt from a Parcel through CREATOR. writeToParcel and the
 * Parcel constructor must handle the fields in the same order.
 */
package com.cylavik.im.image.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @hide
 */
public class ImageBean implements IImageFile, Parcelable {

    @Override
    public void setType(int type) {

    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public void setDuration(int duration) {

    }

    @Override
    public long getSize() {
        return 0;
    }

    /**
     * id
     */
    public long messageId;
    /**
     * 视频时长
     */
    public int videoLenght;
    /**
     * 是否已读回执了
     */
    public boolean isReadReceipt;

    public String name;
    public String path;
    public long size;
    public int width;
    public int height;
    public String mimeType;
    public long addTime;
    public boolean is_original;
    public long original_size;
    public String thumbnailUrl;
    /**
     * Unlike the other fields it is not public, so it is set only through setMySend or the Parcel
     * constructor.
     */
    private boolean isMySend;

    public String getPath() {
        return path;
    }

    public long getAddTime() {
        return addTime;
    }

    public boolean isIs_original() {
        return is_original;
    }

    public long getOriginal_size() {
        return original_size;
    }

    public String getThumbUrl() {
        return thumbnailUrl;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getName() {
        return name;
    }

    public ImageBean() {
    }

    @Override
    public long getMessageId() {
        return this.messageId;
    }

    @Override
    public Integer getVideoLenght() {
        // The int field is boxed into an Integer here, so this never returns null.
        return this.videoLenght;
    }

    @Override
    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    @Override
    public boolean getReadReceipt() {
        return isReadReceipt;
    }

    @Override
    public void setIsReadReceipt(boolean isReadReceipt) {
        this.isReadReceipt = isReadReceipt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean isMySend() {
        return isMySend;
    }

    @Override
    public void setMySend(boolean isMySend) {
        this.isMySend = isMySend;
    }

    /**
     * Writes the fields in a fixed order, with each boolean as one byte: 1 for true and 0 for
     * false. Any field added here must be read at the same position in ImageBean(Parcel), or every
     * value after it is read misaligned.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.messageId);
        dest.writeInt(this.videoLenght);
        dest.writeByte(this.isReadReceipt ? (byte) 1 : (byte) 0);
        dest.writeString(this.name);
        dest.writeString(this.path);
        dest.writeLong(this.size);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.mimeType);
        dest.writeLong(this.addTime);
        dest.writeByte(this.is_original ? (byte) 1 : (byte) 0);
        dest.writeLong(this.original_size);
        dest.writeString(this.thumbnailUrl);
        dest.writeByte(this.isMySend ? (byte) 1 : (byte) 0);
    }

    /**
     * Copies the media fields from another IImageFile; isReadReceipt and isMySend are not copied
     * and stay false. A null getVideoLenght() becomes 0, since the field is a primitive int and
     * unboxing null would throw.
     */
    public ImageBean(IImageFile imageItem) {
        name = imageItem.getName();
        path = imageItem.getPath();
        size = imageItem.getSize();
        width = imageItem.getWidth();
        height = imageItem.getHeight();
        mimeType = imageItem.getMimeType();
        addTime = imageItem.getAddTime();
        is_original = imageItem.isIs_original();
        original_size = imageItem.getOriginal_size();
        thumbnailUrl = imageItem.getThumbUrl();
        messageId = imageItem.getMessageId();
        videoLenght = imageItem.getVideoLenght() == null ? 0 : imageItem.getVideoLenght();
    }

    /**
     * Reads back in exactly the order writeToParcel used; for the three boolean fields any
     * non-zero byte counts as true.
     */
    protected ImageBean(Parcel in) {
        this.messageId = in.readLong();
        this.videoLenght = in.readInt();
        this.isReadReceipt = in.readByte() != 0;
        this.name = in.readString();
        this.path = in.readString();
        this.size = in.readLong();
        this.width = in.readInt();
        this.height = in.readInt();
        this.mimeType = in.readString();
        this.addTime = in.readLong();
        this.is_original = in.readByte() != 0;
        this.original_size = in.readLong();
        this.thumbnailUrl = in.readString();
        this.isMySend = in.readByte() != 0;
    }

    /**
     * Lets Android recreate ImageBean instances and arrays from a Parcel.
     */
    public static final Creator<ImageBean> CREATOR = new Creator<ImageBean>() {
        @Override
        public ImageBean createFromParcel(Parcel source) {
            return new ImageBean(source);
        }

        @Override
        public ImageBean[] newArray(int size) {
            return new ImageBean[size];
        }
    };
}
