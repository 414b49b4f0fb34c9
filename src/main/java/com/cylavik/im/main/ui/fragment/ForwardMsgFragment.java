/*
 * Lets the user pick one or more conversations to forward a message to, and hands the chosen
 * conversation ids back to the hosting activity as its result. initViews reads the forward
 * arguments and adds a tap-to-search header, initAdapter loads a copy of the conversation list
 * into a ForwardMsgAdapter, and setListener wires the search views and marks the fragment
 * initialised, so later initAdapter calls only re-apply multi-choice state. In single mode a tap
 * opens a confirm dialog whose callback sets the result and finishes the activity. The right title
 * button first switches to multi-choice mode, where taps build mForwardMsg2List, capped at nine
 * and mirrored as avatar icons in mSearchShowView. updateSearchForwardMsg stores a conversation
 * found through search, which showListMultiModde adds when its result code is 1.
 */
package com.cylavik.im.main.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.model.config.PullConfigUtils;
import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.model.entity.SearchObject;
import com.cylavik.im.main.model.helper.GroupManagerHelper;
import com.cylavik.im.main.ui.adapter.ForwardMsgAdapter;
import com.cylavik.im.main.ui.listener.OnListItemInteractionListener;
import com.cylavik.im.main.ui.widget.AvatarView;
import com.cylavik.im.main.ui.widget.GGDialog;
import com.cylavik.im.main.ui.widget.search.SearchShowView;
import com.cylavik.im.main.utils.ScreenUtil;
import com.cylavik.im.main.utils.ToastUtils;
import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.im.model.entity.PeerEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ForwardMsgFragment extends AbsMemberListFragment implements AdapterView.OnItemClickListener {
    protected ListView mConvListView;
    protected ForwardMsgAdapter mAdapter;
    protected SearchShowView mSearchShowView;
    private View mTopSearchBar;
    /**
     * Text shown in the forward confirmation dialogs, replaced by the "forward_msg" argument in
     * initViews.
     */
    private String mMsgContent = "";
    /**
     * Message count passed to the multi-forward dialog, read from "extra_msg_count".
     */
    private int mMsgCount;

    /**
     * Conversation resolved from a search result; showListMultiModde adds it to the selection and
     * then clears it so it is not added twice.
     */
    private ConversationEntity mSearchData;

    /**
     * Result code given to updateSearchForwardMsg; 1 sends showListMultiModde down the search
     * branch instead of switching the list layout.
     */
    private int mSearchResult;
    /**
     * Code handed to setResult when either left button cancels.
     */
    private int mResultCode;

    /**
     * Set at the end of setListener; once true, initAdapter keeps the existing adapter and
     * selection list instead of rebuilding them.
     */
    private boolean mIsInited;
    private boolean mIsMultiChoiceMode;//是否为多选模式
    /**
     * Selected targets in multi-choice mode, in tap order; the strip icons, keyed by conversation
     * id as a string, mirror it, and its size drives the "OK(n)" button text.
     */
    private ArrayList<ConversationEntity> mForwardMsg2List;
    private int mCheckedCount;
    /**
     * "MULTI_MSG_FORWARD" or "MERGE_FORWARD" select the multi-forward dialog even for a single
     * tap; any other value uses the simple tips dialog.
     */
    private String mForwardType;
    private String mPath;
    /**
     * Once nine targets are held, a newly checked row is unchecked again and an alert is shown.
     */
    private static final int MAX_CHOOSE_ITEM_COUNT = 9;

    public ForwardMsgFragment() {

    }

    /**
     * A null bundle is replaced by an empty one so getArguments is never null in initViews;
     * missing keys then read as null strings and a zero count.
     */
    public static ForwardMsgFragment newInstance(Bundle bundle) {
        ForwardMsgFragment fragment = new ForwardMsgFragment();
        if (bundle == null) {
            bundle = new Bundle();
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initViews() {
        mMsgContent = getArguments().getString("forward_msg");
        mForwardType = getArguments().getString("forward_type");
        mPath = getArguments().getString("forward_path");
        mMsgCount = getArguments().getInt("extra_msg_count");
        mConvListView = (ListView) mCurView.findViewById(R.id.all_contact_list);
        mSearchShowView = (SearchShowView) mCurView.findViewById(R.id.top_search_view);

        showTitleBar(getString(R.string.select_one_chat), getString(R.string.cancel), getString(R.string.multiple_choice), 0, 0);

        // In single mode the selection strip is hidden and a clickable search bar becomes the list
        // header; the header count check keeps a second copy from being added.
        if(!mIsMultiChoiceMode){
            mSearchShowView.setVisibility(View.GONE);
            mTopSearchBar = LayoutInflater.from(getContext()).inflate(R.layout.view_search_click_bar, null);
            mNavBar.setLeftTvTextColor(mContext.getResources().getColor(android.R.color.black));
            mNavBar.setRightTvTextColor(mContext.getResources().getColor(android.R.color.black));
            if(mConvListView.getHeaderViewsCount() <= 0) {
                mConvListView.addHeaderView(mTopSearchBar);
            }
        }
    }

    /**
     * Builds a 40dp square avatar with 3dp top and bottom margins for the selected-icons strip;
     * type 2 conversations pass false as the second setAvatar flag, all others true.
     */
    private View createAvatar(ConversationEntity conversationEntity) {
        AvatarView avatarView = new AvatarView(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ScreenUtil.getInstance().dp2px(40),
                ScreenUtil.getInstance().dp2px(40)

        );
        layoutParams.topMargin = ScreenUtil.getInstance().dp2px(3);
        layoutParams.bottomMargin = ScreenUtil.getInstance().dp2px(3);
        avatarView.setLayoutParams(layoutParams);
        if (conversationEntity.getConvType() == 2) {
            avatarView.setAvatar(conversationEntity.getConvIcon(), false);
        } else {
            avatarView.setAvatar(conversationEntity.getConvIcon(), true);
        }
        return avatarView;
    }

    /**
     * Returns the live selection list itself, so callers see later changes.
     */
    public ArrayList<ConversationEntity> getForward2List(){
        return mForwardMsg2List;
    }

    @Override
    protected void inject() {
        getFragmentComponent().inject(this);
    }

    @Override
    public void initAdapter() {
        // Later calls only re-apply multi-choice state; the first call builds everything.
        if (mIsInited) {
            if (mIsMultiChoiceMode) {
                showListMultiModde();
            }
        } else {
            // The conversation list is copied so the adapter holds its own list.
            List<ConversationEntity> conversationEntities =
                    new ArrayList<>(ConversationManager.getInstance().getConversationList(true, true, true));

            // The selection list is created here, so setListener and onItemClick depend on
            // initAdapter having run first.
            mForwardMsg2List = new ArrayList<>();
            mAdapter = new ForwardMsgAdapter(mContext, conversationEntities);
            mAdapter.setChooseMode(mIsMultiChoiceMode);


            mConvListView.setAdapter(mAdapter);
            mConvListView.setOnItemClickListener(this);

        }
    }

    @Override
    public void setListener() {
        mSearchShowView.setOnIconRemoveListener(new SearchShowView.IconUpdateListener() {
            @Override
            public void onIconRemove(View iconView, String data) {
                // Finds the selected entry whose id, as a string, equals the removed icon's key,
                // then unchecks its row, removes it from the adapter and the list, and stops at
                // the first match.
                Iterator<ConversationEntity> iterator = mForwardMsg2List.iterator();
                while (iterator.hasNext()) {
                    ConversationEntity conversationEntity = iterator.next();
                    if (TextUtils.equals(String.valueOf(conversationEntity.getConvId()), data)) {
                        //通知listview反选，更新对应的adapter及状态
                        mSearchShowView.removeIconView(data);
                        mConvListView.setItemChecked(mAdapter.getIndex(conversationEntity), false);
                        mAdapter.remove(conversationEntity);
                        iterator.remove(); // 删除
                        break;
                    }
                }
                // The OK button is disabled and gray while nothing is selected, otherwise green
                // and showing the count.
                if (mForwardMsg2List.isEmpty()) {
                    mNavBar.mTvRight.setClickable(false);
                    mNavBar.setRightTvText(getString(R.string.ok));
                    mNavBar.setRightTvTextColor(mContext.getResources().getColor(R.color.color_gray));
                } else {
                    mNavBar.mTvRight.setClickable(true);
                    mNavBar.setRightTvText(getString(R.string.ok) + "(" + mForwardMsg2List.size() + ")");
                    mNavBar.setRightTvTextColor(mContext.getResources().getColor(R.color.green));
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onIconAdd(View iconView, String data) {
                // onItemClick adds to mForwardMsg2List before calling addIconView, so the size
                // shown already includes the new target.
                mNavBar.setRightTvText(getString(R.string.ok) + "(" + mForwardMsg2List.size() + ")");
                mNavBar.setRightTvTextColor(mContext.getResources().getColor(R.color.green));
                mNavBar.mTvRight.setClickable(true);

            }
        });

        mConvListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // 滚动时隐藏键盘
                InputMethodManager imm = (InputMethodManager)
                        getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mSearchShowView.mEt.getWindowToken(), 0);

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        // Both search entry points pass position 0 and the current mode to the host activity,
        // which must implement OnListItemInteractionListener or the cast throws.
        mSearchShowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((OnListItemInteractionListener) getActivity()).onItemClick(0,
                        new SearchObject().setIsMultiChoice(mIsMultiChoiceMode));
            }
        });

        mTopSearchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((OnListItemInteractionListener) getActivity()).onItemClick(0,
                        new SearchObject().setIsMultiChoice(mIsMultiChoiceMode));
            }
        });

        mIsInited = true;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
        // Positions count the header; the header was added without data, so tapping it yields null
        // and is ignored.
        ConversationEntity conversation = (ConversationEntity)adapterView.getAdapter().getItem(i);
        if (conversation == null) {
            return;
        }
        //判断和群的禁言状态
        try {
            // A type 1 conversation that passes the privilege check is refused with a toast; if
            // the check throws, the error is printed and the tap continues.
            if (conversation.getConvType() == 1 &&
                    PullConfigUtils.getInstance().isUserPrivileged(conversation.getConvId())){
                ToastUtils.showShortText(mActivity, getString(R.string.permission_limit_please_contact_the_operation));
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // In a type 2 conversation that is muted or mute-enabled, only the owner or an admin may
        // forward.
        if (conversation.getConvType() == 2 &&
                (GroupManagerHelper.getInstance().isMuted(conversation.getConvId()) ||
                        GroupManagerHelper.getInstance().isMuteEnabled(conversation.getConvId())) &&
                !GroupManagerHelper.getInstance().isOwner(conversation.getConvId()) &&
                !GroupManagerHelper.getInstance().isAdmin(conversation.getConvId())) {
            ToastUtils.showShortText(mActivity, "您在这个群是被禁言状态");
            return;
        }
        if (mIsMultiChoiceMode) {

            // In multiple-choice mode the ListView toggles the row before this callback, so at the
            // cap a row that is now checked is a tenth pick and is unchecked with an alert, while
            // a row that is now unchecked is a deselection.
            if (mForwardMsg2List.size() >= MAX_CHOOSE_ITEM_COUNT) {
                if (mConvListView.isItemChecked(i)) {
                    mConvListView.setItemChecked(i, false);
                    GGDialog.showAlertDialog(mContext, getString(R.string.over_max_choose),
                            null, true, null, getString(R.string.i_known));
                } else {
                    mForwardMsg2List.remove(conversation);
                    mSearchShowView.removeIconView(String.valueOf(conversation.getConvId()));
                }
                //超过最大选择范围
            } else {
                // Takes the larger of the list size and the ListView's checked count; for example,
                // one target selected and its row tapped again gives max(1, 0) = 1, so the row is
                // unchecked and removed from list and strip.
                int checkedCount = Math.max(mForwardMsg2List.size(), mConvListView.getCheckedItemCount());
                if (checkedCount > 0) {
                    if (mConvListView.isItemChecked(i)) {
                        mForwardMsg2List.add(conversation);

                        mSearchShowView.addIconView(createAvatar(conversation), String.valueOf(conversation.getConvId()));

                    } else {
                        mForwardMsg2List.remove(conversation);
                        mSearchShowView.removeIconView(String.valueOf(conversation.getConvId()));
                    }
                } else {
                    // With nothing selected, the button is reset to a disabled gray "OK" and the
                    // list is emptied.
                    mNavBar.setRightTvText(getString(R.string.ok));
                    mNavBar.setRightTvTextColor(mContext.getResources().getColor(R.color.color_gray));
                    mNavBar.mTvRight.setClickable(false);
                    mSearchShowView.removeIconView(String.valueOf(conversation.getConvId()));
                    mForwardMsg2List.clear();
                }
            }
            mAdapter.notifyDataSetChanged();
        } else {
            if (!TextUtils.equals(mForwardType, "MULTI_MSG_FORWARD")
                    && !TextUtils.equals(mForwardType, "MERGE_FORWARD")) {
                GGDialog.showForwardTipsDialog(mContext, conversation, mMsgContent, new Runnable() {
                    @Override
                    public void run() {
                        Intent data = new Intent();

                        // A one-element id array gives the result the same shape as the
                        // multi-choice result; this path uses ChatFragment.RESULT_CODE_FORWARD and
                        // also returns the forward path.
                        data.putExtra("conversation_id", new long[]{conversation.getConvId()});
                        data.putExtra("extra_path", mPath);
                        mActivity.setResult(ChatFragment.RESULT_CODE_FORWARD, data);
                        mActivity.finish();
                    }
                });
            } else {
                // The multi-forward dialog takes a list, so the single target is wrapped in one.
                List<ConversationEntity> forwardMsg2List = new ArrayList<>();
                forwardMsg2List.add(conversation);
                GGDialog.showMultiForwardDialog(mContext, conversation.getConvName(), mMsgContent, mMsgCount, mForwardType, forwardMsg2List, new Runnable() {
                    @Override
                    public void run() {
                        Intent data = new Intent();
                        data.putExtra("conversation_id", new long[]{conversation.getConvId()});
                        // MERGE_FORWARD returns code 5001; every other type returns 3001.
                        int resultCode = TextUtils.equals(mForwardType, "MERGE_FORWARD")
                                ? 5001 : 3001;
                        mActivity.setResult(resultCode, data);
                        mActivity.finish();
                    }
                });
            }
        }
    }

    //取消选择本地聊天
    @Override
    protected void executeTvLeftEvent() {
        // Returns without a result if the fragment has no activity.
        if (null == mActivity) {
            return;
        }

        mActivity.setResult(mResultCode);
        mActivity.finish();
    }

    //取消选择本地聊天
    @Override
    protected void executeBtnLeftEvent() {
        // Same cancel result as the text button, but goes through getActivity.
        getActivity().setResult(mResultCode);
        getActivity().finish();
    }

    //多选转发聊天
    @Override
    protected void executeBtnRightEvent() {
        // In multi mode this confirms; the button is kept unclickable while the list is empty,
        // which get(0) below relies on.
        if (mIsMultiChoiceMode) {
            // Ids are copied before the dialog opens, so the result reflects the selection at the
            // time of pressing.
            final long[] convIds = new long[mForwardMsg2List.size()];
            int i = 0;
            for (ConversationEntity conversationEntity : mForwardMsg2List) {
                convIds[i] = conversationEntity.getConvId();
                i++;
            }
            GGDialog.showMultiForwardDialog(mContext, mForwardMsg2List.get(0).getConvName(), mMsgContent, mMsgCount, mForwardType, mForwardMsg2List, new Runnable() {
                @Override
                public void run() {
                    Intent data = new Intent();
                    data.putExtra("conversation_id", convIds);
                    int resultCode = TextUtils.equals(mForwardType, "MERGE_FORWARD")
                            ? 5001 : 3001;
                    // The selection is cleared before the activity finishes with the chosen ids.
                    mForwardMsg2List.clear();
                    mActivity.setResult(resultCode, data);
                    mActivity.finish();
                }
            });
        } else {
            // The first press in single mode switches to multi-choice mode instead of confirming.
            mIsMultiChoiceMode = true;
            showListMultiModde();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the header here lets initViews add it again when the view is recreated.
        mConvListView.removeHeaderView(mTopSearchBar);
    }

    /**
     * Resolves the peer to a local conversation, which may be null; showListMultiModde checks for
     * null before using it.
     */
    public void updateSearchForwardMsg(PeerEntity peerEntity, int resultCode) {
        //搜索结果的返回
        mSearchData = ConversationManager.getInstance().findConversation(peerEntity);
        mSearchResult = resultCode;
    }

    private void showListMultiModde() {


        // The search branch merges the searched conversation into the selection without changing
        // the list layout.
        if (mSearchResult == 1) {//搜索进来的处理
            //判断Search结果的个数

            int count = Math.max(mForwardMsg2List.size(), mConvListView.getCheckedItemCount());
            // At the cap the alert is shown and the button keeps showing the current count; the
            // searched conversation is not added.
            if (count >= MAX_CHOOSE_ITEM_COUNT) {
                //超过最大选择范围
                GGDialog.showAlertDialog(mContext, getString(R.string.over_max_choose),
                        null, true, null, getString(R.string.i_known));
                mNavBar.mTvRight.setClickable(true);
                mNavBar.setRightTvText(getString(R.string.ok) + "(" + count + ")");
                mNavBar.setRightTvTextColor(mContext.getResources().getColor(R.color.green));
            } else {
                // Added to the list and the strip only if not already selected, then its row is
                // checked in the adapter if the ListView has it unchecked.
                if (mSearchData != null && !mForwardMsg2List.contains(mSearchData)) {
                    mForwardMsg2List.add(mSearchData);
                    mSearchShowView.addIconView(createAvatar(mSearchData), String.valueOf(mSearchData.getConvId()));
                }
                if(mSearchData != null && !mConvListView.isItemChecked(mAdapter.getIndex(mSearchData))) {
                    mAdapter.checkItem(mSearchData);
                }
                mAdapter.notifyDataSetChanged();
                mSearchData = null;
            }
        } else {
            // The normal branch sets title and button state, shows the strip in forward mode,
            // removes the search header and turns on CHOICE_MODE_MULTIPLE so the ListView tracks
            // the checks that onItemClick reads.
            if (mForwardMsg2List.isEmpty()) {
                mNavBar.setRightTvText(getString(R.string.ok));
                mNavBar.setTitle(getString(R.string.select_multipl_chat));
                mNavBar.setRightTvTextColor(mContext.getResources().getColor(R.color.color_gray));
                mNavBar.mTvRight.setClickable(false);
            } else {
                mNavBar.mTvRight.setClickable(true);
                mNavBar.setRightTvText(getString(R.string.ok) + "(" + mForwardMsg2List.size() + ")");
                mNavBar.setRightTvTextColor(mContext.getResources().getColor(R.color.green));
            }
            mSearchShowView.setVisibility(View.VISIBLE);
            mSearchShowView.switch2ForwardMode();

            if (mConvListView != null) {
                if (mConvListView.getHeaderViewsCount() > 0) {
                    mConvListView.removeHeaderView(mTopSearchBar);
                }
                mConvListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                mAdapter.setChooseMode(mIsMultiChoiceMode);
                mAdapter.notifyDataSetChanged();
            }
        }
    }
}
