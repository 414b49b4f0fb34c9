/*
 * Answers a request from current grant state alone, issuing no bridge request: after the shared
 * filtering, a TaskExecutor checks each model and reports all models granted only when none is
 * missing, otherwise only the missing ones as denied.
 */
package com.torsavex.awesome.permission.runtime;

import androidx.annotation.NonNull;

import com.torsavex.awesome.permission.Action;
import com.torsavex.awesome.permission.Action2;
import com.torsavex.awesome.permission.TaskExecutor;
import com.torsavex.awesome.permission.source.Source;

import java.util.ArrayList;
import java.util.List;

class LRequest extends BaseRequest {

    protected LRequest(Source source) {
        super(source);
    }

    @Override
    public void request(@NonNull Action<List<PermissionModel>> grantedAction, @NonNull Action2<List<PermissionModel>> deniedAction) {
        super.request(grantedAction, deniedAction);
        new LRuntimeTaskExecutor(this, source, pendingPermissions).execute();
    }

    private static class LRuntimeTaskExecutor extends TaskExecutor<List<PermissionModel>> {

        private final Source mSource;
        private final LRequest mLRequest;
        /**
         * A copy, so dispatchDenied removing entries from the request's pending list does not
         * change what this task holds.
         */
        private final List<PermissionModel> mPermissions = new ArrayList<>();

        public LRuntimeTaskExecutor(LRequest request, Source source, List<PermissionModel> permissions) {
            mLRequest = request;
            mSource = source;
            mPermissions.addAll(permissions);
        }

        @Override
        protected List<PermissionModel> doInBackground(Void... input) {
            return filterUngranted(checker, mSource, mPermissions);
        }

        @Override
        protected void onFinish(List<PermissionModel> ungranted) {
            // On success every checked model is passed on, not the empty ungranted list.
            if (ungranted.isEmpty()) {
                mLRequest.dispatchGranted(mPermissions);
            } else {
                mLRequest.dispatchDenied(ungranted);
            }
        }
    }


}
