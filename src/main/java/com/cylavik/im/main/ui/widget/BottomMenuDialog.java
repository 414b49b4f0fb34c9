/*
 * Bottom-anchored AlertDialog offering up to three named options and a cancel button, reporting
 * taps to ItemClickListener by index. The third option, the cancel button and cancelling the
 * dialog all report index 2. Names are fixed in the constructor, while colors and the listener
 * must be set before the first show. That first show builds the view lazily and picks rounded
 * backgrounds and dividers by option count. Later show calls only redisplay the same dialog.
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

import androidx.core.content.ContextCompat;

import com.cylavik.im.main.R;

import java.util.ArrayList;
import java.util.List;

public class BottomMenuDialog implements View.OnClickListener {
    private static final String TAG = "ForwardDialog";

    /**
     * Upper bound on options; it sizes mItems, and mLines holds one fewer.
     */
    private static final int MAX_ITEM = 3;

    /**
     * item监听
     */
    public interface ItemClickListener {
        /**
         * 点击回调
         * @param which 0: 第一个item
         *              1：第二个item
         *              2：第三个item或取消
         */
        void onItemClick(int which /*0 1 2*/);
    }


    /**
     * 菜单item名字列表
     */
    private List<String> mMenuItemName = new ArrayList<>();

    /**
     * 按钮颜色
     */
    private int[] mItemsColor;

    /**
     * 选项列表
     */
    protected TextView[] mItems = new TextView[MAX_ITEM];

    /**
     * 分割线
     */
    protected View[] mLines = new View[MAX_ITEM - 1];

    /**
     * 点击回调监听
     */
    private ItemClickListener mListener;

    protected TextView mTvCancel;

    private AlertDialog mDialog;

    private Context mContext;

    private View mContentView;


    /**
     * 初始化显示选项菜单
     * @param names 选项的名字，最多显示三个，如果传入个数大于三，那么只显示前三个结果
     */
    public BottomMenuDialog(Context context, String[] names) {
        init(context);
        if (names != null && names.length > 0) {
            // Keeps at most the first three names: five names keep indexes 0 to 2. A null or empty
            // array leaves the list empty, so build configures no option rows.
            for (int i=0;i<MAX_ITEM;i++) {
                if (i < names.length) {
                    mMenuItemName.add(names[i]);
                }
            }
        }
    }

    private void init(Context context) {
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
        // Without a listener, taps neither report nor dismiss the dialog.
        if (mListener == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_menu_1:
                mListener.onItemClick(0);
                dismiss();
                break;
            case R.id.tv_menu_2:
                mListener.onItemClick(1);
                dismiss();
                break;
            case R.id.tv_menu_3:
                mListener.onItemClick(2);
                dismiss();
                break;
            // Cancel reports index 2, the same as the third option.
            case R.id.tv_cancel:
                mListener.onItemClick(2);
                dismiss();
                break;
        }
    }

    public void setItemColorText(int[] colorList) {
        // Null or empty arrays are ignored, keeping any colors set earlier.
        if (colorList != null && colorList.length > 0) {
            mItemsColor = colorList;
        }
    }

    /**
     * 显示
     */
    public void show() {
        // The first call builds and shows; later calls reshow the existing dialog, so colors set
        // after the first show have no effect.
        if (mDialog == null) {
            build(mContext);
        } else if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }


    public void setOnItemClickListener(ItemClickListener listener) {
        mListener = listener;
    }


    /**
     * 在dialog出现的时候，根据传入的item个数，判断使用哪种风格的圆角
     * @param context context
     */
    private void build(Context context) {
        AlertDialog.Builder alertDlgBuilder = new AlertDialog.Builder(context, R.style.MyDialog);
        mDialog = alertDlgBuilder.create();

        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        // Inflated with a null parent; the window layout set after show supplies the full width.
        mContentView = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_menu,null);

        mItems[0] = (TextView) mContentView.findViewById(R.id.tv_menu_1);
        mItems[1] = (TextView) mContentView.findViewById(R.id.tv_menu_2);
        mItems[2] = (TextView) mContentView.findViewById(R.id.tv_menu_3);
        mLines[0] = mContentView.findViewById(R.id.v_line_1);
        mLines[1] = mContentView.findViewById(R.id.v_line_2);

        mTvCancel = (TextView) mContentView.findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(this);

        // Only rows up to the name count are made visible and clickable. A color applies only
        // where the array has that index: two colors for three names leave the third row's color
        // unchanged.
        for (int i = 0; i< mMenuItemName.size(); i++) {
            mItems[i].setVisibility(View.VISIBLE);
            mItems[i].setText(mMenuItemName.get(i));
            mItems[i].setOnClickListener(this);
            if (mItemsColor != null && mItemsColor.length > i) {
                mItems[i].setTextColor(mItemsColor[i]);
            }
        }

        // Backgrounds round the outer corners. One row is fully rounded. Two rows get rounded top
        // and bottom and one divider. Three rows get a square middle and both dividers. Any other
        // count changes nothing.
        switch (mMenuItemName.size()) {
            case 1:
                mItems[0].setBackground(ContextCompat.getDrawable(context, R.drawable.round_pressable_item_shape));
                break;
            case 2:
                mItems[0].setBackground(ContextCompat.getDrawable(context, R.drawable.round_left_right_top_pressable_item_shape));
                mItems[1].setBackground(ContextCompat.getDrawable(context, R.drawable.round_left_right_bottom_pressable_item_shape));
                mLines[0].setVisibility(View.VISIBLE);
                break;
            case 3:
                mItems[0].setBackground(ContextCompat.getDrawable(context, R.drawable.round_left_right_top_pressable_item_shape));
                mItems[1].setBackground(ContextCompat.getDrawable(context, R.drawable.retangle_pressable_item_shape));
                mItems[2].setBackground(ContextCompat.getDrawable(context, R.drawable.round_left_right_bottom_pressable_item_shape));
                mLines[0].setVisibility(View.VISIBLE);
                mLines[1].setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // A back press or outside touch cancels the dialog, which is reported as index 2; calling
        // dismiss() does not trigger this.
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
        // view are applied after AlertDialog has set up its window.
        mDialog.show();
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.setContentView(mContentView);
    }
}
