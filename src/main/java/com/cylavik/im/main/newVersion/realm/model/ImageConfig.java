/*
 * Realm model for one configured image: its URL, module code, display order, colour, link strings
 * and a disabled value kept as text. DefaultManager selects rows by moduleCode and orders them by
 * sort, naming both fields as query strings, so renaming either field breaks those queries.
 * Accessors route through the realmGet$ and realmSet$ methods of the proxy interface, which here
 * read and write the fields directly.
 */
package com.cylavik.im.main.newVersion.realm.model;

import io.realm.RealmObject;
import io.realm.com_cylavik_im_main_newVersion_realm_model_ImageConfigRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class ImageConfig extends RealmObject
        implements com_cylavik_im_main_newVersion_realm_model_ImageConfigRealmProxyInterface {

    /**
     * Kept as a String, unlike the int disabled field in DataVersion.
     */
    private String disabled;
    private String imgUrl;
    /**
     * DefaultManager matches this case-insensitively against MAIN and WELCOME, and exactly against
     * SHORTCUT and TOP.
     */
    private String moduleCode;
    private String color;
    private String graphiclink;
    /**
     * Order key: main images come back ascending by this value, so 1 comes before 2.
     */
    private int sort;
    private String type;
    private String androidUrl;

    /**
     * Public no-argument constructor needed by Realm; a proxy instance gets its object context
     * injected here.
     */
    public ImageConfig() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getAndroidUrl() {
        return realmGet$androidUrl();
    }

    public void setAndroidUrl(String androidUrl) {
        realmSet$androidUrl(androidUrl);
    }

    public String getColor() {
        return realmGet$color();
    }

    public void setColor(String color) {
        realmSet$color(color);
    }

    public String getDisabled() {
        return realmGet$disabled();
    }

    public void setDisabled(String disabled) {
        realmSet$disabled(disabled);
    }

    public String getGraphiclink() {
        return realmGet$graphiclink();
    }

    public void setGraphiclink(String graphiclink) {
        realmSet$graphiclink(graphiclink);
    }

    public String getImgUrl() {
        return realmGet$imgUrl();
    }

    public void setImgUrl(String imgUrl) {
        realmSet$imgUrl(imgUrl);
    }

    public String getModuleCode() {
        return realmGet$moduleCode();
    }

    public void setModuleCode(String moduleCode) {
        realmSet$moduleCode(moduleCode);
    }

    /**
     * Returns 0 on a new object until set, which sorts before any positive order value.
     */
    public int getSort() {
        return realmGet$sort();
    }

    public void setSort(int sort) {
        realmSet$sort(sort);
    }

    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    /**
     * The realmGet$ and realmSet$ methods below are the only path the public accessors use to
     * reach the fields.
     */
    @Override
    public String realmGet$androidUrl() {
        return androidUrl;
    }

    @Override
    public String realmGet$color() {
        return color;
    }

    @Override
    public String realmGet$disabled() {
        return disabled;
    }

    @Override
    public String realmGet$graphiclink() {
        return graphiclink;
    }

    @Override
    public String realmGet$imgUrl() {
        return imgUrl;
    }

    @Override
    public String realmGet$moduleCode() {
        return moduleCode;
    }

    @Override
    public int realmGet$sort() {
        return sort;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$androidUrl(String androidUrl) {
        this.androidUrl = androidUrl;
    }

    @Override
    public void realmSet$color(String color) {
        this.color = color;
    }

    @Override
    public void realmSet$disabled(String disabled) {
        this.disabled = disabled;
    }

    @Override
    public void realmSet$graphiclink(String graphiclink) {
        this.graphiclink = graphiclink;
    }

    @Override
    public void realmSet$imgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    @Override
    public void realmSet$moduleCode(String moduleCode) {
        this.moduleCode = moduleCode;
    }

    @Override
    public void realmSet$sort(int sort) {
        this.sort = sort;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }

    /**
     * Reads through the realmGet$ accessors, like the getters, and prints null for any unset
     * string.
     */
    @Override
    public String toString() {
        return "ImageConfig{" +
                "disabled='" + realmGet$disabled() + '\'' +
                ", imgUrl='" + realmGet$imgUrl() + '\'' +
                ", moduleCode='" + realmGet$moduleCode() + '\'' +
                ", color='" + realmGet$color() + '\'' +
                ", graphiclink='" + realmGet$graphiclink() + '\'' +
                ", sort=" + realmGet$sort() +
                ", type='" + realmGet$type() + '\'' +
                ", androidUrl='" + realmGet$androidUrl() + '\'' +
                '}';
    }
}
