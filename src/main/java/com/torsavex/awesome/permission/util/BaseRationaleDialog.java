/*
 * Builds and shows a permission rationale dialog from settings gathered in a Builder. The Builder
 * only records values. show() passes the Builder to the shared instance, whose buildDialog creates
 * a transparent, centered dialog, sets the title, adds one inflated row per PermissionModel and
 * wires both buttons. Each button dismisses the dialog first and then calls its optional listener
 * with the clicked view.
 */
package com.torsavex.awesome.permission.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.torsavex.awesome.permission.R;
import com.torsavex.awesome.permission.runtime.PermissionModel;

import java.util.ArrayList;
import java.util.List;

public class BaseRationaleDialog {
    /**
     * Created lazily by getInstance and holds no per-dialog state, so one instance serves every
     * Builder.
     */
    private static volatile BaseRationaleDialog sInstance = null;

    public static class Builder {

        /**
         * Serves as the Dialog's context and as the inflater source for the permission rows, so it
         * must be a live Activity when show() runs.
         */
        final Activity activity;
        boolean cancelable = false;
        String title = null;
        List<PermissionModel> permissionModels = new ArrayList<>();
        String positiveText;
        /**
         * Stays 0 unless setPositiveButton is called; 0 as a color int is fully transparent, so
         * the positive text would not be visible.
         */
        int positiveColor;
        View.OnClickListener positiveListener;
        String negativeText;
        View.OnClickListener negativeListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }


        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }


        /**
         * Appends to the list already held, so repeated calls add more rows and keep duplicates; a
         * null list is ignored.
         */
        public Builder addPermissionModels(List<PermissionModel> permissionModels) {
            if (permissionModels != null) {
                this.permissionModels.addAll(permissionModels);
            }
            return this;
        }

        public Builder setPositiveButton(String title, @ColorInt int positiveColor, View.OnClickListener listener) {
            this.positiveText = title;
            this.positiveColor = positiveColor;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String title, View.OnClickListener listener) {
            this.negativeText = title;
            this.negativeListener = listener;
            return this;
        }


        /**
         * Shows and returns a new Dialog built from the builder's values at the time of the call.
         */
        public Dialog show() {
            Dialog dialog = BaseRationaleDialog.getInstance().buildDialog(this);
            dialog.show();
            return dialog;
        }

    }

    private Dialog createTransparentDialog(Activity activity) {
        final Dialog dialog = new Dialog(activity, R.style.Permission_Theme_Dialog_Transparent);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            // Window.requestFeature throws once content has been added, which is why
            // setContentView comes after this block.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // Example: if DisplayUtil reports 1080 px, the width becomes (int)(0.8 * 1080) = 864
            // px, while the height wraps the content.
            window.getAttributes().width = (int) (0.8 * DisplayUtil.getScreenWidth(activity));
            window.getAttributes().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // setContentView 必须在最后面
        dialog.setContentView(R.layout.permissionsdk_dialog_rationale);
        return dialog;
    }

    /**
     * Synchronized on the class, so concurrent first calls still create only one instance.
     */
    static synchronized BaseRationaleDialog getInstance() {
        if (sInstance == null) {
            sInstance = new BaseRationaleDialog();
        }
        return sInstance;
    }

    /**
     * Views are found in the dialog after its content is set, so the rationale layout must define
     * the title, content layout and both button ids used below.
     */
    protected Dialog buildDialog(Builder builder) {

        final Dialog dialog = createTransparentDialog(builder.activity);
        dialog.setCancelable(builder.cancelable);
        TextView titleTv = dialog.findViewById(R.id.rationaleTitleTv);
        // A null title leaves the TextView empty.
        titleTv.setText(builder.title);

        LinearLayout contentLayout = dialog.findViewById(R.id.rationaleContentLayout);

        for (PermissionModel model : builder.permissionModels) {
            // Inflated without a parent, so the addView below is its only attachment; each model
            // yields one row holding its title and rationale.
            View itemView = LayoutInflater.from(builder.activity).inflate(R.layout.permissionsdk_top_notify_dialog_item, null, false);
            TextView titleTv1 = itemView.findViewById(R.id.top_dialog_title_tv);
            titleTv1.setText(model.title);
            TextView contentTv = itemView.findViewById(R.id.top_dialog_content_tv);
            contentTv.setText(model.rationale);
            contentLayout.addView(itemView);
        }


        TextView positiveTv = dialog.findViewById(R.id.rationalePositiveTv);
        positiveTv.setText(builder.positiveText);
        positiveTv.setTextColor(builder.positiveColor);
        // The dialog is dismissed before the listener runs, and a null listener just closes the
        // dialog.
        positiveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (builder.positiveListener != null) {
                    builder.positiveListener.onClick(v);
                }
            }
        });

        TextView negativeTv = dialog.findViewById(R.id.rationaleNegativeTv);
        negativeTv.setText(builder.negativeText);
        // Follows the same pattern as the positive button but keeps the layout's text color.
        negativeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (builder.negativeListener != null) {
                    builder.negativeListener.onClick(v);
                }
            }
        });

        return dialog;
    }


}
