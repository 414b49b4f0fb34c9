/*
 * Shows an upgrade confirmation dialog with a title, a message or a caller-supplied view, an
 * optional URL line, a tip checkbox and OK/Cancel buttons. Each constructor first calls
 * createConfirmDialog, which inflates the layout and fills the view fields in init. Only after
 * that do setTitleText, setMessage and setOnClickListener run, because they read those fields. A
 * button click goes to the OnButtonClickListener and then dismisses the dialog if it is showing,
 * unless setIsDismissAfterClick(false) was called. Checkbox changes go to the check listener,
 * which is read at event time and so can be set after construction.
 */
package com.torsavex.awesome.upgradeview2;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

final class UpgradeConfirmDialog extends Dialog {

    private LayoutInflater mInflater;

    /**
     * Set through setOnCheckChangeListener; may stay null, in which case checkbox changes are
     * ignored.
     */
    private OnCheckChangedListener mCheckChangeListener;

    /**
     * Read by both button handlers on each click, not captured when the handlers are built.
     */
    private OnButtonClickListener mClickListener;

    /**
     * Only made visible and filled by the custom-view constructor.
     */
    private LinearLayout mContainer;

    private LinearLayout mCancelButton;

    private LinearLayout mOKButton;

    private TextView msg;

    private CheckBox mTipCheckBox;

    /**
     * 成员变量
     */
    private boolean mIsDismissAfterClick = true;

    private TextView title;

    /**
     * Root of the inflated layout; init looks up every child view from it.
     */
    private View mThisView;

    private TextView mTvUrl;

    /**
     * Cancel button stays visible and the tip checkbox is always shown in this form.
     */
    public UpgradeConfirmDialog(Context context, String title, String message,
                           OnButtonClickListener listener) {
        super(context);
        // 创建view
        this.createConfirmDialog(context);
        // 设置标题
        this.setTitleText(title);
        // 设置message
        this.setMessage(message);
        // 设置按钮的监听器
        this.setOnClickListener(listener);

        mTipCheckBox.setVisibility(View.VISIBLE);
    }

    /**
     * showCancel false hides the cancel button with GONE, so it takes no space; showTip picks
     * between VISIBLE and GONE for the checkbox.
     */
    public UpgradeConfirmDialog(Context context, String title, String message, OnButtonClickListener listener,
                            boolean showCancel, boolean showTip) {
        super(context);
        // 创建view
        this.createConfirmDialog(context);
        // 设置标题
        this.setTitleText(title);
        // 设置message
        this.setMessage(message);

        if (!showCancel) {
            mCancelButton.setVisibility(View.GONE);
        }

        mTipCheckBox.setVisibility(showTip ? View.VISIBLE : View.GONE);
        // 设置按钮的监听器
        this.setOnClickListener(listener);
    }

    /**
     * The caller's view takes the message's place: the container is shown, the view is added to it
     * and the message TextView is hidden. setMessage is never called here.
     */
    public UpgradeConfirmDialog(Context context, String title, OnButtonClickListener listener, View view) {
        super(context);
        this.createConfirmDialog(context);
        this.setTitleText(title);
        this.setOnClickListener(listener);
        mContainer.setVisibility(View.VISIBLE);
        mContainer.addView(view);
        msg.setVisibility(View.GONE);
        mTipCheckBox.setVisibility(View.VISIBLE);

    }

    @SuppressLint("InflateParams")
    private void createConfirmDialog(Context context) {
        this.mInflater = LayoutInflater.from(context);
        Window w = this.getWindow();
        // requestFeature has to come before setContentView; the Android framework throws if it is
        // requested after content is added.
        w.requestFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets the inflated layout's own background and shape
        // show.
        w.setBackgroundDrawableResource(android.R.color.transparent);
        /**
         * 创建dialog的view
         */
        this.mThisView = this.mInflater.inflate(R.layout.com_upgradeview2_dialog_confirm_view, null);
        // init runs before setContentView; findViewById works on the detached inflated tree, so
        // the order between these two only matters in that both need mThisView set.
        this.init();
        this.setContentView(this.mThisView);
    }

    private void init() {
        this.title = (TextView) this.mThisView.findViewById(R.id.tv_upgradeview2_title);
        this.msg = (TextView) this.mThisView.findViewById(R.id.tv_upgradeview2_content);
        // This listener runs on each layout pass until the message lays out to exactly two lines:
        // then its current pixel height becomes the maximum height, the line limit is lifted and
        // the listener removes itself (both setters ask for another layout). A TextView keeps one
        // maximum, so setMaxLines replaces that height and later text is not capped.
        this.msg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                final Layout layout = msg.getLayout();
                if (msg == null || layout == null) {
                    return;
                }
                // Only a two-line message gets its height fixed
                if (layout.getLineCount() != 2) {
                    return;
                }
                final int height = msg.getHeight();
                msg.setMaxHeight(height);
                msg.setMaxLines(Integer.MAX_VALUE);
                msg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        this.mTvUrl = (TextView) this.mThisView.findViewById(R.id.tv_upgradeview2_url);

        this.mCancelButton = (LinearLayout) this.mThisView.findViewById(R.id.ll_upgradeview2_cancel);
        this.mOKButton = (LinearLayout) this.mThisView.findViewById(R.id.ll_upgradeview2_ok);
        this.mContainer = (LinearLayout) this.mThisView.findViewById(R.id.ll_upgradeview2_container);
        this.mTipCheckBox = (CheckBox) this.mThisView.findViewById(R.id.cb_upgradeview2_tip);
        this.mTipCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mCheckChangeListener != null) {
                    mCheckChangeListener.onCheckedChanged(isChecked);
                }

            }
        });

    }

    /**
     * A null or empty message returns early, so the text from the layout stays in place.
     */
    private void setMessage(String message) {
        if (this.msg != null) {
            if (TextUtils.isEmpty(message)) {
                return;
            }
            this.msg.setText(message);
        }
    }

    /**
     * 设置点击按钮的监听器
     */
    private void setOnClickListener(final OnButtonClickListener listener) {
        // A null listener is allowed; the buttons then only dismiss (when dismissing is on).
        this.mClickListener = listener;
        if (this.mCancelButton != null) {
            this.mCancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.onCancelButtonClick(UpgradeConfirmDialog.this, v);
                    }
                    // Dismissal happens after the listener call, so the listener still sees a
                    // showing dialog. With dismissing off, the dialog stays open until the caller
                    // closes it.
                    if (mIsDismissAfterClick) {
                        if (UpgradeConfirmDialog.this != null
                                && UpgradeConfirmDialog.this.isShowing()) {
                            UpgradeConfirmDialog.this.dismiss();
                        }
                    }
                }
            });
        }

        if (this.mOKButton != null) {
            this.mOKButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.onOkButtonClick(UpgradeConfirmDialog.this, v);
                    }
                    if (mIsDismissAfterClick) {
                        if (UpgradeConfirmDialog.this != null
                                && UpgradeConfirmDialog.this.isShowing()) {
                            UpgradeConfirmDialog.this.dismiss();
                        }
                    }
                }
            });
        }
    }

    /**
     * A null or empty title hides the title view with GONE instead of showing an empty bar.
     */
    private void setTitleText(String title) {
        if (this.title != null) {
            if (TextUtils.isEmpty(title)) {
                this.title.setVisibility(View.GONE);

            } else {
                this.title.setVisibility(View.VISIBLE);
                this.title.setText(title);
            }
        }
    }

    /**
     * 设置按钮背景
     */
    public void setButtonBackground(int resId) {
        // The same resource is applied to both button labels. Both are looked up inside their
        // container layouts, and an id of 0 leaves both unchanged.
        TextView mOkView = this.mOKButton.findViewById(R.id.tv_upgradeview2_ok);
        if (mOkView != null && resId != 0) {
            mOkView.setBackgroundResource(resId);
        }

        TextView mCancelView = this.mCancelButton.findViewById(R.id.tv_upgradeview2_cancel);
        if (mCancelView != null && resId != 0) {

            mCancelView.setBackgroundResource(resId);
        }
    }

    /**
     * A color of 0 is taken as "not set", so a fully transparent value 0x00000000 can never be
     * applied here. Any other ARGB value, such as 0xFF000000, is applied to both labels.
     */
    public void setButtonTextColor(int color) {
        TextView mOkView = this.mOKButton.findViewById(R.id.tv_upgradeview2_ok);
        if (mOkView != null && color != 0) {
            mOkView.setTextColor(color);
        }

        TextView mCancelView = this.mCancelButton.findViewById(R.id.tv_upgradeview2_cancel);
        if (mCancelView != null && color != 0) {
            mCancelView.setTextColor(color);
        }
    }

    /**
     * Unlike setMessage there is no empty check, so null or "" clears the cancel label.
     */
    public void setCancelButtonText(String cancelText) {
        TextView mCancelView = this.mCancelButton.findViewById(R.id.tv_upgradeview2_cancel);
        if (mCancelView != null) {

            mCancelView.setText(cancelText);
        }
    }

    /**
     * The URL text is only written when enabling; disabling just hides the view and keeps whatever
     * text it had.
     */
    public void setEnableUrl(boolean enableUrl, String url) {
        if (enableUrl) {
            mTvUrl.setText(url);
            mTvUrl.setVisibility(View.VISIBLE);
        } else {
            mTvUrl.setVisibility(View.GONE);
        }
    }

    /**
     * Takes effect on the next click, since both handlers read this flag when clicked.
     */
    public void setIsDismissAfterClick(boolean isDismissAfterClick) {
        this.mIsDismissAfterClick = isDismissAfterClick;
    }

    /**
     * No empty check, so null or "" clears the OK label.
     */
    public void setOKButtonText(String okText) {
        TextView mOkView = this.mOKButton.findViewById(R.id.tv_upgradeview2_ok);
        if (mOkView != null) {
            mOkView.setText(okText);
        }
    }

    public void setOnCheckChangeListener(OnCheckChangedListener l) {
        mCheckChangeListener = l;
    }

    /**
     * 设置标题背景
     */
    public void setTitleBackground(int resId) {
        // A resource id of 0 is ignored, as in setButtonBackground.
        if (this.title != null && resId != 0) {
            this.title.setBackgroundResource(resId);
        }
    }

    public void setTitleTextColor(int color) {
        if (this.title != null && color != 0) {
            this.title.setTextColor(color);
        }
    }

}
