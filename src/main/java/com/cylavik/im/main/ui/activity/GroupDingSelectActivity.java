/*
 * Hosts GroupDingSelectFragment in a plain container layout and passes it the group id and chat
 * message from the launch intent. The static starter and renderViewTree share the extra keys
 * "group_id" and "receipt_msg", so the two must change together.
 */
package com.cylavik.im.main.ui.activity;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentTransaction;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorActivity;
import com.cylavik.im.main.presenter.activity.GroupDingSelectPresenter;
import com.cylavik.im.main.ui.fragment.GroupDingSelectFragment;
import com.cylavik.im.model.entity.ChatMsgEntity;

public class GroupDingSelectActivity extends SuperiorActivity<GroupDingSelectPresenter> {

    private ChatMsgEntity mChatMsgEntity;
    private long mGroupId;

    public static void startActivity(final Context context, long groupId, ChatMsgEntity msgEntity) {
        Intent intent = new Intent(context, GroupDingSelectActivity.class);
        intent.putExtra("group_id", groupId);
        // The message travels as a Serializable extra and is read back with getSerializableExtra.
        intent.putExtra("receipt_msg", msgEntity);
        context.startActivity(intent);
    }

    @Override
    protected Object getLayoutResource() {
        return R.layout.activity_container;
    }

    @Override
    protected void inject() {
        getActivityComponent().injectGroupDingSelectActivity(this);
    }

    @Override
    protected void renderViewTree() {
        Intent intent = getIntent();
        // With no intent the screen closes before any fragment is created.
        if (intent == null) {
            finish();
            return;
        } else {
            mChatMsgEntity = (ChatMsgEntity) intent.getSerializableExtra("receipt_msg");
            // The group id falls back to 0 when the extra is missing.
            mGroupId = intent.getLongExtra("group_id", 0L);
            // finish() only requests closing. The method does not return here, so the fragment
            // below is still built.
            if (mChatMsgEntity == null) {
                finish();
            }
        }

        // 替换fragment
        GroupDingSelectFragment fragment = GroupDingSelectFragment.newInstance(mGroupId, mChatMsgEntity);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_content, fragment);
        // commitAllowingStateLoss does not throw if the activity state was already saved, but the
        // transaction can then be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

}
