/*
 * Hosts one ReceiptDetailsFragment built from a group id and a message passed in as extras.
 * startActivity writes both extras, and renderViewTree reads them back and places the fragment in
 * R.id.fragment_content.
 */
package com.cylavik.im.main.ui.activity;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorActivity;
import com.cylavik.im.main.presenter.activity.ReceiptDetailsPresenter;
import com.cylavik.im.main.ui.fragment.ReceiptDetailsFragment;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.statistics.annotation.StatisticsClick;

/**
 * @Description 消息已读未读详情
 */
public class ReceiptDetailsActivity extends SuperiorActivity<ReceiptDetailsPresenter> {

    private long mGroupId;
    private ChatMsgEntity mChatMsgEntity;

    public static void startActivity(Context context, long groupId, ChatMsgEntity chatMsgEntity) {
        Intent intent = new Intent(context, ReceiptDetailsActivity.class);
        intent.putExtra("group_id", groupId);
        // The message travels as a Serializable extra and is read back with getSerializableExtra.
        intent.putExtra("receipt_msg", chatMsgEntity);
        context.startActivity(intent);
    }

    @Override
    protected Object getLayoutResource() {
        return R.layout.activity_container;
    }

    @Override
    protected void inject() {
        getActivityComponent().injectReceiptDetailsActivity(this);
    }

    @Override
    @StatisticsClick(eventId = "SHOW_MESSAGE_RECEIVER_LIST_PAGE")
    protected void renderViewTree() {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        mChatMsgEntity = (ChatMsgEntity) intent.getSerializableExtra("receipt_msg");
        // A missing group id reads as 0.
        mGroupId = intent.getLongExtra("group_id", 0L);
        // A missing message finishes the activity.
        if (null == mChatMsgEntity) {
            finish();
        }
        ReceiptDetailsFragment fragment = ReceiptDetailsFragment.newInstance(mGroupId, mChatMsgEntity);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_content, fragment);
        // Allowing state loss lets the commit go through even after state was saved, at the cost
        // of losing it if the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }
}
