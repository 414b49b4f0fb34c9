/*
 * Shows the messages surrounding one message of a conversation. renderViewTree reads the
 * conversation id, message id and conversation type from the arguments, sets up the nav bar, shows
 * a loading dialog and asks the presenter for the messages around that one. The presenter answers
 * through getHistoryMsgByHttp or getHistoryMsgFailByHttp, and both close the dialog. On success
 * the list gets a new adapter and scrolls near the target message. The right nav icon opens the
 * full chat for the same conversation.
 */
package com.cylavik.im.main.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.presenter.contract.fragment.HistoryMsgContract;
import com.cylavik.im.main.presenter.fragment.HistoryMsgPresenter;
import com.cylavik.im.main.ui.activity.ChatActivity;
import com.cylavik.im.main.ui.adapter.HistoryMsgAdapter;
import com.cylavik.im.main.ui.widget.GGDialog;
import com.cylavik.im.main.utils.ToastUtils;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.ui.base.BaseListView;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位返回的历史消息
 */
public class HistoryMsgFragment extends SuperiorFragment<HistoryMsgPresenter> implements HistoryMsgContract.View {
    @BindView(R.id.listview)
    protected BaseListView mListview;

    private String mConvId;
    /**
     * This field is static, so the last target message id is shared by every instance and outlives
     * the fragment. listSelection compares message server ids against it as text.
     */
    public static String mMsgId = "";
    private HistoryMsgAdapter mMsgLocationAdapter;
    private AlertDialog mWaitDialog;
    /**
     * A value of 1 makes initData treat the conversation id as a group id; any other value treats
     * it as a chat id.
     */
    private int mConvType;

    @Override
    protected void inject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected int getFragmentView() {
        return R.layout.fragment_history_msg;
    }

    @Override
    protected void executeBtnLeftEvent() {
        if (mActivity == null && isDetached()) {
            return;
        }
        mActivity.finish();
    }

    @Override
    protected void renderViewTree() {
        initSetting();
        initData();
    }

    public static HistoryMsgFragment newInstance(String convId, String msgId, int convType) {

        Bundle args = new Bundle();
        args.putString("convId", convId);
        args.putString("msgId", msgId);
        args.putInt("convType", convType);
        HistoryMsgFragment fragment = new HistoryMsgFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initSetting() {
        if (getArguments() != null) {
            mConvId = getArguments().getString("convId");
            mMsgId = getArguments().getString("msgId");
            mConvType = getArguments().getInt("convType");
        }

        // The right image gets the history icon here and a click handler below.
        mNavBar.mRightImg.setBackgroundResource(R.drawable.icon_msg_history);
        mNavBar.setTitle(getString(R.string.history_title));
        mNavBar.mRightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity != null && !isDetached()) {
                    try {
                        Intent intent = new Intent(mActivity, ChatActivity.class);
                        // mConvId must be a decimal number. A null or non-numeric id makes
                        // parseLong throw, and the exception is only logged, so nothing opens.
                        intent.putExtra("conversation_id", Long.parseLong(mConvId));
                        intent.putExtra("conversation_name", "");
                        intent.putExtra("conversatino_type", mConvType);
                        intent.putExtra("from", 1);
                        startActivity(intent);
                        mActivity.overridePendingTransition(R.anim.enter_in, R.anim.enter_out);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.printErrStackTrace(getLogTag(), e, "");
                    }
                }
            }
        });
    }

    private void initData() {
        String userId = String.valueOf(AccountCacheInfo.getUin());
        String groupId = "";
        String chatId = "";
        // For example, with convType 1 and convId "42" the request gets groupId "42" and an empty
        // chatId. With any other type, chatId is "42" and groupId is empty.
        if (mConvType == 1) {
            groupId = mConvId;
        } else {
            chatId = mConvId;
        }
        // The dialog is stored so that either result callback can close it.
        mWaitDialog = GGDialog.showLoadingDialog(mActivity, "");
        mPresenter.loadContextMsg(userId, groupId, chatId, mMsgId);
    }

    @Override
    public void getHistoryMsgByHttp(List<ChatMsgEntity> msgList) {
        // An empty list closes the dialog and then returns, so the list is not changed.
        if (mListview == null || mActivity == null || isDetached()) {
            return;
        }

        if (mWaitDialog != null) {
            GGDialog.dismissAlertDialog(mWaitDialog);
        }
        if (msgList.isEmpty()) {
            return;
        }
        // A new adapter is built for each response from a copy of the list, so later changes to
        // msgList do not reach it. parseLong again needs a numeric conversation id.
        mMsgLocationAdapter = new HistoryMsgAdapter(mActivity, Long.parseLong(mConvId), new ArrayList<ChatMsgEntity>(msgList));
        mListview.setAdapter(mMsgLocationAdapter);

        listSelection(msgList);
    }

    @Override
    public void getHistoryMsgFailByHttp(String msg) {
        if (mActivity == null && isDetached()) {
            return;
        }

        if (mWaitDialog != null) {
            GGDialog.dismissAlertDialog(mWaitDialog);
        }
        ToastUtils.showCenteredText(mActivity, msg);
    }

    private void listSelection(List<ChatMsgEntity> msgList) {
        // With more than 40 messages the list jumps straight to position 19; for example, with 41
        // messages the 20th row is at the top. Otherwise the code searches for the target message.
        if (msgList.size() > 40) {
            mListview.setSelection(19);
        } else {
            for (int i = 0; i < msgList.size(); i++) {
                // Appending "" turns the server id into its decimal text so it can be matched
                // against mMsgId. The list is placed one row above the match so that one row of
                // context shows before it. When nothing matches, the position is left unchanged.
                if (mMsgId.equals(msgList.get(i).getMsgSvrId() + "")) {
                    mListview.setSelection(i - 1);
                    break;
                }
            }
        }
    }
}
