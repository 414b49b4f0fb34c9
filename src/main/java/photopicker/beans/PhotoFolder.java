/*
 * Holds a folder's name, directory path, photo list and selection flag, and makes them Parcelable
 * so a folder can be passed between components. writeToParcel and the Parcel constructor must
 * handle the fields in the same order: name, path, photos, flag.
 */
package photopicker.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 *
 * 普通文件夹对象(根据文件夹路径，将其下的图片作为集合封装成图片文件夹对象)
 */

public class PhotoFolder implements Parcelable {
    //文件夹名称
    private String name;

    //文件夹路径
    private String dirPath;

    //文件夹图片集合
    private List<Photo> photoList;

    /**
     * Selection state in the UI, which is parcelled along with the folder data.
     */
    private boolean isSelected;

    public PhotoFolder() {
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getDirPath() {
        return dirPath;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Photo> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(List<Photo> photoList) {
        this.photoList = photoList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.dirPath);
        dest.writeTypedList(this.photoList);
        // The flag is stored as one byte, 1 for true and 0 for false, and the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    protected PhotoFolder(Parcel in) {
        this.name = in.readString();
        this.dirPath = in.readString();
        // Each Photo is rebuilt through Photo.CREATOR, and a null list written by writeTypedList
        // reads back as null.
        this.photoList = in.createTypedArrayList(Photo.CREATOR);
        this.isSelected = in.readByte() != 0;
    }

    public static final Parcelable.Creator<PhotoFolder> CREATOR = new Parcelable.Creator<PhotoFolder>() {
        @Override
        public PhotoFolder createFromParcel(Parcel source) {
            return new PhotoFolder(source);
        }

        @Override
        public PhotoFolder[] newArray(int size) {
            return new PhotoFolder[size];
        }
    };
}
