/*
 * Shows the settings screen for one conversation, either a one-to-one chat or a group, and lets
 * the user open sub-screens or leave the group. `renderViewTree` first loads the conversation and
 * its peer through the presenter, then binds views and click handlers, then builds the member
 * grid; the later steps read the state the first step stores. The presenter reports back through
 * the contract methods `refreshDisplay`, `refreshAdapter`, `refreshCheckBox` and `gotoConvList`.
 * Moves to member-list, rename and nickname screens go through the hosting activity cast to
 * `TransitionListener`, while other rows start activities directly.
 */
package com.cylavik.im.main.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.baselib.account.AccountCacheUtils;
import com.cylavik.im.baselib.widget.CustomAlertDialog;
import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.model.conv.ConversationController;
import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.model.group.GroupMemberUtils;
import com.cylavik.im.main.model.group.GroupNicknameUtils;
import com.cylavik.im.main.model.helper.GroupManagerHelper;
import com.cylavik.im.main.model.source.local.sharedpreferences.BusinessCacheUtils;
import com.cylavik.im.main.presenter.contract.fragment.GroupManagerContract;
import com.cylavik.im.main.presenter.fragment.GroupManagerPresenter;
import com.cylavik.im.main.ui.activity.DirectorsMainActivity;
import com.cylavik.im.main.ui.activity.EditAnnouncementActivity;
import com.cylavik.im.main.ui.activity.GroupInfoActivity;
import com.cylavik.im.main.ui.activity.GroupManageSettingsActivity;
import com.cylavik.im.main.ui.activity.MainActivity;
import com.cylavik.im.main.ui.activity.SearchChatActivity;
import com.cylavik.im.main.ui.activity.WebviewActivity;
import com.cylavik.im.main.ui.adapter.GroupManagerAdapter;
import com.cylavik.im.main.ui.widget.AvatarView;
import com.cylavik.im.main.ui.widget.GGDialog;
import com.cylavik.im.main.ui.widget.PopupWindowFactory;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.im.model.entity.GroupAndMemberTable;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.im.model.entity.PeerEntity;
import com.cylavik.im.statistics.StatisticsManager;
import com.cylavik.im.statistics.annotation.StatisticsClick;

import java.util.List;

public class GroupManagerFragment extends SuperiorFragment<GroupManagerPresenter> implements View.OnClickListener, GroupManagerContract.View{

    protected LinearLayout mGroupQrcodeLayout;

    /**
     * Contract the hosting activity must implement: the member-list, rename and nickname click
     * handlers cast `mActivity` to this type, so a host without it throws `ClassCastException` on
     * those clicks.
     */
    public interface TransitionListener {
        void onTransitActivity(Class<? extends Activity> cls, Bundle bundle);

        void onTransitFragment(Class<? extends Fragment> fragment, Bundle bundle);
    }

    public static long convId = 0;

    /**
     * Set only by the one-argument constructor; with the no-argument constructor it stays 0, and
     * every presenter and `ConversationManager` lookup then uses 0.
     */
    protected long mConvId;
    protected GridView mGridView;
    protected Button mBtnLeaveGroup;
    protected GroupManagerAdapter mAdapter;

    /**
     * Filled by the presenter's `bindGroup` in `initData` and replaced by `refreshDisplay`;
     * several handlers cast it to `GroupEntity` without an instanceof check, relying on a type-2
     * conversation having a group peer.
     */
    protected PeerEntity mPeerEntity;
    private AvatarView mAvatar;
    private TextView mCount;

    private PopupWindowFactory mPop;
    protected RelativeLayout mGroupName;
    protected RelativeLayout mLayoutTopConv;
    protected CheckBox mCbTopConv;
    protected RelativeLayout mLayoutMute;
    protected CheckBox mCbMute;

    protected ConversationEntity mConv;
    protected TextView mTvGroupName;
    protected RelativeLayout mShowMoreMember;

    protected LinearLayout mGroupAnnouncementLayout;
    protected LinearLayout mGroupAnnouncementAlreadySetLayout;
    protected TextView mGroupAnnouncementTv;
    protected LinearLayout mGroupAnnouncementNotSetLayout;
    private LinearLayout mGroupAnnouceContentLayout;
    protected LinearLayout mChatRecordLayout;
    protected LinearLayout mGroupManageLayout;
    protected LinearLayout mGroupNickNameLayout;
    protected ViewGroup mSettedGroupNikcNameLayout;
    protected TextView mNicknameTv;
    protected TextView mUnsetGroupNikcNameTv;
    protected ScrollView mScrollView;
    protected LinearLayout mComplainLy;
    /**
     * Created lazily on first use and reused afterwards.
     */
    private CustomAlertDialog mIKnownDialog;
    /**
     * Written only by `annoucementDisplay`; it decides whether a click on the not-set announcement
     * row opens the editor directly or runs the permission check.
     */
    boolean mHasAnnounce;
    private String mNickName;


    /**
     * The annotation silences the lint check on non-default fragment constructors; only an
     * instance built here carries a real conversation id.
     */
    @SuppressLint("ValidFragment")
    public GroupManagerFragment(long convId) {
        this.mConvId = convId;
    }

    public GroupManagerFragment() {
    }

    @Override
    protected int getFragmentView() {
        return R.layout.fragment_group_manager;
    }

    @Override
    protected void inject() {
        getFragmentComponent().inject(this);
    }

    /**
     * Order matters: `initData` must run first because `initViews` and `initAdapter` both read
     * `mConv` and `mPeerEntity`.
     */
    @Override
    protected void renderViewTree() {
        initData();
        initViews();
        initAdapter();
    }

    private void initData()
    {
        // May be null; `initViews` then treats the screen as a one-to-one chat and hides the group
        // rows.
        mConv = mPresenter.getConversation(mConvId);
        mPeerEntity = mPresenter.bindGroup(mConvId,mConv);
    }

    /**
     * Shows the member count as the size of the group's user list, so 12 users give "12". With no
     * peer it returns before the title bar is set.
     */
    @Override
    public void updateTitle() {
        if (mPeerEntity == null){
            return;
        }

        if (mPeerEntity instanceof GroupEntity)
        {
            if (mCount != null && ((GroupEntity) mPeerEntity).getUserList() != null){
                mCount.setText("" + ((GroupEntity) mPeerEntity).getUserList().size());
            }
        }
        showTitleBar("设置", "", "", R.drawable.icon_back_new, 0);
    }

    /**
     * Skipped when there is no peer, which leaves `mAdapter` null; `refreshAdapter` checks for
     * that.
     */
    protected void initAdapter() {
        if (mPeerEntity == null){
            return;
        }
        mGridView = mCurView.findViewById(R.id.group_manager_grid);
        // A transparent selector stops the grid from drawing a highlight on tapped cells.
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mAdapter = new GroupManagerAdapter(getActivity(), mPeerEntity, false);
        mGridView.setAdapter(mAdapter);
    }


    protected void initViews() {
        mNavBar.setTitle("会话");
        mShowMoreMember = mCurView.findViewById(R.id.layout_show_more_member);
        mBtnLeaveGroup = mCurView.findViewById(R.id.btn_leave_from_group);
        mGroupName = mCurView.findViewById(R.id.layout_group_manager_name);
        mTvGroupName = mCurView.findViewById(R.id.tv_group_name);
        mLayoutTopConv = mCurView.findViewById(R.id.layout_top_conv);
        mCbTopConv = mCurView.findViewById(R.id.cb_top_conv);
        mLayoutMute = mCurView.findViewById(R.id.layout_mute);
        mCbMute = mCurView.findViewById(R.id.cb_mute);
        mAvatar = mCurView.findViewById(R.id.group_info_avatar);
        mGroupAnnouncementLayout = mCurView.findViewById(R.id.group_announcement_layout);
        mGroupAnnouncementNotSetLayout = mCurView.findViewById(R.id.group_announcement_not_set_layout);
        mGroupAnnouceContentLayout = mCurView.findViewById(R.id.ll_group_announce_layout);
        mChatRecordLayout = mCurView.findViewById(R.id.chat_record_layout);
        mGroupAnnouncementTv = mCurView.findViewById(R.id.group_announcement_tv);
        mCount = mCurView.findViewById(R.id.tv_group_member_count);
        mGroupManageLayout = mCurView.findViewById(R.id.group_manage_layout);
        mGroupQrcodeLayout = mCurView.findViewById(R.id.group_crcode_layout);
        mGroupNickNameLayout = mCurView.findViewById(R.id.group_nickname_layout);
        mNicknameTv = mCurView.findViewById(R.id.tv_group_nickname);
        mScrollView = mCurView.findViewById(R.id.group_scroll_view);
        mComplainLy = mCurView.findViewById(R.id.complain_ly);

        mNavBar.hideRightBtn();

        // Runs after `mCount` is bound, so the member count can be written.
        updateTitle();

        // 1: 单聊, 2: 群聊
        if(mConv == null|| mConv.getConvType() == 1){
            mBtnLeaveGroup.setVisibility(View.GONE);
            mGroupName.setVisibility(View.GONE);
            mShowMoreMember.setVisibility(View.GONE);
            mLayoutMute.setVisibility(View.GONE);
            mGroupAnnouncementLayout.setVisibility(View.GONE);
            mGroupManageLayout.setVisibility(View.GONE);
            mGroupNickNameLayout.setVisibility(View.GONE);
            mGroupQrcodeLayout.setVisibility(View.GONE);
        }else if(mConv.getConvType() == 2){
            mBtnLeaveGroup.setVisibility(View.VISIBLE);
            mGroupQrcodeLayout.setVisibility(View.VISIBLE);
            mGroupNickNameLayout.setVisibility(View.VISIBLE);
            // The cast assumes a group conversation's peer is a `GroupEntity`; `refreshDisplay`
            // returns without work if it is null.
            GroupEntity groupEntity = ((GroupEntity)mPeerEntity);
            refreshDisplay(groupEntity);
        }
        

        // 投诉
        if(BusinessCacheUtils.getInstance().isLoginTypeTen()){
            mComplainLy.setVisibility(View.VISIBLE);
        } else {
            mComplainLy.setVisibility(View.GONE);
        }

        // Initial avatar from the group; `onResume` later replaces it with the conversation's icon
        // when the conversation is found.
        if (mPeerEntity instanceof GroupEntity){
            mAvatar.setAvatar(((GroupEntity) mPeerEntity).getAvatar());
        }

        mShowMoreMember.setOnClickListener(new View.OnClickListener() {
            @Override
            @StatisticsClick(eventId = "GROUP_MORE_MEMBER")
            public void onClick(View v) {
                ((TransitionListener)mActivity).onTransitFragment(GroupMemberListFragment.class, null);
            }
        });

        // The owner gets a dissolve confirmation, anyone else an exit confirmation. The presenter
        // call runs only inside the dialog's `Runnable`, but the statistics event is sent as soon
        // as the dialog is shown, whether or not the user confirms.
        mBtnLeaveGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPeerEntity == null){
                    return;
                }

                // The owner id is a boxed value that can be null; checking it first avoids
                // unboxing a missing id during the comparison.
                if (((GroupEntity)mPeerEntity).getGroupOwnerId() != null
                        && ((GroupEntity)mPeerEntity).getGroupOwnerId() == AccountCacheInfo.getUin()) {
                    GGDialog.showConfirmDialog(getActivity(), "确定解散群聊？", new Runnable() {
                        @Override
                        public void run() {
                            mPresenter.dissolveGroup();
                        }
                    });
                    StatisticsManager.getInstance().onEvent(getActivity(), "GROUP_DELETE");
                } else {
                    GGDialog.showConfirmDialog(getActivity(), "确定退出群聊？", new Runnable() {
                        @Override
                        public void run() {
                            mPresenter.exitGroup();
                        }
                    });
                    StatisticsManager.getInstance().onEvent(getActivity(), "GROUP_EXIT");
                }
            }
        });

        mGroupName.setOnClickListener(new View.OnClickListener() {
            @StatisticsClick(eventId = "GROUP_CHANGE_NAME")
            @Override
            public void onClick(View v) {
                ((TransitionListener)mActivity).onTransitFragment(GroupChangeNameFragment.class, null);
            }
        });

        // Passes the group and the nickname text currently shown, which is "" when no nickname is
        // set, so the edit screen can prefill it.
        mGroupNickNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("extra_group_entity", (GroupEntity)mPeerEntity);
                bundle.putString("extra_group_member_nickname", mNicknameTv.getText().toString());
                ((TransitionListener)mActivity).onTransitFragment(GroupChangeNickNameFragment.class, bundle);
            }
        });

        // The conversation is fetched again from `ConversationManager` at click time instead of
        // using `mConv`. The checkbox is not toggled here; it changes only through
        // `refreshCheckBox`.
        mLayoutTopConv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConversationController.getInstance().topConversation(ConversationManager.getInstance().getConversationById(mConvId), getContext());
            }
        });
        mLayoutMute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConversationController.getInstance().muteConversation(ConversationManager.getInstance().getConversationById(mConvId), getContext());
            }
        });
        // Sets the initial checkbox states from a fresh presenter lookup; a null result leaves
        // them unchanged.
        refreshCheckBox(mPresenter.getConversation(mConvId));

        // These rows share this fragment's `onClick`, which dispatches on the view id.
        mGroupAnnouncementNotSetLayout.setOnClickListener(this);
        mGroupAnnouceContentLayout.setOnClickListener(this);
        mGroupManageLayout.setOnClickListener(this);
        mChatRecordLayout.setOnClickListener(this);
        mGroupQrcodeLayout.setOnClickListener(this);
        mComplainLy.setOnClickListener(this);
    }

    /**
     * The not-set announcement row branches on `mHasAnnounce`. When an announcement exists it
     * behaves like the content row and opens the editor without the owner or admin check.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.group_announcement_not_set_layout:
                if (mHasAnnounce) {
                    announcementAlreadySetClick();
                } else {
                    announcementNotSetClick();
                }
                break;
            case R.id.group_manage_layout:
                groupManageClick();
                break;
            case R.id.chat_record_layout:
                SearchChatActivity.startSearchChatActivity(getActivity(), mConvId);
                // The custom enter animation is applied right after the search activity is
                // started, so it replaces the default transition.
                getActivity().overridePendingTransition(R.anim.enter_in, R.anim.enter_out);
                break;
            case R.id.group_announcement_already_set_layout:
                announcementAlreadySetClick();
                break;
            case R.id.group_crcode_layout:
                GroupInfoActivity.startGroupInfoActivity(getActivity(), mConvId);
                break;
            case R.id.ll_group_announce_layout:
                announcementAlreadySetClick();
                break;
            case R.id.complain_ly:
                WebviewActivity.startActivity(getActivity(), "https://form.example/URLFormApi/SSOFlowStart?SystemId=YOUR_SYSTEM_ID&WorkflowCode=tousujubao&isProduction=1&language=zh_CN", "投诉");
                break;
        }
    }

    /**
     * Refetches the conversation on every resume so the avatar shows the latest conversation icon,
     * for example after returning from the group info screen. The member count is refreshed from
     * the current `mPeerEntity`.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mConv = mPresenter.getConversation(mConvId);
            if (mConv != null) {
                mAvatar.setAvatar(mConv.getConvIcon());
            }
        }
        if (mPeerEntity == null){
            return;
        }
        if (mPeerEntity instanceof GroupEntity) {
            if (mCount != null && ((GroupEntity)mPeerEntity).getUserList() != null)
            mCount.setText(""+((GroupEntity)mPeerEntity).getUserList().size());
        }

    }

    /**
     *  已设置的群公告点击，直接跳转编辑页
     */
    private void announcementAlreadySetClick() {
        // Same guards as the other group-only handlers: a single chat or a missing peer does
        // nothing. There is no permission check on this path.
        if (mConv == null|| mConv.getConvType() == 1){
            return;
        }

        if (mPeerEntity == null){
            return;
        }

        EditAnnouncementActivity.startActivityForResult(mActivity, ((GroupEntity) mPeerEntity).getGroupId());
    }

    /**
     *  未设置的群公告点击，仅管理员或群主可编辑
     */
    private void announcementNotSetClick() {
        if (mConv == null|| mConv.getConvType() == 1){
            return;
        }

        if (mPeerEntity == null){
            return;
        }

        // 管理员可以设置公告，否则只有群主可以设置
        long ownerId =0;
        if(((GroupEntity) mPeerEntity).getGroupOwnerId() != null ){
            ownerId = ((GroupEntity) mPeerEntity).getGroupOwnerId();
        }
        if(GroupManagerHelper.getInstance().isAdmin(((GroupEntity) mPeerEntity).getGroupId())){
            EditAnnouncementActivity.startActivityForResult(mActivity, ((GroupEntity) mPeerEntity).getGroupId());
        }else{
            if (ownerId != AccountCacheInfo.getUin()) {
                showIKnownDialog(getString(R.string.only_group_ower_can_set));
            } else {
                EditAnnouncementActivity.startActivityForResult(mActivity, ((GroupEntity) mPeerEntity).getGroupId());
            }
        }
    }

    /**
     * A null `mPeerEntity` casts to null without error, so the null check after the cast still
     * applies.
     */
    private void groupManageClick() {
        if (mConv == null|| mConv.getConvType() == 1){
            return;
        }

        GroupEntity groupEntity = (GroupEntity) mPeerEntity;
        if (groupEntity == null){
            return;
        }

        GroupManageSettingsActivity.startActivity(mActivity, groupEntity.getGroupId());
    }

    /**
     * The default placeholder announcements, one Android and one web string, are turned into ""
     * and treated like no announcement. The content row is then hidden and `mHasAnnounce` becomes
     * false; null behaves the same way.
     */
    private void annoucementDisplay(GroupEntity groupEntity) {
        if (groupEntity == null) {
            return;
        }
        String groupAnnouncement = groupEntity.getAnnouncement();
        if (groupAnnouncement != null
                && (getString(R.string.android_default_announcement).equals(groupAnnouncement)
                        || getString(R.string.web_default_announcement).equals(groupAnnouncement))) {
            groupAnnouncement = "";
        }
        if (!CommonUtils.getInstance().isEmptyString(groupAnnouncement)) {
            mHasAnnounce = true;
            mGroupAnnouceContentLayout.setVisibility(View.VISIBLE);
            mGroupAnnouncementTv.setText(groupAnnouncement);
        } else {
            mHasAnnounce = false;
            mGroupAnnouceContentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Visibility rule: if the first member record for the current uin in this group has role 1,
     * the row is shown. In every other case, including no records or a null first record, it is
     * shown only when the current uin equals the owner id, which defaults to 0 when missing.
     */
    private void groupManageDisplay(GroupEntity groupEntity) {
        if (groupEntity == null) {
            mGroupManageLayout.setVisibility(View.GONE);
        } else {
            long ownerId = 0;
            if (groupEntity.getGroupOwnerId() != null) {
                ownerId = groupEntity.getGroupOwnerId();
            }
            // Only the first returned record is looked at, even if the query returns several.
            List<GroupAndMemberTable> groupAndMemberTables = GroupMemberUtils.getInstance().queryMembersPage(AccountCacheInfo.getUin(), groupEntity.getGroupId());
            if (groupAndMemberTables != null && groupAndMemberTables.size() > 0) {
                GroupAndMemberTable groupAndMemberTable = groupAndMemberTables.get(0);
                if (groupAndMemberTable != null) {
                    if (groupAndMemberTable.getRole() == 1) {
                        mGroupManageLayout.setVisibility(View.VISIBLE);
                    } else { //非管理员时，仅群主可见群管理
                        mGroupManageLayout.setVisibility(ownerId == AccountCacheInfo.getUin() ? View.VISIBLE : View.GONE);
                    }
                } else {
                    mGroupManageLayout.setVisibility(ownerId == AccountCacheInfo.getUin() ? View.VISIBLE : View.GONE);
                }
            }else{
                mGroupManageLayout.setVisibility(ownerId == AccountCacheInfo.getUin() ? View.VISIBLE : View.GONE);
            }
        }
    }


    private void groupNickNameDisplay(GroupEntity groupEntity) {
        if (groupEntity == null) {
            mGroupNickNameLayout.setVisibility(View.GONE);
        } else {
            mGroupNickNameLayout.setVisibility(View.VISIBLE);
            showNickname(groupEntity);
        }
    }

    /**
     * The message is set only when the dialog is first created; later calls reuse that dialog and
     * its first text.
     */
    private void showIKnownDialog(String message) {
        if (mIKnownDialog == null) {
            mIKnownDialog = new CustomAlertDialog(mActivity, CustomAlertDialog.Style.ONE_BUTTON);
            mIKnownDialog.setContentText(message);
            mIKnownDialog.setOkTextColor("#2ED0BF");
            mIKnownDialog.setOkResId(R.string.i_known);
        }
        mIKnownDialog.show();
    }

    private void showNickname(GroupEntity entity) {
        // A uin of 0 means account info is not loaded yet, so it is loaded before the nickname
        // lookup that needs the real uin.
        if (AccountCacheInfo.getUin() == 0) {
            AccountCacheUtils.getInstance().loadAccountInfo(MainApplication.getInstance());
        }
        // With no members or a blank nickname the label is cleared to "", which the nickname click
        // then passes on as the current value.
        if ((entity != null) && !entity.getGroupMembers().isEmpty()) {
            mNickName = GroupNicknameUtils.getInstance().getGroupNickname(entity, AccountCacheInfo.getUin());
            if (!GroupNicknameUtils.getInstance().isBlank(mNickName)) {
                mNicknameTv.setText(mNickName);
                return;
            }
        }
        mNicknameTv.setText("");
    }

    /**
     * Called from `initViews` and by the presenter whenever the group changes, and it replaces
     * `mPeerEntity`. For the owner, group types 4 and 5 hide the leave button and any other type
     * labels it as dissolve. For a non-owner only type 4 hides it and any other type labels it as
     * exit. The label is set on each call because the same button is reused.
     */
    @Override
    public void refreshDisplay(GroupEntity entity)
    {
        if (entity == null)
            return;

        mPeerEntity = entity;

        if (entity.getGroupOwnerId() != null && entity.getGroupOwnerId() == AccountCacheInfo.getUin()) {
            if(entity.getGroupType() == 4 || entity.getGroupType() == 5)
            {
                mBtnLeaveGroup.setVisibility(View.GONE);
            }else {
                mBtnLeaveGroup.setText("解散群聊");
            }
            if (entity.getUserList() != null)
                mShowMoreMember.setVisibility(View.VISIBLE);
        } else {
            if(entity.getGroupType() == 4)
            {
                mBtnLeaveGroup.setVisibility(View.GONE);
            }else {
                mBtnLeaveGroup.setText("退出群聊");
            }
            if (entity.getUserList() != null)
                mShowMoreMember.setVisibility(View.VISIBLE);
        }

        // The group's name goes into the name row; the announcement, management and nickname rows
        // are then refreshed from the same entity.
        String nickname  = entity.getName();
        mTvGroupName.setText(nickname);

        // 群公告
        annoucementDisplay(entity);
        // 群管理
        groupManageDisplay(entity);
        // 群昵称
        groupNickNameDisplay(entity);

    }

    /**
     * Returns to the main screen, choosing the activity by the account's person type.
     * `FLAG_ACTIVITY_CLEAR_TOP` finishes the activities above an existing instance of it,
     * including this screen's host, and the extra is read by that activity.
     */
    @Override
    public void gotoConvList() {
        Intent intent;
        if (AccountCacheUtils.getInstance().isSpecialPersonType()) {
            intent = new Intent(getActivity(), DirectorsMainActivity.class);
        } else {
            intent = new Intent(getActivity(), MainActivity.class);
        }
        intent.putExtra("back_to_main_location", 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * The title bar's left button behaves like the system back button.
     */
    @Override
    protected void executeBtnLeftEvent() {
        mActivity.onBackPressed();
    };


    /**
     * Ignored when the grid was never built or when no peer is given; otherwise the adapter gets
     * the new peer and redraws.
     */
    @Override
    public void refreshAdapter(PeerEntity peerEntity) {
        if (mAdapter != null && peerEntity!= null){
            mAdapter.setPeerEntity(peerEntity);
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * A null conversation leaves both checkboxes unchanged.
     */
    @Override
    public void refreshCheckBox(ConversationEntity conversationEntity) {
        if (conversationEntity != null) {
            mCbTopConv.setChecked(conversationEntity.getTopConv());
            mCbMute.setChecked(conversationEntity.getMute());
        }
    }

    /**
     * Delegates to the left-button handler, so presenter-triggered exits also go through
     * `onBackPressed`.
     */
    @Override
    public void executeBtnEvent() {
        executeBtnLeftEvent();
    }

    /**
     * The popup is dismissed before detaching so it does not outlive the fragment's host.
     */
    @Override
    public void onDetach() {
        if (mPop != null)
            mPop.dismiss();
        super .onDetach();
    }

    @Override
    public void onDestroyView() {
        // Also dismissed when the view is destroyed, which can happen without a detach, for
        // example on the back stack.
        if (mPop != null)
            mPop.dismiss();
        super .onDestroyView();
    };

}
