/*
 * Carries one local picture or video through the picker and exposes it through the IImageFile
 * getters used elsewhere in the chat code. Items cross screens in a Parcel: the Parcel constructor
 * reads fields in exactly the order writeToParcel writes them, and both must change together.
 * from() adapts any other IImageFile, so preview screens can work on one type. Equality and
 * hashing use only the path, case-insensitively, so list lookups and selection checks match by
 * file rather than by instance.
 */
package com.cylavik.im.gallery.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.cylavik.im.image.bean.IImageFile;

import java.io.Serializable;

/**
 * One picture or video found on the device. type is 0 for an image and 1 for a video; duration is
 * the video length. Two items with the same path are the same item. As an IImageFile it is what
 * the picker screens hand back under "extra_result_items".
 */
public class ImageItem implements Serializable, IImageFile {

    public String name;

    public String path;

    public long size;

    public int width;

    public int height;

    public String mimeType;

    public long addTime;

    public int duration;

    public int type;

    /** 选择了"原图"发送 */
    public boolean isOrigin;

    /**
     * Message-related state is filled in by from() when the item wraps a chat image; the picker
     * itself leaves it at its default.
     */
    public long messageId;

    public boolean mySend;

    public boolean readReceipt;

    public ImageItem() {
    }

    /**
     * Must read in the same order and with the same types as writeToParcel. Booleans travel as
     * single bytes, where any non-zero byte reads back as true.
     */
    protected ImageItem(Parcel in) {
        name = in.readString();
        path = in.readString();
        size = in.readLong();
        width = in.readInt();
        height = in.readInt();
        mimeType = in.readString();
        addTime = in.readLong();
        duration = in.readInt();
        type = in.readInt();
        isOrigin = in.readByte() != 0;
        messageId = in.readLong();
        mySend = in.readByte() != 0;
        readReceipt = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeLong(size);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(mimeType);
        dest.writeLong(addTime);
        dest.writeInt(duration);
        dest.writeInt(type);
        dest.writeByte((byte) (isOrigin ? 1 : 0));
        dest.writeLong(messageId);
        dest.writeByte((byte) (mySend ? 1 : 0));
        dest.writeByte((byte) (readReceipt ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel in) {
            return new ImageItem(in);
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };

    /**
     * 预览页把聊天里的图片(ImageBean 等)转成本类
     */
    public static ImageItem from(IImageFile file) {
        // An existing ImageItem is returned as the same instance, not a copy. Later writes, such
        // as to isOrigin, are therefore seen by whoever passed it in.
        if (file instanceof ImageItem) {
            return (ImageItem) file;
        }
        ImageItem item = new ImageItem();
        item.name = file.getName();
        item.path = file.getPath();
        item.size = file.getSize();
        item.width = file.getWidth();
        item.height = file.getHeight();
        item.mimeType = file.getMimeType();
        item.addTime = file.getAddTime();
        item.type = file.getType();
        item.duration = file.getDuration();
        item.isOrigin = file.isIs_original();
        item.messageId = file.getMessageId();
        item.mySend = file.isMySend();
        item.readReceipt = file.getReadReceipt();
        return item;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getMimeType() {
        return mimeType;
    }

    /** 本地文件：缩略图就是文件本身 */
    @Override
    public String getThumbUrl() {
        return path;
    }

    @Override
    public long getSize() {
        return size;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public long getAddTime() {
        return addTime;
    }

    @Override
    public boolean isIs_original() {
        return isOrigin;
    }

    @Override
    public long getOriginal_size() {
        // Reports the size only when the item is marked as original, and 0 otherwise.
        return isOrigin ? size : 0;
    }

    @Override
    public long getMessageId() {
        return messageId;
    }

    @Override
    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    @Override
    public boolean isMySend() {
        return mySend;
    }

    @Override
    public void setMySend(boolean mySend) {
        this.mySend = mySend;
    }

    @Override
    public boolean getReadReceipt() {
        return readReceipt;
    }

    @Override
    public void setIsReadReceipt(boolean readReceipt) {
        this.readReceipt = readReceipt;
    }

    @Override
    public void setType(int type) {
        this.type = type;
    }

    /** 视频时长，秒 */
    @Override
    public Integer getVideoLenght() {
        // Converts milliseconds to whole seconds with integer division, so 61999 becomes 61.
        return duration / 1000;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ImageItem) {
            ImageItem item = (ImageItem) o;
            // Paths are compared ignoring case. If this item's path is null, the result is false.
            return this.path != null && this.path.equalsIgnoreCase(item.path);
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Lower-cases the path before hashing, so two paths that differ only in case get the same
        // hash, as equals requires.
        return path == null ? 0 : path.toLowerCase().hashCode();
    }
}
