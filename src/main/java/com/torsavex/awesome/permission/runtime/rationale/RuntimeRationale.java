/*
 * Shows permission rationale in two forms: a banner dialog pinned to the top of an Activity, and a
 * modal dialog whose buttons resolve the request through a RequestExecutor. Both first drop
 * entries whose title and rationale repeat an earlier one. Both report fixed integer codes to an
 * optional MonitorCallback as steps happen. The banner is kept in a field so dismissDialog can
 * close it later.
 */
package com.torsavex.awesome.permission.runtime.rationale;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.torsavex.awesome.permission.GzPermission;
import com.torsavex.awesome.permission.R;
import com.torsavex.awesome.permission.RequestExecutor;
import com.torsavex.awesome.permission.runtime.MonitorCallback;
import com.torsavex.awesome.permission.runtime.PermissionModel;
import com.torsavex.awesome.permission.source.Source;
import com.torsavex.awesome.permission.util.BaseRationaleDialog;
import com.torsavex.awesome.permission.util.ContextUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class RuntimeRationale implements Rationale<List<PermissionModel>> {

    /**
     * Holds only the most recently created banner, so dismissDialog acts on that one alone.
     */
    private TopRationaleDialog topDialog;

    public void dismissDialog() {
        if (topDialog != null) {
            topDialog.dismiss();
        }
    }

    @Override
    public void showTopRationale(Context context, List<PermissionModel> permissions, MonitorCallback monitor) {

        if (!ContextUtil.isContextValid(context)) {
            return;
        }
        // While a banner is on screen, further calls neither create a dialog nor report code 1.
        if (topDialog != null && topDialog.isShowing()) {
            return;
        }

        // The context must be an Activity, or this cast fails.
        topDialog = new TopRationaleDialog((Activity) context, distinctPermissions(permissions));
        topDialog.show();

        if (monitor != null) {
            monitor.onResult(1);
        }
    }

    @Override
    public void showDialogRationale(Source source, List<PermissionModel> permissions, RequestExecutor executor, MonitorCallback monitor) {
        if (!ContextUtil.isContextValid(source.getContext())) {
            return;
        }
        // Code 2 is reported before the dialog is built, so it is sent even if building or showing
        // fails afterwards.
        if (monitor != null) {
            monitor.onResult(2);
        }
        Activity activity = (Activity) source.getContext();
        // The dialog cannot be cancelled, so only a button click ends it. It lists the
        // deduplicated models, while both buttons hand the full list to the executor.
        new BaseRationaleDialog.Builder(activity)
                .setTitle(activity.getString(R.string.permission_title_dialog)).addPermissionModels(distinctPermissions(permissions))
                .setCancelable(false)
                .setNegativeButton(activity.getString(R.string.permission_cancel), v -> onCancelClicked(monitor, executor, permissions, v))
                .setPositiveButton(activity.getString(R.string.permission_setting), activity.getResources().getColor(GzPermission.getThemeColor()), view -> onSettingClicked(monitor, executor, permissions, view)).show();
    }

    private static void onSettingClicked(MonitorCallback monitor, RequestExecutor executor, List<PermissionModel> permissions, View view) {
        if (monitor != null) {
            monitor.onResult(3);
        }
        executor.onGranted(permissions);
    }

    private static void onCancelClicked(MonitorCallback monitor, RequestExecutor executor, List<PermissionModel> permissions, View view) {
        if (monitor != null) {
            monitor.onResult(4);
        }
        executor.onDenied(permissions);
    }

    private List<PermissionModel> distinctPermissions(List<PermissionModel> permissions) {
        List<PermissionModel> permissionModels = new ArrayList<>();
        // title 与 rationale 都相同的权限只保留第一个，用于展示在页面上
        Set<String> TitleAndRationales = new HashSet<>();
        // Order is kept and the first model with a given key wins. For example, two models titled
        // "Camera" with the same rationale yield one row.
        for (PermissionModel permissionModel : permissions) {
            String TitleAndRationale = permissionModel.title + "_" + permissionModel.rationale;
            if (TitleAndRationales.contains(TitleAndRationale)) {
                continue;
            }
            TitleAndRationales.add(TitleAndRationale);
            permissionModels.add(permissionModel);
        }
        return permissionModels;
    }
}
