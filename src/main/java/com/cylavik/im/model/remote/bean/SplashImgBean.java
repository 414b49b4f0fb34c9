/*
 * Describes one splash image entry and lets Android pass it around as a Parcelable. The parcel
 * constructor and writeToParcel move the same ten fields in the same order, and CREATOR rebuilds
 * instances through that constructor. equals and hashCode both cover all ten fields, so two
 * entries match only when every value matches. Values that read like numbers or flags, such as
 * staySecond, forceStaySecond and disabled, are kept as strings; sort alone is an int.
 */
package com.cylavik.im.model.remote.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * 闪屏图片实体类
 */
public class SplashImgBean implements Parcelable {

    private String disabled;
    private String imgUrl;
    private String moduleCode;
    private String color;
    private String graphiclink;
    private int sort;
    private String type;
    private String androidUrl;
    private String staySecond;
    private String forceStaySecond;

    /**
     * Leaves every string null and sort at 0, for callers that fill the object through setters.
     */
    public SplashImgBean() {

    }


    /**
     * Reads must follow writeToParcel exactly: nine readString calls and one readInt, with sort
     * sixth. A new field must go at the same position in both methods, or every value after it
     * lands in the wrong field.
     */
    protected SplashImgBean(Parcel in) {
        disabled = in.readString();
        imgUrl = in.readString();
        moduleCode = in.readString();
        color = in.readString();
        graphiclink = in.readString();
        sort = in.readInt();
        type = in.readString();
        androidUrl = in.readString();
        staySecond = in.readString();
        forceStaySecond = in.readString();
    }

    /**
     * Parcelable needs this public static CREATOR; createFromParcel delegates to the protected
     * constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Creator<SplashImgBean> CREATOR = new Creator<SplashImgBean>() {
        @Override
        public SplashImgBean createFromParcel(Parcel in) {
            return new SplashImgBean(in);
        }

        @Override
        public SplashImgBean[] newArray(int size) {
            return new SplashImgBean[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // plain SplashImgBean.
        if (o == null || getClass() != o.getClass()) return false;
        SplashImgBean that = (SplashImgBean) o;
        // Objects.equals treats two nulls as equal, so entries sharing the same null fields still
        // match; sort is compared as a primitive with ==.
        return sort == that.sort &&
                Objects.equals(disabled, that.disabled) &&
                Objects.equals(imgUrl, that.imgUrl) &&
                Objects.equals(moduleCode, that.moduleCode) &&
                Objects.equals(color, that.color) &&
                Objects.equals(graphiclink, that.graphiclink) &&
                Objects.equals(type, that.type) &&
                Objects.equals(androidUrl, that.androidUrl) &&
                Objects.equals(staySecond, that.staySecond) &&
                Objects.equals(forceStaySecond, that.forceStaySecond);
    }

    @Override
    public int hashCode() {

        // Hashes the same ten fields that equals compares, so equal objects get equal hash codes;
        // changing one list without the other breaks lookups in a HashSet or HashMap.
        return Objects.hash(disabled, imgUrl, moduleCode, color, graphiclink, sort, type, androidUrl, staySecond, forceStaySecond);
    }

    public String getAndroidUrl() {
        return androidUrl;
    }

    public String getColor() {
        return color;
    }

    public String getDisabled() {
        return disabled;
    }

    public String getForceStaySecond() {
        return forceStaySecond;
    }

    public String getGraphiclink() {
        return graphiclink;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getModuleCode() {
        return moduleCode;
    }

    public int getSort() {
        return sort;
    }

    public String getStaySecond() {
        return staySecond;
    }

    public String getType() {
        return type;
    }

    public void setAndroidUrl(String androidUrl) {
        this.androidUrl = androidUrl;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDisabled(String disabled) {
        this.disabled = disabled;
    }

    public void setForceStaySecond(String forceStaySecond) {
        this.forceStaySecond = forceStaySecond;
    }

    public void setGraphiclink(String graphiclink) {
        this.graphiclink = graphiclink;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setStaySecond(String staySecond) {
        this.staySecond = staySecond;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "SplashImgBean{" +
                "disabled='" + disabled + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", moduleCode='" + moduleCode + '\'' +
                ", color='" + color + '\'' +
                ", graphiclink='" + graphiclink + '\'' +
                ", sort=" + sort +
                ", type='" + type + '\'' +
                ", androidUrl='" + androidUrl + '\'' +
                ", staySecond='" + staySecond + '\'' +
                ", forceStaySecond='" + forceStaySecond + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(disabled);
        parcel.writeString(imgUrl);
        parcel.writeString(moduleCode);
        parcel.writeString(color);
        parcel.writeString(graphiclink);
        // sort is the only int and is written sixth, matching the readInt at the same place in the
        // parcel constructor.
        parcel.writeInt(sort);
        parcel.writeString(type);
        parcel.writeString(androidUrl);
        parcel.writeString(staySecond);
        parcel.writeString(forceStaySecond);
    }

    /**
     * Takes the fields in the same order as the parcel layout, with sort as the sixth argument.
     */
    public SplashImgBean(String disabled, String imgUrl, String moduleCode, String color, String graphiclink, int sort, String type, String androidUrl, String staySecond, String forceStaySecond) {
        this.disabled = disabled;
        this.imgUrl = imgUrl;
        this.moduleCode = moduleCode;
        this.color = color;
        this.graphiclink = graphiclink;
        this.sort = sort;
        this.type = type;
        this.androidUrl = androidUrl;
        this.staySecond = staySecond;
        this.forceStaySecond = forceStaySecond;
    }
}
