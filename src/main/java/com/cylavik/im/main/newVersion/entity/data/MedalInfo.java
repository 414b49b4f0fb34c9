/*
 * Describes one medal with a name and two image URLs, a regular one and a large one, all stored as
 * strings without validation.
 */
package com.cylavik.im.main.newVersion.entity.data;

/**
 * 勋章信息
 */
public class MedalInfo {

    /**
     * 勋章的名字
     */
    private String medalName;

    /**
     * 勋章的图片URL
     */
    private String medalImgUrl;

    /**
     * 勋章的大图片URL
     */
    private String medalBigImgUrl;

    /**
     * Returns the stored value as is, so it is null when the large image was never set.
     */
    public String getMedalBigImgUrl() {
        return medalBigImgUrl;
    }

    public void setMedalBigImgUrl(String medalBigImgUrl) {
        this.medalBigImgUrl = medalBigImgUrl;
    }

    public String getMedalName() {
        return medalName;
    }

    public void setMedalName(String medalName) {
        this.medalName = medalName;
    }

    public String getMedalImgUrl() {
        return medalImgUrl;
    }

    public void setMedalImgUrl(String medalImgUrl) {
        this.medalImgUrl = medalImgUrl;
    }

    /**
     * Builds a debug string that quotes each field; a null field prints as the text null inside
     * the quotes.
     */
    @Override
    public String toString() {
        return "MedalInfo{" +
                "medalName='" + medalName + '\'' +
                ", medalImgUrl='" + medalImgUrl + '\'' +
                ", medalBigImgUrl='" + medalBigImgUrl + '\'' +
                '}';
    }
}
