/*
 * Carries a card's id, title, desc and url as a Parcelable so it can be passed through Intents or
 * Bundles; CREATOR rebuilds each instance through the Parcel constructor.
 */
package com.cylavik.im.main.utils.js.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatQueCardBean implements Parcelable {
    public String id;
    public String title;
    public String desc;
    public String url;

    public static final Parcelable.Creator<ChatQueCardBean> CREATOR = new Parcelable.Creator<ChatQueCardBean>() {
        public ChatQueCardBean createFromParcel(Parcel in) {
            return new ChatQueCardBean(in);
        }

        public ChatQueCardBean[] newArray(int size) {
            return new ChatQueCardBean[size];
        }
    };

    /**
     * Reads the four strings in the same order writeToParcel writes them; reordering either side
     * would put values into the wrong fields.
     */
    protected ChatQueCardBean(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.desc = in.readString();
        this.url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.desc);
        dest.writeString(this.url);
    }
}
