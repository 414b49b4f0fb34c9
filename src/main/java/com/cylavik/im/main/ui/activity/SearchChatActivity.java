/*
 * Hosts a SearchChatFragment, seeded with the optional "SEARCH_KEY" string from the intent, in
 * R.id.fragment_content. renderViewTree empties mFragmentStack, pushes a new fragment and shows
 * the top of the stack, so after each call the stack holds exactly that one fragment.
 */
package com.cylavik.im.main.ui.activity;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorActivity;
import com.cylavik.im.main.presenter.activity.SearchChatPresenter;
import com.cylavik.im.main.ui.fragment.SearchChatFragment;

import java.util.Stack;

public class SearchChatActivity extends SuperiorActivity<SearchChatPresenter> {

    private SearchChatFragment mSearchChatFragment;
    /**
     * Holds at most one fragment here; it is emptied and refilled on each renderViewTree.
     */
    private Stack<Fragment> mFragmentStack = new Stack<>();
    private String mSearchKey;


    public static void startSearchChatActivity(Context context, long conversationId) {
        Intent intent = new Intent(context, SearchChatActivity.class);
        intent.putExtra("conversation_id", conversationId);
        context.startActivity(intent);
    }

    @Override
    protected Object getLayoutResource() {
        return R.layout.activity_container;
    }

    @Override
    protected void inject() {
        getActivityComponent().injectSearchChatActivity(this);

    }

    @Override
    protected void renderViewTree() {
        if(getIntent() != null) {
            // Stays null when the extra is absent, and the fragment is then built with a null key.
            mSearchKey = getIntent().getStringExtra("SEARCH_KEY");
        }
        while (!mFragmentStack.isEmpty()) {
            mFragmentStack.pop();
        }
        // Always true after the loop above, so a fresh fragment is created every time.
        if (mFragmentStack.size() <= 0) {
            mSearchChatFragment = SearchChatFragment.newInstance(mSearchKey);
            mFragmentStack.push(mSearchChatFragment);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // peek returns the fragment just pushed.
        fragmentTransaction.replace(R.id.fragment_content,mFragmentStack.peek());
        fragmentTransaction.commitAllowingStateLoss();
    }
}
