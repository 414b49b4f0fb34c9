// Stand-in for pickerview's DefaultTopBar: a row of cancel, title and confirm.
package org.jaaksi.pickerview.topbar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class DefaultTopBar extends LinearLayout implements ITopBar {
    private final TextView mBtnCancel;
    private final TextView mBtnConfirm;
    private final TextView mTitleView;

    public DefaultTopBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        mBtnCancel = new TextView(context);
        mBtnCancel.setText(android.R.string.cancel);
        mBtnCancel.setPadding(padding, padding, padding, padding);
        addView(mBtnCancel);
        mTitleView = new TextView(context);
        mTitleView.setGravity(Gravity.CENTER);
        addView(mTitleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mBtnConfirm = new TextView(context);
        mBtnConfirm.setText(android.R.string.ok);
        mBtnConfirm.setPadding(padding, padding, padding, padding);
        addView(mBtnConfirm);
    }

    @Override
    public View getTopBarView() {
        return this;
    }

    @Override
    public View getBtnCancel() {
        return mBtnCancel;
    }

    @Override
    public View getBtnConfirm() {
        return mBtnConfirm;
    }

    @Override
    public TextView getTitleView() {
        return mTitleView;
    }
}
