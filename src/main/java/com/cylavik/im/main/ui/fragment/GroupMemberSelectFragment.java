/*
 * Builds a picker for choosing members of a group conversation. It reads the fragment arguments,
 * then chooses a candidate list and a title from the function type and from admin or mute mode. It
 * wires a main member list and a search list to their adapters. Both adapters report selection
 * changes through an observable, and update then refreshes the confirm button from the selected-id
 * set, which is the same object handed to the presenter and to both adapters. Recent single-chat
 * contacts are gathered on a pool thread and posted back to the UI thread. Confirm returns the set
 * to the activity for type 4; other types call the presenter operation that matches the type and
 * mode.
 */
package com.cylavik.im.main.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.R;
import com.cylavik.im.main.model.group.GroupMemberUtils;
import com.cylavik.im.main.model.group.GroupNicknameUtils;
import com.cylavik.im.main.model.helper.GroupManagerHelper;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.presenter.fragment.AbsMemberListPresenter;
import com.cylavik.im.main.ui.activity.GroupSelectMembersActivity;
import com.cylavik.im.main.ui.adapter.AbsMemberListAdapter;
import com.cylavik.im.main.ui.adapter.AbsMemberSearchListAdapter;
import com.cylavik.im.main.ui.adapter.GroupMemberSelectAdapter;
import com.cylavik.im.main.ui.widget.search.SearchShowView;
import com.cylavik.im.main.utils.Color;
import com.cylavik.im.main.utils.SortUserUtils;
import com.cylavik.im.main.utils.ThreadPoolUtils;
import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.im.model.entity.GroupAndMemberTable;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.im.model.entity.PeerEntity;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.statistics.StatisticsManager;
import com.cylavik.im.wrapper.util.TypeConvert;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class GroupMemberSelectFragment extends AbsMemberListFragment implements Observer, AbsMemberListAdapter.OnSearchListener {
    /**
     * Conversation id from the arguments; it stays -1 until initAdapter runs, or when the key is
     * absent.
     */
    private long mConvId = -1;
    /**
     * True for the first page of the picker, which shows a cancel text button in place of a back
     * icon.
     */
    private boolean mRoot;

    /**
     * Ids of chosen members in insertion order. initAdapter replaces this with the set passed in
     * the arguments.
     */
    private Set<Long> mSelectedMembersSet = new LinkedHashSet<>();

    /**
     * Shorthand for the longer factory, with isRoot stored as false.
     */
    public static GroupMemberSelectFragment newInstance(long convId, int type, long departId, Set<Long> selectedMembers) {
        return newInstance(convId, type, departId, selectedMembers, false);
    }

    /**
     * Packs the arguments under the keys initAdapter reads. selectedMembers is cast to
     * Serializable, so a set type that does not implement it throws ClassCastException here.
     */
    public static GroupMemberSelectFragment newInstance(long convId, int type, long departId, Set<Long> selectedMembers, boolean isRoot) {
        GroupMemberSelectFragment fragment = new GroupMemberSelectFragment();
        Bundle args = new Bundle();
        args.putLong("conversation_id", convId);
        args.putInt("function_type", type);
        args.putLong("depart_id", departId);
        args.putSerializable("selected_member_set", (Serializable) selectedMembers);
        args.putBoolean("is_root", isRoot);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same arguments as the factory above, plus the admin and mute flags and their operation
     * codes.
     */
    public static GroupMemberSelectFragment newInstance(long convId, int type, long departId, Set<Long> selectedMembers, boolean fromGroupManage, int fromGroupManageOperation, boolean fromGroupMute, int fromGroupMuteOperation, boolean isRoot) {
        GroupMemberSelectFragment fragment = new GroupMemberSelectFragment();
        Bundle args = new Bundle();
        args.putLong("conversation_id", convId);
        args.putInt("function_type", type);
        args.putLong("depart_id", departId);
        args.putSerializable("selected_member_set", (Serializable) selectedMembers);
        args.putBoolean("is_root", isRoot);
        args.putBoolean("from_group_manage", fromGroupManage);
        args.putInt("from_group_manage_operation", fromGroupManageOperation);
        args.putBoolean("from_group_mute", fromGroupMute);
        args.putInt("from_group_mute_operation", fromGroupMuteOperation);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void inject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void initAdapter() {
        // Without arguments nothing is built, and both adapters stay unset.
        Bundle bundle = getArguments();
        if (bundle == null) return;

        // Missing keys fall back to -1 for the id and type, 0 for the department and false for
        // root.
        mConvId = bundle.getLong("conversation_id", -1);
        mFunctionType = bundle.getInt("function_type", -1);
        mCurDepartId = bundle.getLong("depart_id", 0);
        mRoot = bundle.getBoolean("is_root", false);

        // This same instance is later passed to the presenter and to both adapters, and
        // checkRightBtn reads it to count selections.
        mSelectedMembersSet = (Set<Long>) bundle.getSerializable("selected_member_set");

        // A root page has no page to go back to, so its left text button calls onBackPressed
        // directly.
        if (mRoot) {
            showTitleBar("取消", "确定", 0, 0);
            mNavBar.setOnLeftTvClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mActivity != null && !mActivity.isFinishing()) {
                        mActivity.onBackPressed();
                    }
                }
            });
        } else {
            showTitleBar("", "确定", R.drawable.icon_back_new, 0);
            mNavBar.showClosePageBtn(true);
        }

        mPresenter.setSelectedMembersSet(mSelectedMembersSet);

        // Left raw because it takes both peer lists and user entities. It becomes the candidate
        // list for the main adapter and, in some modes, for search.
        List userEntityList = new ArrayList<>();
        mSearchShowView.setVisibility(View.VISIBLE);

        // Search mode starts equal to the function type and becomes 5 for admin or mute additions
        // under type 2.
        mSearchListMode = mFunctionType;
        Set<Long> memberOfGroup = null;
        UserEntity currentUserEntity;
        GroupEntity groupEntity;
        switch (mFunctionType) {
            case 1:
                if (null != mPeerList) {
                    userEntityList.addAll(mPeerList);
                }
                break;
            case 2:
                // Admin and mute additions list the current group members instead of mPeerList.
                // They skip the current account, and mute mode also skips group managers.
                if (mIsGroupManage || mIsGroupMute) {
                    mSearchListMode = 5;
                    memberOfGroup = mPresenter.getGroupMemberIds(mConvId);
                    groupEntity = DataManager.getInstance().getGroup(mConvId);
                    for (long member : memberOfGroup) {
                        //排除自己
                        if (member == AccountCacheInfo.getUin()) {
                            continue;
                        }
                        if ((mIsGroupMute && GroupManagerHelper.getInstance().isGroupManager(mConvId, member))) {
                            continue;
                        }
                        currentUserEntity = DataManager.getInstance().getUser(member);
                        if (currentUserEntity != null) {
                            if (groupEntity != null) {
                                // The group nickname is written onto a clone, so the entity
                                // DataManager returned is left unchanged.
                                currentUserEntity = currentUserEntity.clone();
                                GroupNicknameUtils.getInstance().fillGroupNickname(currentUserEntity, groupEntity);
                            }
                            userEntityList.add(currentUserEntity);
                        }
                        // Sorting runs after each member, so the finished list is in sortPeers
                        // order whether or not the last lookup found a user.
                        SortUserUtils.getInstance().sortPeers(userEntityList);
                    }
                } else {
                    if (null != mPeerList) {
                        userEntityList.addAll(mPeerList);
                    }
                }
                break;
            case 3:
                // Removal lists every current member except the current account, with group
                // nicknames filled in when the group is found.
                memberOfGroup = mPresenter.getGroupMemberIds(mConvId);
                groupEntity = DataManager.getInstance().getGroup(mConvId);
                for (long member : memberOfGroup) {
                    //排除自己
                    if (member == AccountCacheInfo.getUin()) {
                        continue;
                    }
                    currentUserEntity = DataManager.getInstance().getUser(member);
                    if (currentUserEntity != null) {
                        if (groupEntity != null) {
                            currentUserEntity = currentUserEntity.clone();
                            GroupNicknameUtils.getInstance().fillGroupNickname(currentUserEntity, groupEntity);
                        }
                        userEntityList.add(currentUserEntity);
                    }
                    SortUserUtils.getInstance().sortPeers(userEntityList);
                }
                break;
        }

        String titleText = "联系人列表";
        switch (mFunctionType) {
            case 1:
            case 2:
                if (mIsGroupManage) {
                    titleText = "添加管理员";
                } else if (mIsGroupMute) {
                    titleText = "添加禁言成员";
                } else {
                    titleText = "选择联系人";
                }
                break;
            case 3:
                if (mIsGroupManage) {
                    titleText = "删除管理员";
                } else if (mIsGroupMute) {
                    titleText = "删除禁言成员";
                } else {
                    titleText = "选择联系人";
                }
                break;
            case 4:
                titleText = "添加邀请人";
                break;
        }

        // Titles of 8 or more characters keep their first 8 and gain "...". A 10-character title
        // becomes 8 characters plus "...", and an exactly 8-character title keeps all 8 and still
        // gets "...".
        if (titleText.length() >= 8) {
            titleText = titleText.substring(0, 8) + "...";
        }
        // Calls showTitleBar again, this time with the computed title and a close label, after the
        // earlier call that set up the buttons.
        showTitleBar(titleText, "", "关闭", R.drawable.icon_back_new, 0);

        // 禁言模式下不可选的成员
        Set<Long> unselectableMemberSet = null;
        if (mIsGroupManage) {
            // Admin mode passes the group's manager list and mFromGroupType to the adapter.
            mMemberListAdapter = new GroupMemberSelectAdapter(getActivity(), mIsGroupManage, mFromGroupType, userEntityList, DataManager.getInstance().getGroup(mConvId).getManagerList(), mSearchShowView);
        } else if (mIsGroupMute) {
            // In mute mode, members with mute status 2 or role 1 become unselectable, but group
            // managers are skipped so they never enter the set. An empty or missing member table
            // leaves the set empty.
            List<GroupAndMemberTable> memberTableList = GroupMemberUtils.getInstance().loadMembers(mConvId);
            unselectableMemberSet = new CopyOnWriteArraySet<>();
            if (memberTableList != null && !memberTableList.isEmpty()) {
                List<GroupAndMemberTable> memberTables = memberTableList;
                for (GroupAndMemberTable groupAndMemberTable : memberTables) {
                    if (groupAndMemberTable != null && (groupAndMemberTable.getMuteStatus() == 2 || groupAndMemberTable.getRole() == 1)) {
                        if (GroupManagerHelper.getInstance().isGroupManager(mConvId, groupAndMemberTable.getMemberId())) {
                            continue;
                        }
                        unselectableMemberSet.add(groupAndMemberTable.getMemberId());
                    }
                }
            }
            mMemberListAdapter = new GroupMemberSelectAdapter(getActivity(), userEntityList, unselectableMemberSet, DataManager.getInstance().getGroup(mConvId).getManagerList(), mSearchShowView, mIsGroupMute, mFromMuteType);
        } else {
            mMemberListAdapter = new GroupMemberSelectAdapter(getActivity(), userEntityList, mSearchShowView);
        }

        mContactListView.setAdapter(mMemberListAdapter);
        // When the main list deletes an item, the search list redraws so both lists show the same
        // selection.
        mMemberListAdapter.setOnDeleteItem(new AbsMemberListAdapter.OnDeleteItem() {
            @Override
            public void onDelete() {
                if (mSearchListAdapter != null) {
                    mSearchListAdapter.notifyDataSetChanged();
                }
            }
        });

        List<PeerEntity> adapterListData = new ArrayList<>(); // 搜索列表适配器的数据
        switch (mFunctionType) {
            // Type 1 outside admin and mute mode has no break, so it runs the type 2 code below
            // and shows recent contacts as well.
            case 1: // 发起群组
                if (mIsGroupManage || mIsGroupMute) {
                    mViewLastTitle.setVisibility(View.GONE);
                    // In admin or mute mode, search covers the same candidates as the main list.
                    adapterListData = userEntityList;
                    break;
                }
            case 2: // 邀请群组成员
                if (mIsGroupManage || mIsGroupMute) {
                    mViewLastTitle.setVisibility(View.GONE);
                    adapterListData = userEntityList;
                    break;
                }

                mViewLastTitle.setVisibility(View.VISIBLE);
                // Filled on a pool thread with recent single-chat users, then pushed to the search
                // adapter on the UI thread through mCurView.post.
                final List<PeerEntity> finalAdapterListData = new ArrayList<>();
                final List<ConversationEntity> conversationEntityList = new ArrayList<>();
                if (mIsGroupManage || mIsGroupMute) {
                    mViewLastTitle.setVisibility(View.GONE);
                } else {
                    // The conversation list is fetched on the UI thread. Only the filtering,
                    // sorting and user lookups run on the pool thread.
                    List<ConversationEntity> entityList = DataManager.getInstance().getAllConversations();
                    if (entityList != null && !entityList.isEmpty()) {
                        ThreadPoolUtils.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                // Keeps single-chat conversations (type 1) that have a last
                                // message, except the one whose id is 123.
                                for (ConversationEntity entity : entityList) {
                                    // 只保留有最后一条消息的单聊会话
                                    if (entity != null && entity.getConvType() == 1
                                            && entity.getConvId() != 123L
                                            && !TextUtils.isEmpty(entity.getLastMsgWithName())) {
                                        conversationEntityList.add(entity);
                                    }
                                }
                                // Sorting happens before the trim, so the entries kept are the
                                // first 20 in sortConversations order. Entries whose user is not
                                // found are dropped, so fewer than 20 may appear.
                                SortUserUtils.getInstance().sortConversations(conversationEntityList);
                                // 截取最近聊天的前20个联系人
                                for (int i = 0; i < conversationEntityList.size() && i < 20; i++) {
                                    ConversationEntity conversationEntity = conversationEntityList.get(i);
                                    UserEntity entity = DataManager.getInstance().getUser(conversationEntity.getConvId());
                                    if (entity != null) {
                                        finalAdapterListData.add(entity);
                                    }
                                }
                                // Results are posted back to the UI thread. If the view is already
                                // gone, they are dropped, and if the search adapter is still null
                                // when the post runs, nothing is added.
                                if (mCurView != null) {
                                    mCurView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mSearchListAdapter != null) {
                                                mSearchListAdapter.addData(finalAdapterListData);
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
                break;
            // Removal and any other type search over the candidate list itself.
            case 3: // 删除群组成员
            default:
                mViewLastTitle.setVisibility(View.GONE);
                adapterListData = userEntityList;
                break;
        }

        // 搜索联系人数据
        if (mIsGroupManage) {
            mSearchListAdapter = new AbsMemberSearchListAdapter(getActivity(), mIsGroupManage, mFromGroupType, adapterListData, DataManager.getInstance().getGroup(mConvId).getManagerList(), mSearchShowView);
        } else if (mIsGroupMute) {
            if (unselectableMemberSet != null) {
                mSearchListAdapter = new AbsMemberSearchListAdapter(getActivity(), userEntityList, unselectableMemberSet, DataManager.getInstance().getGroup(mConvId).getManagerList(), mSearchShowView, mIsGroupMute, mFromMuteType);
            }
        } else {
            // Default mode searches adapterListData, which is empty for types 1 and 2 here. Recent
            // contacts are added to the adapter later by the posted runnable.
            mSearchListAdapter = new AbsMemberSearchListAdapter(getActivity(), adapterListData, mSearchShowView);
        }
        // The fragment receives onSearchFinish so it can toggle the empty view.
        mSearchListAdapter.setOnSearchListener(this);
        mSearchListAdapter.setOnAddMemberListener(new GroupMemberSelectAdapter.OnAddMemberListener() {
            @Override
            public void onAddMember() {
                // An add counts as a recent-contact click only while the recent-contacts header is
                // visible.
                if (mViewLastTitle != null
                        && mViewLastTitle.getVisibility() == View.VISIBLE) {
                    if (mActivity != null && !isDetached()) {
                        StatisticsManager.getInstance().onEvent(mActivity, "CLICK_RECENT_CONTACT_USER");
                    }
                }
            }
        });

        // 空数据搜索建议布局
        switch (mFunctionType) {
            case 1: // 发起群组
            case 2: // 邀请群组成员
                if (mIsGroupManage || mIsGroupMute) {
                    mSearchEmptyView.setVisibility(View.GONE);
                } else {
                    // For group creation and invitation outside admin and mute mode, the search
                    // list is shown in place of the member list from the start.
                    mContactListView.setVisibility(View.GONE);
                    mSearchListView.setVisibility(View.VISIBLE);
                    mSearchEmptyView.setVisibility(View.GONE);
                }
                break;
            case 3: // 删除群组成员
                mSearchEmptyView.setVisibility(View.GONE);
                break;
            case 4:
                mContactListView.setVisibility(View.GONE);
                mSearchListView.setVisibility(View.VISIBLE);
                mSearchEmptyView.setVisibility(View.GONE);
                // Type 4 shows the search list instead of the member list, like the default
                // invitation case.
                break;
        }

        // The search adapter is attached only after its data, listeners and visibility are set.
        mSearchListView.setAdapter(mSearchListAdapter);

        ((GroupMemberSelectAdapter) mMemberListAdapter).mSelectedUserable.addObserver(this);
        // Both adapters publish selection changes, and update runs for each one, refreshing the
        // button and the main list.
        mSearchListAdapter.mSelectedUserable.addObserver(this);

        // Each adapter handles its own list's clicks and long clicks.
        mContactListView.setOnItemClickListener((GroupMemberSelectAdapter) mMemberListAdapter);
        mContactListView.setOnItemLongClickListener((GroupMemberSelectAdapter) mMemberListAdapter);

        mSearchListView.setOnItemClickListener(mSearchListAdapter);
        mSearchListView.setOnItemLongClickListener(mSearchListAdapter);

        // 设置已经在群的成员
        if (mFunctionType != 3 && !mIsGroupManage) {
            ((GroupMemberSelectAdapter) mMemberListAdapter).setAlreadyListSet(mPresenter.getGroupMemberIds(mConvId));
            // Outside admin mode and type 3, both lists receive the current member ids so members
            // already in the group can be marked.
            mSearchListAdapter.setAlreadyListSet(mPresenter.getGroupMemberIds(mConvId));
        }

        if (mFunctionType != 3 && !mIsGroupMute) {
            ((GroupMemberSelectAdapter) mMemberListAdapter).setAlreadyListSet(mPresenter.getGroupMemberIds(mConvId));
            // The same marking is applied outside mute mode. Each adapter gets its own freshly
            // fetched set of ids.
            mSearchListAdapter.setAlreadyListSet(mPresenter.getGroupMemberIds(mConvId));
        }

        if (mIsGroupManage) {
            // Admin mode also gives the search adapter the current managers.
            mSearchListAdapter.setManagerListSet(DataManager.getInstance().getGroup(mConvId).getManagerList());
        }

        // Removing a chip from the search bar parses its text as a member id and unchecks that id
        // in the main adapter.
        mSearchShowView.setOnIconRemoveListener(new SearchShowView.IconUpdateListener() {
            @Override
            public void onIconRemove(View view, String content) {
                ((GroupMemberSelectAdapter) mMemberListAdapter).remove2CheckedList(TypeConvert.parseLong(content));
            }

            @Override
            public void onIconAdd(View view, String content) {
            }

        });

        setListeners();
    }

    private void setListeners() {
        // Any scroll-state change in either list hides the soft keyboard opened by the search
        // field.
        mContactListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mSearchShowView.mEt.getWindowToken(), 0);
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        mSearchListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mSearchShowView.mEt.getWindowToken(), 0);
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    public void update(Observable observable, Object o) {
        // Runs on every selection change from either adapter. The button is refreshed before the
        // main list redraws.
        checkRightBtn();
        mMemberListAdapter.notifyDataSetChanged();
    }

    private void checkRightBtn() {
        // An empty selection disables confirm and greys it. Otherwise the label shows the count;
        // for example, three chosen ids give "确定(3)" in the enabled color.
        if (mSelectedMembersSet.isEmpty()) {
            mNavBar.setRightTvText("确定");
            mNavBar.mTvRight.setEnabled(false);
            mNavBar.setRightTvTextColor(Color.getColor(getContext(), R.color.colorFontUnable));
        } else {
            mNavBar.setRightTvText("确定(" + mSelectedMembersSet.size() + ")");
            mNavBar.setRightTvTextColor(Color.getColor(getContext(), R.color.colorFontEnableNew));
            mNavBar.mTvRight.setEnabled(true);
        }
    }

    private void getUserList() {
    }

    private void hideKeyboard() {
        // Uses the search field's window token, so the search view must already exist.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSearchShowView.mEt.getWindowToken(), 0);
    }

    @Override
    protected void executeTvLeftEvent() {
        // Both left-side actions only go back, and do nothing if the activity is missing or
        // finishing.
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.onBackPressed();
        }
    }

    @Override
    protected void executeBtnLeftEvent() {
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.onBackPressed();
        }
    }

    @Override
    protected void executeBtnRightEvent() {
        // The keyboard is hidden before any result is delivered.
        hideKeyboard();
        // 会议控件 直接回传选中的成员 不远程创建
        if (mFunctionType == 4) {
            ((GroupSelectMembersActivity) mActivity).backMeeting(mSelectedMembersSet);
            // Type 4 never reaches the presenter, the veto check or the progress dialog.
            return;
        }
        // The presenter may veto the submit for this conversation; no progress dialog is shown in
        // that case.
        if (mPresenter.interceptSubmit(mConvId)) {
            return;
        }
        // The dialog is shown only after the veto check passes, just before the presenter request.
        showProgressDialog();
        switch (mFunctionType) {
            case 2://(添加群管理和禁言)
                // Adding admins needs mFromGroupType 1, and adding muted members needs
                // mFromMuteType 3. Any other combination falls back to inviting members.
                if (mIsGroupManage && mFromGroupType == 1) {
                    mPresenter.addGroupManagers(mConvId);
                } else if (mIsGroupMute && mFromMuteType == 3) {
                    mPresenter.addMuteMembers(mConvId);
                } else {
                    mPresenter.inviteGroupMembers(mConvId);
                }
                break;
            case 1: //发起群聊
                mPresenter.createGroupChat(mConvId);
                break;
            case 3: //删除成员
                // Removal likewise needs mFromGroupType 2 for admins or mFromMuteType 4 for muted
                // members; otherwise it removes group members.
                if (mIsGroupManage && mFromGroupType == 2) {
                    mPresenter.deleteGroupManagers(mConvId);
                } else if (mIsGroupMute && mFromMuteType == 4) {
                    mPresenter.deleteMuteMembers(mConvId);
                } else {
                    mPresenter.deleteGroupMembers(mConvId);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((GroupMemberSelectAdapter) mMemberListAdapter).setCheckedListSet(mSelectedMembersSet);
        mSearchListAdapter.setCheckedListSet(mSelectedMembersSet);
        checkRightBtn();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the keyboard whenever the fragment stops.
        hideKeyboard();
    }

    @Override
    public void onSearchFinish(boolean hasData) {
        Log.i(getTag(), "onSearchFinish hasData=" + hasData);
        // An empty result shows the suggestion view. Every finished search hides the
        // recent-contacts header, whatever it returned.
        mSearchEmptyView.setVisibility(hasData ? View.GONE : View.VISIBLE);
        mViewLastTitle.setVisibility(View.GONE);
    }
}
