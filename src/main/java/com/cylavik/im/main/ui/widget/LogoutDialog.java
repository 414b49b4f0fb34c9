/*
 * Wraps a bottom-anchored AlertDialog offering a logout and a cancel entry. The dialog is created
 * lazily on the first show() and reused afterwards; logout notifies the registered listener and
 * then closes, cancel only closes.
 */
package com.cylavik.im.main.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.cylavik.im.main.R;

public class LogoutDialog implements View.OnClickListener {
    private Context mContext;
    private AlertDialog mDialog;
    private View mContentView, mLogoutTv, mCancelTv;
    private OnItemClickListener mNegativeListener;

    public LogoutDialog(Context context) {
        init(context);
    }

    /**
     * Builds and shows the dialog in one step. Full width, wrap-content height and the transparent
     * background are applied after show(), once the dialog's window is set up, and the inflated
     * layout is set as content last.
     */
    private void build(Context context) {
        mDialog = new AlertDialog.Builder(context).create();
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        mContentView = LayoutInflater.from(context).inflate(R.layout.logout_dialog_layout, null);
        mLogoutTv = mContentView.findViewById(R.id.logout_tv);
        mCancelTv = mContentView.findViewById(R.id.cancel_tv);
        mLogoutTv.setOnClickListener(this);
        mCancelTv.setOnClickListener(this);
        Window window = mDialog.getWindow();
        //设置动画
        window.setWindowAnimations(R.style.dialog_in_out);
        mDialog.show();
        mDialog.getWindow().setLayout( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mDialog.setContentView(mContentView);
    }

    private void init(Context context) {
        mContext = context;
    }

    /**
     * Does nothing before the first show() or while the dialog is already hidden.
     */
    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The listener runs before dismissing; with no listener registered, logout only closes the
        // dialog.
        if (id == R.id.logout_tv) {
            if (null != mNegativeListener) {
                mNegativeListener.onLogout();
            }
            dismiss();
        } else if (id == R.id.cancel_tv) {
            dismiss();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mNegativeListener = listener;
    }

    /**
     * The first call builds, which also shows; later calls reshow the same dialog if it is hidden,
     * keeping its views.
     */
    public void show() {
        if (mDialog == null) {
            build(mContext);
        } else {
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }
    }

    public interface OnItemClickListener {
        void onLogout();
    }

}
