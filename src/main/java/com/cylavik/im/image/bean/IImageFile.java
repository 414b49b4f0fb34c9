package com.cylavik.im.image.bean;

import android.os.Parcelable;

import java.io.Serializable;

/**
 * An image or video shown in the gallery and the image preview: a local file, a chat file message
 * or an expression image. Handed between screens both as Parcelable (result lists) and as Serializable
 * (ChatPhotoViewFragment arguments).
 */
public interface IImageFile extends Parcelable, Serializable {

    String getName();

    String getPath();

    String getMimeType();

    String getThumbUrl();

    long getSize();

    int getWidth();

    int getHeight();

    long getAddTime();

    boolean isIs_original();

    long getOriginal_size();

    long getMessageId();

    void setMessageId(long messageId);

    boolean isMySend();

    void setMySend(boolean mySend);

    boolean getReadReceipt();

    void setIsReadReceipt(boolean readReceipt);

    int getType();

    void setType(int type);

    Integer getVideoLenght();

    int getDuration();

    void setDuration(int duration);
}
