/*
 * Shows a chat search within one conversation. It reads a search key and a conversation id from
 * the hosting activity's intent, asks the presenter to search, and renders results that the
 * presenter returns through searchAndSortDone into a SearchChatAdapter. Editing the top search box
 * re-runs the search with the trimmed text, and clearing it restores the adapter and shows the
 * empty layout. The adapter, the item click handler and the conversation-specific title are set up
 * only when a cached conversation is found for a positive id; without one, results are dropped.
 * Tapping a result opens ChatActivity for that conversation, anchored at the hit's chat id when
 * that id is positive.
 */
package com.cylavik.im.main.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.model.entity.SearchConvChatEntity;
import com.cylavik.im.main.model.group.GroupNicknameUtils;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.presenter.contract.fragment.SearchChatContract;
import com.cylavik.im.main.presenter.fragment.SearchChatPresenter;
import com.cylavik.im.main.ui.activity.ChatActivity;
import com.cylavik.im.main.ui.adapter.SearchChatAdapter;
import com.cylavik.im.main.ui.widget.search.SearchEditText;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.im.model.entity.PeerEntity;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.statistics.annotation.StatisticsClick;

import java.util.List;

public class SearchChatFragment extends SuperiorFragment<SearchChatPresenter> implements SearchChatContract.View {
    /**
     * The adapter is created only when this is non-null.
     */
    private ConversationEntity mConvEntity;
    private long mConvId;
    private SearchChatAdapter mSearchChatAdapter;
    private String mSearchKey;
    @BindView(R.id.tv_cancel_search)
    TextView mBtnCancel;
    @BindView(R.id.empty_view)
    LinearLayout mLLNoResults;
    @BindView(R.id.ll_empty_layout)
    LinearLayout mEmptyLayout;
    @BindView(R.id.tv_no_results)
    View mNoResultsTip;
    @BindView(R.id.list)
    ListView mSearchResultList;
    @BindView(R.id.set_search)
    SearchEditText mTopSearchEdit;

    public static SearchChatFragment newInstance(String str) {
        SearchChatFragment searchChatFragment = new SearchChatFragment();
        Bundle bundle = new Bundle();
        bundle.putString("SEARCH_KEY", str);
        searchChatFragment.setArguments(bundle);
        return searchChatFragment;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard on each pause so it does not stay open over the next screen.
        CommonUtils.getInstance().hideKeyboard(getActivity());
    }

    @Override
    protected int getFragmentView() {
        return R.layout.fragment_search;
    }

    @Override
    protected void inject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void renderViewTree() {
        this.mSearchKey = getActivity().getIntent().getStringExtra("SEARCH_KEY");
        // A missing extra yields 0, which skips the cache lookup and leaves mConvEntity null.
        long longExtra = getActivity().getIntent().getLongExtra("conversation_id", 0L);
        this.mConvId = longExtra;
        if (longExtra > 0) {
            this.mConvEntity = DataManager.getInstance().getCachedConversation(this.mConvId);
        }
        initView();
        // Runs after initView so the adapter, if there is one, exists before results come back.
        // The first search runs even when the key is empty or null.
        this.mPresenter.search(this.mSearchKey, this.mConvId);
    }

    private void initView() {
        this.mBtnCancel.setVisibility(View.GONE);
        // The title falls back to the generic chat-record text when no conversation was found.
        String str = getString(R.string.chat_record);
        this.mTopSearchEdit.setHint(R.string.chat_search_hint);
        this.mLLNoResults.setVisibility(View.GONE);
        if (this.mConvEntity != null) {
            String convName = this.mConvEntity.getConvName();
            this.mSearchChatAdapter = new SearchChatAdapter();
            this.mSearchResultList.setAdapter(this.mSearchChatAdapter);
            // The ListView shows mNoResultsTip while the adapter has no items. This is separate
            // from mLLNoResults, which searchAndSortDone toggles.
            this.mSearchResultList.setEmptyView(this.mNoResultsTip);
            this.mSearchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @StatisticsClick(eventId = "SEARCH_GROUP")
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                    Intent intent = new Intent(SearchChatFragment.this.getActivity(), ChatActivity.class);
                    intent.putExtra("conversation_id", SearchChatFragment.this.mConvEntity.getConvId());
                    intent.putExtra("conversation_name", SearchChatFragment.this.mConvEntity.getConvName());
                    intent.putExtra("conversatino_type", SearchChatFragment.this.mConvEntity.getConvType());
                    // Position i indexes the adapter's data. A non-positive chat id sends no
                    // chat_anchor extra.
                    long chatId = SearchChatFragment.this.mSearchChatAdapter.getChatId(i);
                    if (chatId > 0) {
                        intent.putExtra("chat_anchor", chatId);
                    }
                    SearchChatFragment.this.startActivity(intent);
                    // Custom enter animations replace the default activity transition.
                    SearchChatFragment.this.getActivity().overridePendingTransition(R.anim.enter_in, R.anim.enter_out);
                }
            });
            // Wraps the conversation name, passed through CommonUtils.ellipsizeText with a length
            // argument of 5, in quotes, and adds a fixed suffix inside the quotes when the
            // conversation type is 2. The result fills the chat_record_of_peer format string.
            str = getString(R.string.chat_record_of_peer, new Object[]{"\"" + CommonUtils.ellipsizeText(convName, 5, true, true) + (this.mConvEntity.getConvType() == 2 ? "群" : "") + "\""});
        }
        showTitleBar(str, "", "", R.drawable.icon_back_new, 0);
        // Pre-fills the box with the incoming key and puts the cursor at its end, so a key of
        // "abc" gives selection 3. The empty-state layout is hidden because a search is already
        // under way.
        if (!TextUtils.isEmpty(this.mSearchKey)) {
            this.mTopSearchEdit.setText(this.mSearchKey);
            this.mTopSearchEdit.setSelection(this.mSearchKey.length());
            this.mEmptyLayout.setVisibility(View.GONE);
        }
        // Registered after the pre-fill above, so that setText does not trigger a second search.
        this.mTopSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Trimming makes whitespace-only input count as empty: "  " restores the adapter,
                // while " hi " searches for "hi".
                String trim = editable.toString().trim();
                // Hides the no-results panel on each edit; it comes back only if the new search
                // returns nothing.
                SearchChatFragment.this.mLLNoResults.setVisibility(View.GONE);
                if (CommonUtils.getInstance().isEmptyString(trim)) {
                    // Null when no conversation was found, in which case there is nothing to
                    // restore.
                    if (SearchChatFragment.this.mSearchChatAdapter != null) {
                        SearchChatFragment.this.mSearchChatAdapter.recover();
                    }
                    SearchChatFragment.this.mEmptyLayout.setVisibility(View.VISIBLE);
                    return;
                }
                SearchChatFragment.this.mEmptyLayout.setVisibility(View.GONE);
                SearchChatFragment.this.mPresenter.search(trim, SearchChatFragment.this.mConvId);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }
        });
        this.mSearchResultList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView absListView, int i, int i2, int i3) {
            }

            // Any scroll state change, including a return to idle, dismisses the keyboard so it
            // does not cover the list.
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                ((InputMethodManager) SearchChatFragment.this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(SearchChatFragment.this.mTopSearchEdit.getWindowToken(), 0);
            }
        });
    }

    @Override
    protected void executeBtnLeftEvent() {
        getActivity().finish();
    }

    @Override
    public void searchAndSortDone(List<SearchConvChatEntity> list) {
        // Results are ignored entirely when no adapter was created, meaning no cached conversation
        // was found.
        SearchChatAdapter searchChatAdapter = this.mSearchChatAdapter;
        if (searchChatAdapter != null) {
            // A null list and an empty list both show the no-results panel.
            if (list != null && !list.isEmpty()) {
                this.mLLNoResults.setVisibility(View.GONE);
                for (SearchConvChatEntity searchConvChatEntity : list) {
                    PeerEntity peerEntity = searchConvChatEntity.getPeerEntity();
                    if (peerEntity != null && (peerEntity instanceof UserEntity)) {
                        // Works on a clone so the cached UserEntity is not modified; the result
                        // keeps the clone.
                        UserEntity clone = ((UserEntity) peerEntity).clone();
                        // Fills the clone with the peer's group nickname for mConvId using
                        // GroupNicknameUtils.
                        GroupNicknameUtils.getInstance().fillGroupNicknameById(clone, this.mConvId);
                        searchConvChatEntity.setPeerEntity(clone);
                    }
                }
            } else {
                this.mLLNoResults.setVisibility(View.VISIBLE);
            }
            // The adapter receives the list in every case, including null, after any user peers
            // have been swapped for their filled clones.
            this.mSearchChatAdapter.setData(list);
        }
    }
}
