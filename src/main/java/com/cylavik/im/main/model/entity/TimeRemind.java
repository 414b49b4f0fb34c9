package com.cylavik.im.main.model.entity;

import org.jaaksi.pickerview.dataset.OptionDataSet;

import java.util.List;

/**
 * 会议提醒时间选项：显示文字与提前的秒数
 */
public class TimeRemind implements OptionDataSet {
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

    /**
     * The picker shows the remind text; the id is the value it selects by (AddMeetingFragment
     * preselects "0"). A single column, so no sub-options.
     */
    @Override
    public CharSequence getCharSequence() {
        return remind;
    }

    @Override
    public String getValue() {
        return String.valueOf(id);
    }

    @Override
    public List<? extends OptionDataSet> getSubs() {
        return null;
    }
}
