/*
 * Shows a full-screen guide image loaded from a URL passed in the launch intent, and closes when
 * the user taps it, storing that the guide has been shown. start writes the URL under the URL
 * extra key, and renderViewTree reads it back. If the URL is missing or empty, the activity
 * finishes at once. Back presses are ignored, so a tap on the image is the only way to leave.
 */
package com.cylavik.im.main.newVersion.activity.guide;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cylavik.im.image.ImageManager;
import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorActivity;
import com.cylavik.im.main.model.source.local.sharedpreferences.BusinessCacheUtils;
import com.cylavik.im.main.newVersion.presenter.fragment.GuidePresenter;
import com.tencent.mars.xlog.Log;

public class GuideActivity extends SuperiorActivity<GuidePresenter> {

    /**
     * Intent extra key written by start and read by renderViewTree; both sides must use this same
     * constant.
     */
    private static final String URL = "guide_url";
    @BindView(R.id.guide_image)
    ImageView mGuideImage;

    public static void start(Activity activity, String url) {
        Intent intent = new Intent(activity, GuideActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(URL, url);
        activity.startActivity(intent);
    }

    @Override
    protected Object getLayoutResource() {
        Log.i(getTag(), "getLayoutResource()");
        // The transparent window background is set while the layout is being chosen, so any area
        // the image does not cover shows what lies beneath.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return R.layout.activity_guide;
    }

    @Override
    protected void inject() {
        getActivityComponent().injectGuideActivity(this);
    }

    /**
     * The empty body swallows the back key, so the activity stays open until the image is tapped.
     */
    @Override
    public void onBackPressed() {
    }

    @OnClick(R.id.guide_image)
    public void onClick(View view) {
        Log.i(getTag(), "onClick()");
        // Stores the shown flag before finishing; finish alone would not record that the guide was
        // seen.
        BusinessCacheUtils.getInstance().setNewVersionGuideShown(true);
        finish();
    }

    @Override
    protected void renderViewTree() {
        Log.i(getTag(), "renderViewTree()");
        String url = getIntent().getStringExtra(URL);
        if (TextUtils.isEmpty(url)){
            finish();
        }else {
            ImageManager.loadImageAutoSize(this, url, mGuideImage);
        }
    }
}
