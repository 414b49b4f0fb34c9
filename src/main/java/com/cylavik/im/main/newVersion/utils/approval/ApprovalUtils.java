/*
 * Opens an approval's detail view after asking the server how it should be opened, and holds small
 * helpers for approval URLs and node-status checks. openApprovalDetail fetches the state
 * asynchronously, then routes on its open type to a web view or the native detail screen. It uses
 * the node-status helpers to refuse states that screen cannot show.
 */
package com.cylavik.im.main.newVersion.utils.approval;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.altavio.eim.core.net.Callback;
import com.cylavik.im.main.R;
import com.cylavik.im.main.newVersion.AppConstant;
import com.cylavik.im.main.newVersion.activity.approval.ApprovalDetailActivity;
import com.cylavik.im.main.newVersion.entity.approval.ApprovalState;
import com.cylavik.im.main.newVersion.net.query.ApprovalQuery;
import com.cylavik.im.main.newVersion.utils.ClickUtils;
import com.cylavik.im.main.newVersion.utils.ToastUtils;
import com.cylavik.im.main.ui.activity.WebviewActivity;
import com.cylavik.im.wrapper.util.TypeConvert;
import com.tencent.mars.xlog.Log;

/**
 * 审批相关的工具类
 */
public class ApprovalUtils {

    /**
     * 查询审批状态，并按返回的打开方式打开审批详情
     */
    public static void openApprovalDetail(Activity activity, String apvId) {
        ApprovalQuery.getApvStatus(activity, apvId, new Callback<ApprovalState>() {
            @Override
            public void onSuccess(int code, String message, ApprovalState result) {
                if (result == null) {
                    Log.e("ApprovalUtils", "getApvStatus return null!");
                    return;
                }

                String link = result.getLink();
                String nodeStatus = result.getNodeStatus();
                // Open type 1 loads the returned link in a web view, 2 opens the native detail
                // screen, and any other value is only logged.
                int openType = TypeConvert.parseInt(result.getOpenType());
                if (openType == 1) {
                    WebviewActivity.startActivity(activity, link, "");
                } else if (openType == 2) {
                    // The native screen opens only for node status "0", "1" or "3"; a status of
                    // "2", for example, shows the abnormal-status toast instead.
                    if (!isNodeStatusZeroOrOne(nodeStatus) && !isNodeStatusThree(nodeStatus)) {
                        //审批流状态异常，无法打开审批详情页面
                        ToastUtils.showShortToast(activity.getString(R.string.Document_approval_status_is_abnormal));
                    } else {
                        // The detail screen receives the approval id and its node status under the
                        // keys "id" and "status".
                        Bundle bundle = new Bundle();
                        bundle.putString("id", apvId);
                        bundle.putString("status", nodeStatus);
                        ClickUtils.startActivityWithFlags(activity, ApprovalDetailActivity.class, 102, bundle, -1, true);
                    }
                } else {
                    Log.e("ApprovalUtils", "unknown openType: %d, can't open the approve detail!", openType);
                }
            }
            @Override
            public void onFailure(int errorCode, String msg, String url, @Nullable Object data) {
                // A failed status request only shows a toast; nothing is retried.
                ToastUtils.showShortToast(activity.getString(R.string.Failed_to_get_approval_status));
            }
        });
    }

    /**
     * Action codes for approval operations; of these, only Approve and AddApprove are treated as
     * approval actions by ApprovalDetailUtils.isApprovalAction.
     */
    public enum DefaultActionCode {
        /**
         * 审批
         */
        Approve,
        /**
         * 驳回
         */
        Reject,
        /**
         * 加签
         */
        AddApprove,
        /**
         * 待定
         */
        Delay,
        /**
         * 重新提交 退回
         */
        Rtn,
        /**
         * 退回发起人
         */
        Reset,
        /**
         * 作废
         */
        Cancel,
        /**
         * 转移
         */
        Skip,
        /**
         * 撤回
         */
        Withdraw,
        /**
         * 取消加签返回
         */
        GoBack,
    }

    /**
     * 表单详情页地址
     */
    public static String getApprovalBaseUrl(int type) {
        // Type 1 selects the approver form URL; any other value falls back to the general one.
        return type == 1 ? AppConstant.APPROVAL_URL_APPROVER : AppConstant.APPROVAL_URL;
    }

    public static boolean isNodeStatusTwo(String nodeStatus) {
        // Constant-first equals makes a null status compare false, here and in the checks below.
        return "2".equals(nodeStatus);
    }

    public static boolean isNodeStatusZeroOrOne(String mNodeStatus) {
        return "0".equals(mNodeStatus) || "1".equals(mNodeStatus);
    }

    public static boolean isNodeStatusThree(String mNodeStatus) {
        return "3".equals(mNodeStatus);
    }

}
