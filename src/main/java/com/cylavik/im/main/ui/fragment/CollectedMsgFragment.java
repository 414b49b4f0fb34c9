/*
 * Shows a paged list of collected chat messages with pull-to-refresh, load-more and per-row
 * deletion. Each request asks the presenter for 20 items at page mIndexPage. The presenter answers
 * through getCollectedMsgByHttp or getCollectedMsgFailByHttp. A success on page 0 replaces the
 * adapter's data, a later page is appended, and either way the page counter then advances. Delete
 * taps on rows come back through onDelCollectMsg, go to the presenter, and return in
 * delMessageCallBack. A loading dialog created during setup is dismissed by the first answer,
 * success or failure.
 */
package com.cylavik.im.main.ui.fragment;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.presenter.contract.fragment.CollectedMsgContract;
import com.cylavik.im.main.presenter.fragment.CollectedMsgPresenter;
import com.cylavik.im.main.ui.adapter.CollectedMsgAdapter;
import com.cylavik.im.main.ui.widget.GGDialog;
import com.cylavik.im.main.ui.widget.msgCollectedRow.BaseCollectedChatRow;
import com.cylavik.im.main.utils.ExpressionUtils;
import com.cylavik.im.main.utils.ToastUtils;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.ui.base.BaseListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class CollectedMsgFragment extends SuperiorFragment<CollectedMsgPresenter> implements CollectedMsgContract.View, BaseCollectedChatRow.DelCollectListener {

    /**
     * Page index used by the next request: reset to 0 by pull-to-refresh and raised by one after
     * each successful load, so a value of 0 means the next result replaces the list instead of
     * appending.
     */
    private int mIndexPage = 0;
    private CollectedMsgAdapter mMsgAdapter;
    private AlertDialog mWaitDialog;

    @BindView(R.id.listview)
    BaseListView mListview;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.empty_layout)
    View mEmptyView;

    @Override
    protected int getFragmentView() {
        return R.layout.fragment_collected_msg;
    }

    @Override
    protected void inject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void renderViewTree() {
        initData();
    }

    private void initData() {
        ExpressionUtils.initExpressions(MainApplication.getInstance());
        showTitleBar(getString(R.string.collect_list), "", "", R.drawable.icon_back_new, 0);
        // The first page is requested here, while the result callback writes to mMsgAdapter, so
        // the answer has to arrive after the adapter below is created.
        refreshData();
        mMsgAdapter = new CollectedMsgAdapter(mActivity, 0L,this);
        mListview.setAdapter(mMsgAdapter);
        mListview.setEmptyView(mEmptyView);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // The spinner is closed 200 ms later whatever the request's outcome; the list updates
            // only when the presenter answers.
            refreshLayout.finishRefresh(200);
            // Resetting the page makes the coming success call refreshDatas rather than addDatas.
            mIndexPage = 0;
            refreshData();
        });
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            refreshLayout.finishLoadMore(200);
            // Load-more keeps mIndexPage as is, which already points past the last loaded page:
            // after pages 0 and 1 have arrived it requests page 2.
            refreshData();
        });
        mWaitDialog = GGDialog.showLoadingDialog(mActivity, "");
    }

    private void refreshData(){
        mPresenter.loadCollectedMsgs(mIndexPage, 20);
    }

    @Override
    protected void executeBtnLeftEvent() {
        if(mActivity != null){
            mActivity.onBackPressed();
        }
    }

    @Override
    public void getCollectedMsgByHttp(List<ChatMsgEntity> chatMsgEntities) {
        // Presenter callbacks can arrive after the fragment left its activity; in that case the
        // adapter and dialog are left untouched.
        if(mActivity != null && !isDetached()){
            if (mWaitDialog != null) {
                GGDialog.dismissAlertDialog(mWaitDialog);
            }
            if(mIndexPage == 0){
                mMsgAdapter.refreshDatas(chatMsgEntities);
            }else {
                mMsgAdapter.addDatas(chatMsgEntities);
            }
            // Incremented after every success, even an empty one, so a refresh followed by two
            // load-mores requests pages 0, 1 and 2.
            mIndexPage ++;
        }
    }

    @Override
    public void getCollectedMsgFailByHttp(String errorMsg) {
        if(mActivity != null && !isDetached()){
            if (mWaitDialog != null) {
                GGDialog.dismissAlertDialog(mWaitDialog);
            }
            // The page index is not changed on failure, so the next load-more asks for the same
            // page again.
            ToastUtils.showCenteredText(mActivity,errorMsg);
        }

    }

    @Override
    public void onDelCollectMsg(int position , String messageId) {
        if(mActivity != null && !isDetached()){
            mPresenter.deleteCollectedMsg(position,messageId);
        }
    }

    @Override
    public void delMessageCallBack(int position, int code) {
        if(mActivity != null && !isDetached()){
            // A code of 0 counts as success, and only then is the row at that position removed
            // from the adapter.
            if(code == 0){
                ToastUtils.showCenteredRes(mActivity,R.string.collect_del_success);
                mMsgAdapter.removeItem(position);
            }else{
                ToastUtils.showCenteredRes(mActivity,R.string.collect_del_fail);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMsgAdapter != null) {
            // The adapter exists only if initData ran, hence the null check before releasing its
            // registration.
            mMsgAdapter.cancelRegister();
        }
    }
}
