package com.cylavik.im.main.model.entity;

/**
 * 会议提醒时间选项：显示文字与提前的秒数
 */
public class TimeRemind {
    private int id;
    private String remind;
    private int second;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRemind() {
        return remind;
    }

    public void setRemind(String remind) {
        this.remind = remind;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }
}
