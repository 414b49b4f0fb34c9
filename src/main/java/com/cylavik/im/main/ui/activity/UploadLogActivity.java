/*
 * Shows the upload-log layout with its presenter injected; renderViewTree adds nothing, so all
 * behaviour comes from the layout and the base class.
 */
package com.cylavik.im.main.ui.activity;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorActivity;
import com.cylavik.im.main.presenter.activity.UploadLogPresenter;

public class UploadLogActivity extends SuperiorActivity<UploadLogPresenter> {

    @Override
    protected Object getLayoutResource() {
        return R.layout.activity_upload_log;
    }

    @Override
    protected void inject() {
        getActivityComponent().injectUploadLogActivity(this);
    }

    @Override
    protected void renderViewTree() {
    }
}
