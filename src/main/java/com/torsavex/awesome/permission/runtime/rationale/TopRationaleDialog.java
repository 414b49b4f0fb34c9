/*
 * Notice dialog that lists each permission's title and rationale as stacked rows near the top of
 * the screen. It holds its Activity only through a weak reference. Before showing, dismissing or
 * building content, it checks that the Activity is still referenced and is neither finishing nor
 * destroyed, and it ignores the call otherwise. Content and window styling are built in onCreate,
 * which runs when the dialog is first shown.
 */
package com.torsavex.awesome.permission.runtime.rationale;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsavex.awesome.permission.R;
import com.torsavex.awesome.permission.runtime.PermissionModel;
import com.torsavex.awesome.permission.util.DisplayUtil;
import com.torsavex.awesome.permission.util.SystemBarUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TopRationaleDialog extends Dialog {

    private final WeakReference<Activity> mContext;
    private final List<PermissionModel> mPermissionNameList = new ArrayList<>();

    public TopRationaleDialog(Activity context, List<PermissionModel> permissions) {
        super(context, R.style.PermissioN_Dialog_FULL);
        mContext = new WeakReference<>(context);
        // The models are copied into the dialog's own list, so later changes to the caller's list
        // do not alter the rows.
        mPermissionNameList.addAll(permissions);
    }

    private boolean checkActivityValid() {
        // 活动不存在，直接返回
        if (null == mContext) {
            return false;
        }
        final Activity activity = mContext.get();
        // show, dismiss and onCreate all rely on this check.
        return !(activity == null || activity.isFinishing() || activity.isDestroyed());
    }

    private void initView(Context context, View rootView, List<PermissionModel> permissionNameList) {
        LinearLayout contentLayout = rootView.findViewById(R.id.top_dialog_content_layout);
        View itemView;
        for (PermissionModel permission : permissionNameList) {
            // Each model gets its own inflated row. With a null parent, the row's root layout
            // params from XML are not applied before addView.
            itemView = LayoutInflater.from(context).inflate(R.layout.permissionsdk_top_notify_dialog_item, null, false);
            TextView titleTV = itemView.findViewById(R.id.top_dialog_title_tv);
            TextView contentTV = itemView.findViewById(R.id.top_dialog_content_tv);

            titleTV.setText(permission.title);
            contentTV.setText(permission.rationale);
            contentLayout.addView(itemView);
        }
    }

    private void setDialogTheme() {
        Window window = getWindow();
        if (window != null) {
            // 设置dialog在组件中的gravity
            window.setGravity(Gravity.TOP);
            window.setWindowAnimations(R.style.Permission_AnimTop);
            window.setBackgroundDrawable(new ColorDrawable());
            // This replaces the background set just above, leaving the window transparent so only
            // the inflated layout is drawn.
            window.setBackgroundDrawableResource(android.R.color.transparent);

            SystemBarUtils.setStatusBar(getOwnerActivity());

            WindowManager.LayoutParams lp = window.getAttributes();
            // The vertical margin is a fraction of the container height. The width is 95% of the
            // screen width, so a 1080-pixel screen gives a 1026-pixel dialog.
            lp.verticalMargin = (float) 0.025;
            lp.width = (int) (DisplayUtil.getScreenWidth(getContext()) * 0.95);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }

    @Override
    public void dismiss() {
        if (checkActivityValid() && isShowing()) {
            super.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, since window features cannot be requested once
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (!checkActivityValid()) {
            // If the Activity is gone, the dialog is left without content or styling.
            return;
        }
        Context context = mContext.get();
        View rootView = LayoutInflater.from(context).inflate(R.layout.permissionsdk_top_notify_dialog, null, false);
        setContentView(rootView);
        initView(context, rootView, mPermissionNameList);
        setDialogTheme();
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        if (checkActivityValid() && !isShowing()) {
            super.show();
        }
    }
}
