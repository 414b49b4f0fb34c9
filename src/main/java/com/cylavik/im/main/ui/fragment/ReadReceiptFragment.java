/*
 * Shows the users who have read a chat message, or an empty-state text when there are none.
 * newInstance packs the users, the message, an at-all flag and a list of ids into the argument
 * bundle. renderViewTree reads them back and calls updateView, and refreshData later swaps in a
 * new user list and calls updateView again. The list adapter is created once and then reused.
 */
package com.cylavik.im.main.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.presenter.fragment.ReadReceiptPresenter;
import com.cylavik.im.main.ui.adapter.ReceiptListAdapter;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.UserEntity;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

public class ReadReceiptFragment extends SuperiorFragment<ReadReceiptPresenter> {
    @BindView(R.id.lv_receipt_view)
    RecyclerView mReceiptListView;
    @BindView(R.id.receipt_details_empty)
    View mEmptyView;
    @BindView(R.id.receipt_empty_tv)
    TextView mEmptyTv;
    private ReceiptListAdapter mReceiptListAdapter;
    private List<UserEntity> mReadUsers;
    private ChatMsgEntity mChatMsgEntity;
    private boolean isAtAll;
    private List<Long> mAtList;

    public static ReadReceiptFragment newInstance(List<UserEntity> readUsers, ChatMsgEntity msgEntity, boolean isAtAll, ArrayList<Long> atList) {
        ReadReceiptFragment fragment = new ReadReceiptFragment();
        Bundle bundle = new Bundle();
        // The cast needs readUsers to be an ArrayList at runtime; any other List type throws
        // ClassCastException here.
        bundle.putParcelableArrayList("extra_receipt_users", (ArrayList) readUsers);
        bundle.putSerializable("receipt_msg", msgEntity);
        bundle.putBoolean("is_at_all", isAtAll);
        bundle.putSerializable("receipt_msg_ids", atList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getFragmentView() {
        return R.layout.layout_receipt_list;
    }

    @Override
    protected void inject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void renderViewTree() {
        initAdapter();
    }

    private void initAdapter() {
        Log.i(getTag(), "initAdapter");
        Bundle bundle = getArguments();
        // Without arguments nothing is read and updateView is not called, so the views keep their
        // layout defaults.
        if (bundle == null) {
            return;
        }
        mReadUsers = bundle.getParcelableArrayList("extra_receipt_users");
        mChatMsgEntity = (ChatMsgEntity) bundle.getSerializable("receipt_msg");
        isAtAll = bundle.getBoolean("is_at_all", false);
        mAtList = (List<Long>) bundle.getSerializable("receipt_msg_ids");
        updateView();
    }

    public void refreshData(List<UserEntity> readUsers) {
        this.mReadUsers = readUsers;
        updateView();
    }

    private void updateView() {
        // Skips all view work while the fragment is being removed or is detached.
        if (isRemoving() || isDetached()) {
            return;
        }
        // A null or empty list hides the list and shows the empty view with its text.
        if (mReadUsers == null || mReadUsers.size() == 0) {
            mReceiptListView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyTv.setText(getString(R.string.receipt_no_read_users));
        } else {
            mEmptyView.setVisibility(View.GONE);
            mReceiptListView.setVisibility(View.VISIBLE);
            // Later calls hand the new list to the existing adapter. The id list and the at-all
            // flag are passed only once, when the adapter is first created.
            if (mReceiptListAdapter != null) {
                mReceiptListAdapter.setData(mReadUsers);
            } else {
                mReceiptListAdapter = new ReceiptListAdapter(mActivity, mReadUsers, true, mAtList, isAtAll);
                mReceiptListView.setLayoutManager(new LinearLayoutManager(mActivity));
                mReceiptListView.setAdapter(mReceiptListAdapter);
            }
        }
    }

    @Override
    protected boolean isEmptyFragment() {
        return true;
    }
}
