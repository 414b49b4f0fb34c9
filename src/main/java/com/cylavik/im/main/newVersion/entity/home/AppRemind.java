/*
 * Describes one reminder item: how and where to open it, its text, its active time window and an
 * optional nested ParameterBean with button and meeting details. getEnableTimeLong and
 * getExpireTimeLong parse the timestamp strings into numbers and fall back to 0 when a value is
 * missing or not numeric. The button text getters fall back to an empty string when the parameter
 * or its text is absent. In ParameterBean, a fastjson JSONField name maps the key meeting_address
 * to the meetingAddress field.
 */
package com.cylavik.im.main.newVersion.entity.home;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

public class AppRemind {

    private String address;
    private String androidClass;
    private String openType;//	打开方式
    private int id;
    private String remindRemark;//	提醒备注
    private String expireTime;//	失效时间时间戳
    private String remindType;//	提醒类型
    private ParameterBean parameter;
    private String enableTime;//	生效时间戳
    private String content;//	内容
    private String title;

    public String getAddress() {
        return address;
    }

    public String getAndroidClass() {
        return androidClass;
    }

    /**
     * Returns an empty string when parameter is null. A btnTxt of "" also gives an empty string,
     * because TextUtils.isEmpty treats null and empty text alike.
     */
    public String getBtnText() {
        if (parameter != null && !TextUtils.isEmpty(ParameterBean.getBtnTxt(parameter))) {
            return ParameterBean.getBtnTxt(parameter);
        } else {
            return "";
        }
    }

    /**
     * Applies the same fallback rule as getBtnText to the btnTxtUS field.
     */
    public String getBtnUSText() {
        if (parameter != null && !TextUtils.isEmpty(ParameterBean.getBtnTxtUS(parameter))) {
            return ParameterBean.getBtnTxtUS(parameter);
        } else {
            return "";
        }
    }

    public String getContent() {
        return content;
    }

    public String getEnableTime() {
        return enableTime;
    }

    /**
     * Long.parseLong throws on null as well as on text such as "12a", and both cases are caught,
     * so 0 stands for both a failed parse and a stored value of 0.
     */
    public long getEnableTimeLong() {
        long ret = 0L;
        try {
            ret = Long.parseLong(enableTime);
        }catch (Exception e){
            e.printStackTrace();
        }
        return ret;
    }

    public String getExpireTime() {
        return expireTime;
    }

    /**
     * Follows the same parse-or-0 rule as getEnableTimeLong: "12345" gives 12345, and null gives
     * 0.
     */
    public long getExpireTimeLong() {
        long ret = 0L;
        try {
            ret = Long.parseLong(expireTime);
        }catch (Exception e){
            e.printStackTrace();
        }
        return ret;
    }

    public int getId() {
        return id;
    }

    public String getOpenType() {
        return openType;
    }

    public ParameterBean getParameter() {
        return parameter;
    }

    public String getRemindRemark() {
        return remindRemark;
    }

    public String getRemindType() {
        return remindType;
    }

    public String getTitle() {
        return title;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAndroidClass(String androidClass) {
        this.androidClass = androidClass;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEnableTime(String enableTime) {
        this.enableTime = enableTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public void setParameter(ParameterBean parameter) {
        this.parameter = parameter;
    }

    public void setRemindRemark(String remindRemark) {
        this.remindRemark = remindRemark;
    }

    public void setRemindType(String remindType) {
        this.remindType = remindType;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    /**
     * Declared static so fastjson or callers can create it without an outer AppRemind instance.
     */
    public  static class ParameterBean {
        private String btnTxt;//	按钮文本
        /**
         * fastjson reads and writes this field under the key meeting_address instead of the Java
         * field name.
         */
        @JSONField(name = "meeting_address")
        private String meetingAddress;//	会议地址
        private String btnTxtUS;//	按钮文本 国际化
        private String endTime;//	会议结束时间
        private String startTime;//	会议开始时间

        /**
         * These static accessors read the private fields of a given bean directly and return the
         * same values as the instance getters. The outer class's button text getters call them.
         */
        static String getBtnTxt(ParameterBean bean){
            return bean.btnTxt;
        }

        static String getBtnTxtUS(ParameterBean bean){
            return bean.btnTxtUS;
        }

        public String getBtnTxt() {
            return btnTxt;
        }

        public String getBtnTxtUS() {
            return btnTxtUS;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getMeetingAddress() {
            return meetingAddress;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setBtnTxt(String btnTxt) {
            this.btnTxt = btnTxt;
        }

        public void setBtnTxtUS(String btnTxtUS) {
            this.btnTxtUS = btnTxtUS;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setMeetingAddress(String meetingAddress) {
            this.meetingAddress = meetingAddress;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }
    }
}
