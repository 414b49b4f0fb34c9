/*
 * Holds one approval action button for a detail screen: its type, code, label, image key, opinion
 * rules and form function. Apart from isEnable, which is public and starts as true, every field is
 * private with a plain getter and setter, and nothing checks the values given. equals and hashCode
 * cover all ten fields, so a list of actions inside ApprovalDetailResult compares by value.
 */
package com.cylavik.im.main.newVersion.entity.approval;

import java.util.Objects;

public class ApprovalDetailAction {
    //TASK 单任务|TASKS|CANCEL撤销
    private String actionType;
    //审批通过A|审批拒绝R|结束流程S
    private String actionCode;
    //AGREE 同意|REJECT 拒绝|CANCEL_APPROVAL 撤销
    private String actionLabel;
    //可用的审批动作 ，  approval 同意 |  reject 拒绝 |  revoke 撤销
    private String actionImg;
    //审批意见是否可用  true 可以 | false 不可用编辑
    private boolean opinionEnable;
    //是否必填意见
    private boolean opinionRequired;
    //默认填写的意见  赞同 /  拒绝
    private String opinionDefTxt;
    //审批功能: 0-审批，1-拒绝，2-已处理，3-重新提交，4-暂存，32-发起，33-撤销
    private String formFunc;
    //默认为 true
    public boolean isEnable = true;

    /**
     * An int with no documented values; it is 0 unless set, and it takes part in equals, hashCode
     * and toString.
     */
    private int validateFlag;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ApprovalDetailAction that = (ApprovalDetailAction) o;
        // Primitive fields are compared first, then the strings through Objects.equals, so two
        // actions that both have a null label still match. isEnable, which has no getter, is
        // compared by its field like the rest.
        return opinionEnable == that.opinionEnable &&
                opinionRequired == that.opinionRequired &&
                isEnable == that.isEnable &&
                validateFlag == that.validateFlag &&
                Objects.equals(actionType, that.actionType) &&
                Objects.equals(actionCode, that.actionCode) &&
                Objects.equals(actionLabel, that.actionLabel) &&
                Objects.equals(actionImg, that.actionImg) &&
                Objects.equals(opinionDefTxt, that.opinionDefTxt) &&
                Objects.equals(formFunc, that.formFunc);
    }

    public String getActionCode() {
        return actionCode;
    }

    public String getActionImg() {
        return actionImg;
    }

    public String getActionLabel() {
        return actionLabel;
    }

    public String getActionType() {
        return actionType;
    }

    /**
     * formFunc is held as text, so codes such as 0 or 33 from its field comment arrive as "0" or
     * "33" and must be compared as strings.
     */
    public String getFormFunc() {
        return formFunc;
    }

    public String getOpinionDefTxt() {
        return opinionDefTxt;
    }

    public int getValidateFlag() {
        return validateFlag;
    }

    @Override
    public int hashCode() {
        // Hashes the same ten fields that equals compares, so equal actions always hash alike.
        return Objects.hash(actionType, actionCode, actionLabel, actionImg, opinionEnable, opinionRequired, opinionDefTxt, formFunc, isEnable, validateFlag);
    }

    /**
     * Nothing in this class ties this flag to isOpinionRequired; the two are set and read
     * independently.
     */
    public boolean isOpinionEnable() {
        return opinionEnable;
    }

    public boolean isOpinionRequired() {
        return opinionRequired;
    }

    public void setActionCode(String actionCode) {
        this.actionCode = actionCode;
    }

    public void setActionImg(String actionImg) {
        this.actionImg = actionImg;
    }

    public void setActionLabel(String actionLabel) {
        this.actionLabel = actionLabel;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setFormFunc(String formFunc) {
        this.formFunc = formFunc;
    }

    public void setOpinionDefTxt(String opinionDefTxt) {
        this.opinionDefTxt = opinionDefTxt;
    }

    public void setOpinionEnable(boolean opinionEnable) {
        this.opinionEnable = opinionEnable;
    }

    public void setOpinionRequired(boolean opinionRequired) {
        this.opinionRequired = opinionRequired;
    }

    public void setValidateFlag(int validateFlag) {
        this.validateFlag = validateFlag;
    }

    @Override
    public String toString() {
        // Includes the public isEnable along with the private fields, giving the whole state of
        // the button.
        return "ApprovalDetailAction{" +
                "actionType='" + actionType + '\'' +
                ", actionCode='" + actionCode + '\'' +
                ", actionLabel='" + actionLabel + '\'' +
                ", actionImg='" + actionImg + '\'' +
                ", opinionEnable=" + opinionEnable +
                ", opinionRequired=" + opinionRequired +
                ", opinionDefTxt='" + opinionDefTxt + '\'' +
                ", formFunc='" + formFunc + '\'' +
                ", isEnable=" + isEnable +
                ", validateFlag=" + validateFlag +
                '}';
    }

}
