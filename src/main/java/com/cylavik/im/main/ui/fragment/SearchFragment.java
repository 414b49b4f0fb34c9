/*
 * Runs a multi-category search screen. Each edit of the search box is trimmed, logged as a
 * statistics event and passed to SearchManager, which answers through searchAndSortDone with a
 * MultiSearchResult that MultiSearchAdapter displays. Tapping a result either hands the entity
 * back to the host activity through OnListItemInteractionListener, when the fragment was opened
 * with is_forward, or opens SearchChatActivity or ChatActivity for the matched conversation. The
 * host must implement that listener, and onCreate reads the flags before renderViewTree uses
 * is_forward to choose the empty-state view. The four category labels open SearchSortActivity with
 * a sort type from 0 to 3.
 */
package com.cylavik.im.main.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.model.entity.CancelSearchObject;
import com.cylavik.im.main.model.entity.SearchConvEntity;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.presenter.fragment.SearchPresenter;
import com.cylavik.im.main.ui.activity.ChatActivity;
import com.cylavik.im.main.ui.activity.SearchChatActivity;
import com.cylavik.im.main.ui.activity.SearchSortActivity;
import com.cylavik.im.main.ui.listener.OnListItemInteractionListener;
import com.cylavik.im.main.ui.widget.search.SearchEditText;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.search.MultiSearchResult;
import com.cylavik.im.main.utils.search.SearchManager;
import com.cylavik.im.main.utils.search.multisearch.adapter.MultiSearchAdapter;
import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.im.model.entity.OfficialGroupEntity;
import com.cylavik.im.model.entity.PeerEntity;
import com.cylavik.im.statistics.StatisticsManager;
import com.cylavik.im.statistics.annotation.StatisticsClick;
import com.cylavik.im.ui.base.BaseRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SearchFragment extends SuperiorFragment<SearchPresenter> implements
        SearchEditText.FocusChangedListener, SearchManager.IMultiSearchListener {
    /**
     * Handed to the adapter so it can take focus off the search box and close the keyboard. The
     * list is made focusable in renderViewTree, which lets its requestFocus succeed.
     */
    public class ClearFocusListener {
        public void clearFocus() {
            mSearchRecyclerView.requestFocus();
            CommonUtils.getInstance().hideKeyboard(getActivity());
        }
    }
    private LinearLayoutManager mLayoutManager;
    @BindView(R.id.set_search)
    protected SearchEditText mTopSearchEdit;
    @BindView(R.id.tv_cancel_search)
    protected TextView mBtnCancel;
    @BindView(R.id.search_list)
    protected BaseRecyclerView mSearchRecyclerView;

    @BindView(R.id.tv_no_results)
    protected View mNoResultsTip;

    @BindView(R.id.viewContacts)
    protected TextView mViewContacts;

    @BindView(R.id.viewGroup)
    protected TextView mViewGroup;

    @BindView(R.id.viewChatRecord)
    protected TextView mViewChatRecord;

    @BindView(R.id.viewSubs)
    protected TextView mViewSubs;

    private MultiSearchAdapter mSearchAdapter;

    protected OnListItemInteractionListener mListener;

    /**
     * Set in onCreate from the show_title_flag, choice_flag and is_forward arguments, each false
     * when absent.
     */
    protected boolean mIsShowTitle;
    protected boolean mIsMultiChoice;
    protected boolean mIsForward;

    @Override
    protected int getFragmentView() {
        return R.layout.fragment_multi_search;
    }

    @Override
    protected void renderViewTree() {
        mNavBar.showTitleBar(false);
        // Both views sit inside the mNoResultsTip container. Forward mode shows the plain empty
        // view; otherwise the search tips are shown instead.
        if (mIsForward) {
            mNoResultsTip.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
            mNoResultsTip.findViewById(R.id.search_content_tips).setVisibility(View.GONE);
        } else {
            mNoResultsTip.findViewById(R.id.empty_view).setVisibility(View.GONE);
            mNoResultsTip.findViewById(R.id.search_content_tips).setVisibility(View.VISIBLE);
        }
        mTopSearchEdit.setHint(R.string.chat_search_hint);
        setListener();
        // The search box takes focus and the keyboard opens on entry, so typing can start at once.
        mTopSearchEdit.requestFocus();
        CommonUtils.getInstance().showKeyboard(getActivity());

        // set the adapter
        mLayoutManager = new LinearLayoutManager(getContext());

        // Change animations are turned off so items refreshed by setResult are redrawn without a
        // crossfade. The cast assumes the list still uses a DefaultItemAnimator.
        DefaultItemAnimator animator = (DefaultItemAnimator) mSearchRecyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        mSearchRecyclerView.setLayoutManager(mLayoutManager);
        mSearchAdapter = new MultiSearchAdapter(new ArrayList());
        mSearchAdapter.setClearFocusListener(new ClearFocusListener());
        mSearchRecyclerView.setFocusable(true);
        mSearchRecyclerView.setFocusableInTouchMode(true);
        mSearchRecyclerView.setAdapter(mSearchAdapter);
        mSearchAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @StatisticsClick(eventId = "SEARCH_GROUP")
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The size check drops clicks whose position is past the end of the current data.
                if (adapter != null && adapter.getData() != null && adapter.getData().size() > position) {
                    // Every adapter item is assumed to be a PeerEntity; any other type makes this
                    // cast throw.
                    PeerEntity entity = (PeerEntity) adapter.getData().get(position);
                    ConversationEntity conv = ConversationManager.getInstance().getConversationById(entity.getEntityId());

                    // A conversation is created only for an official group entity that has none,
                    // and it is then read back from DataManager. Any other entity without a
                    // conversation, or a creation that leaves none, stops at the null check below.
                    if (conv == null && entity instanceof OfficialGroupEntity) {
                        // 订阅号没有会话信息,则创建
                        ConversationManager.getInstance().createConversation(entity);
                        conv =  DataManager.getInstance().getConversation(entity.getEntityId());
                    }
                    if (conv == null) {
                        return;
                    }
                    // select
                    if (mIsForward) {
                        // In forward mode the entity goes back to the host with code 102 instead
                        // of opening a chat.
                        if (mListener != null) {
                            mListener.onItemClick(102, entity);
                        }
                        return;
                    }
                    // Zero means no anchor message. A single matched chat record replaces it with
                    // that record's message id.
                    long anchorMsgId = 0L;
                    if (entity instanceof SearchConvEntity)  {
                        SearchConvEntity sce = (SearchConvEntity) entity;
                        // With more than one matching message, for example matchedNum 3,
                        // SearchChatActivity opens with the matched text and conversation id so
                        // the user can pick one. With exactly one match, the chat opens at that
                        // message.
                        if (sce.matchedNum > 1) {
                            Intent intentMore = new Intent(SearchFragment.this.getActivity(), SearchChatActivity.class);
                            intentMore.putExtra("SEARCH_KEY", sce.getMatchedStr());
                            intentMore.putExtra("conversation_id", conv.getConvId());
                            SearchFragment.this.startActivity(intentMore);
                            SearchFragment.this.getActivity().overridePendingTransition(R.anim.enter_in, R.anim.enter_out);
                            return;
                        }
                        anchorMsgId = sce.chatId;
                    }

                    // Opens the conversation, passing its id, name, type and anchor message id
                    // under these extra keys.
                    Intent intent = new Intent(SearchFragment.this.getActivity(), ChatActivity.class);
                    intent.putExtra("conversation_id", conv.getConvId());
                    intent.putExtra("conversation_name", conv.getConvName());
                    intent.putExtra("conversatino_type", conv.getConvType());
                    intent.putExtra("chat_anchor", anchorMsgId);
                    SearchFragment.this.startActivity(intent);
                    SearchFragment.this.getActivity().overridePendingTransition(R.anim.enter_in, R.anim.enter_out);
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnListItemInteractionListener) {
            mListener = (OnListItemInteractionListener) context;
        }else {
            throw new RuntimeException(context.toString() + " must implement OnListItemInteractionListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        mIsShowTitle = getArguments().getBoolean("show_title_flag", false);
        mIsMultiChoice = getArguments().getBoolean("choice_flag", false);
        mIsForward = getArguments().getBoolean("is_forward", false);
    }

    @Override
    public void searchAndSortDone(MultiSearchResult result) {
       if (mNoResultsTip != null) {
           mNoResultsTip.setVisibility(View.GONE);
       }
        if (mSearchAdapter != null) {
            mSearchAdapter.setResult(result);
        }
    }

    /**
     * Wires the cancel, focus, text and scroll handlers. renderViewTree calls it before
     * mSearchAdapter exists, which works because the handlers only read the adapter when they
     * fire.
     */
    private void setListener() {
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.getInstance().hideKeyboard(getActivity());
                // Cancel is reported to the host as code 0 with a CancelSearchObject; the fragment
                // does not close itself.
                if (mListener != null) {
                    mListener.onItemClick(0,
                            new CancelSearchObject());
                }
            }
        });
        mTopSearchEdit.setFocusChangedListener(this);
        mTopSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // nothing to do
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // nothing to do
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input counts as empty. For example, "  " trims to "", so results
                // are cleared, the tip is shown, and no search or statistics event happens.
                String search = s.toString().trim();

                if (CommonUtils.getInstance().isEmptyString(search)) {
                    mSearchAdapter.clearResults();
                    mNoResultsTip.setVisibility(View.VISIBLE);
                } else {
                    // Old items are cleared before the new search so they do not stay on screen
                    // until the callback. Each non-empty edit logs the text and the current user
                    // name as CLICK_SEARCH_TEXT_USER.
                    mSearchAdapter.clear();
                    Map<String,String> map = new HashMap<>();
                    map.put("SEARCH_TEXT", search);
                    map.put("WHO_SEARCH", AccountCacheInfo.getUserName());
                    StatisticsManager.getInstance().onEventWithParams(getContext(), "CLICK_SEARCH_TEXT_USER", map);
                    SearchManager.getInstance().search(search, SearchFragment.this);
                }

            }
        });

        mSearchRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Every scroll state change, including the start of a drag, hides the soft
                // keyboard for the list's window.
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                //隐藏软键盘
                inputMethodManager.hideSoftInputFromWindow(recyclerView.getWindowToken(),0);
            }
        });
    }

    @Override
    protected void inject() {
        getFragmentComponent().inject(this);
    }

    /**
     * A null bundle is replaced with an empty one so onCreate can read it, and all its flags then
     * default to false.
     */
    public static SearchFragment newInstance(Bundle bundle) {
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(bundle == null? new Bundle():bundle);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mSearchAdapter.clear();
        SearchManager.getInstance().release();
        mListener = null;
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onFocusChanged(boolean hasFocus) {
        if (hasFocus && mSearchAdapter != null) {
            mSearchAdapter.collapseAll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        CommonUtils.getInstance().hideKeyboard(getActivity());
    }

    @OnClick({R.id.viewContacts, R.id.viewGroup, R.id.viewChatRecord, R.id.viewSubs})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.viewContacts:
                jump(0);
                break;
            case R.id.viewGroup:
                jump(1);
                break;
            case R.id.viewChatRecord:
                jump(2);
                break;
            case R.id.viewSubs:
                jump(3);
                break;
            default:
                break;
        }
    }

    /**
     * Opens SearchSortActivity with the type under the sortType extra. Unlike result clicks, no
     * transition animation is set.
     */
    private void jump(int sortType) {
        Intent intent = new Intent(getActivity(), SearchSortActivity.class);
        intent.putExtra("sortType", sortType);
        startActivity(intent);
    }
}
