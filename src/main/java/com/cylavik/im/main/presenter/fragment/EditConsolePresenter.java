/*
 * Backs the screen for editing a list of workspace apps. It reads the ordered app list from the
 * fragment arguments and collects the ids of apps the user marks for removal. On save it deletes
 * the marked apps first, and only after that succeeds does it submit the current order of the
 * list; with nothing marked it submits the order straight away. One progress dialog covers both
 * requests and is dismissed by whichever callback ends the chain. appsModified tells the view on
 * success whether any apps were deleted in that save.
 */
package com.cylavik.im.main.presenter.fragment;

import android.os.Bundle;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.base.SuperiorPresenter;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.presenter.contract.fragment.EditConsoleContract;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.model.remote.bean.Workspace3Apps;
import com.tencent.mars.xlog.Log;

import java.io.Serializable;
import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Title: EditConsolePresenter<p>
 * Description: 编辑工作台presenter<p>
 */
public class EditConsolePresenter extends SuperiorPresenter<EditConsoleContract.View> {

    /**
     * Ordered app list filled by loadCommonApps; its current order is what joinOrderAppIds sends.
     * getCommonApps hands out this same list object, so reordering it in the view changes what a
     * later save submits.
     */
    private ArrayList<Workspace3Apps> commonApps;

    //已选择的需要删除的app的id
    private ArrayList<String> selectedAppIds = new ArrayList<>();

    //是不是对工作台做了修改
    private boolean appsModified = false;

    @Inject
    public EditConsolePresenter() {
    }

    /**
     * 加入选择中的工作台应用id
     * @param appId
     */
    public void addSelectedAppId(String appId) {
        // Ids already present are skipped, so marking the same app twice still sends its id once
        // in the delete request.
        if(selectedAppIds != null && !selectedAppIds.contains(appId)) {
            selectedAppIds.add(appId);
        }
    }

    /**
     * 保存应用的排序
     */
    public void saveAppOrder() {
        // Computed only to decide which path runs; deleteWorkspaceApps builds the same string
        // again for its own request.
        String selectedAppIdsStr = joinSelectedAppIds();
        // This dialog stays up across both requests when a delete is needed, because
        // submitAppOrder is only called from the delete success callback.
        view.showProgressDialog();
        //如果不为空，先删除应用
        if(!CommonUtils.getInstance().isEmptyString(selectedAppIdsStr)) {
            // Kept until submitAppOrder succeeds, where it is passed to updateAppsSuccess so the
            // view knows deletions happened.
            appsModified = true;
            deleteWorkspaceApps();
        } else {
            appsModified = false;
            submitAppOrder();
        }
    }

    /**
     * 提交修改后的排序到服务器
     */
    public void submitAppOrder() {
        // Built at call time, so any reordering of commonApps done before this call is included.
        String orderAppIds = joinOrderAppIds();
        RemoteDataSourceManager.getInstance().workspace3Order(String.valueOf(AccountCacheInfo.getUin()), orderAppIds, new BusinessApiCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                if(!isViewAttached()) {
                    return;
                }
                //通知显示层展示
                view.dismissProgressDialog();
                view.updateAppsSuccess(appsModified);
            }

            @Override
            public void onFailure(int errorType, String errorCode) {
                // Lets the base callback handle the failure before the view check; the dialog is
                // only dismissed while the view is attached.
                super.onFailure(errorType, errorCode);
                if(!isViewAttached()) {
                    return;
                }
                view.dismissProgressDialog();
                view.showToast("排序失败");
            }
        });
    }

    /**
     * 删除已选择的工作台应用
     */
    public void deleteWorkspaceApps() {
        String appIds = joinSelectedAppIds();
        RemoteDataSourceManager.getInstance().workspace3Delete(String.valueOf(AccountCacheInfo.getUin()), appIds, new BusinessApiCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                if(!isViewAttached()) {
                    return;
                }
                // Chains into the order request, which dismisses the dialog and reports success
                // itself.
                submitAppOrder();
            }

            @Override
            public void onFailure(int errorType, String errorCode) {
                super.onFailure(errorType, errorCode);
                if(!isViewAttached()) {
                    return;
                }
                view.dismissProgressDialog();
                // On a failed delete the order is never submitted, and the selected ids stay in
                // place for a retry.
                view.showToast("操作失败，请重试");
            }
        });
    }

    public ArrayList<Workspace3Apps> getCommonApps(){
        return commonApps;
    }

    /**
     * 获取已选应用列表，作为服务器请求参数
     */
    public String joinSelectedAppIds() {
        // Joins ids with commas and no trailing separator, for example "a", "b", "c" becomes
        // "a,b,c"; an empty or null selection returns "", which saveAppOrder reads as nothing to
        // delete.
        if(selectedAppIds != null && !selectedAppIds.isEmpty()) {
            StringBuffer appIds = new StringBuffer();
            int size = selectedAppIds.size();
            for(int i = 0; i < size; i++) {
                appIds.append(selectedAppIds.get(i));
                if(i != (size - 1)) {
                    appIds.append(",");
                }
            }
            Log.i("EditConsolePresenter", "appIds=" + appIds.toString());
            return appIds.toString();
        }
        return "";
    }

    /**
     * 获取排序后的应用列表
     */
    public String joinOrderAppIds() {
        // Same joining as joinSelectedAppIds but over each app's getAppId in list order; a null or
        // empty list yields "".
        if(commonApps != null && !commonApps.isEmpty()) {
            StringBuffer appIds = new StringBuffer();
            int size = commonApps.size();
            for(int i = 0; i < size; i++) {
                appIds.append(commonApps.get(i).getAppId());
                if(i != (size - 1)) {
                    appIds.append(",");
                }
            }
            Log.i("EditConsolePresenter", "getOrderAppIds=" + appIds.toString());
            return appIds.toString();
        }
        return "";
    }

    public void refreshApps() {
        view.refreshAppsDisplay();
    }

    @Override
    public void detachView() {
        super.detachView();
        // Dropping the selection on detach means a view attached later starts with no apps marked
        // for deletion.
        if(selectedAppIds != null) {
            selectedAppIds.clear();
        }
    }

    public void loadCommonApps(Bundle arguments) {
        // With null arguments commonApps keeps its previous value, which may still be null;
        // joinOrderAppIds returns "" in that case.
        if(arguments == null) {
            return ;
        }
        Serializable serializable = arguments.getSerializable("common_apps");
        // Unchecked cast of whatever was stored under "common_apps"; a missing key gives null,
        // which the next check replaces with an empty list.
        commonApps = (ArrayList<Workspace3Apps>) serializable;
        if(commonApps == null) {
            commonApps = new ArrayList<>();
        }
    }

}
