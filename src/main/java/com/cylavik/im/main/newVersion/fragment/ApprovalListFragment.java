/*
 * Shows one tab's list of approval items and is driven by ApprovalListPresenter. renderViewTree
 * reads the tab's arguments, builds the adapter over the presenter's item list and asks for the
 * first page; the presenter answers through refreshDisplay, finishLoading, newTipDisplay and
 * setEnableLoadmore. The search box, the filter panel and the row of filter chips all feed two
 * shared values, the keyword text and mSelectedCode, which requestData passes to loadApprovals. A
 * result from the detail screen, or an EventBus refresh event, removes or relabels one item in
 * that list in place and then redraws the adapter. Only approval type 0 gets the loading dialog,
 * auto refresh and the new-item banner.
 */
package com.cylavik.im.main.newVersion.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.torsavex.awesome.utils.CollectionUtil;
import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.newVersion.activity.approval.ApprovalDetailActivity;
import com.cylavik.im.main.newVersion.entity.eventbus.EventBusEntity;
import com.cylavik.im.main.newVersion.utils.KeyboardUtils;
import com.cylavik.im.main.newVersion.view.apprival.ApprovalFilterLinearLayout;
import com.cylavik.im.main.newVersion.view.watermark.WaterMarkBg;
import com.cylavik.im.main.presenter.contract.fragment.ApprovalListContract;
import com.cylavik.im.main.presenter.fragment.ApprovalListPresenter;
import com.cylavik.im.main.ui.activity.WebviewActivity;
import com.cylavik.im.main.ui.adapter.ApprovalListAdapter;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.LoadingDialogUtils;
import com.cylavik.im.main.widget.EmptyRecyclerView;
import com.cylavik.im.model.remote.bean.AllTaskList;
import com.cylavik.im.model.remote.bean.Category;
import com.cylavik.im.push.utils.LogUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @Description: 审批列表
 */
public class ApprovalListFragment extends SuperiorFragment<ApprovalListPresenter> implements ApprovalListContract.View, View.OnClickListener, ApprovalListAdapter.OnApprovalClickListener {
    /**
     * The views below are filled in by ButterKnife from the ids in their annotations.
     */
    @BindView(R.id.keyword_edit)
    EditText mKeywordEdit;
    @BindView(R.id.clear_edit_img)
    ImageView mClearEditImg;
    @BindView(R.id.recycler_view)
    EmptyRecyclerView mRecyclerView;
    @BindView(R.id.cancel_tv)
    TextView mCancelTv;
    @BindView(R.id.filter_tv)
    TextView mFilterTv;
    @BindView(R.id.filter_layout)
    ApprovalFilterLinearLayout mFilterLayout;
    @BindView(R.id.fl_container)
    FrameLayout mFlContainer;
    @BindView(R.id.filter_condition_layout)
    View mFilterConditionLayout;
    @BindView(R.id.filter_condition_scroll_ly)
    LinearLayout mFilterConditionScrollLy;
    @BindView(R.id.new_tip_layout)
    View mNewTipLayout;
    @BindView(R.id.new_tip_tv)
    TextView mNewTipTv;
    @BindView(R.id.search_bg_layout)
    LinearLayout mSearchBgLayout;
    @BindView(R.id.view_background)
    View mWaterView;
    @BindView(R.id.refreshLayout)
    RefreshLayout mRefreshLayout;

    private static final String TAG = "ApprovalListFragment";

    /**
     * Serves both as the Handler message code for delayed EventBus refreshes and as the request
     * code for ApprovalDetailActivity results.
     */
    private static final int RELOAD_APPROVAL_LIST = 1001;

    private LinearLayoutManager mLinearLayoutManager;

    /**
     * Holds the comma-joined group codes of the chosen filter categories, or is empty when no
     * filter applies; it is sent with every list request.
     */
    private String mSelectedCode = "";

    private ApprovalListAdapter mAdapter;

    /**
     * True while the filter panel is showing, so setUserVisibleHint can close the panel when the
     * tab is hidden.
     */
    private boolean mIsCategoryVisible = false;

    private LoadingDialogUtils mDialogUtils;

    /**
     * Built with the no-argument constructor, so it is tied to the looper of the thread that
     * constructs the fragment, and delayed removals run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == RELOAD_APPROVAL_LIST) {
                // The event's extra data must be the node id string, otherwise this cast fails.
                String bizNodeId = (String) msg.obj;
                LogUtils.log(TAG, "mHandler handleMessage bizNodeId=" + bizNodeId);
                deleteItemByNodeId(bizNodeId);
            }
        }
    };

    /**
     * filterCategoryList is the category list given to the filter panel, and filterSelectedItem is
     * the current selection; filterSelectedItem is created in renderViewTree, so it is null before
     * then.
     */
    List<Category> filterCategoryList; // 筛选大类
    List<Category> filterSelectedItem; // 筛选子类

    public void getAllTaskListSuccess() {

    }

    /**
     * Shows or hides the filter panel. While the panel is shown, the parent ApprovalFragment's
     * pager is told not to scroll. Opening the panel reloads categories from the presenter, passes
     * them and the current selection to the panel, and slides the container in.
     */
    @Override
    public void refreshCategoryDisplay(boolean showCategroy) {
        if (!showCategroy) {
            ((ApprovalFragment)getParentFragment()).setViewPagerCanScroll(true);
            mIsCategoryVisible = false;
            mFilterLayout.setVisibility(View.GONE);
        } else {
            ((ApprovalFragment)getParentFragment()).setViewPagerCanScroll(false);
            mIsCategoryVisible = true;
            mFilterLayout.setVisibility(View.VISIBLE);
            filterCategoryList = mPresenter.getCategories();
            mFilterLayout.updateFilter(filterCategoryList, filterSelectedItem);
            Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.up_in);
            animation.setStartOffset(0);
            mFlContainer.startAnimation(animation);
        }
    }

    @Override
    public void closeHeaderOrFooter() {
        mRefreshLayout.closeHeaderOrFooter();
    }

    /**
     * Only type 0 opens the dialog (see renderViewTree), so other types return at once; the
     * dismiss is also skipped once the host activity is finishing or destroyed.
     */
    @Override
    public void finishLoading() {
        if (mPresenter.getApprovalType() != 0) {
            return;
        }
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            return;
        }

        if (mDialogUtils != null) {
            mDialogUtils.dismiss();
        }
    }

    /**
     * The adapter highlights the keyword. Only a page-1 load jumps back to the top, so loading
     * page 2 keeps the scroll position. The search backdrop shown while typing is hidden
     * afterwards.
     */
    @Override
    public void refreshDisplay(String keyword) {
        mAdapter.setSearchKeyword(keyword);
        mAdapter.notifyDataSetChanged();
        if (mPresenter.getPageNum() == 1) {
            mRecyclerView.scrollToPosition(0);
        }
        mSearchBgLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the count of new items, e.g. newTip 3 is formatted into the banner text. Zero, a
     * negative count or any tab other than type 0 hides the banner.
     */
    @Override
    public void newTipDisplay(int newTip) {
        if (mPresenter.getApprovalType() != 0) {
            mNewTipLayout.setVisibility(View.GONE);
            return;
        }
        if (newTip <= 0) {
            mNewTipLayout.setVisibility(View.GONE);
            return;
        }
        mNewTipTv.setText(String.format(getString(R.string.new_pending_toRefresh), newTip));
        mNewTipLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps the dialog instance so that finishLoading can dismiss it later.
     */
    public void startLoading() {
        mDialogUtils = LoadingDialogUtils.getInstance(mContext);
        mDialogUtils.show(true);
    }

    /**
     * ButterKnife binds this to the four ids listed; the filter button opens the category panel.
     */
    @OnClick({R.id.cancel_tv, R.id.clear_edit_img, R.id.filter_tv, R.id.new_tip_layout})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_tv:
                handleCancel();
                break;
            case R.id.clear_edit_img:
                onClearInput();
                break;
            case R.id.filter_tv:
                refreshCategoryDisplay(true);
                break;
            case R.id.new_tip_layout:
                handleNewTipClick();
                break;
            default:
                break;
        }
    }

    /**
     * Pairs with registerEventBus in renderViewTree, so events stop once the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterEventBus();
    }

    /**
     * For "refreshApprovalList", the item named by the extra data is removed through mHandler
     * after 500 ms rather than at once; other event strings are ignored.
     */
    @Subscribe
    public void onEvent(EventBusEntity eventBusEntity) {
        switch (eventBusEntity.getEventStr()) {
            case "refreshApprovalList":
                LogUtils.log(TAG, "onEvent 收到刷新列表事件");
                Message message = Message.obtain();
                message.what = RELOAD_APPROVAL_LIST;
                message.obj = eventBusEntity.getExtraData();
                mHandler.sendMessageDelayed(message, 500);
                break;
        }
    }

    /**
     * Resets paging (last id "0", page 1) and reloads with the current keyword and filter;
     * loadMore advances the same page counter.
     */
    @Override
    public void onRefresh() {
        mPresenter.setLastIdValue("0");
        mPresenter.setPageNum(1);
        requestData();
    }

    /**
     * Detail screen results arrive under RELOAD_APPROVAL_LIST, the request code used in
     * onApprovalClick.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RELOAD_APPROVAL_LIST:
                LogUtils.log(TAG, "处理审批详情返回");
                handleApprovalDetailBack(resultCode, data);
                break;
            default:
                break;
        }
    }

    /**
     * Routes a tapped item. With isH5, its url opens in a web view. Otherwise openType "2" opens
     * the native detail screen for a result, "1" opens its link in a web view, and any other value
     * does nothing.
     */
    @Override
    public void onApprovalClick(AllTaskList.ApprovalItem approvalItem, boolean isH5) {
        if (isH5) {
            WebviewActivity.startActivity(mActivity, approvalItem.getUrl(), approvalItem.getBatchName());
            return;
        }
        String openType = approvalItem.getOpenType();
        // String.valueOf turns a null openType into "null", so a null matches neither branch.
        if ("2".equals(String.valueOf(openType))) {
            Bundle bundle = new Bundle();
            bundle.putString("title", approvalItem.getGroupName());
            bundle.putString("status", String.valueOf(mPresenter.getApprovalType()));
            bundle.putString("id", approvalItem.getNodeId());
            bundle.putString("flowId", approvalItem.getFlowId());
            bundle.putString("flowCode", approvalItem.getFlowCode());
            // The level stays 0 when the item's value is null or not a number, e.g. "abc" gives 0,
            // because parseInt throws and the exception is swallowed.
            int securityLevel = 0;
            try {
                securityLevel = Integer.parseInt(approvalItem.getSecurityLevel());
            } catch (Exception e) {
            }
            bundle.putInt("securityLevel", securityLevel);
            bundle.putBoolean("is_approval_test_mode", mPresenter.isApprovalTestMode());
            Intent intent = new Intent(mActivity, ApprovalDetailActivity.class);
            intent.putExtra("bundle", bundle);
            // The result comes back through onActivityResult to handleApprovalDetailBack, which
            // drops or relabels this one item instead of reloading the whole list.
            startActivityForResult(intent, RELOAD_APPROVAL_LIST);
        } else if ("1".equals(String.valueOf(openType))) {
            // H5
            WebviewActivity.startActivity(mActivity, approvalItem.getLink(), approvalItem.getNodeDesc());
        }
    }

    @Override
    protected void inject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected boolean isEmptyFragment() {
        return true;
    }

    @Override
    protected int getFragmentView() {
        return R.layout.fragment_approval_list;
    }

    /**
     * Arguments are read before anything else, because the approval type they set decides the
     * loading dialog, the adapter's mode and auto refresh. The EventBus registration made here is
     * undone in onDestroyView.
     */
    @Override
    protected void renderViewTree() {
        registerEventBus();
        // 首页搜索框
        mKeywordEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        mKeywordEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Enlarges the clear button's touch area by 20 through CommonUtils.
        CommonUtils.getInstance().expandTouchArea(mClearEditImg, 20);
        mLinearLayoutManager = new LinearLayoutManager(mActivity);
        mPresenter.readArguments(getArguments());
        if (mPresenter.getApprovalType() == 0) {
            startLoading();
        }
        initDisplay();
        requestData();
        mPresenter.loadCategories();
        // This list is created after the first requestData call, which touches it only when the
        // keyword is non-empty.
        filterSelectedItem = new ArrayList<>();
        initWaterMarkView();
        // Only the type 0 tab starts the presenter's auto refresh.
        if (mPresenter.getApprovalType() == 0) {
            mPresenter.startAutoRefresh();
        }
        setListeners();
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    private void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Closes an open filter panel when the tab becomes hidden, which also lets the parent pager
     * scroll again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.log(TAG, "setUserVisibleHint " + (isVisibleToUser ? "可见" : "不可见"));
        if (!isVisibleToUser && mIsCategoryVisible) {
            refreshCategoryDisplay(false);
        }
    }

    /**
     * Stores the tab's approval type and test-mode flag as arguments; renderViewTree passes these
     * arguments to the presenter.
     */
    public static ApprovalListFragment newInstance(int approvalType, boolean isApprovalTestMode) {
        ApprovalListFragment approvalListFragment = new ApprovalListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("approval_type", approvalType);
        bundle.putBoolean("isApprovalTestMode", isApprovalTestMode);
        approvalListFragment.setArguments(bundle);
        return approvalListFragment;
    }

    @Override
    public void setEnableLoadmore(boolean enable) {
        mRefreshLayout.setEnableLoadMore(enable);
    }

    /**
     * The adapter is built over the list from getApprovalItems, the same list the delete and
     * update helpers edit before notifying it. The last flag is true only for type 1.
     */
    private void initDisplay() {
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mAdapter = new ApprovalListAdapter(mActivity, mPresenter.getApprovalItems(), mPresenter.getApprovalType(), mPresenter.getApprovalType() == 1);
        mAdapter.setOnApprovalClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * A non-empty keyword clears the category filter and its chips, so search and filter are never
     * sent together. For example, keyword "abc" with filter "A,B" sends code "" and keyword "abc".
     */
    private void requestData() {
        String keyword = mKeywordEdit.getText().toString();
        if (!CommonUtils.getInstance().isEmptyString(keyword)) { // 搜索不为空，清空筛选条件
            mSelectedCode = "";
            filterSelectedItem.clear();
            refreshFilterCondition(mSelectedCode);
        }
        mPresenter.loadApprovals(mSelectedCode, keyword);
    }

    private void setListeners() {
        mKeywordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // The clear button shows only while the box has text.
                mClearEditImg.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Touching the box shows the search backdrop and swaps the filter button for Cancel.
        // Returning false lets the EditText still handle the touch.
        mKeywordEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mSearchBgLayout.setVisibility(View.VISIBLE);
                mKeywordEdit.requestFocus();
                toggleFilter(false);
                return false;
            }
        });
        // The keyboard's search key hides the keyboard and starts a fresh page-1 search; returning
        // true marks the action as handled.
        mKeywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mKeywordEdit.clearFocus();
                    CommonUtils.getInstance().hideKeyboard(mActivity);
                    onRefresh();
                    result = true;
                }
                return result;
            }
        });
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                ApprovalListFragment.this.onRefresh();
            }
        });
        // Touching the list hides the keyboard; returning false leaves the touch to the
        // RecyclerView.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                CommonUtils.getInstance().hideKeyboard(mActivity);
                return false;
            }
        });
        // Confirm follows the same steps as confirmFilter: it clears the keyword so filter and
        // search stay exclusive, then joins the chosen group codes (codes A and B give "A,B"). It
        // then closes the panel, rebuilds the chips and reloads page 1.
        mFilterLayout.setFilterListener(new ApprovalFilterLinearLayout.FilterListener() {
            @Override
            public void onConfirm() {
                mKeywordEdit.setText("");
                mKeywordEdit.clearFocus();
                filterSelectedItem = mFilterLayout.getFilterSelectedItem();
                if (filterSelectedItem.size() > 0) {
                    mSelectedCode = filterSelectedItem.stream().map(Category::getGroupCode).collect(Collectors.joining(","));
                } else {
                    mSelectedCode = "";
                }
                refreshCategoryDisplay(false);
                refreshFilterCondition("");
                onRefresh();
            }

            @Override
            public void onClose() {
                refreshCategoryDisplay(false);
            }
        });
    }

    /**
     * Rebuilds the chip row with one chip per selected category, or hides the row when nothing is
     * selected.
     */
    private void refreshFilterCondition(String groupName) {
        if (filterSelectedItem == null || (filterSelectedItem != null && filterSelectedItem.size() <= 0) ) {
            mFilterConditionLayout.setVisibility(View.GONE);
            return;
        }
        mFilterConditionScrollLy.removeAllViews();
        filterSelectedItem.forEach(category -> {
            LinearLayout filterView = createFilterConditionItem(category, mFilterConditionScrollLy);
            mFilterConditionScrollLy.addView(filterView);
        });
        mFilterConditionLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Inflates one chip, whose close icon carries the category as its tag. Tapping the icon
     * removes that category from the selection and the chip from the row, then recomputes
     * mSelectedCode from what remains. If nothing remains, the row is hidden; either way page 1 is
     * reloaded.
     */
    public LinearLayout createFilterConditionItem(Category category, ViewGroup parent) {
        LinearLayout filterView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.approval_filter_scroll_item, parent, false);
        TextView textView = filterView.findViewById(R.id.filter_item_tv);
        ImageView closeIcon = filterView.findViewById(R.id.filter_item_icon);
        textView.setText(category.getGroupName());
        textView.setTextColor(Color.parseColor("#05B555"));
        closeIcon.setTag(category);
        closeIcon.setOnClickListener(view -> {
            Category cata = (Category) view.getTag();
            if (filterSelectedItem.contains(cata)) {
                filterSelectedItem.remove(cata);
            }
            parent.removeView(filterView);
            if (filterSelectedItem.size() > 0) {
                mSelectedCode = filterSelectedItem.stream().map(Category::getGroupCode).collect(Collectors.joining(","));
            }else {
                mSelectedCode = "";
                mFilterConditionLayout.setVisibility(View.GONE);
            }
            this.onRefresh();
        });
        return filterView;
    }

    /**
     * Advances the page counter, e.g. from 1 to 2, then requests again with the same keyword and
     * filter.
     */
    private void loadMore() {
        mPresenter.setPageNum(mPresenter.getPageNum() + 1);
        requestData();
    }

    /**
     * Leaves search mode: empties the box, hides the keyboard and backdrop, restores the filter
     * button and reloads the unfiltered first page.
     */
    private void handleCancel() {
        mKeywordEdit.setText("");
        mKeywordEdit.clearFocus();
        CommonUtils.getInstance().hideKeyboard(mActivity);
        toggleFilter(true);
        mSearchBgLayout.setVisibility(View.GONE);
        onRefresh();
    }

    /**
     * Draws the current user name as a watermark behind the list.
     */
    private void initWaterMarkView() {
        mWaterView.setBackground(new WaterMarkBg(mActivity, AccountCacheInfo.getUserName(), ContextCompat.getColor(mActivity, R.color.water_mark)));
    }

    /**
     * Tapping the new-items banner drops both the filter and the keyword and hides the banner via
     * newTipDisplay(0). It then reloads page 1.
     */
    private void handleNewTipClick() {
        mSelectedCode = "";
        filterSelectedItem.clear();
        refreshFilterCondition(mSelectedCode);
        // 隐藏键盘，刷新列表
        mKeywordEdit.setText("");
        mKeywordEdit.clearFocus();
        CommonUtils.getInstance().hideKeyboard(mActivity);
        newTipDisplay(0);
        onRefresh();
    }

    /**
     * Only an OK result with a non-empty nodeId changes anything. Type 0 removes the matching
     * item; type 3 relabels it when the detail screen returns action code "GoBack". If the list
     * ends up empty, a full page-1 reload follows.
     */
    private void handleApprovalDetailBack(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {

            String nodeId = data.getStringExtra("nodeId");
            if (CommonUtils.getInstance().isEmptyString(nodeId)) {
                return;
            }
            LogUtils.log(TAG, "delete item nodeId=" + nodeId);
            if (mPresenter.getApprovalType() == 0) {
                deleteItemByNodeId(nodeId);
            } else if (mPresenter.getApprovalType() == 3) {
                String actionCode = data.getStringExtra("actionCode");
                if (!TextUtils.isEmpty(actionCode) && actionCode.equals("GoBack")) {
                    upDateItemByNodeId(nodeId, "审批撤回");
                }
            }

            if (mPresenter.getApprovalItems().isEmpty()) {
                onRefresh();
            }
        }
    }

    /**
     * An item matches when the id equals its biz id, node id or task id. Only the first match gets
     * the new status text, then the whole adapter redraws.
     */
    private void upDateItemByNodeId(String bizNodeId, String taskStatus) {
        if (CommonUtils.getInstance().isEmptyString(bizNodeId)) {
            return;
        }
        LogUtils.log(TAG, "deleteItemByNodeId bizNodeId=" + bizNodeId);
        List<AllTaskList.ApprovalItem> items = mPresenter.getApprovalItems();
        if (items == null || items.isEmpty()) {
            return;
        }
        for (int i = 0; i < items.size() ; i++) {
            AllTaskList.ApprovalItem item = items.get(i);
            if (bizNodeId.equals(item.getBizId())
                    || bizNodeId.equals(item.getNodeId())
                    || bizNodeId.equals(item.getTaskId())) {
                item.setTaskStatus(taskStatus);
                break;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Removes the first item whose biz, node or task id equals the given id, using the iterator so
     * it can remove while traversing. Afterwards the first item of type 1 has its search count
     * lowered by one, and the adapter redraws.
     */
    private void deleteItemByNodeId(String bizNodeId) {
        if (CommonUtils.getInstance().isEmptyString(bizNodeId)) {
            return;
        }
        LogUtils.log(TAG, "deleteItemByNodeId bizNodeId=" + bizNodeId);
        List<AllTaskList.ApprovalItem> items = mPresenter.getApprovalItems();
        if (items == null || items.isEmpty()) {
            return;
        }
        Iterator<AllTaskList.ApprovalItem> iter = items.iterator();
        while (iter.hasNext()) {
            AllTaskList.ApprovalItem item = iter.next();
            if (bizNodeId.equals(item.getBizId())
                    || bizNodeId.equals(item.getNodeId())
                    || bizNodeId.equals(item.getTaskId())) {
                iter.remove();
                break;
            }
        }
        for (AllTaskList.ApprovalItem item : items) {
            if (item.getType() == 1) {
                item.setSearchCount(item.getSearchCount() - 1);
                break;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Leaves search mode only when the box is empty; if a keyword is typed, the search UI stays as
     * it is.
     */
    @Override
    public void handleFilterCancel() {
        String keyword = mKeywordEdit.getText().toString();
        if (CommonUtils.getInstance().isEmptyString(keyword)) {
            mKeywordEdit.setText("");
            mKeywordEdit.clearFocus();
            CommonUtils.getInstance().hideKeyboard(mActivity);
            toggleFilter(true);
            mSearchBgLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike handleCancel, stays in search mode: it empties the box, keeps focus and reopens the
     * keyboard without reloading.
     */
    public void onClearInput() {
        mKeywordEdit.setText("");
        mKeywordEdit.requestFocus();
        KeyboardUtils.showKeyboard(mActivity);
    }

    /**
     * The filter and Cancel buttons show one at a time: true shows the filter button, false shows
     * Cancel.
     */
    private void toggleFilter(boolean visible) {
        mFilterTv.setVisibility(visible ? View.VISIBLE : View.GONE);
        mCancelTv.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    public void launchShowFilter(String groupName) {
        mPresenter.loadCategoriesAndRefreshFilter(groupName);
    }

    /**
     * Does nothing when no categories are loaded or none has the given group code. Otherwise that
     * category becomes the only selection, is pushed into the panel and is applied through
     * confirmFilter.
     */
    @Override
    public void launchRefreshFilter(String groupCode) {
        List<Category> categories = mPresenter.getCategories();
        if (CollectionUtil.isListEmpty(categories)) return;

        filterCategoryList = categories;
        for (Category category : categories) {
            if (!category.getGroupCode().equals(groupCode)) continue;
            filterSelectedItem.clear();
            filterSelectedItem.add(category);
            mFilterLayout.updateFilter(filterCategoryList, filterSelectedItem);
            confirmFilter();
            break;
        }
    }

    /**
     * Reads the selection back from the panel and replaces filterSelectedItem with it, so the
     * panel's state decides the codes that are sent. It then closes the panel, rebuilds the chips
     * and reloads page 1.
     */
    private void confirmFilter() {
        mKeywordEdit.setText("");
        mKeywordEdit.clearFocus();
        filterSelectedItem = mFilterLayout.getFilterSelectedItem();
        if (filterSelectedItem.size() > 0) {
            mSelectedCode = filterSelectedItem.stream().map(Category::getGroupCode).collect(Collectors.joining(","));
        } else {
            mSelectedCode = "";
        }
        refreshCategoryDisplay(false);
        refreshFilterCondition("");
        onRefresh();

    }
}
