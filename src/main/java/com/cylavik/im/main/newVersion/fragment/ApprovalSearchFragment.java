/*
 * Shows a search field and a cancel button for approvals, and hands the typed keyword to the
 * hosting ApprovalSearchActivity. renderViewTree hides the title bar, sets the hint and installs
 * the listeners, then focuses the field and opens the keyboard. Pressing the keyboard's search
 * action either starts the search or shows a toast when the field is empty. Cancel and onPause
 * both hide the keyboard, and cancel also closes the activity without a transition.
 */
package com.cylavik.im.main.newVersion.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.newVersion.activity.approval.ApprovalSearchActivity;
import com.cylavik.im.main.ui.widget.search.SearchEditText;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.ToastUtils;
import com.cylavik.im.push.utils.LogUtils;

public class ApprovalSearchFragment extends SuperiorFragment implements SearchEditText.FocusChangedListener {


    private static final String TAG = "ApprovalSearchFragment";

    @BindView(R.id.tv_cancel_search)
    protected TextView mBtnCancel;

    @BindView(R.id.set_search)
    protected SearchEditText mTopSearchEdit;


    /**
     * A null bundle is swapped for an empty one, so the fragment always starts with a non-null
     * arguments bundle.
     */
    public static ApprovalSearchFragment newInstance(Bundle bundle) {
        ApprovalSearchFragment fragment = new ApprovalSearchFragment();
        fragment.setArguments(null == bundle ? new Bundle() : bundle);
        return fragment;
    }

    @Override
    protected void inject() {

    }

    @Override
    protected int getFragmentView() {
        return R.layout.fragment_approval_search;
    }

    @Override
    protected void renderViewTree() {
        // Listeners go in before the field takes focus, and the keyboard is shown only after
        // focus, so it opens for the search field.
        mNavBar.showTitleBar(false);
        mTopSearchEdit.setHint(R.string.chat_search_hint);
        setListener();
        mTopSearchEdit.requestFocus();
        CommonUtils.getInstance().showKeyboard(getActivity());
    }

    private void setListener(){
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before finish so it does not stay over the screen
                // underneath; passing 0, 0 to overridePendingTransition drops the exit animation.
                CommonUtils.getInstance().hideKeyboard(mActivity);
                mActivity.finish();
                mActivity.overridePendingTransition(0, 0);
            }
        });

        mTopSearchEdit.setFocusChangedListener(this);
        mTopSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 3 is EditorInfo.IME_ACTION_SEARCH
                if(3 == actionId){
                    // Example: typing "leave" and pressing search logs key=leave and calls
                    // doSearch("leave"), while an empty field shows the toast. Both branches
                    // return true to consume the search action, and any other action id returns
                    // false so default handling runs.
                    String key = mTopSearchEdit.getText().toString();
                    // The cast needs the host activity to be an ApprovalSearchActivity; any other
                    // host throws ClassCastException on the first non-empty search.
                    if(!CommonUtils.getInstance().isEmptyString(key)){
                        LogUtils.log(TAG, "key="+key);
                        ((ApprovalSearchActivity)mActivity).doSearch(key);
                    }else{
                        ToastUtils.showShortText(mActivity, "搜索条件不能为空");
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hiding the keyboard here covers every way of leaving the screen, not only the cancel
        // button.
        CommonUtils.getInstance().hideKeyboard(getActivity());
    }

    @Override
    public void onFocusChanged(boolean isFocusable) {

    }
}
