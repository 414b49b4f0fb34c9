/*
 * Builds Android alert dialogs in a one-button or two-button form from settings collected on a
 * Builder. Builder.show passes the builder to the shared SimpleDialog, whose createDialogByType
 * picks the form from dialogType. It then creates a bare Dialog window from a layout or custom
 * view, fills in title, message and buttons, and wires their clicks. The Builder also acts as live
 * state for the dialog: two-button click handlers write clickedPositive on it, and the dismiss
 * handler reads and resets it. Dialogs built from the same builder therefore share that flag.
 */
package com.torsavex.beetle.mp.bsl.base.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.torsavex.beetle.mp.bsl.base.richtext.TextViewBindingAdapter;
import com.torsavex.galaxy.common.base.Common;

public class SimpleDialog {

    /**
     * Holds every option with a default: cancelable, closing on outside touch, type 1,
     * message-only styling, and preset labels for both buttons and the title.
     */
    public static class Builder {
        Activity activity;
        boolean cancelable = true;
        boolean canceledOnTouchOutside = true;
        /**
         * Values 2 and 3 select the two-button form; 1 and any other value select the one-button
         * form.
         */
        int dialogType = 1;
        boolean messageOnly = true;
        String message;
        String negativeText = "取消";
        View.OnClickListener negativeListener;
        String positiveText = "确定";
        View.OnClickListener positiveListener;
        String title = "提示";
        CustomDismissListener dismissListener;
        /**
         * Set by the positive button of a two-button dialog just before it dismisses, read by the
         * dismiss handler, then reset to false.
         */
        boolean clickedPositive = false;
        /**
         * 消息是否居左对齐
         */
        boolean leftAligned;
        /**
         * Zero, the field's default, makes newDialogWithLayout fall back to the mp_dialog_simple
         * layout.
         */
        private int layoutId;
        /**
         * When non-null, the one-button form uses this view as content instead of a layout; the
         * two-button form does not read it.
         */
        private View customView;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        static View getCustomView(Builder builder) {
            return builder.customView;
        }

        static int getLayoutId(Builder builder) {
            return builder.layoutId;
        }

        /**
         * Delegates to the shared SimpleDialog instance, which chooses the form from dialogType
         * and returns the built Dialog.
         */
        public Dialog show() {
            return SimpleDialog.createDialog(SimpleDialog.getInstance(), this);
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setDismissListener(CustomDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setNegativeButton(String text, View.OnClickListener negativeListener2) {
            this.negativeText = text;
            this.negativeListener = negativeListener2;
            return this;
        }

        /**
         * True hides the title and restyles the message; false shows the title text instead.
         */
        public Builder setMessageOnly(boolean messageOnly) {
            this.messageOnly = messageOnly;
            return this;
        }

        public Builder setPositiveButton(String text, View.OnClickListener positiveListener2) {
            this.positiveText = text;
            this.positiveListener = positiveListener2;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDialogType(int dialogType) {
            this.dialogType = dialogType;
            return this;
        }
    }

    /**
     * Called from the two-button form's dismiss handler. It receives true only when the positive
     * button caused the dismissal; back press, outside touch or the negative button give false.
     */
    public interface CustomDismissListener {
        void onDismiss(boolean clickedPositive);
    }

    private Dialog createOneButtonDialog(final Builder builder) {
        // A custom view takes precedence over layoutId. Otherwise the layout, or the default
        // layout when layoutId is 0, supplies the views looked up below.
        Dialog dialog = Builder.getCustomView(builder) != null ? this.newDialogWithView(builder.activity, Builder.getCustomView(builder)) : this.newDialogWithLayout(builder.activity, Builder.getLayoutId(builder));
        dialog.setCancelable(builder.cancelable);
        dialog.setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        // These panel lookups tolerate content without the ids. When present, the one-button panel
        // is shown and the two-button panel hidden.
        View mTwoBtnPanel = dialog.findViewById(R.id.two_btn_panel);
        if (mTwoBtnPanel != null) {
            mTwoBtnPanel.setVisibility(View.GONE);
        }
        View mOneBtnPanel = dialog.findViewById(R.id.one_btn_panel);
        if (mOneBtnPanel != null) {
            mOneBtnPanel.setVisibility(View.VISIBLE);
        }
        TextView mTitle = dialog.findViewById(R.id.title);
        TextView mMessage = dialog.findViewById(R.id.message);
        TextView mButton = dialog.findViewById(R.id.one_btn);
        // Message-only mode drops the title and sets 15 sp text with 60 px side padding and the
        // ds80 dimension above and below.
        if (builder.messageOnly) {
            mTitle.setVisibility(View.GONE);
            mMessage.setTextSize(15);
            mMessage.setPadding(60, (int) Common.getInstance().getApplicationContext().getResources().getDimension(R.dimen.ds80), 60, (int) Common.getInstance().getApplicationContext().getResources().getDimension(R.dimen.ds80));
            mMessage.setTextColor(Common.getInstance().getApplicationContext().getResources().getColor(R.color.rgb_303741));
        } else {
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(builder.title);
        }

        // The message goes through the rich-text adapter rather than plain setText.
        TextViewBindingAdapter.setRichText(mMessage, builder.message);
        mButton.setText(builder.positiveText);

        final Dialog dlg = dialog;
        // Dismisses before calling the positive listener. This form attaches no dismiss listener
        // and leaves clickedPositive untouched.
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                if (builder.positiveListener != null) {
                    builder.positiveListener.onClick(v);
                }

            }
        });
        return dialog;
    }

    private Dialog createTwoButtonDialog(final Builder builder) {
        // Always built from layoutId or the default layout. The layout must provide two_btn_panel
        // and one_btn_panel, since both are dereferenced directly.
        Dialog dlg = this.newDialogWithLayout(builder.activity, Builder.getLayoutId(builder));
        dlg.setCancelable(builder.cancelable);
        dlg.setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        dlg.findViewById(R.id.two_btn_panel).setVisibility(View.VISIBLE);
        dlg.findViewById(R.id.one_btn_panel).setVisibility(View.GONE);
        TextView mTitle = dlg.findViewById(R.id.title);
        TextView mMessage = dlg.findViewById(R.id.message);

        // Only left alignment can be forced; otherwise the layout's own gravity stays.
        if (builder.leftAligned) {
            mMessage.setGravity(Gravity.LEFT);
        }
        TextView mRightBtn = dlg.findViewById(R.id.right_btn);
        TextView mLeftBtn = dlg.findViewById(R.id.left_btn);
        if (builder.messageOnly) {
            mTitle.setVisibility(View.GONE);
            mMessage.setTextSize(15);
            mMessage.setPadding(60, (int) Common.getInstance().getApplicationContext().getResources().getDimension(R.dimen.ds80), 60, (int) Common.getInstance().getApplicationContext().getResources().getDimension(R.dimen.ds80));
            mMessage.setTextColor(Common.getInstance().getApplicationContext().getResources().getColor(R.color.rgb_303741));
        } else {
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(builder.title);
        }

        // Lets a long message be scrolled within its TextView.
        mMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
        TextViewBindingAdapter.setRichText(mMessage, builder.message);
        mRightBtn.setText(builder.positiveText);


        final Dialog dialog = dlg;
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before dismiss() so the dismiss handler, which reports this flag, sees true
                // for a positive click.
                builder.clickedPositive = true;
                dialog.dismiss();

                if (builder.positiveListener != null) {
                    builder.positiveListener.onClick(v);
                }
            }
        });
        mLeftBtn.setText(builder.negativeText);
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The negative button leaves clickedPositive false, so the dismiss handler reports
                // false.
                dialog.dismiss();
                if (builder.negativeListener != null) {
                    builder.negativeListener.onClick(v);
                }
            }
        });

        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (builder.dismissListener != null) {
                    builder.dismissListener.onDismiss(builder.clickedPositive);
                }

                // Reset after reporting, so the next dismissal of a dialog from this builder
                // starts from false.
                builder.clickedPositive = false;
            }
        });
        return dlg;
    }

    /**
     * Window features must be requested before setContentView, so requestFeature comes first. The
     * transparent window background leaves only the layout's own drawing visible.
     */
    private Dialog newDialogWithLayout(Activity activity, int layoutId) {
        Dialog dlg = new Dialog(activity);
        Window window = dlg.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);

        if (layoutId != 0) {
            dlg.setContentView(layoutId);
        } else {
            dlg.setContentView(R.layout.mp_dialog_simple);
        }

        // The dialog window spans the full width.
        window.getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        return dlg;
    }

    /**
     * Same window setup as newDialogWithLayout but with a caller-supplied view; a null view falls
     * back to mp_dialog_simple.
     */
    private Dialog newDialogWithView(Activity activity, View view) {
        Dialog dlg = new Dialog(activity);
        Window window = dlg.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);

        if (view != null) {
            dlg.setContentView(view);
        } else {
            dlg.setContentView(R.layout.mp_dialog_simple);
        }

        window.getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
        return dlg;
    }

    private Dialog createDialogByType(Builder builder) {
        int dialogType = builder.dialogType;
        // Example: dialogType 3 goes to createTwoButtonDialog, while the default 1, or 0 or 5,
        // goes to createOneButtonDialog.
        return dialogType == 2 || dialogType == 3 ? createTwoButtonDialog(builder) : createOneButtonDialog(builder);
    }

    /**
     * Static bridge that lets Builder.show reach the private createDialogByType.
     */
    static Dialog createDialog(SimpleDialog simpleDialog, Builder builder) {
        return simpleDialog.createDialogByType(builder);
    }

    public static SimpleDialog getInstance() {
        return SimpleDialogSingletonHolder.getInstance();
    }

    /**
     * Holder idiom: the JVM initialises this class, and so creates the single instance, on the
     * first getInstance call.
     */
    private static class SimpleDialogSingletonHolder {
        private static final SimpleDialog instance = new SimpleDialog();

        static SimpleDialog getInstance() {
            return instance;
        }
    }
}
