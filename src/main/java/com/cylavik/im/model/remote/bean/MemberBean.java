/*
 * Parcelable holder for a user id and user name, rebuilt from a Parcel through CREATOR.
 */
package com.cylavik.im.model.remote.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MemberBean implements Parcelable {

    private String uid;
    private String userName;

    /**
     * Reads the two strings in the same order writeToParcel writes them, uid then userName; adding
     * a field means changing both methods in step, or values land in the wrong fields. This is the
     * only constructor, so instances come from a Parcel.
     */
    protected MemberBean(Parcel in) {
        uid = in.readString();
        userName = in.readString();
    }

    public static final Creator<MemberBean> CREATOR = new Creator<MemberBean>() {
        @Override
        public MemberBean createFromParcel(Parcel in) {
            return new MemberBean(in);
        }

        @Override
        public MemberBean[] newArray(int size) {
            return new MemberBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        return "MemberBean{" +
                "uid='" + uid + '\'' +
                ", userName='" + userName + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(userName);
    }
}
