/*
 * A ContactFragment variant whose right title-bar button closes the activity, whose item clicks
 * behave as the parent's, and whose long presses are consumed without action. The org-id
 * constructor passes through to ContactFragment, and the public no-arg constructor lets Android
 * re-create the fragment.
 */
package com.cylavik.im.main.ui.fragment;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.ui.listener.OnListItemInteractionListener;

public class BusinessCardContactFragment extends ContactFragment {
    private OnListItemInteractionListener mListener;

    @BindView(R.id.tv_no_user_tips)
    TextView noUserTips;

    /**
     * The lint suppression is needed because fragments with non-default constructors are flagged.
     */
    @SuppressLint("ValidFragment")
    public BusinessCardContactFragment(long orgId) {
        super(orgId);
    }

    public BusinessCardContactFragment() {
    }

    @Override
    protected void executeBtnRightEvent() {
        mActivity.finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        mMemberListAdapter.getItem(position);
        return true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
}
