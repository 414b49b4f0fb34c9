/*
 * Holds one call participant's identity, token and connection status, and passes it between
 * Android components as a Parcelable. Equality and hashing use only uid, so a Set of members keeps
 * one entry per uid whatever the other fields hold. An instance can be built empty and filled
 * through setters, read from a call-request protobuf channel user, or rebuilt from a Parcel that
 * writeToParcel wrote.
 */
package com.cylavik.im.rtc.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cylavik.pigeon.protocol.protobuf.C2GCall;

public class MemberInfo implements Parcelable {

    private String name;
    private String namePinyin;
    private String avatar;
    private String token;
    private String uid;
    private boolean isCheck;

    /**
     * Besides direct setConnected calls, setStatus also updates this flag for status 0 and 1.
     */
    private boolean isConnected; // 是否加入音视频成功
    private int status;

    public MemberInfo() {
    }

    /**
     * Two members whose uids are both null count as equal, because TextUtils.equals treats two
     * nulls as equal; a null or non-MemberInfo argument gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof MemberInfo)) {
            return false;
        }
        MemberInfo memberInfo = (MemberInfo) obj;
        return TextUtils.equals(uid, memberInfo.uid);
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getNamePinyin() {
        return namePinyin;
    }

    public int getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    @Override
    public int hashCode() {
        // 与 equals 一致，只按 uid 计算
        return uid == null ? 0 : uid.hashCode();
    }

    public boolean isCheck() {
        return isCheck;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setConnected(boolean connected) {
        isConnected = connected;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNamePinyin(String namePinyin) {
        this.namePinyin = namePinyin;
    }

    /**
     * Other values, for example 2, are stored but leave isConnected as it was.
     */
    public void setStatus(int status) {
        this.status = status;
        if (status == 1) {
            // 已接通
            setConnected(true);
        } else if (status == 0) {
            setConnected(false);
        }
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the Parcel constructor exactly; each boolean goes out as one
     * byte, 1 for true.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.namePinyin);
        dest.writeString(this.avatar);
        dest.writeString(this.token);
        dest.writeString(this.uid);
        dest.writeByte(this.isCheck ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isConnected ? (byte) 1 : (byte) 0);
        dest.writeInt(this.status);
    }

    /**
     * A null channelUser leaves every field at its default; name, namePinyin and avatar are never
     * set here. getStatusValue gives the raw protobuf enum number, and setStatus maps that number
     * onto isConnected.
     */
    public MemberInfo(C2GCall.C2GCallRequest.CallContent.ChannelUser channelUser) {
        if (channelUser != null) {
            uid = channelUser.getUserId();
            token = channelUser.getToken();
            setStatus(channelUser.getStatusValue());
        }
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them; any byte other than 0 reads as
     * true.
     */
    protected MemberInfo(Parcel in) {
        this.name = in.readString();
        this.namePinyin = in.readString();
        this.avatar = in.readString();
        this.token = in.readString();
        this.uid = in.readString();
        this.isCheck = in.readByte() != 0;
        this.isConnected = in.readByte() != 0;
        this.status = in.readInt();
    }

    public static final Creator<MemberInfo> CREATOR = new Creator<MemberInfo>() {
        @Override
        public MemberInfo createFromParcel(Parcel source) {
            return new MemberInfo(source);
        }

        @Override
        public MemberInfo[] newArray(int size) {
            return new MemberInfo[size];
        }
    };
}
