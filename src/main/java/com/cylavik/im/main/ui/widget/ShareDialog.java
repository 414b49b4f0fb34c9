/*
 * Bottom-anchored share dialog whose buttons either hand the stored share params to a listener or
 * pass them to ShareUtils for two WeChat targets, and then close the dialog. The AlertDialog is
 * built lazily on the first show call and reused after that. setShareParams and setShareListener
 * can be called at any time before a tap, because onClick reads the fields when the tap happens.
 */
package com.cylavik.im.main.ui.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cylavik.im.main.R;
import com.cylavik.im.main.utils.ShareUtils;

/**
 * 分享弹窗
 */
public class ShareDialog implements View.OnClickListener {

    private Context mContext;
    private AlertDialog mDialog;
    private View mContentView;
    private View mGuaguaFriendTv;
    private View mWxFriendTv;
    private View mWxCircleTv;
    private View mCancelTv;

    private ShareUtils.ShareParams mShareParams;

    private ShareListener mShareListener;

    public interface ShareListener {
        void onShareToGuagua(ShareUtils.ShareParams params);
    }

    public ShareDialog(Context context) {
        init(context);
    }

    public void setShareListener(ShareListener shareListener) {
        this.mShareListener = shareListener;
    }

    public void setShareParams(ShareUtils.ShareParams shareParams) {
        this.mShareParams = shareParams;
    }

    private void init(Context context) {
        mContext = context;
    }

    public void show() {
        // The first call builds and shows the dialog inside build; later calls reshow the same
        // instance only if it is hidden.
        if (mDialog == null) {
            build(mContext);
        } else {
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }
    }

    private void build(Context context) {
        mDialog = new AlertDialog.Builder(context)
                .create();
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        mContentView = LayoutInflater.from(context).inflate(R.layout.layout_share, null);
        mGuaguaFriendTv = mContentView.findViewById(R.id.guagua_friend_tv);
        mWxFriendTv = mContentView.findViewById(R.id.wx_friend_tv);
        mWxCircleTv = mContentView.findViewById(R.id.wx_circle_tv);
        mCancelTv = mContentView.findViewById(R.id.cancel_tv);
        mGuaguaFriendTv.setOnClickListener(this);
        mWxFriendTv.setOnClickListener(this);
        mWxCircleTv.setOnClickListener(this);
        mCancelTv.setOnClickListener(this);
        mDialog.getWindow().setWindowAnimations(R.style.dialog_in_out);
        // The dialog is shown before its window layout, background and content are set; the layout
        // set afterwards makes it span the screen width and wrap its content height.
        mDialog.show();
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mDialog.setContentView(mContentView);
    }

    @Override
    public void onClick(View v) {
        // Every button closes the dialog after its action. The listener call is skipped when no
        // listener is set, and the params are passed on as stored, even if null.
        switch (v.getId()) {
            case R.id.cancel_tv:
                dismiss();
                break;
            case R.id.guagua_friend_tv:
                if (mShareListener != null) {
                    mShareListener.onShareToGuagua(mShareParams);
                }
                dismiss();
                break;
            case R.id.wx_circle_tv:
                // The boolean picks the target: true for the circle button, false for the friend
                // button.
                ShareUtils.shareParamsToWeChatWithExtra(mContext, true, mShareParams);
                dismiss();
                break;
            case R.id.wx_friend_tv:
                ShareUtils.shareParamsToWeChatWithExtra(mContext, false, mShareParams);
                dismiss();
                break;
        }
    }

    public void dismiss() {
        // Does nothing before the first show or when the dialog is already hidden.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
