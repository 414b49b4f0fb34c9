/*
 * Base for member-picking screens: a contact list and a search list share one layout, a letter
 * side bar jumps within the contact list, and the search box switches between the two lists.
 * renderViewTree sets the order of setup. It loads department members when mCurDepartId > 0, finds
 * the views, lets the subclass build its adapters, and then attaches listeners, so the listeners
 * can rely on views and adapters. Subclasses choose search behavior through mFunctionType and
 * mSearchListMode. The first visible row is saved in onStop and restored in onStart.
 */
package com.cylavik.im.main.ui.fragment;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.model.source.local.database.DBHelper;
import com.cylavik.im.main.presenter.contract.fragment.BaseAtMemberListContract;
import com.cylavik.im.main.presenter.fragment.BaseAtMemberListPresenter;
import com.cylavik.im.main.ui.activity.ChatActivity;
import com.cylavik.im.main.ui.adapter.AbsMemberListAdapter;
import com.cylavik.im.main.ui.adapter.AbsMemberSearchListAdapter;
import com.cylavik.im.main.ui.widget.SortSideBar;
import com.cylavik.im.main.ui.widget.search.SearchShowView;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.SearchEditFilter;
import com.cylavik.im.main.utils.ToastUtils;
import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.im.model.entity.PeerEntity;

import java.util.List;

/**
 * @Todo 选人界面，基fragment
 */
public abstract class BaseAtMemberListFragment extends SuperiorFragment<BaseAtMemberListPresenter>
        implements SortSideBar.OnTouchingLetterChangedListener, BaseAtMemberListContract.View {
    protected ListView mContactListView;
    protected ListView mSearchListView;

    protected TextView mNoResultsTip;
    protected SearchShowView mSearchShowView;

    protected View mSearchEmptyView;
    protected TextView mViewLastTitle;

    /**
     * Filled here only when mCurDepartId is positive; otherwise left to subclasses.
     */
    protected List<PeerEntity> mPeerList;
    protected AbsMemberListAdapter mMemberListAdapter;
    protected AbsMemberSearchListAdapter mSearchListAdapter;
    /**
     * Passed to the search adapter's onSearch for every non-empty key.
     */
    protected int mSearchListMode = 1;
    /**
     * The default -1 matches no case in the clear-search switch, so it takes the default branch.
     */
    protected int mFunctionType = -1;
    protected String mTitle;
    protected long mCurDepartId;

    /**
     * -1 means no position has been saved yet, so onStart leaves the list where it is.
     */
    private int mLastPosition = -1;


    @Override
    protected int getFragmentView() {
        return R.layout.fragment_abs_member_list;
    }

    @Override
    protected Object getLayoutResource() {
        // A cached mCurView may still sit in an earlier parent; it is detached because Android
        // refuses to add a view that already has a parent.
        super.getLayoutResource();
        if (mCurView != null) {
            if (mCurView.getParent() != null) {
                ((ViewGroup) mCurView.getParent()).removeView(mCurView);
            }
        }
        return mCurView;
    }

    @Override
    protected void renderViewTree() {
        if (mCurDepartId > 0) {
            // The presenter orders the department's members with its leaders; this runs before
            // initAdapter so the adapter can use mPeerList.
            mPeerList = mPresenter.sortWithDepartmentLeaders(DBHelper.getInstance().getPeerEntitiesFromDepartment(mCurDepartId), mCurDepartId);
        }
        initViews();
        initAdapter();
        setListener();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mLastPosition >= 0 && mContactListView != null) {
            // Brings back the row that was first visible when the fragment last stopped.
            mContactListView.setSelection(mLastPosition);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mContactListView != null) {
            mLastPosition = mContactListView.getFirstVisiblePosition();
        }
    }

    /**
     * Subclasses build the adapters here; onTouchingLetterChanged uses mMemberListAdapter, and
     * non-empty search keys use mSearchListAdapter.
     */
    protected abstract void initAdapter();

    protected void initViews() {
        mContactListView = (ListView) mCurView.findViewById(R.id.all_contact_list);
        mSearchListView = (ListView) mCurView.findViewById(R.id.search_list);
        mSearchShowView = (SearchShowView) mCurView.findViewById(R.id.top_search_view);
        mNoResultsTip = (TextView) mCurView.findViewById(R.id.tv_no_results);
        mSearchEmptyView = mCurView.findViewById(R.id.search_empty_layout);
        mViewLastTitle = (TextView) mCurView.findViewById(R.id.viewLastTitle);
    }

    protected void setListener() {
        // Every type except 3 gets SearchEditFilter on the search box.
        if (mFunctionType != 3) {
            mSearchShowView.mEt.setFilters(new InputFilter[]{new SearchEditFilter()});
        }
        mSearchShowView.mEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String key = s.toString().trim();
                if (CommonUtils.getInstance().isEmptyString(key)) {
                    //当删除完输入内容时，一定要把筛选的列表内容释放了！
                    if (mSearchListAdapter == null) {
                        return;
                    }
                    mSearchListAdapter.recover();

                    // What shows after clearing depends on the type. Types 1 and 2 show the last
                    // title and hide the search empty view, and type 4 does the reverse. None of
                    // these three switches lists, so the search list stays visible. Type 3 and
                    // every other value go back to the contact list.
                    switch (mFunctionType) {
                        case 1:
                        case 2:
                            mViewLastTitle.setVisibility(View.VISIBLE);
                            mSearchEmptyView.setVisibility(View.GONE);
                            break;
                        case 4:
                            mViewLastTitle.setVisibility(View.GONE);
                            mSearchEmptyView.setVisibility(View.VISIBLE);
                            break;
                        case 3:
                            mViewLastTitle.setVisibility(View.GONE);
                            mSearchEmptyView.setVisibility(View.GONE);
                            switchList(mContactListView);
                            break;
                        default:
                            switchList(mContactListView);
                            mViewLastTitle.setVisibility(View.GONE);
                            mSearchEmptyView.setVisibility(View.GONE);
                            break;
                    }
                } else {
                    // A non-empty key filters first and then shows the search list.
                    mSearchListAdapter.onSearch(key, mSearchListMode);
                    switchList(mSearchListView);
                }
            }
        });
    }

    /**
     * @param listView
     * @Todo 切换view
     */
    private void switchList(ListView listView) {
        // Any list other than the two known ones leaves visibility unchanged.
        if (listView == mContactListView) {
            mContactListView.setVisibility(View.VISIBLE);
            mSearchListView.setVisibility(View.GONE);
        } else if (listView == mSearchListView) {
            mContactListView.setVisibility(View.GONE);
            mSearchListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // Only the first character is used, so s must not be empty; touching "B" looks up the
        // section for 'B'.
        char letter = s.charAt(0);
        int position = mMemberListAdapter.getPositionForSection(letter);
        // -1 means the letter has no section, and the list does not move.
        if (position != -1) {
            mContactListView.setSelection(position);
        }
    }

    /**
     * Opens ChatActivity for the conversation and finishes the current activity, so going back
     * does not return to the picker.
     */
    public void goToChat(ConversationEntity conversationEntity, int conversationType, int conversationAction) {
        Intent intent = new Intent(mActivity, ChatActivity.class);
        intent.putExtra("conversation_id", conversationEntity.getConvId());
        intent.putExtra("conversation_name", conversationEntity.getConvName());
        // The type and action keys are spelled as they stand here, and the receiver must read them
        // with the same spelling.
        intent.putExtra("conversatino_type", conversationType);
        intent.putExtra("conversatino_action", conversationAction);
        startActivity(intent);
        mActivity.overridePendingTransition(R.anim.enter_in, R.anim.enter_out);
        mActivity.finish();
    }

    @Override
    public void dismissDialog() {
        dismissProgressDialog();
    }

    @Override
    public void showToast(Object object) {
        ToastUtils.showAny(mContext, object);
    }
}
