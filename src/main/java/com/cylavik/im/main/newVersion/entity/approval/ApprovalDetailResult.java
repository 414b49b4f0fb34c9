/*
 * Holds the data for one approval detail screen: the form as HTML and as raw JSON, the room, flow,
 * node, process and task ids, the action buttons, and switches for history, discussion, delayed
 * approval and a start alert. Instances start empty through the no-argument constructor and are
 * filled through setters. Only getProcessId and getShowType turn null into ""; every other getter
 * passes the stored value through unchanged. toString prints all 26 fields, while equals and
 * hashCode rely on the first 15 only.
 */
package com.cylavik.im.main.newVersion.entity.approval;

import java.util.List;
import java.util.Objects;

/**
 * 审批详情
 */
public class ApprovalDetailResult {

    public static final String LINK = "Link";

    //是否有历史记录
    private boolean enableHistory;
    //html详情
    private String html;
    //返回json
    private String returnJson;
    //附件数量
    private int attachmentSize;
    //审批业务ROOM名称
    private String roomName;
    //审批业务ID
    private String roomId;
    // 自然人名称
    private String naturalName;
    // 自然名类型
    private String categoryName;
    //审批流id
    private String flowId;
    //审批nodeId
    private String nodeId;
    //审批展示操作按钮
    private List<ApprovalDetailAction> actions;
    //页面是否可以展示审批按钮
    private boolean enableAction;
    // 展示类型
    private String showType;

    //审批流程号
    private String processId;
    /**
     * Returns "" for a missing process number so callers can concatenate or compare it without a
     * null check. The field itself stays null, and equals still treats a null processId and "" as
     * different.
     */
    public String getProcessId() {
        return processId==null?"":processId;
    }
    //审批任务ID
    private String taskId;

    //审批发起类型
    private String createType;
    //原始被代理人
    private String overTimeOriginUsercode;
    //原始被代理人名称
    private String overTimeOriginUserName;

    //讨论区是否启用
    private boolean enableDiscussion;

    /**
     * groupId and the history URL below are plain strings; toString prints them but equals and
     * hashCode leave them out.
     */
    private String groupId;
    private String guaguaGroupMessageHistoryUrl;

    // 流程状态 True-中止，1-通过，2-失败, 3-处理中, 4-撤回
    private String flowStatus;

    //是否开启延迟审批，默认为关
    private boolean enableDelayApprove;

    // 单位：小时
    private int delayTime;

    // 是否需要发起审批前提示
    private boolean enableStartAlert;

    // 发起前提示语，enableStartAlert == true 时有效
    private String alertContent;


    /**
     * actions is printed through the list's own toString, which for standard lists calls
     * ApprovalDetailAction.toString on each entry.
     */
    @Override
    public String toString() {
        return "ApprovalDetailResult{" +
                "enableHistory=" + enableHistory +
                ", html='" + html + '\'' +
                ", returnJson='" + returnJson + '\'' +
                ", attachmentSize=" + attachmentSize +
                ", roomName='" + roomName + '\'' +
                ", roomId='" + roomId + '\'' +
                ", naturalName='" + naturalName + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", flowId='" + flowId + '\'' +
                ", nodeId='" + nodeId + '\'' +
                ", actions=" + actions +
                ", enableAction=" + enableAction +
                ", showType='" + showType + '\'' +
                ", processId='" + processId + '\'' +
                ", taskId='" + taskId + '\'' +
                ", createType='" + createType + '\'' +
                ", overTimeOriginUsercode='" + overTimeOriginUsercode + '\'' +
                ", overTimeOriginUserName='" + overTimeOriginUserName + '\'' +
                ", enableDiscussion=" + enableDiscussion +
                ", groupId='" + groupId + '\'' +
                ", guaguaGroupMessageHistoryUrl='" + guaguaGroupMessageHistoryUrl + '\'' +
                ", flowStatus='" + flowStatus + '\'' +
                ", enableDelayApprove=" + enableDelayApprove +
                ", delayTime=" + delayTime +
                ", enableStartAlert=" + enableStartAlert +
                ", alertContent='" + alertContent + '\'' +
                '}';
    }


    /**
     * Returned regardless of the value of enableStartAlert, and may be null.
     */
    public String getAlertContent() {
        return alertContent;
    }

    public boolean isEnableDelayApprove() {
        return enableDelayApprove;
    }

    public boolean isEnableStartAlert() {
        return enableStartAlert;
    }

    /**
     * A count of hours, 0 unless set; it is returned even when isEnableDelayApprove is false. For
     * example, 24 means a delay of one day.
     */
    public int getDelayTime() {
        return delayTime;
    }

    public void setAlertContent(String alertContent) {
        this.alertContent = alertContent;
    }

    /**
     * Accepts any int, including 0 or a negative value, and nothing links it to
     * enableDelayApprove.
     */
    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public void setEnableDelayApprove(boolean enableDelayApprove) {
        this.enableDelayApprove = enableDelayApprove;
    }

    public void setEnableStartAlert(boolean enableStartAlert) {
        this.enableStartAlert = enableStartAlert;
    }

    /**
     * The status is text rather than a number or boolean, so values such as "1" or "True" must be
     * compared as strings.
     */
    public String getFlowStatus() {
        return flowStatus;
    }

    public void setFlowStatus(String flowStatus) {
        this.flowStatus = flowStatus;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGuaguaGroupMessageHistoryUrl() {
        return guaguaGroupMessageHistoryUrl;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGuaguaGroupMessageHistoryUrl(String guaguaGroupMessageHistoryUrl) {
        this.guaguaGroupMessageHistoryUrl = guaguaGroupMessageHistoryUrl;
    }

    public String getOverTimeOriginUsercode() {
        return overTimeOriginUsercode;
    }

    public String getOverTimeOriginUserName() {
        return overTimeOriginUserName;
    }

    public void setOverTimeOriginUsercode(String overTimeOriginUsercode) {
        this.overTimeOriginUsercode = overTimeOriginUsercode;
    }

    public void setOverTimeOriginUserName(String overTimeOriginUserName) {
        this.overTimeOriginUserName = overTimeOriginUserName;
    }

    public boolean isEnableDiscussion() {
        return enableDiscussion;
    }

    public void setEnableDiscussion(boolean enableDiscussion) {
        this.enableDiscussion = enableDiscussion;
    }

    /**
     * Used to create an empty instance that is then filled field by field through the setters.
     */
    public ApprovalDetailResult() {
    }

    public void setCreateType(String createType) {
        this.createType = createType;
    }

    public String getCreateType() {
        return createType;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskId() {
        return taskId;
    }

    /**
     * Like getProcessId, turns a null showType into "", so calling equals on the returned value
     * never throws.
     */
    public String getShowType() {
        return showType==null?"":showType;
    }

    public void setProcessId(String processId) {
        this.processId = processId;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public boolean isEnableHistory() {
        return enableHistory;
    }

    public String getHtml() {
        return html;
    }

    public String getReturnJson() {
        return returnJson;
    }

    public int getAttachmentSize() {
        return attachmentSize;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getNaturalName() {
        return naturalName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getFlowId() {
        return flowId;
    }

    public String getNodeId() {
        return nodeId;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show up in this result and
     * in equals; it is null until setActions runs.
     */
    public List<ApprovalDetailAction> getActions() {
        return actions;
    }

    public boolean isEnableAction() {
        return enableAction;
    }

    public void setEnableHistory(boolean enableHistory) {
        this.enableHistory = enableHistory;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public void setReturnJson(String returnJson) {
        this.returnJson = returnJson;
    }

    public void setAttachmentSize(int attachmentSize) {
        this.attachmentSize = attachmentSize;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setNaturalName(String naturalName) {
        this.naturalName = naturalName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    /**
     * Keeps the given list reference, so later changes made through it by the caller show through
     * this object.
     */
    public void setActions(List<ApprovalDetailAction> actions) {
        this.actions = actions;
    }

    public void setEnableAction(boolean enableAction) {
        this.enableAction = enableAction;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ApprovalDetailResult that = (ApprovalDetailResult) o;
        // Compares only the fields declared up to taskId. Results that differ only in createType,
        // the over-time user fields, discussion, group, flowStatus, or the delay and alert
        // settings are therefore equal. actions is compared element by element through
        // ApprovalDetailAction.equals.
        return enableHistory == that.enableHistory &&
                attachmentSize == that.attachmentSize &&
                enableAction == that.enableAction &&
                Objects.equals(html, that.html) &&
                Objects.equals(returnJson, that.returnJson) &&
                Objects.equals(roomName, that.roomName) &&
                Objects.equals(roomId, that.roomId) &&
                Objects.equals(naturalName, that.naturalName) &&
                Objects.equals(categoryName, that.categoryName) &&
                Objects.equals(flowId, that.flowId) &&
                Objects.equals(nodeId, that.nodeId) &&
                Objects.equals(actions, that.actions) &&
                Objects.equals(showType, that.showType) &&
                Objects.equals(processId, that.processId) &&
                Objects.equals(taskId, that.taskId);
    }

    @Override
    public int hashCode() {
        // Hashes the same 15 fields that equals compares, so equal results share a hash. Changing
        // a later field such as flowStatus leaves the hash unchanged.
        return Objects.hash(enableHistory, html, returnJson, attachmentSize, roomName, roomId, naturalName, categoryName, flowId, nodeId, actions, enableAction, showType, processId, taskId);
    }
}
