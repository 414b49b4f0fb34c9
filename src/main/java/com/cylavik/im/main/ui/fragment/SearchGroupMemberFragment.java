/*
 * Searches the members of one group. The group id comes from the arguments, each edit of the
 * search box goes to GroupMemberListPresenter, and the presenter answers through updateMember,
 * which shows either the matches or an empty view. Replies whose key no longer equals the current
 * trimmed box text are dropped, so only the latest query is shown. Tapping a member opens
 * UserInfoActivity unless the user is a manager, which is ignored, or privileged, which shows a
 * toast. Cancel hides the keyboard and finishes the activity.
 */
package com.cylavik.im.main.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.model.config.PullConfigUtils;
import com.cylavik.im.main.model.org.UserInfoUtils;
import com.cylavik.im.main.presenter.contract.fragment.GroupMemberListContract;
import com.cylavik.im.main.presenter.fragment.GroupMemberListPresenter;
import com.cylavik.im.main.ui.activity.UserInfoActivity;
import com.cylavik.im.main.ui.adapter.GroupMemberRecyclerViewAdapter;
import com.cylavik.im.main.ui.widget.search.SearchEditText;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.ToastUtils;
import com.cylavik.im.model.entity.UserEntity;

import java.util.List;

public class SearchGroupMemberFragment extends SuperiorFragment<GroupMemberListPresenter> implements GroupMemberListContract.View,
        GroupMemberRecyclerViewAdapter.GroupMemberClickListener {
    private class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // nothing to do
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // nothing to do
        }

        @Override
        public void afterTextChanged(Editable s) {
            String search = s.toString().trim();

            // Empty or whitespace-only text clears the list and hides the empty view without a
            // query. Any other text asks the presenter for members of mGroupId that match it.
            if (CommonUtils.getInstance().isEmptyString(search)) {
                mEmptyView.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                mAdapter.clearMembers();
            } else {
                mPresenter.searchMembers(mGroupId, search);
            }

        }
    }

    /**
     * Found by id in renderViewTree rather than bound through ButterKnife.
     */
    private TextView mCancelSearch;
    private SearchEditText mSearchView;
    @BindView(R.id.empty_view)
    protected View mEmptyView;

    @BindView(R.id.list)
    protected RecyclerView mRecyclerView;
    private GroupMemberRecyclerViewAdapter mAdapter;

    /**
     * Key under which newInstance stores the long that renderViewTree reads back as mGroupId.
     */
    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Stays 0 when there are no arguments, and searches then run with group id 0.
     */
    private long mGroupId;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public SearchGroupMemberFragment() {

    }

    @Override
    protected int getFragmentView() {
        return R.layout.fragment_search_group_member;
    }

    @Override
    protected void inject() {
        getFragmentComponent().inject(this);
    }

    /**
     * The value is the id of the group whose members are searched. It is stored in the arguments
     * so it survives the fragment being re-created.
     */
    public static SearchGroupMemberFragment newInstance(long columnCount) {
        SearchGroupMemberFragment fragment = new SearchGroupMemberFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_COLUMN_COUNT, columnCount);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onPause() {
        super.onPause();
        CommonUtils.getInstance().hideKeyboard(getActivity());
    }

    @Override
    protected void renderViewTree() {
        mNavBar.showTitleBar(false);
        if (getArguments() != null) {
            mGroupId = getArguments().getLong(ARG_COLUMN_COUNT);
        }
        // Re-read from mCurView by the same id the binding uses.
        mRecyclerView = mCurView.findViewById(R.id.list);

        // Set the adapter
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new GroupMemberRecyclerViewAdapter(this);
        mRecyclerView.setAdapter(mAdapter);


        mSearchView = mCurView.findViewById(R.id.set_search);
        mSearchView.addTextChangedListener(new MyTextWatcher());
        mSearchView.requestFocus();
        CommonUtils.getInstance().showKeyboard(getActivity());


        mCancelSearch = mCurView.findViewById(R.id.tv_cancel_search);
        mCancelSearch.setVisibility(View.VISIBLE);
        mCancelSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐藏键盘
                CommonUtils.getInstance().hideKeyboard(getActivity());
                // Cancel finishes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
    }

    @Override
    public void updateMember(List<UserEntity> arr, String searchKey) {
        // Replies for a query that no longer matches the search box are dropped.
        if (mSearchView != null && !mSearchView.getText().toString().trim().equals(searchKey)) {
            return;
        }
        // Null or empty results switch to the empty view, but the list is still handed to the
        // adapter below.
        if (arr == null || arr.isEmpty()) {
            mRecyclerView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        }

        // The adapter is updated only while the fragment is neither removing nor detached. The
        // visibility switch above runs either way.
        if (mAdapter != null && !isRemoving() && !isDetached()) {
            mAdapter.updateMembers(arr, searchKey, true);
        }
    }

    @Override
    public void updateTitle(int num) {

    }

    @Override
    public void setGroupMemberClickListener(long userid, String branchName) {

        if (UserInfoUtils.getInstance().isManagerUid(userid)){
            return;
        }

        if (PullConfigUtils.getInstance().isUserPrivileged(userid)){
            ToastUtils.showShortText(mActivity, mActivity.getString(R.string.permission_limit_please_contact_the_operation));
        } else {
            UserInfoActivity.startActivity(getActivity(), userid, branchName);
        }

    }
}
