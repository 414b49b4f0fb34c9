/*
 * Chooses where to forward one or more messages. It reads the message details from the intent,
 * shows a ForwardMsgFragment, and acts as that fragment's list listener. Search entries open a
 * SearchFragment on the back stack. Search results or a cancel are passed back to the original
 * fragment. Picking a peer opens a confirmation dialog whose confirm callback sets a result
 * carrying the chosen conversation id and then finishes. mCurFragment stays the ForwardMsgFragment
 * throughout, even while the search screen covers it.
 */
package com.cylavik.im.main.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorActivity;
import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.model.entity.CancelSearchObject;
import com.cylavik.im.main.model.entity.SearchObject;
import com.cylavik.im.main.model.entity.SearchResult;
import com.cylavik.im.main.presenter.activity.ForwardMsgPresenter;
import com.cylavik.im.main.ui.fragment.ChatFragment;
import com.cylavik.im.main.ui.fragment.ForwardMsgFragment;
import com.cylavik.im.main.ui.fragment.SearchFragment;
import com.cylavik.im.main.ui.listener.OnListItemInteractionListener;
import com.cylavik.im.main.ui.widget.GGDialog;
import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.im.model.entity.PeerEntity;

import java.util.ArrayList;
import java.util.List;

public class ForwardMsgActivity extends SuperiorActivity<ForwardMsgPresenter> implements OnListItemInteractionListener {

    private long mConvId;
    private String mMsgContent;
    private String mForwardType;
    private int mMsgCount;
    private String mPath;
    /**
     * Kept so search outcomes can be handed back to it after the search screen is popped.
     */
    private ForwardMsgFragment mCurFragment;

    @Override
    protected Object getLayoutResource() {
        return R.layout.activity_forward_msg;
    }

    @Override
    protected void inject() {
        getActivityComponent().injectForwardMsgActivity(this);
    }

    @Override
    protected void renderViewTree() {
        Intent intent = getIntent();
        // -1 marks a missing conversation id.
        mConvId = intent.getLongExtra("conversation_id", -1);
        mMsgContent = intent.getStringExtra("msg_content");
        mForwardType = intent.getStringExtra("forward_type");
        mMsgCount = intent.getIntExtra("extra_msg_count", 0);
        mPath = intent.getStringExtra("extra_path");
        // Extras are copied under the fragment's own keys; for example msg_content becomes
        // forward_msg and extra_path becomes forward_path.
        Bundle bundle = new Bundle();
        bundle.putString("forward_msg", mMsgContent);
        bundle.putString("forward_type", mForwardType);
        bundle.putString("forward_path", mPath);
        bundle.putInt("extra_msg_count", mMsgCount);
        mCurFragment = ForwardMsgFragment.newInstance(bundle);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_content, mCurFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onItemClick(int position, final Object item) {
        if (item instanceof SearchObject) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putBoolean("choice_flag", ((SearchObject) item).isMultiChoice());
            bundle.putBoolean("is_forward", true);
            // Passes the current forward list so the search screen starts from what is already
            // chosen.
            bundle.putParcelableArrayList("forward_flag", mCurFragment.getForward2List());
            fragmentTransaction.replace(R.id.fragment_content, SearchFragment.newInstance(bundle));
            // Being on the back stack lets onBackPressed pop the search and reveal the same
            // ForwardMsgFragment instance.
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commitAllowingStateLoss();
        } else if (item instanceof CancelSearchObject) {
            // Mode 2 with no peer is the cancel case; mode 1 below carries the picked peer.
            mCurFragment.updateSearchForwardMsg(null, 2);
            onBackPressed();
        } else if (item instanceof PeerEntity) {
            // The peer's entity id is used as the conversation id for the lookup.
            final ConversationEntity conversation = ConversationManager.getInstance().getConversationById(((PeerEntity) item).getEntityId());
            // Multi-message and merged forwards share one dialog; any other or absent type uses
            // the single-message tips dialog.
            if (TextUtils.equals(mForwardType, "MULTI_MSG_FORWARD") || TextUtils.equals(mForwardType, "MERGE_FORWARD")) {
                List<ConversationEntity> list = new ArrayList<>();
                list.add(conversation);
                GGDialog.showMultiForwardDialog(this, conversation.getConvName(), mMsgContent, mMsgCount, mForwardType, list, new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.putExtra("conversation_id", new long[]{conversation.getConvId()});
                        // The result code tells the caller which kind of forward was confirmed:
                        // 5001 for MERGE_FORWARD and 3001 for MULTI_MSG_FORWARD.
                        int requestCode = TextUtils.equals(mForwardType, "MERGE_FORWARD") ? 5001 : 3001;
                        setResult(requestCode, intent);
                        ForwardMsgActivity.this.finish();
                    }
                });
            } else {
                GGDialog.showForwardTipsDialog(this, conversation, mMsgContent, new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        // The id goes in a one-element array, the same shape as in the
                        // multi-forward branch, so the caller reads both alike.
                        intent.putExtra("conversation_id", new long[]{conversation.getConvId()});
                        intent.putExtra("conversatino_type", conversation.getConvType());
                        setResult(ChatFragment.RESULT_CODE_FORWARD, intent);
                        ForwardMsgActivity.this.finish();
                    }
                });
            }
        } else if (item instanceof SearchResult) {
            PeerEntity peerEntity = ((SearchResult) item).getPeerEntity();
            // Mode 1 hands the chosen peer to the original fragment before the search screen is
            // popped to reveal it.
            mCurFragment.updateSearchForwardMsg(peerEntity, 1);
            onBackPressed();
        }
    }

    @Override
    public void onItemLongClick(int position, Object item) {

    }
}
