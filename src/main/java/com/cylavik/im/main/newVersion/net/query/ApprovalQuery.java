/*
 * Builds the approval-flow requests, one static method per request, following the same pattern as
 * AppQuery: fill a RequestVo, wrap it in a RequestService, then call request. Several methods
 * choose between a launched path and a clientTask path by calling ApprovalUtils.isNodeStatusTwo on
 * the status string, so one method serves both kinds of list. A true isTest adds instance=test.
 * Optional values such as addApproveUser, beginTime, endTime and keyword are sent only when
 * non-empty. The class keeps no state, so each call is independent.
 */
package com.cylavik.im.main.newVersion.net.query;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.altavio.eim.core.net.AbsRequestParam;
import com.altavio.eim.core.net.Callback;
import com.cylavik.im.main.newVersion.AppConstant;
import com.cylavik.im.main.newVersion.entity.approval.ApprovalAttachment;
import com.cylavik.im.main.newVersion.entity.approval.ApprovalData;
import com.cylavik.im.main.newVersion.entity.approval.ApprovalDetailResult;
import com.cylavik.im.main.newVersion.entity.approval.ApprovalState;
import com.cylavik.im.main.newVersion.entity.approval.CategoryResult;
import com.cylavik.im.main.newVersion.entity.approval.DealApprovalResult;
import com.cylavik.im.main.newVersion.entity.contact.ContactsResult;
import com.cylavik.im.main.newVersion.net.RequestService;
import com.cylavik.im.main.newVersion.net.RequestVo;
import com.cylavik.im.main.newVersion.utils.StringUtil;
import com.cylavik.im.main.newVersion.utils.approval.ApprovalUtils;

import java.util.List;

public class ApprovalQuery extends AbstractQuery{

    /**
     * 处理审批结果
     *
     * @param context
     * @param nodeId
     * @param actionCode
     * @param callback
     */
    public static void dealMyResult(Context context, String nodeId, String actionCode, String opinion, String returnJson,
                                    String addApproveUser, String flowId, Callback<DealApprovalResult> callback) {
        // Differs from dealResult in two ways: it sends flowId under the key taskId, and it posts
        // to dealMineResult instead.
        AbsRequestParam requestVo = new RequestVo();
        requestVo.putParam("nodeId", nodeId);
        requestVo.putParam("actionCode", actionCode);
        requestVo.putParam("opinion", opinion);
        requestVo.putParam("returnJson", returnJson);
        requestVo.putParam("taskId", flowId);
        // addApproveUser is left out when null or empty, so a call without extra approvers sends
        // only the five fixed parameters.
        if (!TextUtils.isEmpty(addApproveUser)) {
            requestVo.putParam("addApproveUser", addApproveUser);
        }
        requestVo.url = AppConstant.API_HOST + "/sys/apv/clientTask/dealMineResult";
        RequestService query = new RequestService(context, requestVo);
        query.showProgress().showToast();
        query.request(callback);
    }

    /**
     * Posts a decision to clientTask/dealResult with nodeId, actionCode, opinion and returnJson,
     * plus addApproveUser when it is non-empty. Unlike dealMyResult, no taskId is sent.
     */
    public static void dealResult(Context context, String nodeId, String actionCode, String opinion, String returnJson,
                                  String addApproveUser, Callback<DealApprovalResult> callback) {
        AbsRequestParam requestVo = new RequestVo();
        requestVo.putParam("nodeId", nodeId);
        requestVo.putParam("actionCode", actionCode);
        requestVo.putParam("opinion", opinion);
        requestVo.putParam("returnJson", returnJson);
        if (!TextUtils.isEmpty(addApproveUser)) {
            requestVo.putParam("addApproveUser", addApproveUser);
        }
        requestVo.url = AppConstant.API_HOST + "/sys/apv/clientTask/dealResult";
        RequestService query = new RequestService(context, requestVo);
        query.showProgress().showToast();
        query.request(callback);
    }

    /**
     * 获取可加签人信息
     *
     * @param context
     * @param nodeId
     * @param keywords
     * @param actionCode
     * @param callback
     */
    public static void getAddApprover(Context context, String nodeId, String name, String keywords, String actionCode,
                                      Callback<ContactsResult> callback) {
        AbsRequestParam requestVo = new RequestVo();
        requestVo.putParam("nodeId", nodeId);
        requestVo.putParam("keywords", keywords);
        requestVo.putParam("actionCode", actionCode);
        // Passes host and path to setURL separately instead of assigning url directly. The call
        // shows both progress and toast.
        requestVo.setURL(AppConstant.API_HOST,"/sys/apv/clientTask/getAddApprover");
        RequestService query = new RequestService(context, requestVo);
        query.showProgress().showToast();
        query.request(callback);
    }

    /**
     * 获取审批讨论信息
     *
     * @param context
     * @param taskId
     * @param flowId
     * @param callback
     */
    public static void getApprovalDiscussInfo(Context context, String taskId, String flowId, Callback<JSONObject> callback) {
        RequestVo requestVo = new RequestVo();
        requestVo.setPath("/sys/apv/launched/enableDiscussion");
        requestVo.putParam("taskId", taskId);
        requestVo.putParam("flowId", flowId);
        // Uses the false constructor flag and sets no progress or toast. taskId and flowId are
        // both sent as parameters.
        RequestService query = new RequestService(context, requestVo, false);
        query.request(callback);
    }

    /**
     * 获取审批信息
     *
     * @param context
     * @param flowId
     * @param callback
     */
    public static void getApprovalInfoWith(Context context, String flowId, Callback<JSONObject> callback) {
        RequestVo requestVo = new RequestVo("GET");
        // flowId is appended to the GET path. For example, flowId "f1" gives
        // "/sys/apv/launched/skipInfo?flowId=f1".
        requestVo.setPath("/sys/apv/launched/skipInfo?flowId=" + flowId);
        RequestService query = new RequestService(context, requestVo, false);
        query.request(callback);
    }

    /**
     * 获取审批结果
     *
     * @param context
     * @param status
     * @param isTest
     * @param callback
     */
    public static void getApprovalResult(Context context, String status, boolean isTest, String nodeId, String flowId,
                                         String flowCode, Callback<ApprovalDetailResult> callback) {
        RequestVo requestVo = new RequestVo();
        requestVo.putParam("nodeId", nodeId);
        requestVo.putParam("flowId", flowId);
        requestVo.putParam("status", status);
        if (isTest) {
            requestVo.putParam("instance", "test");
        }
        // If isNodeStatusTwo accepts the status, flowCode is added and the launched taskDetail
        // path is used. Any other status goes to clientTask/detail and flowCode is not sent.
        if (ApprovalUtils.isNodeStatusTwo(status)) {
            requestVo.putParam("flowCode", flowCode);
            requestVo.setPath("/sys/apv/launched/taskDetail");
        } else {
            requestVo.setPath("/sys/apv/clientTask/detail");
        }
        RequestService query = new RequestService(context, requestVo);
        query.showProgress().showToast();
        query.request(callback);
    }

    /**
     * 获取审批状态
     *
     * @param context
     * @param bizNodeId
     * @param callback
     */
    public static void getApvStatus(Context context, String bizNodeId, Callback<ApprovalState> callback) {
        AbsRequestParam requestVo = new RequestVo();
        requestVo.putParam("nodeId", bizNodeId);
        // Only the node id is sent, under the key nodeId, and no progress or toast flag is set.
        requestVo.setURL(AppConstant.API_HOST,"/sys/apv/clientTask/getApvStatus");
        RequestService query = new RequestService(context, requestVo);
        query.request(callback);
    }

    /**
     * 获取审批附件
     *
     * @param context
     * @param nodeId
     * @param status
     * @param callback
     */
    public static void getAttachments(Context context, String nodeId, String status, Callback<List<ApprovalAttachment>> callback) {
        RequestVo requestVo = new RequestVo();
        requestVo.putParam("nodeId", nodeId);
        // Uses the same status split as getApprovalResult, choosing launched applyAttament or
        // clientTask getAttachmentList. The reply is requested under "data".
        if (ApprovalUtils.isNodeStatusTwo(status)) {
            requestVo.setPath("/sys/apv/launched/applyAttament");
        } else {
            requestVo.setPath("/sys/apv/clientTask/getAttachmentList");
        }
        RequestService query = new RequestService(context, requestVo);
        query.showProgress().showToast();
        query.request(callback, "data");
    }

    /**
     * 加载审批分类
     *
     * @param context
     * @param status
     * @param isTest
     * @param callback
     */
    public static void loadApprovalCategory(Context context, String status, boolean isTest,
                                            Callback<CategoryResult> callback) {
        RequestVo requestVo = new RequestVo();
        requestVo.putParam("status", status);
        if (isTest) {
            requestVo.putParam("instance", "test");
        }
        // status is always sent, and it also picks launched categoryList or clientTask
        // listCategory. The toast is shown but progress is not.
        if (ApprovalUtils.isNodeStatusTwo(status)) {
            requestVo.setPath("/sys/apv/launched/categoryList");
        } else {
            requestVo.setPath("/sys/apv/clientTask/listCategory");
        }
        RequestService service = new RequestService(context, requestVo);
        service.showToast();
        service.request(callback);
    }

    /**
     * 加载审批列表
     *
     * @param context
     * @param status
     * @param groupCode
     * @param beginTime
     * @param endTime
     * @param keyword
     * @param pageNo
     * @param pageSize
     * @param showProgress
     * @param callback
     */
    public static void loadApprovalList(Context context, String status, boolean isTest, String groupCode, String beginTime,String endTime, String keyword, int pageNo, int pageSize, boolean showProgress, Callback<List<ApprovalData>> callback) {
        RequestVo requestVo = new RequestVo();
        requestVo.putParam("status", status);
        requestVo.putParam("pageNo", pageNo + "");
        requestVo.putParam("pageSize", pageSize + "");
        // groupCode is always sent, even when null or empty. The two time bounds and keyword are
        // added only when non-empty, checked with StringUtil.isEmpty and TextUtils.isEmpty
        // respectively.
        requestVo.putParam("groupCode", groupCode);
        if (!StringUtil.isEmpty(beginTime)) {
            requestVo.putParam("beginTime", beginTime);
        }
        if (!StringUtil.isEmpty(endTime)) {
            requestVo.putParam("endTime", endTime);
        }
        if(!TextUtils.isEmpty(keyword)) {
            requestVo.putParam("keyword", keyword);
        }
        if (isTest) {
            requestVo.putParam("instance", "test");
        }
        // Uses the same status split as the other list queries. Results are requested under
        // "approvalDatas".
        if (ApprovalUtils.isNodeStatusTwo(status)) {
            requestVo.setPath("/sys/apv/launched/applyTaskList");
        } else {
            requestVo.setPath("/sys/apv/clientTask/getApproveList");
        }
        RequestService query = new RequestService(context, requestVo);
        query.showToast();
        // The toast is always set, and progress only when showProgress is true, which suits paging
        // calls that load quietly.
        if (showProgress) {
            query.showProgress();
        }
        query.request(callback, "approvalDatas");
    }

    /**
     * 修改审批状态
     *
     * @param context
     * @param bizNodeId
     * @param svgId
     * @param callback
     */
    public static void updateApprovalStatus(Context context, String bizNodeId, String svgId, Callback<JSONObject> callback) {
        RequestVo requestVo = new RequestVo();
        requestVo.setPath("/sys/apv/clientTask/updateApvStatus");
        requestVo.putParam("bizNodeId", bizNodeId);
        // svgId goes out under the key approveUser and bizNodeId under bizNodeId. Progress is
        // shown but no toast is set.
        requestVo.putParam("approveUser", svgId);
        RequestService query = new RequestService(context, requestVo, false);
        query.showProgress();
        query.request(callback);
    }

}
