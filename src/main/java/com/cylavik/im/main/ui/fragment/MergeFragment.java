/*
 * Shows the messages of a merged chat record in a list. renderViewTree reads the arguments (title,
 * message id, content URL, chat type, sender-or-group id, trace id) and sets the title bar.
 * onActivityCreated builds the adapter from those values and asks the presenter for the messages.
 * The presenter loads them from the content URL if there is one, otherwise by message id. It then
 * calls refreshAdapter to push its list into the adapter, so initData must run before initDisplay
 * and initDisplay before any refresh.
 */
package com.cylavik.im.main.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.presenter.contract.fragment.MergeContract;
import com.cylavik.im.main.presenter.fragment.MergePresenter;
import com.cylavik.im.main.ui.adapter.MergeMessageAdapter;
import com.cylavik.im.main.ui.listener.ChatRecordItemClickListener;
import com.cylavik.im.model.remote.bean.MergeForwardBean;

import java.util.ArrayList;
import java.util.List;

public class MergeFragment extends SuperiorFragment<MergePresenter>
        implements MergeContract.View, ChatRecordItemClickListener {

    @BindView(R.id.chat_content)
    ListView mListView;

    private MergeMessageAdapter mAdapter;

    private String mTitle;

    private String mMsgId;

    private int mChatType;

    private String mFromOrGroupId;

    private String mMsgIdTrace;

    private String mContentUrl;

    public static MergeFragment newInstance(final Bundle arguments) {
        MergeFragment fragment = new MergeFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void executeBtnLeftEvent() {
        getActivity().finish();
    }

    @Override
    protected void executeBtnRightEvent() {
        super.executeBtnRightEvent();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initDisplay();
        requestDetail();
    }

    @Override
    protected void renderViewTree() {
        initData();
        initViews();
    }

    @Override
    protected int getFragmentView() {
        return R.layout.fragment_chat_record;
    }

    @Override
    protected void inject() {
        getFragmentComponent().inject(this);
    }

    /**
     * Always returns false and does nothing on a bubble tap.
     */
    public boolean onBubbleClick(MergeForwardBean mergeForwardBean) {
        return false;
    }

    /**
     * Avatar taps are ignored.
     */
    @Override
    public void onUserAvatarClick(MergeForwardBean mergeForwardBean) {

    }

    /**
     * 通知adapter刷新
     */
    @Override
    public void refreshAdapter() {
        List<MergeForwardBean> list = mPresenter.getMergeList();
        // Uses the adapter built in initDisplay, so this must not be called before
        // onActivityCreated has run.
        mAdapter.refresh(list);
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTitle = bundle.getString("title");
            mMsgId = bundle.getString("extra_msg_id");
            mContentUrl = bundle.getString("extra_msg_content_url");
            // The chat type defaults to 1 when the argument is missing.
            mChatType = bundle.getInt("extra_chat_type", 1);
            mFromOrGroupId = bundle.getString("extra_from_or_group_id");
            mMsgIdTrace = bundle.getString("msgIdTrace");
        }
    }

    private void initDisplay() {
        // Starts with an empty list; the content arrives later through refreshAdapter.
        mAdapter = new MergeMessageAdapter(mActivity, new ArrayList<>(), mMsgId, mChatType, mFromOrGroupId, mMsgIdTrace);
        mAdapter.setOnMessageListItemClickListener(this);
        mListView.setAdapter(mAdapter);
    }

    private void initViews() {
        showTitleBar(mTitle, "", "", R.drawable.icon_back_new, 0);
    }

    private void requestDetail() {
        // A non-empty content URL takes priority. Otherwise the chat type is sent as a string, so
        // 1 becomes "1".
        if (!TextUtils.isEmpty(mContentUrl)) {
            mPresenter.uploadMergeFile(mContentUrl);
        } else {
            mPresenter.loadMergeMsgDetail(mChatType + "", mMsgId, mFromOrGroupId, mMsgIdTrace);
        }
    }
}
