/*
 * Flat holder for one feed item with identity, author, text, picture, counter and display fields,
 * each exposed through a getter and setter and all printed by toString. Nothing here validates,
 * converts or links fields, so every check is left to the code that reads an instance.
 */
package com.cylavik.im.model.remote.bean;

import java.util.List;

public class HomeNewsContent {

    private long id;
    /**
     * The three counters are Strings, not numbers, so sorting or arithmetic needs an explicit
     * parse, and a null or non-numeric value must be handled by the caller; compared as text, "9"
     * sorts after "10".
     */
    private String thumbsUpNum;
    private String commentNum;
    private String readingNum;
    private String accountId;
    /**
     * Not tied to picList by this class; the count and the list size can differ, so code needing
     * the actual number of pictures should use picList.size() after a null check.
     */
    private int picNumber;
    private String content;
    private String target;
    private String accountName;
    private List<String> picList;
    /**
     * Held as a String, so its format is whatever was stored; the class does no date parsing.
     */
    private String createTime;
    /**
     * readStatus is an int and isTop a String; neither has its allowed values checked here, so
     * each must be compared using the type it actually has.
     */
    private int readStatus;
    private String openType;
    private String isTop;
    private String targetClass;
    private String descr;
    private String createUser;
    private String title;
    private String bizId;
    private String logoUrl;

    public String getAccountId() {
        return accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getBizId() {
        return bizId;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreateUser() {
        return createUser;
    }

    public String getDescr() {
        return descr;
    }

    public long getId() {
        return id;
    }

    public String getIsTop() {
        return isTop;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getOpenType() {
        return openType;
    }

    public List<String> getPicList() {
        return picList;
    }

    public int getPicNumber() {
        return picNumber;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public String getReadingNum() {
        return readingNum;
    }

    public String getTarget() {
        return target;
    }

    public String getTargetClass() {
        return targetClass;
    }

    public String getThumbsUpNum() {
        return thumbsUpNum;
    }

    public String getTitle() {
        return title;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public void setPicList(List<String> picList) {
        this.picList = picList;
    }

    public void setPicNumber(int picNumber) {
        this.picNumber = picNumber;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public void setReadingNum(String readingNum) {
        this.readingNum = readingNum;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setTargetClass(String targetClass) {
        this.targetClass = targetClass;
    }

    public void setThumbsUpNum(String thumbsUpNum) {
        this.thumbsUpNum = thumbsUpNum;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Prints every field including the full content string and picture list, so the output grows
     * with the item's content length.
     */
    @Override
    public String toString() {
        return "HomeNewsContent{" +
                "id=" + id +
                ", thumbsUpNum='" + thumbsUpNum + '\'' +
                ", commentNum='" + commentNum + '\'' +
                ", readingNum='" + readingNum + '\'' +
                ", accountId='" + accountId + '\'' +
                ", picNumber=" + picNumber +
                ", content='" + content + '\'' +
                ", target='" + target + '\'' +
                ", accountName='" + accountName + '\'' +
                ", picList=" + picList +
                ", createTime='" + createTime + '\'' +
                ", readStatus=" + readStatus +
                ", openType='" + openType + '\'' +
                ", isTop='" + isTop + '\'' +
                ", targetClass='" + targetClass + '\'' +
                ", descr='" + descr + '\'' +
                ", createUser='" + createUser + '\'' +
                ", title='" + title + '\'' +
                ", bizId='" + bizId + '\'' +
                ", logoUrl='" + logoUrl + '\'' +
                '}';
    }
}
