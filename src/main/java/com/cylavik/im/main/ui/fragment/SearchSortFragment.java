/*
 * Runs a typed search screen whose kind comes from the "sortType" intent extra. renderViewTree
 * reads that kind, sets the hint, creates the adapter and registers this fragment as the text
 * watcher, so it must run before any typing. Each edit goes to afterTextChanged, which trims and
 * escapes the text and asks the presenter to search. The presenter answers through
 * getRecordByDaoCallBack, which drops replies for older text. A tapped result opens a chat at the
 * matched message, or a per-conversation list when several messages matched.
 */
package com.cylavik.im.main.ui.fragment;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.model.entity.SearchConvEntity;
import com.cylavik.im.main.model.source.local.database.helper.DBSearchHelper;
import com.cylavik.im.main.presenter.activity.SearchSortPresenter;
import com.cylavik.im.main.presenter.contract.activity.SearchSortContract;
import com.cylavik.im.main.ui.activity.ChatActivity;
import com.cylavik.im.main.ui.activity.SearchChatActivity;
import com.cylavik.im.main.ui.adapter.SearchPeerAdapter;
import com.cylavik.im.main.ui.listener.OnListItemInteractionListener;
import com.cylavik.im.main.ui.widget.search.SearchEditText;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.im.model.entity.OfficialGroupEntity;
import com.cylavik.im.model.entity.PeerEntity;
import com.cylavik.im.ui.base.BaseListView;

import java.util.List;

public class SearchSortFragment extends SuperiorFragment<SearchSortPresenter> implements TextWatcher, SearchSortContract.View, OnListItemInteractionListener {

    @BindView(R.id.list)
    protected BaseListView mListView;

    @BindView(R.id.set_search)
    protected SearchEditText mSetSearch;  // 搜索输入框
    @BindView(R.id.tv_cancel_search)
    protected TextView mTvCancelSearch; // 取消搜索
    @BindView(R.id.iv_back)
    protected ImageView mIvBack;
    @BindView(R.id.tv_no_results)
    protected LinearLayout mTvNoResults;

    @BindView(R.id.ll_empty_layout)
    LinearLayout mEmptyLayout;

    @BindView(R.id.empty_view)
    LinearLayout mLLNoResults;   // 查询不到数据的情况


    /**
     * Read once in renderViewTree and passed unchanged to every presenter search; 0 to 3 only
     * choose the hint text.
     */
    private int mType; // 搜索类型

    /**
     * Created on the first renderViewTree and reused if the view tree is rendered again; both the
     * text watcher and the search callback dereference it.
     */
    private SearchPeerAdapter mAdapter;  // search_item的 布局adapter

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Trimming makes input of only spaces take the empty branch, so no search runs for it.
        String key = editable.toString().trim();

        // Hidden on every edit; the callback shows it again only if the new search comes back
        // empty.
        mLLNoResults.setVisibility(View.GONE); // 搜索不到的情况
        if (CommonUtils.getInstance().isEmptyString(key)) {
            // 输入为空，恢复初始状态
            if (null != mEmptyLayout) {
                mEmptyLayout.setVisibility(View.VISIBLE);
            }
            // Empty input starts no search, so the list is reset here rather than through the
            // callback.
            mAdapter.recover();
        } else {
            // 搜索功能
            String escapedKey = DBSearchHelper.getInstance().escapeSearchKey(key);
            if (null != mEmptyLayout) {
                mEmptyLayout.setVisibility(View.GONE);
            }
            // The escaped key is both the search term and the value the callback later compares,
            // so both places must escape the same way.
            mPresenter.searchContacts(mType, escapedKey);
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    protected int getFragmentView() {
        return R.layout.fragment_search;
    }

    @OnClick({R.id.iv_back, R.id.tv_cancel_search})
    public void onViewClicked(View view) {
        // Both buttons close the activity; cancel also hides the soft keyboard first.
        switch (view.getId()) {
            case R.id.iv_back: {
                getActivity().finish();
            }
            break;
            case R.id.tv_cancel_search: {
                CommonUtils.getInstance().hideKeyboard(getActivity());
                getActivity().finish();

            }
            break;
        }
    }

    @Override
    protected void inject() {
        getFragmentComponent().inject(SearchSortFragment.this);
    }

    @Override
    protected void renderViewTree() {
        mNavBar.showTitleBar(false);
        // A missing extra defaults to 0, the contacts search; a value outside 0 to 3 keeps the
        // layout's hint but is still passed to the presenter.
        mType = getActivity().getIntent().getIntExtra("sortType", 0);

        if (mType == 0) {
            mSetSearch.setHint(getString(R.string.search_contacts));
        } else if (mType == 1) {
            mSetSearch.setHint(getString(R.string.search_group));
        } else if (mType == 2) {
            mSetSearch.setHint(getString(R.string.search_chat_record));
        }else if (mType == 3) {
            mSetSearch.setHint(getString(R.string.search_subs));
        }

        mIvBack.setVisibility(View.VISIBLE);
        if (null != mEmptyLayout) {
            mEmptyLayout.setVisibility(View.VISIBLE);
        }
        mLLNoResults.setVisibility(View.GONE);
        // From here on every edit of the box reaches afterTextChanged.
        mSetSearch.addTextChangedListener(this);
        mSetSearch.requestFocus();
        // Focus and the keyboard come up at once, so the user can type without tapping the box.
        CommonUtils.getInstance().showKeyboard(getActivity());
        if (mAdapter == null) {
            mAdapter = new SearchPeerAdapter(this, true, false);
        }
        mListView.setFocusable(true);
        mListView.setFocusableInTouchMode(true);
        // The adapter takes this fragment as its listener, which is how taps reach onItemClick.
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void getRecordByDaoCallBack(List<PeerEntity> searchDataList, String strContains) {
        // Replies that arrive after the fragment is being removed or has been detached are dropped
        // before any view is touched.
        if (!isRemoving() && !isDetached()) {
            // Results apply only when their key equals the trimmed, escaped box text, so a reply to an
            // older keystroke cannot replace newer results.
            if (mSetSearch != null && TextUtils.equals(strContains,
                    DBSearchHelper.getInstance().escapeSearchKey(mSetSearch.getText().toString().trim())) && mAdapter != null) {
                // A null or empty list hides the list, resets the adapter and shows the no-results
                // view; otherwise the list is refreshed with the matched key.
                if (searchDataList != null && !searchDataList.isEmpty()) {
                    mLLNoResults.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    mAdapter.refreshData(searchDataList, strContains);
                } else {
                    mListView.setVisibility(View.GONE);
                    mAdapter.recover();
                    mLLNoResults.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onItemClick(int position, Object data) {
        // The cast assumes each adapter item is a PeerEntity; its entity id is used to look up an
        // existing conversation.
        PeerEntity entity = (PeerEntity) data;
        ConversationEntity convEntity = ConversationManager.getInstance().getConversationById(entity.getEntityId());
        // With no existing conversation, only an official group item starts a new chat (type 3,
        // app id and app name); any other item does nothing.
        if (convEntity == null) {
            if (data instanceof OfficialGroupEntity) {
                ConversationManager.getInstance().startChat(mActivity, Long.valueOf(((OfficialGroupEntity) data).getAppId()),
                        3, ((OfficialGroupEntity) data).getAppName());
            }
            return;
        }
        // 0 is the anchor for ordinary results; only a SearchConvEntity with a single match
        // replaces it with that message's chatId.
        long chatId = 0;
        if (data instanceof SearchConvEntity) {
            SearchConvEntity convEntity1 = (SearchConvEntity) data;
            // With matchedNum 3 the user gets SearchChatActivity for that conversation and this
            // page stays open; with 1 the chat opens directly at that message.
            if (convEntity1.matchedNum > 1) {
                Intent intent = new Intent(getActivity(), SearchChatActivity.class);
                intent.putExtra("SEARCH_KEY", convEntity1.getMatchedStr());
                intent.putExtra("conversation_id", convEntity.getConvId());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.enter_in, R.anim.enter_out);
                return;
            } else {
                chatId = convEntity1.chatId;
            }
        }
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra("conversation_id", convEntity.getConvId());
        intent.putExtra("conversation_name", convEntity.getConvName());
        intent.putExtra("conversatino_type", convEntity.getConvType());
        // 通过搜索框跳到聊天窗口的时候 chatId
        intent.putExtra("chat_anchor", chatId);
        startActivity(intent);
        // Only the direct chat path closes this page; the multi-match path returns earlier.
        closePage();
    }

    @Override
    public void onItemLongClick(int Position, Object data) {

    }
}
