/*
 * Stores one menu entry in Realm, keyed by id. Each entry holds texts, logo URLs, a target,
 * ordering numbers, int flags and an optional list of child menus of the same type. Parcelable
 * lets a menu travel in an Intent together with its whole sub-menu tree. writeToParcel writes each
 * field in a fixed order, and the Parcel constructor reads them back in that same order, going
 * through CREATOR for the children. The helpers isHttp, isLocal, isLeaf and isEnableShortCut
 * interpret reqType, isLeaf and enableShortCut; every other field is returned as stored.
 */
package com.cylavik.im.main.newVersion.realm.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * description：Realm菜单项，由菜单接口的JSON解析而来，MenuConfig.parse()按location分组；
 * 可放入Intent（搜索应用页返回选中的菜单）
 */

public class Menu extends RealmObject implements Parcelable {
    /**
     * This is the Realm primary key, so two menus with the same id map to the same stored row.
     */
    @PrimaryKey
    private int id;
    private String name;
    // 跳转目标：HTTP类型为url，LOCAL类型为本地页面标识
    private String target;
    // HTTP / LOCAL
    private String reqType;
    private String logoUrl;
    private String logoUrlSelection;
    private String appid;
    private String groupCode;
    // 最低支持的安卓版本
    private String lowVersionAndroid;
    private int securityLevel;
    private int location;
    private int orderBy;
    private int locationOrderBy;
    /**
     * Kept as a raw int; only isLeaf() turns it into a boolean, and it treats only 1 as true.
     */
    private int isLeaf;
    private int isShortcut;
    private int isRecommend;
    private int isHistory;
    /**
     * A text switch read by isEnableShortCut(). It is separate from the int field isShortcut.
     */
    private String enableShortCut;
    // 跳转会话
    private long sessionId;
    private int sessionType;
    private String sessionName;
    // 子菜单
    private RealmList<Menu> menus;

    /**
     * Realm model classes need a public no-argument constructor. This one also serves menus that
     * are built field by field through the setters.
     */
    public Menu() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or moving
     * a field on one side without the other shifts every later value, and an int would then be
     * read where a string was written.
     */
    protected Menu(Parcel in) {
        id = in.readInt();
        name = in.readString();
        target = in.readString();
        reqType = in.readString();
        logoUrl = in.readString();
        logoUrlSelection = in.readString();
        appid = in.readString();
        groupCode = in.readString();
        lowVersionAndroid = in.readString();
        securityLevel = in.readInt();
        location = in.readInt();
        orderBy = in.readInt();
        locationOrderBy = in.readInt();
        isLeaf = in.readInt();
        isShortcut = in.readInt();
        isRecommend = in.readInt();
        isHistory = in.readInt();
        enableShortCut = in.readString();
        sessionId = in.readLong();
        sessionType = in.readInt();
        sessionName = in.readString();
        // Each child is rebuilt through this same constructor, so a tree of any depth is restored.
        // A list written as null comes back null and menus stays null; an empty list gives an
        // empty RealmList.
        List<Menu> subMenus = in.createTypedArrayList(CREATOR);
        if (subMenus != null) {
            // The new RealmList is unmanaged and so are its restored children: they exist only in
            // this copy until something copies them into a Realm.
            menus = new RealmList<>();
            menus.addAll(subMenus);
        }
    }

    /**
     * Parcelable requires this field. The constructor above also uses it to read the sub-menu
     * list.
     */
    public static final Creator<Menu> CREATOR = new Creator<Menu>() {
        @Override
        public Menu createFromParcel(Parcel in) {
            return new Menu(in);
        }

        @Override
        public Menu[] newArray(int size) {
            return new Menu[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(target);
        dest.writeString(reqType);
        dest.writeString(logoUrl);
        dest.writeString(logoUrlSelection);
        dest.writeString(appid);
        dest.writeString(groupCode);
        dest.writeString(lowVersionAndroid);
        dest.writeInt(securityLevel);
        dest.writeInt(location);
        dest.writeInt(orderBy);
        dest.writeInt(locationOrderBy);
        dest.writeInt(isLeaf);
        dest.writeInt(isShortcut);
        dest.writeInt(isRecommend);
        dest.writeInt(isHistory);
        dest.writeString(enableShortCut);
        dest.writeLong(sessionId);
        dest.writeInt(sessionType);
        dest.writeString(sessionName);
        // The RealmList is copied into an ArrayList for writeTypedList. A null list is written as
        // null, so the reader also ends with null.
        dest.writeTypedList(menus == null ? null : new ArrayList<>(menus));
    }

    /**
     * An exact, case-sensitive match: "http" or null gives false. When reqType is neither value,
     * both isHttp() and isLocal() are false.
     */
    public boolean isHttp() {
        return "HTTP".equals(reqType);
    }

    public boolean isLocal() {
        return "LOCAL".equals(reqType);
    }

    /**
     * Only 1 counts as a leaf; 0, 2 or any other number reads as not a leaf.
     */
    public boolean isLeaf() {
        return isLeaf == 1;
    }

    /**
     * "1", or "true" in any letter case, after trimming, turns the switch on. null, empty text or
     * anything else turns it off.
     */
    public boolean isEnableShortCut() {
        return com.cylavik.im.main.newVersion.utils.StringUtil.parseBoolean(enableShortCut);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getReqType() {
        return reqType;
    }

    public void setReqType(String reqType) {
        this.reqType = reqType;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getLogoUrlSelection() {
        return logoUrlSelection;
    }

    public void setLogoUrlSelection(String logoUrlSelection) {
        this.logoUrlSelection = logoUrlSelection;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public String getLowVersionAndroid() {
        return lowVersionAndroid;
    }

    public void setLowVersionAndroid(String lowVersionAndroid) {
        this.lowVersionAndroid = lowVersionAndroid;
    }

    public int getSecurityLevel() {
        return securityLevel;
    }

    public void setSecurityLevel(int securityLevel) {
        this.securityLevel = securityLevel;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public int getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(int orderBy) {
        this.orderBy = orderBy;
    }

    public int getLocationOrderBy() {
        return locationOrderBy;
    }

    public void setLocationOrderBy(int locationOrderBy) {
        this.locationOrderBy = locationOrderBy;
    }

    /**
     * Returns the raw value; isLeaf() gives the boolean view.
     */
    public int getIsLeaf() {
        return isLeaf;
    }

    public void setIsLeaf(int isLeaf) {
        this.isLeaf = isLeaf;
    }

    public int getIsShortcut() {
        return isShortcut;
    }

    public void setIsShortcut(int isShortcut) {
        this.isShortcut = isShortcut;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public int getIsHistory() {
        return isHistory;
    }

    public void setIsHistory(int isHistory) {
        this.isHistory = isHistory;
    }

    public String getEnableShortCut() {
        return enableShortCut;
    }

    public void setEnableShortCut(String enableShortCut) {
        this.enableShortCut = enableShortCut;
    }

    public long getSessionId() {
        return sessionId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public int getSessionType() {
        return sessionType;
    }

    public void setSessionType(int sessionType) {
        this.sessionType = sessionType;
    }

    public String getSessionName() {
        return sessionName;
    }

    public void setSessionName(String sessionName) {
        this.sessionName = sessionName;
    }

    /**
     * This may be null, both for a menu restored from a parcel without children and for one whose
     * list was never set.
     */
    public RealmList<Menu> getMenus() {
        return menus;
    }

    public void setMenus(RealmList<Menu> menus) {
        this.menus = menus;
    }
}
