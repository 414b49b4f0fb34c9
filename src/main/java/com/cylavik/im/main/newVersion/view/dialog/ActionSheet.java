/*
 * Builds and configures a bottom-anchored action sheet dialog. The nested Builder collects a
 * title, message and cancel-button text with its listener, and createDialog() turns them into an
 * ActionSheet. createDialog() inflates the layout, sizes and positions the window, and hides every
 * part whose text is empty. The RecyclerView in the layout is only reachable through
 * getRecyclerView() after createDialog() has run, so callers fill the list between creating and
 * showing the dialog.
 */
package com.cylavik.im.main.newVersion.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.newVersion.utils.DensityUtil;

public class ActionSheet extends Dialog {
    public ActionSheet(@NonNull Context context) {
        super(context);
    }

    public ActionSheet(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ActionSheet(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {
        /**
         * Set by createDialog() and captured by the cancel button's click handler, so the handler
         * acts on the dialog built most recently.
         */
        ActionSheet dialog;
        private Context context;
        private String title;
        private CharSequence message;
        private String cancelBtnText;
        private RecyclerView recyclerView;
        private OnClickListener cancelBtnClickListener;
        private int messageColor;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Returns null until createDialog() has inflated the layout; each later createDialog()
         * call replaces it with the list from the new layout.
         */
        public RecyclerView getRecyclerView() {
            return recyclerView;
        }

        /**
         * Returns nothing, unlike the other setters, so it cannot sit inside a chained builder
         * call; a null listener makes the button simply dismiss the dialog.
         */
        public void setCancelButton(String cancelBtnText, OnClickListener listener) {
            this.cancelBtnText = cancelBtnText;
            this.cancelBtnClickListener = listener;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public ActionSheet createDialog() {
            dialog = new ActionSheet(context, R.style.ActionSheetDialogStyle);
            View layout = LayoutInflater.from(context).inflate(R.layout.layout_action_sheet, null);
            TextView titleView = layout.findViewById(R.id.title);
            TextView contentView = layout.findViewById(R.id.content);
            View firstLine = layout.findViewById(R.id.firstLine);
            TextView cancelBtn = layout.findViewById(R.id.cancelBtn);
            recyclerView = layout.findViewById(R.id.recyclerView);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            Window window = dialog.getWindow();
            WindowManager.LayoutParams attr = window.getAttributes();
            // The window is narrower than the screen by 40dp in total, leaving a margin on each
            // side when the window is centred horizontally.
            attr.width = DensityUtil.getScreenWidth() - DensityUtil.dpToPx(40);
            // With bottom gravity, y is the distance from the bottom edge of the screen, so the
            // sheet floats 10dp above it.
            attr.y = DensityUtil.dpToPx(10);
            window.setAttributes(attr);
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // An empty title (null or "") removes the title row and centres the message; the
            // padding values are raw pixels, because setPadding does not convert dp.
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
                contentView.setPadding(0, 14, 0, 10);
                contentView.setGravity(Gravity.CENTER);
            } else {
                titleView.setText(title);//使字体加粗
                titleView.getPaint().setFakeBoldText(true);
            }
            if (!TextUtils.isEmpty(message)) {
                contentView.setText(message);
                if (messageColor != 0) {
                    contentView.setTextColor(messageColor);
                }
            } else {
                contentView.setVisibility(View.GONE);
            }
            // The divider under the header is dropped only when both title and message are empty,
            // so the sheet then starts directly with the list.
            if (TextUtils.isEmpty(title) && TextUtils.isEmpty(message)) {
                firstLine.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(cancelBtnText)) {
                cancelBtn.setText(cancelBtnText);
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (cancelBtnClickListener != null) {
                            cancelBtnClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
            } else {
                cancelBtn.setVisibility(View.GONE);
            }
            dialog.setContentView(layout);
            return dialog;

        }
    }
}
