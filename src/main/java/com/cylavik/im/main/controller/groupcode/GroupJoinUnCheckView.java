/*
 * Shows the page for an invite whose check did not pass. It inflates its layout into the
 * fragment's curView, sets the title bar and binds four views by id. inflateView must run before
 * bindListeners, or the buttons are still null.
 */
package com.cylavik.im.main.controller.groupcode;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.BaseFragment;

public class GroupJoinUnCheckView {
    private View rootView;
    private BaseFragment fragment;
    @BindView(R.id.tv_uncheck_tip)
    protected AppCompatTextView mUncheckTip;
    @BindView(R.id.tv_close_tip)
    protected AppCompatTextView mCloseBtn;
    @BindView(R.id.tv_scan_again)
    protected AppCompatTextView mScanBtn;
    @BindView(R.id.tip_btn_layout)
    protected LinearLayout mBtnLayout;

    public GroupJoinUnCheckView(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public View inflateView() {
        // Later calls return the first root instead of inflating again.
        if (rootView != null) {
            return rootView;
        }
        // With a parent given, inflate attaches the layout to curView and returns curView, so
        // binding searches the whole fragment view.
        rootView = LayoutInflater.from(fragment.getContext()).inflate(R.layout.fragment_group_code_uncheck, fragment.curView);
        fragment.showTitleBar(fragment.getString(R.string.group_qrcode_join), "", "",R.drawable.back, 0);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    public void bindListeners(View.OnClickListener listener) {
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.getActivity().finish();
            }
        });

        mScanBtn.setOnClickListener(listener);
    }
}
