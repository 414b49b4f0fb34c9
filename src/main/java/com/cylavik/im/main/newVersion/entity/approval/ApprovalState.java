/*
 * Holds one approval node's status, open type and link as strings set through setters. All three
 * stay null until set, so check for null before comparing them or loading the link.
 */
package com.cylavik.im.main.newVersion.entity.approval;

/**
 * 审批节点状态
 */
public class ApprovalState {
    private String nodeStatus;
    private String openType;
    private String link;

    public String getNodeStatus() {
        return nodeStatus;
    }

    public void setNodeStatus(String nodeStatus) {
        this.nodeStatus = nodeStatus;
    }

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
