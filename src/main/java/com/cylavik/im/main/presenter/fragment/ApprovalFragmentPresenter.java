/*
 * Supplies the approval fragment's pending and unread counts by two paths. loadApprovalCount pulls
 * them from the app query API, and the event bus pushes a ready ApprovalCount. Both paths end in
 * view.updatePendingCount, and only while a view is attached.
 */
package com.cylavik.im.main.presenter.fragment;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.altavio.eim.core.net.Callback;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.base.SuperiorPresenter;
import com.cylavik.im.main.event.EventHandler;
import com.cylavik.im.main.model.entity.ApprovalCount;
import com.cylavik.im.main.newVersion.net.query.AppQuery;
import com.cylavik.im.main.presenter.contract.fragment.ApprovalFragmentContract;
import com.cylavik.im.push.utils.LogUtils;
import com.tencent.mars.xlog.Log;

import java.util.Map;

import javax.inject.Inject;

public class ApprovalFragmentPresenter extends SuperiorPresenter<ApprovalFragmentContract.View> {

    private static final String TAG = "ApprovalFragmentPresenter";

    @Inject
    public ApprovalFragmentPresenter() {

    }

    @Override
    protected void registerRunnableEvents(Map<Integer, EventHandler.RunnableEvent> events) {
        super.registerRunnableEvents(events);
        // The event payload is cast straight to ApprovalCount before it reaches the view.
        events.put(268435538, new EventHandler.RunnableEvent() {
            @Override
            public void run(Object obj) {
                if (isViewAttached()) {
                    ApprovalCount result = (ApprovalCount) obj;
                    LogUtils.log(TAG, "收到EVENT_UPDATE_FRAGMENT_APPROVAL_COUNT消息，刷新待审批数");
                    view.updatePendingCount(result);
                }
            }
        });
    }

    /**
     * Reads "statusData" as the pending count and "info" as the unread count. For example,
     * {"statusData":"3","info":"1"} becomes ApprovalCount(3, 1).
     */
    public void loadApprovalCount() {
        AppQuery.getApprovalNumber(MainApplication.getInstance(), new Callback<JSONObject>() {
            @Override
            public void onSuccess(int code, String message, JSONObject data) {
                if (!isViewAttached()) {
                    return;
                }
                if (data != null) {
                    try {
                        String statusData = data.getString("statusData");
                        String info = data.getString("info");
                        // An empty pending count skips the update. If either value is missing or
                        // not numeric, parseInt throws; the exception is logged and the view keeps
                        // its current counts.
                        if (!TextUtils.isEmpty(statusData)) {
                            int pendingCount = Integer.parseInt(statusData);
                            int unreadCount = Integer.parseInt(info);
                            if (isViewAttached()) {
                                view.updatePendingCount(new ApprovalCount(pendingCount, unreadCount));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.printErrStackTrace(TAG, e, "");
                    }
                }
            }

            @Override
            public void onFailure(int code, String message, String body, @Nullable Object data) {

            }
        });
    }
}
