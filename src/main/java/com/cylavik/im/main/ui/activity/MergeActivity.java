/*
 * Opens the view of a merged message by hosting MergeFragment in the container layout. The static
 * starters put the message fields into the intent, and renderViewTree copies them one by one into
 * a Bundle for the fragment. onStop halts any audio still playing through the shared
 * AudioRecorderUtils player. The extra names are written as literals both in the starters and in
 * renderViewTree, so a key renamed on one side must be renamed on the other.
 */
package com.cylavik.im.main.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorActivity;
import com.cylavik.im.main.presenter.activity.MergePresenter;
import com.cylavik.im.main.ui.fragment.MergeFragment;
import com.cylavik.im.main.utils.AudioRecorderUtils;

public class MergeActivity extends SuperiorActivity<MergePresenter> {
    private static final String TAG = "MergeActivity";

    public static void startActivity(Context context, String title, String msgId, String content, int chatType, String fromOrGroupId, String msgIdTrace) {
        Intent intent = new Intent(context, MergeActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("extra_msg_id", msgId);
        intent.putExtra("extra_msg_content_url", content);
        intent.putExtra("extra_chat_type", chatType);
        intent.putExtra("extra_from_or_group_id", fromOrGroupId);
        intent.putExtra("msgIdTrace", msgIdTrace);
        context.startActivity(intent);
    }

    /**
     * Same as the shorter starter but also carries contentJson. When the shorter one is used,
     * extra_content_json is absent and the fragment's argument for it is null.
     */
    public static void startActivity(Context context, String title, String msgId, String content, int chatType, String fromOrGroupId, String msgIdTrace, String contentJson) {
        Intent intent = new Intent(context, MergeActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("extra_msg_id", msgId);
        intent.putExtra("extra_msg_content_url", content);
        intent.putExtra("extra_content_json", contentJson);
        intent.putExtra("extra_chat_type", chatType);
        intent.putExtra("extra_from_or_group_id", fromOrGroupId);
        intent.putExtra("msgIdTrace", msgIdTrace);
        context.startActivity(intent);
    }

    @Override
    protected Object getLayoutResource() {
        return R.layout.activity_container;
    }

    @Override
    protected void inject() {
        getActivityComponent().injectMergeActivity(this);
    }

    /**
     * super.onStop runs first; stopping playback afterwards keeps audio on the shared player from
     * playing on once this screen is no longer visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopPlay();
    }

    /**
     * The player belongs to the AudioRecorderUtils singleton, so this stops any audio it is
     * playing, wherever it was started. stop is only called while the player reports that it is
     * playing.
     */
    private void stopPlay() {
        AudioRecorderUtils instance = AudioRecorderUtils.getInstance();
        if (instance.player.isPlaying()) {
            instance.player.stop();
        }
    }

    @Override
    protected void renderViewTree() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        // A new Bundle is built instead of passing the intent's extras, so the fragment gets only
        // these seven keys. The chat type falls back to 1 when the extra is missing.
        Bundle bundle = new Bundle();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        bundle.putString("title", intent.getStringExtra("title"));
        bundle.putString("extra_msg_id", intent.getStringExtra("extra_msg_id"));
        bundle.putString("extra_msg_content_url", intent.getStringExtra("extra_msg_content_url"));
        bundle.putString("extra_content_json", intent.getStringExtra("extra_content_json"));
        bundle.putInt("extra_chat_type", intent.getIntExtra("extra_chat_type", 1));
        bundle.putString("extra_from_or_group_id", intent.getStringExtra("extra_from_or_group_id"));
        bundle.putString("msgIdTrace", intent.getStringExtra("msgIdTrace"));
        transaction.replace(R.id.fragment_content, MergeFragment.newInstance(bundle));
        transaction.commitAllowingStateLoss();
    }
}
