/*
 * Shows a paged list of workspace apps with an empty-state view and lets the user add an app to
 * the workspace. The adapter is built over the list returned by the presenter's getDisplayApps().
 * Redraws happen only through refreshDisplay(), which calls notifyDataSetChanged(). On creation
 * the fragment loads the presenter's current page if the network is connected; otherwise it shows
 * a no-network notice. Load-more asks for the next page, and the presenter switches load-more on
 * or off through canLoadMore.
 */
package com.cylavik.im.main.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.presenter.contract.fragment.AppMarketContract;
import com.cylavik.im.main.presenter.fragment.AppMarketPresenter;
import com.cylavik.im.main.ui.adapter.AppMarketAdapter;
import com.cylavik.im.main.newVersion.utils.NetWorkUtil;
import com.cylavik.im.main.widget.EmptyRecyclerView;
import com.cylavik.im.model.remote.bean.Workspace3Apps;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mars.xlog.Log;

public class AppMarketFragment extends SuperiorFragment<AppMarketPresenter> implements AppMarketContract.View, AppMarketAdapter.AppMarketClickListener {

    private static final String TAG = "AppMarketFragment";

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    EmptyRecyclerView mRecyclerView;
    @BindView(R.id.empty_layout)
    View mEmptyView;
    @BindView(R.id.empty_tv)
    TextView mEmptyTv;

    /**
     * Created in renderViewTree just before initDisplay() installs it on the list.
     */
    private LinearLayoutManager mLinearLayoutManager;
    private AppMarketAdapter mMarketAdapter;

    /**
     * Reads mLinearLayoutManager and mPresenter, so it must run after injection and after the
     * layout manager is created.
     */
    private void initDisplay() {
        mEmptyTv.setText(R.string.app_market_no_content_notice);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mMarketAdapter = new AppMarketAdapter(mActivity, mPresenter.getDisplayApps(), this);
        mRecyclerView.setAdapter(mMarketAdapter);
        mRecyclerView.setEmptyView(mEmptyView);
    }

    /**
     * Page 0 starts over from the first page; only the refresh listener calls this.
     */
    private void onRefreshData() {
        mPresenter.loadMarket(0);
    }

    /**
     * Requests the page after the presenter's current one: if getPage() returns 2, page 3 is
     * loaded.
     */
    private void onLoadMoreData() {
        int page = mPresenter.getPage() + 1;
        mPresenter.loadMarket(page);
    }

    /**
     * The title bar's back button closes the whole hosting activity after the base class has
     * handled it.
     */
    @Override
    protected void executeBtnLeftEvent() {
        super.executeBtnLeftEvent();
        mActivity.finish();
    }

    public static AppMarketFragment newInstance() {
        return new AppMarketFragment();
    }

    @Override
    protected void renderViewTree() {
        initViews();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The spinner is closed after 200 ms whether or not the load has finished.
                refreshLayout.finishRefresh(200);
                Log.i(TAG, "onRefresh");
                onRefreshData();
            }
        });
        // The refresh listener stays registered, but the pull gesture is switched off, so
        // onRefreshData() is not reached by pulling.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(200);
                Log.i(TAG, "onLoadMore");
                onLoadMoreData();

            }
        });
        mLinearLayoutManager = new LinearLayoutManager(mActivity);
        initDisplay();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (NetWorkUtil.isNetworkConnected(mActivity)) {
            // Loads whatever page the presenter currently holds rather than always page 0.
            mPresenter.loadMarket(mPresenter.getPage());
        }else {
            // With no connection no request is made; the empty text is replaced and the list
            // redrawn so the no-network notice shows instead of the no-content one.
            mEmptyTv.setText(R.string.app_market_no_network_notice);
            refreshDisplay();
        }
    }

    @Override
    protected int getFragmentView() {
        return R.layout.fragment_app_market;
    }

    @Override
    protected void inject() {
        getFragmentComponent().inject(this);
    }

    private void initViews() {
        showTitleBar(getString(R.string.app_market), "", "", R.drawable.icon_back_new, 0);
    }

    @Override
    public void refreshDisplay() {
        mMarketAdapter.notifyDataSetChanged();
    }

    @Override
    public void canLoadMore(boolean b) {
        mRefreshLayout.setEnableLoadMore(b);
    }

    @Override
    public void onAddApp(Workspace3Apps apps) {
        // A null item is ignored; otherwise only the app id is passed to the presenter.
        if (apps == null) {
            return;
        }
        mPresenter.addToWorkspace(apps.getAppId());
    }
}
