/*
 * Runs a full runtime request: after the shared filtering it asks only for permissions not yet
 * granted, either straight through a bridge request or, when some were asked before and are still
 * missing, through a rationale dialog handed this object, whose onGranted and onDenied continue
 * the flow. Each bridge request ends in a callback that checks grant state again and finishes with
 * dispatchGranted or dispatchDenied. Names asked for on the direct path are saved in preferences,
 * which later makes noRationaleNeeded pick the dialog.
 */
package com.torsavex.awesome.permission.runtime;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.torsavex.awesome.permission.Action;
import com.torsavex.awesome.permission.Action2;
import com.torsavex.awesome.permission.GzPermission;
import com.torsavex.awesome.permission.RequestExecutor;
import com.torsavex.awesome.permission.TaskExecutor;
import com.torsavex.awesome.permission.bridge.BridgeRequest;
import com.torsavex.awesome.permission.bridge.RequestManager;
import com.torsavex.awesome.permission.runtime.rationale.RuntimeRationale;
import com.torsavex.awesome.permission.source.Source;
import com.torsavex.awesome.permission.util.ContextUtil;
import com.torsavex.awesome.permission.util.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

class MRequest extends BaseRequest implements RequestExecutor {

    MRequest(Source source) {
        super(source);
    }

    /**
     * Rechecks grant state after the direct bridge request and turns denied names back into the
     * models it was built with.
     */
    private static class MRuntimeTaskExecutor extends TaskExecutor<List<String>> {

        private final MRequest request;
        private final Source source;
        /**
         * Names copied from the models in the same order; the models list is a separate copy of
         * the input.
         */
        private final List<String> permissions = new ArrayList<>();
        private final RuntimeRationale runtimeRationale;
        private final List<PermissionModel> permissionModels = new ArrayList<>();

        public MRuntimeTaskExecutor(
                MRequest request, Source source, List<PermissionModel> permissionModels, RuntimeRationale runtimeRationale
        ) {
            this.request = request;
            this.source = source;
            this.permissionModels.addAll(permissionModels);
            for (PermissionModel model : permissionModels) {
                this.permissions.add(model.name);
            }
            this.runtimeRationale = runtimeRationale;
        }

        @Override
        protected List<String> doInBackground(Void... input) {
            List<String> deniedPermissions = new ArrayList<>();
            for (String permission : permissions) {
                if (!checker.isGranted(source.getContext(), permission)) {
                    deniedPermissions.add(permission);
                }
            }
            // 保存申请过的权限
            PrefsUtil.saveRequestedPermissions(source.getContext(), permissions);

            return deniedPermissions;
        }

        @Override
        protected void onFinish(List<String> input) {
            // 关闭之前的 rationale
            runtimeRationale.dismissDialog();

            if (input.isEmpty()) {
                request.dispatchGranted(permissionModels);
            } else {
                // Empty names are skipped and each name maps to the first model with that name; a
                // name with no model adds nothing.
                List<PermissionModel> permissionModelList = new ArrayList<>();
                for (String permission : input) {
                    if (TextUtils.isEmpty(permission)) {
                        continue;
                    }
                    for (PermissionModel model : permissionModels) {
                        if (permission.equals(model.name)) {
                            permissionModelList.add(model);
                            break;
                        }
                    }
                }
                request.dispatchDenied(permissionModelList);
            }
        }
    }

    @Override
    public void request(@NonNull Action<List<PermissionModel>> grantedAction, @NonNull Action2<List<PermissionModel>> deniedAction) {
        super.request(grantedAction, deniedAction);
        // 没有context, fragment是无法承载的
        if (!ContextUtil.isAvailable(source.getContext())) {
            return;
        }
        //待申请的权限校验
        filteredPermissions = filterUngranted(checker, source, pendingPermissions);
        //如果待申请的权限已经获取，则回调通过代理
        if (filteredPermissions.isEmpty()) {
            // The full pending list is reported as granted, not the empty filtered one.
            dispatchGranted(pendingPermissions);
        } else {
            requestDirectly(filteredPermissions);
        }
    }

    @Override
    public void onGranted(final List<PermissionModel> models) {
        // Sent with request code 2 and no models, unlike the direct path; its callback rechecks
        // the whole pending list rather than the models passed in.
        RequestManager.getInstance().execute(
                new BridgeRequest.Builder()
                        .setSource(source)
                        .setRequestCode(2)
                        .setFragment(fragmentLazy == null ? null : fragmentLazy.get())
                        .setCallback(new BridgeRequest.Callback() {
                            @Override
                            public void onFinished() {
                                //重新检查未授权的权限
                                List<PermissionModel> ungranted = filterUngranted(checker, source, pendingPermissions);
                                requestMode = "setting-guide";
                                if (ungranted.isEmpty()) {
                                    dispatchGranted(pendingPermissions);
                                } else {
                                    dispatchDenied(ungranted);
                                }
                            }
                        })
                        .build()
        );
    }

    @Override
    public void onDenied(List<PermissionModel> models) {
        // The dialog's models go straight through as the denied list.
        dispatchDenied(models);
    }

    public void requestDirectly(final List<PermissionModel> models) {
        // Set before either branch, so the dialog path keeps this mode unless onGranted later
        // changes it.
        requestMode = "user-direct";
        // Direct path: the top rationale is shown, code 1 asks for these models, and the task
        // executor dismisses that rationale when it finishes.
        if (noRationaleNeeded()) {
            rationale.showTopRationale(source.getContext(), models, monitorCallback);
            RequestManager.getInstance().execute(
                    new BridgeRequest.Builder()
                            .setSource(source)
                            .setRequestCode(1)
                            .addModels(models)
                            .setFragment(fragmentLazy == null ? null : fragmentLazy.get())
                            .setCallback(new BridgeRequest.Callback() {
                                @Override
                                public void onFinished() {
                                    // The cast holds because the base class always builds
                                    // rationale as a RuntimeRationale.
                                    new MRuntimeTaskExecutor(MRequest.this, source, models,
                                            (RuntimeRationale) rationale).execute();
                                }
                            })
                            .build()
            );
        } else {
            rationale.showDialogRationale(source, models, this, monitorCallback);
        }
    }

    /**
     * False when some ungranted model was requested before and is still not fully granted.
     * Example: a first CAMERA request has no saved entry, so the loop continues and the result is
     * true; after a denial the name is saved and still missing, so the result is false and the
     * dialog is shown.
     */
    private boolean noRationaleNeeded() {
        for (PermissionModel m : filteredPermissions) {
            final boolean hasRequested = hasRequested(source.getContext(), m.name);
            final boolean hasAllPermissions = GzPermission.hasAllPermissions(source, m.name);
            if (!hasRequested || hasAllPermissions) {
                continue;
            }
            return false;
        }
        return true;
    }
}
