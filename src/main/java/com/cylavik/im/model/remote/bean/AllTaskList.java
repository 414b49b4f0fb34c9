/*
 * Carries a page of approval tasks as a serializable model: a String type tag, an int total and a
 * list of ApprovalItem rows, with toString, equals and hashCode built from those three fields. The
 * int constants declared here are tag values for ApprovalItem.type, which starts at ITEM_TYPE.
 * They are not values for the outer String type field. Equality is deep at the outer level but
 * narrow at the inner one. AllTaskList compares every field, while ApprovalItem compares only six
 * identifying fields, so two lists whose items differ just in status or display text still compare
 * equal.
 */
package com.cylavik.im.model.remote.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class AllTaskList implements Serializable {
    /**
     * Tag values 0 to 4 for ApprovalItem.type. Being int, they cannot be compared directly with
     * this class's String type field. setType on an item accepts any int, so nothing limits an
     * item to these five values.
     */
    public static final int ITEM_TYPE = 0;
    public static final int COUNT_TYPE = 1;
    public static final int HISTORICAL_TYPE = 2;
    public static final int EMPTY_TYPE = 3;
    //该任务已加载结束
    public static final int NO_MORE_TYPE = 4;

    /**
     * Text tag for the whole page, separate from the per-item int type. It is null until setType
     * is called, and Objects.equals in equals and hashCode treats null as an ordinary value.
     */
    private String type;
    /**
     * Nothing here ties total to list.size(), so a caller must not take one for the other. A total
     * of 20 with a list of 10 items is accepted as is.
     */
    private int total;
    /**
     * Stored and returned by reference with no copy, so adding to the list obtained from getList
     * changes what equals and hashCode return for this object. It may be null until setList is
     * called.
     */
    private List<ApprovalItem> list;

    public List<ApprovalItem> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public String getType() {
        return type;
    }

    public void setList(List<ApprovalItem> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Prints the list through List.toString, which calls ApprovalItem.toString on each row, so the
     * text grows by every field of every item. A list of 50 items yields 50 full item dumps.
     */
    @Override
    public String toString() {
        return "AllTaskList{" +
                "type='" + type + '\'' +
                ", total=" + total +
                ", list=" + list +
                '}';
    }

    /**
     * Using getClass rather than instanceof means a subclass instance never equals an AllTaskList.
     * The list comparison follows List.equals: same size, same order, and ApprovalItem.equals at
     * each position. Two pages holding the same items in a different order are therefore not
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AllTaskList that = (AllTaskList) o;
        return total == that.total &&
                Objects.equals(type, that.type) &&
                Objects.equals(list, that.list);
    }

    /**
     * Hashes the same three fields that equals compares, so equal objects hash alike. Because list
     * is mutable and shared, changing its contents after using this object as a HashSet element or
     * HashMap key moves its hash, and the lookup then misses it.
     */
    @Override
    public int hashCode() {

        return Objects.hash(type, total, list);
    }

    /**
     * One task row. Apart from type, searchCount and showEva, every field is a String, including
     * counts such as waitNum and times such as createTime. Any arithmetic or date handling on them
     * needs parsing outside this class.
     */
    public static class ApprovalItem implements Serializable {
        /**
         * Defaults to ITEM_TYPE, so an item built with the no-argument constructor counts as an
         * ordinary item until setType changes it.
         */
        private int type = ITEM_TYPE;
        /**
         * nodeId is one of the six fields that decide equals and hashCode, together with type,
         * groupCode, bizId, flowCode and processId.
         */
        private String nodeId;
        private String groupCode;
        private String groupName;
        private String bizId;
        /**
         * flowId is left out of equality, unlike flowCode, so two items differing only in flowId
         * compare equal.
         */
        private String flowId;
        private String flowCode;
        private String processId;
        private String nodeDesc;
        private String securityLevel;
        private String approveCode;
        private String approveLabel;
        private String applyUserPhoto;
        private String curNodeName;
        private String approveImg;
        private String createTime;
        private String timeDiff;
        private String lastApproveUser;
        private String openType;
        private String link;
        private String extAKey;
        private String extAValue;
        private String extBKey;
        private String extBValue;
        /**
         * taskId, taskStatus and flowStatus are not compared in equals, so an item whose status
         * changes still equals its earlier copy.
         */
        private String taskId;
        private String taskStatus;
        private String taskStatusName;
        private String flowStatus;
        private String batchNo;
        private String batchName;
        private String waitNum;
        private String waitEvaNum;
        private String aleadyDoneNum;
        private String batchDate;
        private boolean showEva;
        private String url;
        /**
         * searchCount defaults to 0. It and the three fields after it are outside equals, and
         * those three are also not set by the full constructor.
         */
        private int searchCount;
        //创建类型
        private String createType;
        //被转审前的用户code
        private String overTimeOriginUsercode;
        //被转审前的用户姓名
        private String overTimeOriginUserName;

        public String getCreateType() {
            return createType;
        }

        public void setCreateType(String createType) {
            this.createType = createType;
        }

        public String getOverTimeOriginUsercode() {
            return overTimeOriginUsercode;
        }

        public void setOverTimeOriginUsercode(String overTimeOriginUsercode) {
            this.overTimeOriginUsercode = overTimeOriginUsercode;
        }

        public String getOverTimeOriginUserName() {
            return overTimeOriginUserName;
        }

        public void setOverTimeOriginUserName(String overTimeOriginUserName) {
            this.overTimeOriginUserName = overTimeOriginUserName;
        }

        public String getAleadyDoneNum() {
            return aleadyDoneNum;
        }

        public String getApplyUserPhoto() {
            return applyUserPhoto;
        }

        public String getApproveCode() {
            return approveCode;
        }

        public String getApproveImg() {
            return approveImg;
        }

        public String getApproveLabel() {
            return approveLabel;
        }

        public String getBatchDate() {
            return batchDate;
        }

        public String getBatchName() {
            return batchName;
        }

        public String getBatchNo() {
            return batchNo;
        }

        public String getBizId() {
            return bizId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCurNodeName() {
            return curNodeName;
        }

        public String getExtAKey() {
            return extAKey;
        }

        public String getExtAValue() {
            return extAValue;
        }

        public String getExtBKey() {
            return extBKey;
        }

        public String getExtBValue() {
            return extBValue;
        }

        public String getFlowCode() {
            return flowCode;
        }

        public String getFlowId() {
            return flowId;
        }

        public String getFlowStatus() {
            return flowStatus;
        }

        public String getGroupCode() {
            return groupCode;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getLastApproveUser() {
            return lastApproveUser;
        }

        public String getLink() {
            return link;
        }

        public String getNodeDesc() {
            return nodeDesc;
        }

        public String getNodeId() {
            return nodeId;
        }

        public String getOpenType() {
            return openType;
        }

        public String getProcessId() {
            return processId;
        }

        public int getSearchCount() {
            return searchCount;
        }

        public String getSecurityLevel() {
            return securityLevel;
        }

        public String getTaskId() {
            return taskId;
        }

        public String getTaskStatus() {
            return taskStatus;
        }

        public String getTaskStatusName() {
            return taskStatusName;
        }

        public String getTimeDiff() {
            return timeDiff;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getWaitEvaNum() {
            return waitEvaNum;
        }

        public String getWaitNum() {
            return waitNum;
        }

        public boolean isShowEva() {
            return showEva;
        }

        public void setAleadyDoneNum(String aleadyDoneNum) {
            this.aleadyDoneNum = aleadyDoneNum;
        }

        public void setApplyUserPhoto(String applyUserPhoto) {
            this.applyUserPhoto = applyUserPhoto;
        }

        public void setApproveCode(String approveCode) {
            this.approveCode = approveCode;
        }

        public void setApproveImg(String approveImg) {
            this.approveImg = approveImg;
        }

        public void setApproveLabel(String approveLabel) {
            this.approveLabel = approveLabel;
        }

        public void setBatchDate(String batchDate) {
            this.batchDate = batchDate;
        }

        public void setBatchName(String batchName) {
            this.batchName = batchName;
        }

        public void setBatchNo(String batchNo) {
            this.batchNo = batchNo;
        }

        public void setBizId(String bizId) {
            this.bizId = bizId;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setCurNodeName(String curNodeName) {
            this.curNodeName = curNodeName;
        }

        public void setExtAKey(String extAKey) {
            this.extAKey = extAKey;
        }

        public void setExtAValue(String extAValue) {
            this.extAValue = extAValue;
        }

        public void setExtBKey(String extBKey) {
            this.extBKey = extBKey;
        }

        public void setExtBValue(String extBValue) {
            this.extBValue = extBValue;
        }

        public void setFlowCode(String flowCode) {
            this.flowCode = flowCode;
        }

        public void setFlowId(String flowId) {
            this.flowId = flowId;
        }

        public void setFlowStatus(String flowStatus) {
            this.flowStatus = flowStatus;
        }

        public void setGroupCode(String groupCode) {
            this.groupCode = groupCode;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setLastApproveUser(String lastApproveUser) {
            this.lastApproveUser = lastApproveUser;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setNodeDesc(String nodeDesc) {
            this.nodeDesc = nodeDesc;
        }

        public void setNodeId(String nodeId) {
            this.nodeId = nodeId;
        }

        public void setOpenType(String openType) {
            this.openType = openType;
        }

        public void setProcessId(String processId) {
            this.processId = processId;
        }

        public void setSearchCount(int searchCount) {
            this.searchCount = searchCount;
        }

        public void setSecurityLevel(String securityLevel) {
            this.securityLevel = securityLevel;
        }

        public void setShowEva(boolean showEva) {
            this.showEva = showEva;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public void setTaskStatus(String taskStatus) {
            this.taskStatus = taskStatus;
        }

        public void setTaskStatusName(String taskStatusName) {
            this.taskStatusName = taskStatusName;
        }

        public void setTimeDiff(String timeDiff) {
            this.timeDiff = timeDiff;
        }

        /**
         * Accepts any int, with no check against the ITEM_TYPE to NO_MORE_TYPE constants. Changing
         * type also changes equals and hashCode, so do it before placing the item in a hash-based
         * collection.
         */
        public void setType(int type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setWaitEvaNum(String waitEvaNum) {
            this.waitEvaNum = waitEvaNum;
        }

        public void setWaitNum(String waitNum) {
            this.waitNum = waitNum;
        }

        /**
         * Lists all fields, including the three the full constructor leaves out, so it shows more
         * than equals compares.
         */
        @Override
        public String toString() {
            return "ApprovalItem{" +
                    "type=" + type +
                    ", nodeId='" + nodeId + '\'' +
                    ", groupCode='" + groupCode + '\'' +
                    ", groupName='" + groupName + '\'' +
                    ", bizId='" + bizId + '\'' +
                    ", flowId='" + flowId + '\'' +
                    ", flowCode='" + flowCode + '\'' +
                    ", processId='" + processId + '\'' +
                    ", nodeDesc='" + nodeDesc + '\'' +
                    ", securityLevel='" + securityLevel + '\'' +
                    ", approveCode='" + approveCode + '\'' +
                    ", approveLabel='" + approveLabel + '\'' +
                    ", applyUserPhoto='" + applyUserPhoto + '\'' +
                    ", curNodeName='" + curNodeName + '\'' +
                    ", approveImg='" + approveImg + '\'' +
                    ", createTime='" + createTime + '\'' +
                    ", timeDiff='" + timeDiff + '\'' +
                    ", lastApproveUser='" + lastApproveUser + '\'' +
                    ", openType='" + openType + '\'' +
                    ", link='" + link + '\'' +
                    ", extAKey='" + extAKey + '\'' +
                    ", extAValue='" + extAValue + '\'' +
                    ", extBKey='" + extBKey + '\'' +
                    ", extBValue='" + extBValue + '\'' +
                    ", taskId='" + taskId + '\'' +
                    ", taskStatus='" + taskStatus + '\'' +
                    ", taskStatusName='" + taskStatusName + '\'' +
                    ", flowStatus='" + flowStatus + '\'' +
                    ", batchNo='" + batchNo + '\'' +
                    ", batchName='" + batchName + '\'' +
                    ", waitNum='" + waitNum + '\'' +
                    ", waitEvaNum='" + waitEvaNum + '\'' +
                    ", aleadyDoneNum='" + aleadyDoneNum + '\'' +
                    ", batchDate='" + batchDate + '\'' +
                    ", showEva=" + showEva +
                    ", url='" + url + '\'' +
                    ", searchCount=" + searchCount +
                    ", createType='" + createType + '\'' +
                    ", overTimeOriginUsercode='" + overTimeOriginUsercode + '\'' +
                    ", overTimeOriginUserName='" + overTimeOriginUserName + '\'' +
                    '}';
        }

        /**
         * Compares only type, nodeId, groupCode, bizId, flowCode and processId. For example, two
         * items with type 0, nodeId "n1", bizId "b1" and the same groupCode, flowCode and
         * processId are equal even if one has taskStatus "1" and the other "2". A HashSet then
         * keeps just the first, and List.indexOf finds the first.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // Exact class match, so a subclass of ApprovalItem never equals a plain one.
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            ApprovalItem that = (ApprovalItem) o;
            return type == that.type &&
                    Objects.equals(nodeId, that.nodeId) &&
                    Objects.equals(groupCode, that.groupCode) &&
                    Objects.equals(bizId, that.bizId) &&
                    Objects.equals(flowCode, that.flowCode) &&
                    Objects.equals(processId, that.processId);
        }

        @Override
        public int hashCode() {
            // only the fields compared in equals, so equal items hash alike
            return Objects.hash(type, nodeId, groupCode, bizId, flowCode, processId);
        }

        /**
         * Leaves type at ITEM_TYPE, searchCount at 0, showEva false and every String null, for
         * setters to fill in.
         */
        public ApprovalItem() {
        }

        /**
         * Sets 37 fields in declaration order, from type through searchCount. It does not set
         * createType, overTimeOriginUsercode or overTimeOriginUserName, which stay null until
         * their setters run. Most parameters are adjacent Strings, so swapping two, such as flowId
         * and flowCode, compiles and silently changes what equals compares.
         */
        public ApprovalItem(int type, String nodeId, String groupCode, String groupName, String bizId,
                            String flowId, String flowCode, String processId, String nodeDesc,
                            String securityLevel, String approveCode, String approveLabel,
                            String applyUserPhoto, String curNodeName, String approveImg,
                            String createTime, String timeDiff, String lastApproveUser, String openType,
                            String link, String extAKey, String extAValue, String extBKey,
                            String extBValue, String taskId, String taskStatus, String taskStatusName,
                            String flowStatus, String batchNo, String batchName, String waitNum,
                            String waitEvaNum, String aleadyDoneNum, String batchDate, boolean showEva,
                            String url, int searchCount) {
            // The passed type replaces the ITEM_TYPE default from the field initializer, which
            // runs before this body.
            this.type = type;
            this.nodeId = nodeId;
            this.groupCode = groupCode;
            this.groupName = groupName;
            this.bizId = bizId;
            this.flowId = flowId;
            this.flowCode = flowCode;
            this.processId = processId;
            this.nodeDesc = nodeDesc;
            this.securityLevel = securityLevel;
            this.approveCode = approveCode;
            this.approveLabel = approveLabel;
            this.applyUserPhoto = applyUserPhoto;
            this.curNodeName = curNodeName;
            this.approveImg = approveImg;
            this.createTime = createTime;
            this.timeDiff = timeDiff;
            this.lastApproveUser = lastApproveUser;
            this.openType = openType;
            this.link = link;
            this.extAKey = extAKey;
            this.extAValue = extAValue;
            this.extBKey = extBKey;
            this.extBValue = extBValue;
            this.taskId = taskId;
            this.taskStatus = taskStatus;
            this.taskStatusName = taskStatusName;
            this.flowStatus = flowStatus;
            this.batchNo = batchNo;
            this.batchName = batchName;
            this.waitNum = waitNum;
            this.waitEvaNum = waitEvaNum;
            this.aleadyDoneNum = aleadyDoneNum;
            this.batchDate = batchDate;
            this.showEva = showEva;
            this.url = url;
            this.searchCount = searchCount;
        }
    }
}
