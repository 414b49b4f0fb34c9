/*
 * Mutable holder for an invitation: the inviting member, the invited members, a reason, an id,
 * text content, the group owner and a confirmation status. It is not Serializable and has no
 * equals or hashCode. inviteFrom and inviteTo are MemberBean references stored without copying.
 */
package com.cylavik.im.model.remote.bean;

import java.util.List;

public class CtrlInviteBean {
    // 邀请人
    private MemberBean inviteFrom;
    // 被邀请人列表
    private List<MemberBean> inviteTo;
    // 邀请理由
    private String inviteReason;
    // 邀请消息ID
    private String inviteId;
    // 文本内容
    private String content;
    /**
     * Has a getter and setter, but it is the one field that toString leaves out.
     */
    private String groupOwner;
    /**
     * An int defaulting to 0; no constants or checks for its values exist here.
     */
    private int inviteConfirmStatus;//邀请确认状态

    public String getContent() {
        return content;
    }

    public String getGroupOwner() {
        return groupOwner;
    }

    public int getInviteConfirmStatus() {
        return inviteConfirmStatus;
    }

    public MemberBean getInviteFrom() {
        return inviteFrom;
    }

    public String getInviteId() {
        return inviteId;
    }

    public String getInviteReason() {
        return inviteReason;
    }

    public List<MemberBean> getInviteTo() {
        return inviteTo;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGroupOwner(String groupOwner) {
        this.groupOwner = groupOwner;
    }

    public void setInviteConfirmStatus(int inviteConfirmStatus) {
        this.inviteConfirmStatus = inviteConfirmStatus;
    }

    public void setInviteFrom(MemberBean inviteFrom) {
        this.inviteFrom = inviteFrom;
    }

    public void setInviteId(String inviteId) {
        this.inviteId = inviteId;
    }

    public void setInviteReason(String inviteReason) {
        this.inviteReason = inviteReason;
    }

    public void setInviteTo(List<MemberBean> inviteTo) {
        this.inviteTo = inviteTo;
    }

    /**
     * Members print through MemberBean's own toString, and the list through List.toString.
     */
    @Override
    public String toString() {
        return "CtrlInviteBean{" +
                "inviteFrom=" + inviteFrom +
                ", inviteTo=" + inviteTo +
                ", inviteReason='" + inviteReason + '\'' +
                ", inviteId='" + inviteId + '\'' +
                ", content='" + content + '\'' +
                ", inviteConfirmStatus=" + inviteConfirmStatus +
                '}';
    }
}
