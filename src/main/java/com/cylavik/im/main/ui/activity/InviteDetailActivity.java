/*
 * Shows the details of a group invite message. The static launcher stores a ChatMsgEntity as a
 * Serializable extra, and renderViewTree reads it back and passes it to GroupInviteDetailFragment
 * in the shared container.
 */
package com.cylavik.im.main.ui.activity;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorActivity;
import com.cylavik.im.main.ui.fragment.GroupInviteDetailFragment;
import com.cylavik.im.model.entity.ChatMsgEntity;

public class InviteDetailActivity extends SuperiorActivity {

    @Override
    protected void inject() {

    }

    @Override
    protected Object getLayoutResource() {
        return R.layout.activity_container;
    }

    @Override
    protected void renderViewTree() {
        Intent intent = getIntent();
        // Without an intent, the container stays empty.
        if (intent == null) return;
        // A missing extra yields null, which is passed to newInstance unchecked.
        ChatMsgEntity entity = (ChatMsgEntity)intent.getSerializableExtra("extra_invite_msg");
        GroupInviteDetailFragment fragment = GroupInviteDetailFragment.newInstance(entity);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.fragment_content, fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * The message goes under the same extra_invite_msg key that renderViewTree reads back as a
     * Serializable.
     */
    public static void startInviteDetailActivity(Context context, ChatMsgEntity msg) {
        Intent intent = new Intent(context, InviteDetailActivity.class);
        intent.putExtra("extra_invite_msg", msg);
        context.startActivity(intent);
    }
}
