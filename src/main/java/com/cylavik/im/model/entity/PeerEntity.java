/*
 * Base class for every kind of peer shown in contact and search lists, acting as an expandable,
 * multi-type adapter item and a Parcelable at once. Subclasses supply identity through
 * getEntityId, getType, getName and the pinyin pair, plus their own parcel code. This class holds
 * list and search state: nesting level, search mode, matched text, section title, a more-results
 * flag, avatar and an offline flag.
 */
package com.cylavik.im.model.entity;

import android.os.Parcelable;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public abstract class PeerEntity extends AbstractExpandableItem<PeerEntity> implements MultiItemEntity, Parcelable {
    private int level = 0;

    public static final int SEARCH_CONTACT_NAME = 1;
    public static final int SEARCH_GROUP_NAME = 2;
    public static final int SEARCH_GROUP_MEMBER = 3;
    private int searchMode;

    public static final int TYPE_USER = 1;

    public static final int TYPE_DEPARTMENT = 2;

    public static final int TYPE_OFFICIAL_GROUP = 4;

    public static final int TYPE_MICRO_APP = 5;

    public static final int TYPE_GROUP_ROBOT = 6;

    /**
     * Set by subclasses, for example through the fromDb argument of OfficialGroupEntity's
     * constructor.
     */
    private boolean isOffline;

    private String matchedStr;

    private boolean mHasMore;

    private String mTitle;

    private String avatar;

    public static final int TYPE_GROUP = 3;

    public String getTitle() {
        return mTitle;
    }
    public boolean getHasMore() {
        return mHasMore;
    }
    /**
     * Reads the same field as getHasMore.
     */
    public boolean isHasMore() {
        return mHasMore;
    }
    public void setHasMore(boolean mHasMore) {
        this.mHasMore = mHasMore;
    }
    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    /**
     * Overrides the expandable item's nesting depth, which is 0 until setLevel changes it.
     */
    @Override
    public int getLevel() {
        return level;
    }
    public void setLevel(int level) {
        this.level = level;
    }

    public void setMatchedStr(String matchedStr) {
        this.matchedStr = matchedStr;
    }

    public void setSearchMode(int searchMode) {
        this.searchMode = searchMode;
    }

    public String getMatchedStr() {
        return matchedStr;
    }

    public int getSearchMode() {
        return searchMode;
    }

    public boolean isOffline() {
        return isOffline;
    }

    public void setOffline(boolean offline) {
        isOffline = offline;
    }

    /**
     * Default view type 0; MicroAppEntity and OfficialGroupEntity return their own constants
     * instead.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    public abstract String getName();

    public abstract String getNamePinYin();

    public abstract void setNamePinYin(String pinYin);

    public abstract long getEntityId();

    public abstract int getType();

    public abstract String getCategoryName();

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Returns an empty string unless a subclass overrides it, and the pinyin form below does the
     * same.
     */
    public String getNameSecondary() {
        return "";
    }
    public String getNameSecondaryPinYin() {
        return "";
    }
}
