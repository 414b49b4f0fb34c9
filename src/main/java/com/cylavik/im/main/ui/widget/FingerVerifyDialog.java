/*
 * Shows a dialog at the bottom of the screen that prompts for a fingerprint, and updates its tip
 * text, color and image as the caller reports recognition states. The dialog and its views are
 * built on the first show() and reused afterwards, so setState, which reads those views directly,
 * must only be called after show(). Backing out, touching outside or pressing the cancel text
 * reports STATE_FAILED to the listener. Transient states revert to the normal prompt after one
 * second through a shared Runnable posted on the image view.
 */
package com.cylavik.im.main.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.cylavik.im.main.R;

public class FingerVerifyDialog implements View.OnClickListener {
    /**
     * State codes passed to setState and, for STATE_FAILED, back to the listener.
     */
    public static final int STATE_ERROR = 3;
    public static final int STATE_FAILED = 2;
    public static final int STATE_HELP = 4;
    public static final int STATE_NORMAL = 1;
    public static final int STATE_SUCCEED = 5;
    private static final String TAG = "FingerVerifyDialog";
    private AlertDialog mDialog;
    private ImageView mFingerImg;
    private TextView mFingerTips;
    private View mContentView;
    private TextView mTvCancel;
    private Context mContext;
    private ItemClickListener mListener;

    public FingerVerifyDialog(Context context) {
        mContext = context;
    }

    private void build(Context context) {
        mDialog = new AlertDialog.Builder(context, R.style.MyDialog).create();
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        mContentView = LayoutInflater.from(context).inflate(R.layout.dialog_finger_verify, null);
        mTvCancel = (TextView) mContentView.findViewById(R.id.tv_finger_cancel);
        mFingerTips = (TextView) mContentView.findViewById(R.id.tv_finger_tips);
        mFingerImg = (ImageView) mContentView.findViewById(R.id.tv_finger_image);
        mTvCancel.setOnClickListener(this);
        // Cancelling by the back key or an outside touch reports STATE_FAILED. dismiss() does not
        // trigger this listener, so the cancel button's own report is not repeated.
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                Log.i(TAG, "onCancel...");
                if (mListener != null) {
                    mListener.onStateChange(STATE_FAILED);
                }
            }
        });
        mDialog.getWindow().setWindowAnimations(R.style.dialog_in_out);
        mDialog.show();
        // Sized to full width and wrapped height after show(), then filled with the inflated
        // layout.
        mDialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        mDialog.setContentView(mContentView);
    }

    /**
     * Does nothing before the first show() or when the dialog is already hidden.
     */
    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }


    @Override
    public void onClick(View v) {
        // Without a listener, the cancel text does nothing, not even dismiss.
        if (mListener == null) {
            return;
        }
        if (v.getId() == R.id.tv_finger_cancel) {
            mListener.onStateChange(STATE_FAILED);
            dismiss();
        }
    }

    /**
     * Ignored before show() has built the views.
     */
    public void setFingerImg(@DrawableRes int resId) {
        if (mFingerImg != null) {
            mFingerImg.setImageResource(resId);
        }
    }

    public void setFingerTips(String msg) {
        if (mFingerTips != null) {
            mFingerTips.setText(msg);
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * A single shared revert action, so each FAILED or HELP state posts another one and ERROR can
     * remove a pending one.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            setState(STATE_NORMAL);
        }
    };

    public void setState(int state) {
        switch (state) {
            case STATE_NORMAL:
                mFingerTips.setTextColor(ContextCompat.getColor(mContext, R.color.finger_normal_color));
                mFingerTips.setText(mContext.getString(R.string.please_touch_finger));
                mFingerImg.setImageResource(R.drawable.finger_bg);
                break;
            case STATE_FAILED:
                mFingerTips.setTextColor(ContextCompat.getColor(mContext, R.color.finger_error_color));
                mFingerTips.setText(mContext.getString(R.string.can_not_identity));
                mFingerImg.setImageResource(R.drawable.finger_error_bg);
                // Example: a failure at time t shows the error image and returns to the normal
                // prompt at t + 1000 ms, unless STATE_ERROR arrives first.
                mFingerImg.postDelayed(mRunnable, 1000);
                break;
            case STATE_ERROR:
                // Cancels any pending revert so the too-many-attempts message stays.
                mFingerImg.removeCallbacks(mRunnable);
                mFingerTips.setTextColor(ContextCompat.getColor(mContext, R.color.finger_error_color));
                mFingerTips.setText(mContext.getString(R.string.touch_error_too_much));
                mFingerImg.setImageResource(R.drawable.finger_error_bg);
                break;
            case STATE_HELP:
                mFingerTips.setTextColor(ContextCompat.getColor(mContext, R.color.finger_error_color));
                mFingerTips.setText(mContext.getString(R.string.touch_finger_quick_please_retry));
                mFingerImg.setImageResource(R.drawable.finger_error_bg);
                mFingerImg.postDelayed(mRunnable, 1000);
                mFingerImg.cancelPendingInputEvents();
                break;
            // Looks the same as STATE_NORMAL; this method does not close the dialog.
            case STATE_SUCCEED:
                mFingerTips.setTextColor(ContextCompat.getColor(mContext, R.color.finger_normal_color));
                mFingerTips.setText(mContext.getString(R.string.please_touch_finger));
                mFingerImg.setImageResource(R.drawable.finger_bg);
                break;
        }
    }

    /**
     * The first call builds and shows the dialog; later calls show the same dialog again, keeping
     * its last state.
     */
    public void show() {
        if (mDialog == null) {
            build(mContext);
        } else if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }


    public interface ItemClickListener {
        void onStateChange(int state);
    }
}
