/*
 * Holds one big-expression image, filled from JSON by parseFromJson and shown to image code
 * through IImageFile. Its getName returns expName, getPath returns url, and getWidth and getHeight
 * return the stored dimensions. The other getters return constant zero, false or null values.
 * Because it is Parcelable, CREATOR rebuilds instances through the Parcel constructor.
 */
package com.cylavik.im.main.widget.chatpanel.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.cylavik.im.image.bean.IImageFile;

import org.json.JSONObject;

public class ImageExpItem implements IImageFile {

    public ImageExpItem() {
    }

    protected ImageExpItem(Parcel in) {
    }

    public static final Parcelable.Creator<ImageExpItem> CREATOR = new Parcelable.Creator<ImageExpItem>() {
        @Override
        public ImageExpItem createFromParcel(Parcel in) {
            return new ImageExpItem(in);
        }

        @Override
        public ImageExpItem[] newArray(int size) {
            return new ImageExpItem[size];
        }
    };

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    public String url;

    public int width;

    public int height;

    public long original_size;

    public boolean is_original;

    public String base64_img_text;

    public String native_large;

    public String native_preview;

    public int largeResId;

    public int previewResId;

    public String expName;

    /**
     * Returns null for a null object. Missing keys fall back to org.json defaults: optString gives
     * an empty string and optInt gives 0. Only url, width, height, exp_name, native_preview and
     * native_large are read, so is_original, original_size, base64_img_text and the resource ids
     * keep their field defaults.
     */
    public static ImageExpItem parseFromJson(JSONObject object) {
        if (object != null) {
            ImageExpItem entity = new ImageExpItem();
            entity.url = object.optString("url");
            entity.width = object.optInt("width");
            entity.height = object.optInt("height");
            entity.expName = object.optString("exp_name");
            entity.native_preview = object.optString("native_preview");
            entity.native_large = object.optString("native_large");
            return entity;
        }
        return null;
    }

    /**
     * Builds a JSON-like string in which each value is quoted, numbers and booleans included. A
     * base64_img_text that was never set prints as null. For example, url "a", width 10 and height
     * 20 with the other fields unset give
     * {"url":"a","width":"10","height":"20","is_original":"false","original_size":"0","base64_img_text":"null"}.
     */
    @Override
    public String toString() {
        return "{" +
                "\"url\":\"" + url + '\"' +
                ",\"width\":\"" + width + '\"' +
                ",\"height\":\"" + height + '\"' +
                ",\"is_original\":\"" + is_original + '\"' +
                ",\"original_size\":\"" + original_size + '\"' +
                ",\"base64_img_text\":\"" + base64_img_text + '\"' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    @Override
    public long getSize() {
        return 0;
    }

    @Override
    public long getMessageId() {
        return 0;
    }

    @Override
    public void setMessageId(long messageId) {

    }

    @Override
    public boolean isMySend() {
        return false;
    }

    @Override
    public boolean getReadReceipt() {
        return false;
    }

    @Override
    public void setIsReadReceipt(boolean readReceipt) {

    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public void setType(int type) {

    }

    @Override
    public Integer getVideoLenght() {
        return null;
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public void setDuration(int duration) {

    }

    @Override
    public long getAddTime() {
        return 0;
    }

    @Override
    public void setMySend(boolean mySend) {

    }

    /**
     * The expression name stands in as the file name.
     */
    @Override
    public String getName() {
        return expName;
    }

    /**
     * The image URL stands in as the file path.
     */
    @Override
    public String getPath() {
        return url;
    }

    @Override
    public String getMimeType() {
        return null;
    }

    @Override
    public boolean isIs_original() {
        return false;
    }

    @Override
    public long getOriginal_size() {
        return 0;
    }

    @Override
    public String getThumbUrl() {
        return null;
    }
}
