/*
 * Shows a bottom sheet of share actions as soon as it is constructed and reports the chosen action
 * as an index to a single ItemClickListener. The constructor stores the context, then build()
 * inflates the layout, wires the four TextViews to onClick and shows the dialog. Each item click
 * reports its index and then dismisses. A back press or outside touch goes to the cancel listener
 * instead, so each way out reports once. show() and dismiss() reuse the same dialog, so it can be
 * reopened after closing.
 */
package com.cylavik.im.main.ui.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylavik.im.main.R;

/**
 * Bottom-aligned action sheet. The listener gets 0 for forward, 1 for other apps, 2 for
 * save-to-picture, and 3 for the cancel button or a cancel by back or outside touch.
 */
public class ForwardDialog implements View.OnClickListener{
    private static final String TAG = "ForwardDialog";
    private Context mContext;
    private AlertDialog mDialog;
    private View mContentView;

    private TextView mForwardTv;
    private TextView mSaveToPicTv;
    private TextView mUseOtherAppTv;
    private TextView mCancelTv;
    private View mDivider;

    /**
     * Because build() already shows the dialog here, taps made before setOnItemClickListener runs
     * report nothing, though they still dismiss.
     */
    public ForwardDialog(Context context) {
        super();
        init(context);
        build(context);
    }

    private void build(Context context) {
        mDialog = new AlertDialog.Builder(context, R.style.MyDialog).create();
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);

        mContentView = LayoutInflater.from(context).inflate(R.layout.forward_pop_layout, null);
        mForwardTv = (TextView)mContentView.findViewById(R.id.forward_tv);
        mSaveToPicTv = (TextView)mContentView.findViewById(R.id.save_to_pic_tv);
        mUseOtherAppTv = (TextView)mContentView.findViewById(R.id.use_other_apps_tv);
        mCancelTv = (TextView)mContentView.findViewById(R.id.cancel_tv);
        mDivider = mContentView.findViewById(R.id.divider);

        mForwardTv.setOnClickListener(this);
        mSaveToPicTv.setOnClickListener(this);
        mUseOtherAppTv.setOnClickListener(this);
        mCancelTv.setOnClickListener(this);
        // dismiss() does not trigger this listener, so pressing the cancel button reports 3 once,
        // through onClick, and not again here.
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Log.i(TAG, "onCancel...");
                if (mListener != null) {
                    mListener.onItemClick(3);
                }
            }
        });

        mDialog.getWindow().setWindowAnimations(R.style.dialog_in_out);
        // Layout size and content are applied after show(), with MATCH_PARENT width so the
        // bottom-gravity sheet spans the screen.
        mDialog.show();
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.setContentView(mContentView);
    }

    private void init(Context context) {
        mContext = context;
    }

    public void dismiss() {
        if (null != mDialog && mDialog.isShowing())
            mDialog.dismiss();
    }

    /**
     * Hides the forward item and its divider and gives the other-apps item a different background
     * drawable; the remaining items keep their indices.
     */
    public void hideForwardBtn() {
        if (null != mForwardTv)
            mForwardTv.setVisibility(View.GONE);
        if (null != mDivider)
            mDivider.setVisibility(View.GONE);

        if (null != mUseOtherAppTv)
            mUseOtherAppTv.setBackgroundResource(R.drawable.round_bottom_pressable_item_shape);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forward_tv:
                if (mListener != null) {
                    mListener.onItemClick(0);
                }
                // The listener runs before dismiss, so it sees the dialog still showing.
                dismiss();
                break;
            case R.id.save_to_pic_tv:
                //保存图片的点击事件
                if (mListener != null) {
                    mListener.onItemClick(2);
                }
                dismiss();
                break;
            case R.id.use_other_apps_tv:
                if (mListener != null) {
                    mListener.onItemClick(1);
                }
                dismiss();
                break;
            case R.id.cancel_tv:
                if (mListener != null) {
                    mListener.onItemClick(3);
                }
                dismiss();
                break;
            default:
                break;
        }

    }

    private ItemClickListener mListener;
    public void setOnItemClickListener(ItemClickListener listener) {
        this.mListener = listener;
    }
    public interface ItemClickListener {

        void onItemClick(int index);
    }

    public void show(){
        // The guard skips showing an open dialog; after dismiss() this reopens the same views with
        // the same listener.
        if (null != mDialog && !mDialog.isShowing()) {
            mDialog.show();
        }
    }
}
