/*
 * Immutable carrier for one bridged request. It holds the source whose context registers the
 * completion receiver and the fragment that performs the work. Its request code chooses that work,
 * as RequestThread reads it: 1 requests permissions and 2 opens the settings page. It also carries
 * the permission models and a callback run when the work reports done. Instances are made only
 * through Builder.
 */
package com.torsavex.awesome.permission.bridge;

import androidx.annotation.NonNull;

import com.torsavex.awesome.permission.runtime.PermissionModel;
import com.torsavex.awesome.permission.source.Source;

import java.util.ArrayList;
import java.util.List;

public final class BridgeRequest {

    private final Source source;

    private final PermissionFragment fragment;

    private final int requestCode;

    @NonNull
    private final List<PermissionModel> models;

    private final Callback callback;

    public Callback getCallback() {
        return callback;
    }

    public PermissionFragment getFragment() {
        return fragment;
    }

    @NonNull
    public List<PermissionModel> getModels() {
        return models;
    }

    public Source getSource() {
        return source;
    }

    public int getRequestCode() {
        return requestCode;
    }

    private BridgeRequest(Source source,
                          int requestCode,
                          Callback callback,
                          @NonNull
                                  List<PermissionModel> models,
                          PermissionFragment fragment) {
        this.source = source;
        this.requestCode = requestCode;
        // The list is stored as given, not copied.
        this.models = models;
        this.callback = callback;
        this.fragment = fragment;
    }

    public static class Builder {
        @NonNull
        private final List<PermissionModel> models = new ArrayList<>();
        private Source source;
        private int requestCode;
        private Callback callback;
        private PermissionFragment fragment;

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public BridgeRequest build() {
            // Passes the builder's own list, so a later addModels on the same builder also changes
            // every request already built from it.
            return new BridgeRequest(source, requestCode, callback, models, fragment);
        }

        public Builder setFragment(PermissionFragment fragment) {
            this.fragment = fragment;
            return this;
        }

        public Builder addModels(@NonNull List<PermissionModel> models) {
            // Appends in order and keeps duplicates; repeated calls accumulate.
            this.models.addAll(models);
            return this;
        }

        public Builder setSource(Source source) {
            this.source = source;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }
    }

    /**
     * Run by RequestThread once the fragment's completion broadcast arrives.
     */
    public interface Callback {
        void onFinished();
    }
}
