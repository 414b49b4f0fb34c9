/*
 * Abstract base for member-list screens. It holds a sortable contact list and a search result list
 * that swap visibility as the user types, a letter side bar that jumps within the contact list, a
 * member invite flow and navigation into a chat. renderViewTree sets it up in a fixed order. First
 * it loads department members, then reads the group-manage arguments, finds the views, lets the
 * subclass build its adapters and finally attaches the listeners. mFunctionType, which subclasses
 * set, decides the search input filter and which views show when the search box is cleared. The
 * contact list's scroll position is saved in onStop and restored in onStart.
 */
package com.cylavik.im.main.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.model.helper.GroupManagerHelper;
import com.cylavik.im.main.model.source.local.database.DBHelper;
import com.cylavik.im.main.presenter.contract.fragment.AbsMemberListContract;
import com.cylavik.im.main.presenter.fragment.AbsMemberListPresenter;
import com.cylavik.im.main.ui.activity.ChatActivity;
import com.cylavik.im.main.ui.adapter.AbsMemberListAdapter;
import com.cylavik.im.main.ui.adapter.AbsMemberSearchListAdapter;
import com.cylavik.im.main.ui.widget.SortSideBar;
import com.cylavik.im.main.ui.widget.search.SearchShowView;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.SearchEditFilter;
import com.cylavik.im.main.utils.ToastUtils;
import com.cylavik.im.main.widget.InputDialog;
import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.im.model.entity.PeerEntity;

import java.util.List;

public abstract class AbsMemberListFragment extends SuperiorFragment<AbsMemberListPresenter> implements SortSideBar.OnTouchingLetterChangedListener , AbsMemberListContract.View {

    protected View mSearchEmptyView;
    protected SearchShowView mSearchShowView;
    protected ListView mSearchListView;
    protected ListView mContactListView;
    protected TextView mNoResultsTip;
    protected TextView mViewLastTitle;
    /**
     * Passed to the search adapter's onSearch as its mode on every non-empty query.
     */
    protected int mSearchListMode = 1; // 搜索模式
    protected List<PeerEntity> mPeerList; // 展示的用户列表
    protected AbsMemberListAdapter mMemberListAdapter;
    protected AbsMemberSearchListAdapter mSearchListAdapter;
    protected String mTitle;
    /**
     * -1 means unset. Values 1 to 4 pick the layout restored when the search text is cleared, and
     * 3 also skips the search input filter.
     */
    protected int mFunctionType = -1; // 功能类型
    public boolean mIsGroupManage; //是否群管理界面
    public int mFromGroupType;
    public boolean mIsGroupMute; // 修改群设置页面
    public int mFromMuteType;
    /**
     * -1 means no position has been saved yet, so onStart does not scroll.
     */
    private int mLastPosition = -1;
    protected long mCurDepartId;


    public AbsMemberListFragment() {
    }

    public AbsMemberListFragment(long departId) {
        mCurDepartId = departId;
    }

    @Override
    protected void renderViewTree() {
        // Department members are loaded only for a positive id. With the no-argument constructor
        // the id stays 0, and mPeerList is left for subclasses to fill.
        if (mCurDepartId > 0 ) {
            mPeerList = AbsMemberListFragment.this.mPresenter.getPeerList(DBHelper.getInstance().getPeerEntitiesFromDepartment(mCurDepartId), mCurDepartId);
        }

        // initAdapter runs after initViews so the view fields are already set. setListener runs
        // last because it uses mSearchShowView and, once text is entered, the subclass's
        // mSearchListAdapter.
        initData();
        initViews();
        initAdapter();
        setListener();
    }

    @Override
    protected int getFragmentView() {
        return R.layout.fragment_abs_member_list;
    }

    private void initData() {
        Bundle bundle = getArguments();
        // Without arguments the four flags keep their field defaults, false and 0.
        if (bundle == null) {
            return;
        }
        mIsGroupManage = bundle.getBoolean("from_group_manage", false);
        mFromGroupType = bundle.getInt("from_group_manage_operation", 0);
        mIsGroupMute = bundle.getBoolean("from_group_mute", false);
        mFromMuteType = bundle.getInt("from_group_mute_operation", 0);
    }

    @Override
    protected Object getLayoutResource() {
        super.getLayoutResource();
        // The cached root view is detached from any previous parent before it is returned. Android
        // throws if a view that already has a parent is added again, which would happen when the
        // fragment's view is recreated.
        if (mCurView != null
                && mCurView.getParent() != null) {
            ((ViewGroup) mCurView.getParent()).removeView(mCurView);
        }

        return mCurView;
    }

    protected void initViews() {
        mContactListView = mCurView.findViewById(R.id.all_contact_list);
        mSearchListView = mCurView.findViewById(R.id.search_list);
        mSearchShowView = mCurView.findViewById(R.id.top_search_view);
        mNoResultsTip = mCurView.findViewById(R.id.tv_no_results);
        mSearchEmptyView = mCurView.findViewById(R.id.search_empty_layout);
        mViewLastTitle = mCurView.findViewById(R.id.viewLastTitle);
    }

    protected abstract void initAdapter();

    protected void setListener() {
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
                // The key is trimmed, so input of only spaces counts as empty and restores the
                // full list instead of searching.
                String key = s.toString().trim();

                // When the key is empty and no search adapter exists, nothing changes. A non-empty
                // key needs the subclass to have created mSearchListAdapter.
                if (CommonUtils.getInstance().isEmptyString(key)) {
                    if (mSearchListAdapter != null) {
                        mSearchListAdapter.recover();
                        // Types 1 and 2 show the contact list only in group-manage or group-mute
                        // mode. Otherwise they show the last-title view and leave the visible list
                        // as it is. Type 4 shows the empty view and also leaves the list
                        // unchanged.
                        if (mFunctionType == 1 || mFunctionType == 2) {
                            if (mIsGroupManage || mIsGroupMute) {
                                mViewLastTitle.setVisibility(View.GONE);
                                mSearchEmptyView.setVisibility(View.GONE);
                                mViewLastTitle.setVisibility(View.GONE);
                                switchList(mContactListView);
                            } else {
                                mViewLastTitle.setVisibility(View.VISIBLE);
                            }
                            mSearchEmptyView.setVisibility(View.GONE);
                        } else if (mFunctionType == 4) {
                            mSearchEmptyView.setVisibility(View.VISIBLE);
                            mViewLastTitle.setVisibility(View.GONE);
                        } else if (mFunctionType == 3) {
                            mSearchEmptyView.setVisibility(View.GONE);
                            mViewLastTitle.setVisibility(View.GONE);
                            switchList(mContactListView);
                        } else {
                            switchList(mContactListView);
                            mViewLastTitle.setVisibility(View.GONE);
                            mSearchEmptyView.setVisibility(View.GONE);
                        }
                    }
                    return;
                }
                mSearchListAdapter.onSearch(key, mSearchListMode);
                switchList(mSearchListView);
            }
        });
    }

    /**
     * Any list other than the two known ones is ignored, and visibility stays as it was.
     */
    private void switchList(ListView list) {
        if (list == mContactListView) {
            mContactListView.setVisibility(View.VISIBLE);
            mSearchListView.setVisibility(View.GONE);
        } else if (list == mSearchListView) {
            mContactListView.setVisibility(View.GONE);
            mSearchListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void goToChat(ConversationEntity entity, int type, int action) {
        // Chat id, name, type and action are passed as extras. The current activity is finished
        // afterwards, so returning from the chat does not land back on this list.
        Intent intent = new Intent(mActivity, ChatActivity.class);
        intent.putExtra("conversation_id", entity.getConvId());
        intent.putExtra("conversation_name", entity.getConvName());
        intent.putExtra("conversatino_type", type);
        intent.putExtra("conversatino_action", action);
        startActivity(intent);
        mActivity.overridePendingTransition(R.anim.enter_in, R.anim.enter_out);
        mActivity.finish();
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // 触摸abcdef ，显示对应列表的中 第一个 角色名字以为此值的列表位置
        int position = mMemberListAdapter.getPositionForSection(s.charAt(0));
        if (position != -1) {
            mContactListView.setSelection(position);
        }
    }

    @Override
    public void finishView() {
        mActivity.finish();
    }

    @Override
    public void dismissDialog() {
        dismissProgressDialog();
    }

    @Override
    public void showInviteConfirmDialog(long convId, String contactIds) {
        // A group admin invites directly with an empty reason. If the presenter is null, or the
        // user is not an admin, the confirmation dialog is shown instead.
        if (GroupManagerHelper.getInstance().isAdmin(convId)) {
            if (mPresenter != null) {
                mPresenter.inviteMembers(convId, contactIds,"");
                showProgressDialog();
                return;
            }
        }
        // The dialog cannot be cancelled, limits the reason to 40 characters, and sends the typed
        // reason with the invite when OK is tapped.
        InputDialog inputDialog = new InputDialog(mActivity);
        inputDialog.setCancelable(false);
        inputDialog.setOkText(getString(R.string.send));
        inputDialog.setOkTextColor("#3CC55E");
        inputDialog.setTitle(R.string.invite_send_group_owner_please_confirm);
        inputDialog.setTitleImage(R.drawable.invite_tip);
        inputDialog.setMaxLength(40);
        inputDialog.setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason = inputDialog.getInputText();
                if (mPresenter != null) {
                    mPresenter.inviteMembers(convId, contactIds, reason);
                    showProgressDialog();
                }
            }
        });
        inputDialog.show();
    }

    @Override
    public void showToast(Object obj) {
        ToastUtils.showAny(mContext,obj);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restores the first visible row saved in onStop. The null check covers a start before
        // initViews has run.
        if (mLastPosition >= 0 && mContactListView != null) {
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
}
