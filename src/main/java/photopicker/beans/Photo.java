/*
 * Holds one picture's file path and carries it through a Parcel so the object can be passed
 * between Android components.
 */
package photopicker.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture of a PhotoFolder: its file path.
 */
public class Photo implements Parcelable {
    //图片路径
    private String path;

    public Photo(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the path is written, so the Parcel constructor must read exactly one string back,
        // in the same order.
        dest.writeString(this.path);
    }

    protected Photo(Parcel in) {
        this.path = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild a Photo from a Parcel through the protected constructor.
     */
    public static final Parcelable.Creator<Photo> CREATOR = new Parcelable.Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel source) {
            return new Photo(source);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
