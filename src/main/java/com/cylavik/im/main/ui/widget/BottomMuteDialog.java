/*
 * Bottom-anchored dialog with two labelled options and a cancel button, reporting taps to
 * ItemClickListener by index. Index 1 is for the second option, and 2 is for cancel or for
 * cancelling by back press or outside touch. Labels must be set before the first show, which
 * builds the view lazily; later shows reuse it.
 */
package com.cylavik.im.main.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylavik.im.main.R;

public class BottomMuteDialog implements View.OnClickListener {
    private static final String TAG = "BottomMuteDialog";

    /**
     * item监听
     */
    public interface ItemClickListener {
        /**
         * 点击回调
         * @param which 0: 第一个item
         *              1：第二个item
         *              2：取消
         */
        void onItemClick(int which /*0 1 2*/);
    }


    private String mMemu1Name;

    private String mMemu2Name;

    private ItemClickListener mListener;

    private TextView mTvCancel;

    private TextView mMenu1Tv;

    private TextView mMenu2Tv;

    private AlertDialog mDialog;

    private Context mContext;

    private View mContentView;


    /**
     * 初始化显示选项菜单
     */
    public BottomMuteDialog(Context context) {
        mContext = context;
    }

    /**
     * 关闭对话框
     */
    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // With no listener, taps neither report nor dismiss.
        if (mListener == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_mute_menu_2:
                mListener.onItemClick(1);
                dismiss();
                break;
            case R.id.tv_mute_menu_1:
                mListener.onItemClick(0);
                dismiss();
                break;
            case R.id.tv_cancel:
                mListener.onItemClick(2);
                dismiss();
                break;
        }
    }

    /**
     * 显示
     */
    public void show() {
        if (mDialog == null) {
            // The first call builds and shows; later calls reshow the same dialog, so names set
            // afterward do not appear.
            build(mContext);
        } else if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }


    public void setOnItemClickListener(ItemClickListener listener) {
        mListener = listener;
    }

    public void setMenu1Name(String name) {
        mMemu1Name = name;
    }

    public void setMenu2Name(String name) {
        mMemu2Name = name;
    }

    /**
     * 构建并显示对话框
     * @param context context
     */
    private void build(Context context) {
        AlertDialog.Builder alertDlgBuilder = new AlertDialog.Builder(context, R.style.MyDialog);
        mDialog = alertDlgBuilder.create();
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        mContentView = LayoutInflater.from(context).inflate(R.layout.dialog_phone_mute_menu,null);

        mMenu1Tv = (TextView) mContentView.findViewById(R.id.tv_mute_menu_1);
        mMenu2Tv = (TextView) mContentView.findViewById(R.id.tv_mute_menu_2);
        mTvCancel = (TextView) mContentView.findViewById(R.id.tv_cancel);
        // The first option only displays its label: it is made unclickable and gets no listener.
        mMenu1Tv.setClickable(false);
        // Method reference to onClick, with the same effect as passing this.
        mMenu2Tv.setOnClickListener(this::onClick);
        mTvCancel.setOnClickListener(this);
        // A null name leaves the label empty.
        mMenu1Tv.setText(mMemu1Name);
        mMenu2Tv.setText(mMemu2Name);

        // Cancelling by back press or outside touch reports index 2; calling dismiss() does not
        // reach this listener.
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Log.i(TAG, "onCancel...");
                if (null != mListener) {
                    mListener.onItemClick(2);
                }
            }
        });

        mDialog.getWindow().setWindowAnimations(R.style.dialog_in_out);
        // show runs before setLayout and setContentView, so the full-width layout and the inflated
        // view replace what AlertDialog set up.
        mDialog.show();
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.setContentView(mContentView);
    }
}
