/*
 * Builds a RecyclerView list page on top of BaseUiFragment. Views and helpers are created lazily
 * by get* methods that call overridable generate* factories, most of which fall back to the
 * injected BaseListComponent. In onViewCreatedImpl the subclass's data adapter is wrapped by a
 * HeaderAndFooterAdapter and then by a LoadMoreAdapter, which is set on the RecyclerView. Every
 * item change therefore edits the innermost adapter and notifies the outermost one, using
 * positions offset by the header count. showNetworkData looks at the item count and the refresh or
 * load-more state to replace data, append it or show the empty view, then sets paging and the
 * no-more-data footer.
 */
package com.torsavex.galaxy.common.mvvm.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torsavex.awesome.utils.android.AnimatorUtil;
import com.torsavex.awesome.utils.android.ScreenUtil;
import com.torsavex.galaxy.common.adapter.HeaderAndFooterAdapter;
import com.torsavex.galaxy.common.adapter.LoadMoreAdapter;
import com.torsavex.galaxy.common.adapter.MultiTypeAdapter;
import com.torsavex.galaxy.common.adapter.RecyclerViewHelper;
import com.torsavex.galaxy.common.mvvm.ExpandInjection;
import com.torsavex.galaxy.common.mvvm.R;
import com.torsavex.galaxy.common.mvvm.view.widget.EdgeStickLayout;

import java.util.List;

import javax.inject.Inject;

/**
 * 列表Fragment：RecyclerView
 * @see BaseUiFragment
 */
public abstract class BaseListFragment extends BaseUiFragment {

    /** 列表页默认每页个数 */
    public static final int PAGE_SIZE_DEFAULT = 20;

    /** 禁用启用点击返回顶部按钮 */
    public static final int FLAG_GO_TOP_BUTTON_CLICK = 0x20000;
    /** 禁用启用点击返回顶部标题 */
    public static final int FLAG_GO_TOP_TITLE_CLICK = 0x10000;

    /**
     * Set through BaseListFragment_MembersInjector.injectBaseListComponent. The default generate*
     * factories for the RecyclerView, decoration, animator, footer views and go-top button all
     * read it.
     */
    @Inject
    BaseListComponent mBaseListComponent;

    /** 根布局 */
    private ViewGroup mRoot;
    /** RecyclerView：数据列表 */
    private RecyclerView mRecyclerView;
    /** LayoutManager：列表布局 */
    private RecyclerView.LayoutManager mLayoutManager;
    /** RecyclerView Item 的装饰 */
    private RecyclerView.ItemDecoration mItemDecoration;
    /** RecyclerView Item 的动画 */
    private RecyclerView.ItemAnimator mItemAnimator;
    /** RecyclerView Items：数据适配器 */
    private MultiTypeAdapter<String> mDataAdapter;
    /** HeaderAndFooterAdapter：头部适配器 */
    private HeaderAndFooterAdapter mHeaderAndFooterAdapter;
    /** LoadMoreAdapter：加载更多适配器，在HeaderAndFooterAdapter上包装了一层 */
    private LoadMoreAdapter mLoadMoreAdapter;
    /** 加载更多监听器 */
    private LoadMoreAdapter.OnLoadMoreListener mOnLoadMoreListener;
    /**
     * Handed to LoadMoreAdapter once. It reads mOnLoadMoreListener only when loading is triggered,
     * so setOnLoadMoreListener works before or after the adapter exists, and while no listener is
     * set the event is ignored.
     */
    private LoadMoreAdapter.OnLoadMoreListener mInnerOnLoadMoreListener = new LoadMoreAdapter.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            if (mOnLoadMoreListener != null) {
                mOnLoadMoreListener.onLoadMore();
            }
        }
    };
    /** 加载更多View */
    private View mLoadMoreView;
    /** 已经没有更多数据提示View */
    private View mNoMoreDataTips;

    //以下属性区别于其他页面：
    /** 归顶按钮 */
    private View mGoTopBtnView;
    /** 封装用于拖拽和边界吸附的ViewGroup：RecyclerView + 归顶按钮 */
    private EdgeStickLayout mEdgeStickLayout;

    //以下属性仅用于监听列表的滚动状态
    private RecyclerViewHelper mHelp;
    /**
     * Hides the go-top button on onTop and onScrollDown and shows it on onScrollUp. It is
     * registered on the helper only when FLAG_GO_TOP_BUTTON_CLICK is set.
     */
    private RecyclerViewHelper.ScrollStateListener mScrollStateListener = new RecyclerViewHelper.ScrollStateListener() {
        @Override
        public void onTop() {
            AnimatorUtil.animateHide(getGoTopBtnView(), null);
        }

        @Override
        public void onScrollDown() {
            AnimatorUtil.animateHide(getGoTopBtnView(), null);
        }

        @Override
        public void onScrollUp() {
            AnimatorUtil.animateShow(getGoTopBtnView(), null);
        }
    };

    /**
     * =====================================================================
     *                                  查询
     * =====================================================================
     */
    public final RecyclerView getRecyclerView() {
        // onCreateViewImpl may assign mRecyclerView straight from a custom root layout, and in
        // that case generateRecyclerView is never called.
        if (mRecyclerView == null) {
            mRecyclerView = generateRecyclerView();
        }
        return mRecyclerView;
    }

    @Nullable
    @Override
    public final ViewGroup getRootLayout() {
        // generateRootLayout returns null by default, so without an override this calls it again
        // on every access until onCreateViewImpl assigns mRoot itself.
        if (mRoot == null) {
            mRoot = generateRootLayout();
        }
        return mRoot;
    }

    /**
     * Cached until onDestroyViewImpl clears it, so a recreated view gets a new layout manager,
     * because one LayoutManager cannot be attached to two RecyclerViews.
     */
    public final RecyclerView.LayoutManager getLayoutManager() {
        if (mLayoutManager == null) {
            mLayoutManager = generateLayoutManager();
        }
        return mLayoutManager;
    }

    /**
     * Not cleared in onDestroyViewImpl, so a recreated view is given the same decoration instance.
     */
    public final RecyclerView.ItemDecoration getItemDecoration() {
        if (mItemDecoration == null) {
            mItemDecoration = generateItemDecoration();
        }
        return mItemDecoration;
    }

    @Nullable
    public final RecyclerView.ItemAnimator getItemAnimator() {
        // A null result is not cached, so the factory is asked again on every call, and
        // onViewCreatedImpl then keeps the RecyclerView's own animator.
        if (mItemAnimator == null) {
            mItemAnimator = generateItemAnimator();
        }
        return mItemAnimator;
    }

    /**
     * Works only after onViewCreatedImpl has built mHeaderAndFooterAdapter. The same holds for
     * every item, header and load-more method below.
     */
    public int getFootersCount() {
        return mHeaderAndFooterAdapter.getFooterCount();
    }
    public int getHeadersCount() {
        return mHeaderAndFooterAdapter.getHeaderCount();
    }

    /**
     * With FLAG_GO_TOP_BUTTON_CLICK and a custom root layout, onCreateViewImpl assigns the button
     * found in that layout, so this factory path is skipped.
     */
    public final View getGoTopBtnView() {
        if (mGoTopBtnView == null) {
            mGoTopBtnView = generateGoTopBtnView();
        }
        return mGoTopBtnView;
    }

    /**
     * Passed to LoadMoreAdapter.setFooterView in onViewCreatedImpl. It is cleared on view
     * destruction, so each new view gets a fresh one.
     */
    public final View getLoadMoreView() {
        if (mLoadMoreView == null) {
            mLoadMoreView = generateLoadMoreView();
        }
        return mLoadMoreView;
    }

    /**
     * Caching keeps one instance, so the contains and remove calls in showNoMoreDataTips and
     * dismissNoMoreDataTips all refer to the same footer view.
     */
    public final View getNoMoreDataTips() {
        if (mNoMoreDataTips == null) {
            mNoMoreDataTips = generateNoMoreDataTips();
        }
        return mNoMoreDataTips;
    }

    /** 最底层的Adapter，就是创建的数据适配器：RecycleView Items */
    public final MultiTypeAdapter<String> getDataAdapter() {
        // onDestroyViewImpl leaves this set, so one data adapter survives view recreation and its
        // items stay in place.
        if (mDataAdapter == null) {
            mDataAdapter = generateAdapter();
        }
        return mDataAdapter;
    }

    /** 最外层Adapter，实际使用的Adapter：RecycleView Items-(HeaderAndFooterAdapter)-LoadMoreAdapter */
    public final RecyclerView.Adapter getOutmostAdapter() {
        // Null until onViewCreatedImpl runs. Its positions include the headers.
        return mLoadMoreAdapter;
    }

    /**
     * =====================================================================
     *                                  Items
     * =====================================================================
     */
    public String getItem(int position) {
        // The position counts data items only, without the header offset that outer adapter
        // positions carry.
        return mDataAdapter.getItem(position);
    }

    public final void addItem(String item) {
        // Notifications always go to mLoadMoreAdapter, the adapter attached to the RecyclerView,
        // never to the data adapter.
        mDataAdapter.addItem(item);
        mLoadMoreAdapter.notifyDataSetChanged();
    }

    /**
     * 添加一个节点-指定位置
     */
    public final void addItem(int insertIndex, String item) {
        //在最外层适配器中的位置需要加上Header的数量
        int insertIndexInAdapter = mHeaderAndFooterAdapter.getHeaderCount() + insertIndex;
        // Example: with 2 headers, inserting at data index 3 notifies outer position 5.
        mDataAdapter.addItemAt(insertIndex, item);
        mLoadMoreAdapter.notifyItemInserted(insertIndexInAdapter);
    }

    public final void addItems(List<String> items) {
        // The size is read before adding so the range starts after the old last item. With 1
        // header, 20 existing items and 20 new ones, outer positions 21 to 40 are notified.
        int currentSize = mDataAdapter.getItemCount();
        int startIndexInAdapter = mHeaderAndFooterAdapter.getHeaderCount() + currentSize;
        mDataAdapter.addItems(items);
        mLoadMoreAdapter.notifyItemRangeInserted(startIndexInAdapter, items.size());
    }

    public final void setItems(List<String> items) {
        mDataAdapter.setItems(items);
        //全部替换数据，整体刷新
        mLoadMoreAdapter.notifyDataSetChanged();
    }

    public final void removeItem(String item) {
        // The index is taken before removal, because afterwards the data adapter no longer knows
        // the item.
        int removeIndexInAdapter = mDataAdapter.getItemPosition(item) + mHeaderAndFooterAdapter.getHeaderCount();
        mDataAdapter.removeItem(item);
        mLoadMoreAdapter.notifyItemRemoved(removeIndexInAdapter);
    }

    public final void clearItems() {
        // Besides emptying the data, this drops the no-more-data footer and turns paging off, so
        // an empty list neither shows the end tip nor triggers load-more.
        mDataAdapter.clearItems();
        dismissNoMoreDataTips();
        mLoadMoreAdapter.notifyDataSetChanged();
        setCanLoadMore(false);
    }

    /**
     * 通知数据变更可刷新
     */
    public final void notifyDataSetChanged() {
        mLoadMoreAdapter.notifyDataSetChanged();
    }

    /**
     * =====================================================================
     *                                  HeaderAndFooters
     * =====================================================================
     */
    public final void addHeader(View view) {
        // A new header shifts every outer data position by one, so the whole list is refreshed
        // instead of a single insert.
        mHeaderAndFooterAdapter.addHeaderView(view);
        mLoadMoreAdapter.notifyDataSetChanged();
    }

    public final void removeHeader(View v) {
        mHeaderAndFooterAdapter.removeHeaderView(v);
        mLoadMoreAdapter.notifyDataSetChanged();
    }

    public final boolean hasHeaderView(View view) {
        return mHeaderAndFooterAdapter.containsHeaderView(view);
    }

    public boolean isHeaderViewPos(int pos) {
        return mHeaderAndFooterAdapter.isHeaderPosition(pos);
    }

    public boolean isFooterViewPos(int pos) {
        return mHeaderAndFooterAdapter.isFooterPosition(pos);
    }

    /**
     * The outermost adapter is asked here, because the load-more row belongs to LoadMoreAdapter
     * and not to the adapter it wraps.
     */
    public boolean isLoadMoreViewPos(int pos) {
        return mLoadMoreAdapter.isBeyondWrappedItems(pos);
    }


    /**
     * =====================================================================
     *                                  LoadMore
     * =====================================================================
     */
    public void setOnLoadMoreListener(LoadMoreAdapter.OnLoadMoreListener onLoadMoreListener) {
        // Can be called at any time, since mInnerOnLoadMoreListener looks this field up on each
        // load-more event.
        mOnLoadMoreListener = onLoadMoreListener;
    }

    /**
     * 停止加载更多
     */
    public void stopLoadMore() {
        // showNetworkData calls this itself when a result arrives while isLoadingMore is true.
        mLoadMoreAdapter.finishLoading();
    }

    /**
     * 是否加载更多
     */
    public boolean isLoadingMore() {
        return mLoadMoreAdapter.isLoadingMore();
    }

    /**
     * 加载更多是否可用？（是否还有更多数据？）
     */
    public void setCanLoadMore(boolean canLoadMore) {
        // showNetworkData sets this on every path: false after an empty refresh, and otherwise
        // from hasMore.
        mLoadMoreAdapter.setLoadMoreEnabled(canLoadMore);
    }


    /**
     * =====================================================================
     *                                  EmptyView + NoMoreDataTips
     * =====================================================================
     */

    /**
     * 是否展示空列表提示
     */
    protected boolean needShowEmptyView() {
        // Subclasses return false to keep the empty view hidden when the first result or a refresh
        // result is empty.
        return true;
    }

    /**
     * 是否展示没有更多数据提示
     */
    protected boolean needShowNoMoreDataTips() {
        return true;
    }

    /**
     * 展示数据 neededItems
     *
     * @param neededItems 新获取的数据
     */
    public final void showNetworkData(List<String> neededItems) {
        // An empty data adapter counts as first display: the empty and loading views are
        // dismissed, any refresh ends, and a non-empty result replaces the list. Otherwise the
        // result is handled by refresh, load-more or plain update.
        if (mDataAdapter.getItemCount() == 0) {
            //初次显示没有数据
            getEmptyView().dismiss();
            if (neededItems == null || neededItems.isEmpty()) {
                //初次显示且新增数据没有数据，显示没有数据
                if (needShowEmptyView()) {
                    getEmptyView().show();
                }
            } else {
                //初次显示，更新整个列表
                setItems(neededItems);
            }
            if (isRefreshing()) {
                setRefreshing(false);
            }
            //不再显示Loading
            getLoadingView().dismiss();
        } else {
            //非初次显示保留历史数据
            if (isRefreshing()) {
                //下拉刷新新数据
                setRefreshing(false);
                // A null result during refresh keeps the old items. Only a non-null list, even an
                // empty one, replaces them.
                if (neededItems != null) {
                    //替换为新数据
                    setItems(neededItems);
                    // Returns early so the hasMore block below cannot add the no-more-data tip
                    // under the empty view.
                    if (neededItems.isEmpty()) {
                        if (needShowEmptyView()) {
                            getEmptyView().show();//显示空列表提示，与没有更多数据Tips互斥，因此需要回判EmptyView可见性
                        }
                        dismissNoMoreDataTips();
                        setCanLoadMore(false);
                        return;
                    }
                }
            } else if (isLoadingMore()) {
                //分页新数据
                stopLoadMore();
                //追加新数据
                if (neededItems != null && !neededItems.isEmpty()) {
                    // A null or empty page appends nothing. hasMore then returns false, so paging
                    // stops and the end tip may appear.
                    addItems(neededItems);
                }
            } else {
                // Neither refreshing nor loading more: a non-empty result replaces all items,
                // while a null or empty one keeps the current list.
                if (neededItems != null && !neededItems.isEmpty()) {
                    //新增持续显示数据
                    setItems(neededItems);//全部替换为新数据
                }
                //新数据为空，需要显示没有新数据提示，与空列表提示互斥
            }
        }
        // Example with the default page size of 20: a page of 20 hides the tip and keeps paging
        // on, while a page of 7 turns paging off and shows the tip unless the empty view is
        // visible.
        if (hasMore(neededItems)) {
            dismissNoMoreDataTips();
            setCanLoadMore(true);
        } else {
            // The empty view and the end tip are never shown together, so the tip is skipped while
            // the empty view is visible.
            if (getEmptyView().getVisibility() != View.VISIBLE && needShowNoMoreDataTips()) {
                showNoMoreDataTips();
            }
            setCanLoadMore(false);
        }
    }

    /**
     * 不同的模块，每页的条数可能不同，
     * 可在各自界面单独处理判断
     */
    protected boolean hasMore(List<String> neededItems) {
        // A full page means more may follow. A last page of exactly 20 still counts as more, so
        // one further request then returns fewer items and ends paging. Subclasses with another
        // page size override this.
        return neededItems != null && neededItems.size() >= PAGE_SIZE_DEFAULT;
    }

    public void showNoMoreDataTips() {
        // The containment check keeps repeated calls from adding the footer twice.
        if (!mHeaderAndFooterAdapter.containsFooterView(getNoMoreDataTips())) {
            mHeaderAndFooterAdapter.addFooterView(getNoMoreDataTips());
            mLoadMoreAdapter.notifyDataSetChanged();
        }
    }

    public void dismissNoMoreDataTips() {
        // Notifies even when the footer was absent, so every call refreshes the whole list.
        mHeaderAndFooterAdapter.removeFooterView(getNoMoreDataTips());
        mLoadMoreAdapter.notifyDataSetChanged();
    }

    /**
     * =====================================================================
     *                                  Listener
     * =====================================================================
     */
    public final void onScrollListener(RecyclerView.OnScrollListener onScrollListener) {
        // Goes through the lazy getter, so it creates the RecyclerView if none exists yet.
        getRecyclerView().addOnScrollListener(onScrollListener);
    }

    public int getFirstVisibleItemPosition() {
        // Relies on mHelp, which onViewCreatedImpl creates only when FLAG_GO_TOP_BUTTON_CLICK is
        // set. The same holds for getLastVisibleItemPosition.
        return mHelp.getFirstVisiblePosition();
    }

    public int getLastVisibleItemPosition() {
        return mHelp.getLastVisiblePosition();
    }

    /**
     * ==========================================================================
     *
     *                                  主流程
     *
     * ==========================================================================
     */
    @Override
    @CallSuper
    public void onCreateImpl(@Nullable Bundle savedInstanceState) {
        // Every list page gets refresh support. The injection call comes before view creation
        // because the generate* defaults used there read mBaseListComponent.
        super.onCreateImpl(savedInstanceState);
        addFlags(FLAG_WITH_REFRESH);
        ExpandInjection.injectBaseListFragment(this);
    }

    /**
     * 未传入内容View时，使用列表布局作为实际内容View
     */
    @Override
    View internalCreateView(View realContentView, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A content view passed in takes precedence. Otherwise the list tree from onCreateViewImpl
        // becomes the content, and it is stored before the superclass builds around it.
        if (realContentView == null) {
            realContentView = onCreateViewImpl(inflater, container, savedInstanceState);
        }
        mRealContentView = realContentView;
        return super.internalCreateView(realContentView, inflater, container, savedInstanceState);
    }

    @Nullable
    @Override
    public final View onCreateViewImpl(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A custom root must already hold the RecyclerView under R.id.recycler_view, and with the
        // go-top flag also the EdgeStickLayout and button under their ids, or
        // IllegalArgumentException is thrown. Without a custom root, the tree is built in code.
        if (getRootLayout() != null) {
            //外部直接使用根布局
            mRecyclerView = getRootLayout().findViewById(R.id.recycler_view);
            if (mRecyclerView == null) {
                //无法提供列表
                throw new IllegalArgumentException("no RecyclerView");
            }
            if ((mFragmentFlags & FLAG_GO_TOP_BUTTON_CLICK) == FLAG_GO_TOP_BUTTON_CLICK) {
                //点击返回顶部按钮
                mEdgeStickLayout = getRootLayout().findViewById(R.id.edge_stick_layout);
                if (mEdgeStickLayout == null) {
                    throw new IllegalArgumentException("no EdgeStickLayout");
                }
                mGoTopBtnView = getRootLayout().findViewById(R.id.go_top_btn_view);
                if (mGoTopBtnView == null) {
                    throw new IllegalArgumentException("no EdgeStickView");
                }
                // The fragment handles the click in onClickImpl. The button starts hidden until
                // the scroll listener shows it.
                mGoTopBtnView.setOnClickListener(this);
                mGoTopBtnView.setVisibility(View.GONE);
            }
            return getRootLayout();
        } else {
            if ((mFragmentFlags & FLAG_GO_TOP_BUTTON_CLICK) == FLAG_GO_TOP_BUTTON_CLICK) {
                //点击返回顶部按钮
                mRoot = mEdgeStickLayout = new EdgeStickLayout(getContext()) {
                    @Nullable
                    @Override
                    protected View getDraggableView() {
                        return getGoTopBtnView();
                    }
                };
                //添加实际的RecyclerView
                FrameLayout.LayoutParams rvParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                mEdgeStickLayout.addView(getRecyclerView(), rvParams);
                //添加归顶按钮
                if ((mFragmentFlags & FLAG_GO_TOP_BUTTON_CLICK) == FLAG_GO_TOP_BUTTON_CLICK) {
                    FrameLayout.LayoutParams btnParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    // The button sits at the bottom right, 13dp from the right edge and 23dp from
                    // the bottom edge, over the full-size RecyclerView.
                    btnParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    btnParams.rightMargin = ScreenUtil.dp2px(13f);
                    btnParams.bottomMargin = ScreenUtil.dp2px(23f);
                    getGoTopBtnView().setOnClickListener(this);
                    getGoTopBtnView().setVisibility(View.GONE);
                    mEdgeStickLayout.addView(getGoTopBtnView(), btnParams);
                }
                return mEdgeStickLayout;
            } else {
                // Without the go-top flag the RecyclerView itself is the root, and no
                // EdgeStickLayout or button is created.
                mRoot = getRecyclerView();
                return mRoot;
            }
        }
    }

    /**
     * 点击返回顶部处理流程
     */
    @Override
    @CallSuper
    public boolean onClickImpl(View v) {
        // Compared by identity with the cached button, so only that view triggers the scroll to
        // top.
        if (v == getGoTopBtnView()) {
            //返回RecyclerView顶部
            if (mHelp.getFirstVisiblePosition() > 5) {
                getRecyclerView().scrollToPosition(5);
            }
            getRecyclerView().smoothScrollToPosition(0);
            return true;
        }
        return super.onClickImpl(v);
    }

    @Override
    @CallSuper
    public void onViewCreatedImpl(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The superclass runs first. Everything below assumes onCreateViewImpl has already
        // produced the RecyclerView.
        super.onViewCreatedImpl(view, savedInstanceState);
        //固定大小，以提高Adapter更改时的性能
        getRecyclerView().setHasFixedSize(true);
        getRecyclerView().setNestedScrollingEnabled(false);
        //布局及参数
        getRecyclerView().setLayoutManager(getLayoutManager());
        getRecyclerView().addItemDecoration(getItemDecoration());
        // The RecyclerView's own animator is replaced only when a factory supplies one.
        if (getItemAnimator() != null) {
            getRecyclerView().setItemAnimator(getItemAnimator());
        }
        //关闭Item变更动画
        if (mRecyclerView.getItemAnimator() instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }

        //HeaderAndFooterAdapter
        mHeaderAndFooterAdapter = new HeaderAndFooterAdapter(getDataAdapter());
        //LoadMoreAdapter
        mLoadMoreAdapter = new LoadMoreAdapter(getRecyclerView(), mHeaderAndFooterAdapter);
        // The chain is data adapter inside HeaderAndFooterAdapter inside LoadMoreAdapter. Both
        // wrappers are rebuilt for every new view, while the data adapter is reused.
        mLoadMoreAdapter.setFooterView(getLoadMoreView());
        //添加监听器
        mLoadMoreAdapter.setOnLoadMoreListener(mInnerOnLoadMoreListener);
        //设置最外层Adapter
        getRecyclerView().setAdapter(mLoadMoreAdapter);

        //RecyclerView实用工具
        if ((mFragmentFlags & FLAG_GO_TOP_BUTTON_CLICK) == FLAG_GO_TOP_BUTTON_CLICK) {
            // Created only under FLAG_GO_TOP_BUTTON_CLICK. The visible-position getters and the
            // go-top click path depend on it.
            mHelp = new RecyclerViewHelper(getRecyclerView(), mLoadMoreAdapter);
            mHelp.setScrollStateListener(mScrollStateListener);
        }
    }

    @Override
    public void onDestroyViewImpl() {
        super.onDestroyViewImpl();
        // Clears the view-bound fields so the lazy getters rebuild them for the next view. The
        // data adapter, decoration and animator are kept.
        mRoot = null;
        mRecyclerView = null;
        mLayoutManager = null;
        mNoMoreDataTips = null;
        mLoadMoreView = null;
        mEdgeStickLayout = null;
        mGoTopBtnView = null;
    }

    protected RecyclerView.LayoutManager generateLayoutManager() {
        // The default layout is a vertical linear list. Subclasses override this for grids or
        // other layouts.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);
        return layoutManager;
    }

    /**
     * @note 只生成一个实例即可，不可分页使用多个 Adapter
     */
    protected abstract MultiTypeAdapter<String> generateAdapter();
    /**
     * The default null means the tree is built in code. An override must return a layout that
     * contains R.id.recycler_view.
     */
    protected ViewGroup generateRootLayout() {
        return null;
    }
    protected RecyclerView generateRecyclerView() {
        // Lookup order: a view with R.id.recycler_view inside mRoot, then the component's
        // instance, then a fresh inflation of the shared layout. A found view must be a
        // RecyclerView, or the cast throws.
        View recyclerView = null;
        if (mRoot != null) {
            //首选使用用户铺设的RecyclerView实例
            recyclerView = mRoot.findViewById(R.id.recycler_view);
        }
        if (recyclerView == null) {
            //第二选择是使用组件中的RecyclerView实例
            recyclerView = mBaseListComponent.getRecyclerView();
        }
        if (recyclerView == null) {
            //第三选择是使用默认铺设的RecyclerView
            return (RecyclerView) View.inflate(getContext(), R.layout.layout_common_recycler_view, null);
        }
        //存在已设计好的 recyclerView
        return (RecyclerView) recyclerView;
    }
    protected RecyclerView.ItemDecoration generateItemDecoration() {
        return mBaseListComponent.getItemDecoration();
    }
    protected View generateNoMoreDataTips() {
        return mBaseListComponent.getNoMoreDataTips();
    }
    protected View generateLoadMoreView() {
        return mBaseListComponent.getLoadMoreView();
    }
    @Nullable
    protected RecyclerView.ItemAnimator generateItemAnimator() {
        return mBaseListComponent.getItemAnimator();
    }
    /**
     * Same lookup order as generateRecyclerView but with no inflated fallback, so it returns null
     * when neither source has a button.
     */
    protected View generateGoTopBtnView() {
        View goTopBtnView = null;
        if (mRoot != null) {
            //首选使用用户铺设的跳转到归顶按钮实例
            goTopBtnView = mRoot.findViewById(R.id.go_top_btn_view);
        }
        if (goTopBtnView == null) {
            //第二选择使用组件中的归顶按钮实例
            goTopBtnView = mBaseListComponent.getGoTopBtnView();
        }
        return goTopBtnView;
    }

}
