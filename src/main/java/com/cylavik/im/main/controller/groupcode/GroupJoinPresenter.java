/*
 * Drives the join-by-invite page for one group. initGroupJoin opens the chat at once when the
 * local database already lists the current user as a member; otherwise it asks GroupJoinModel for
 * the group's details. The model answers through onGroupInfo, onInfoFailure, onJoinSuccess and
 * onJoinFailure, and GroupManager answers pulls through onSuccess. One button either joins or
 * pulls, chosen by groupPullNeeded. The joining flag drops repeated join taps, and chatOpened
 * keeps repeated pull answers from opening the chat twice. A 401 on the info request replaces the
 * page with GroupJoinUnCheckView.
 */
package com.cylavik.im.main.controller.groupcode;

import android.content.Intent;
import android.view.View;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.baselib.account.AccountCacheUtils;
import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.base.BaseFragment;
import com.cylavik.im.main.model.group.GroupManager;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.ui.activity.ChatActivity;
import com.cylavik.im.main.ui.activity.DirectorsMainActivity;
import com.cylavik.im.main.ui.activity.MainActivity;
import com.cylavik.im.main.utils.ToastUtils;
import com.cylavik.im.main.utils.crcode.IPullGroupCallBack;
import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.im.model.entity.GroupEntity;

public class GroupJoinPresenter implements IGroupJoinPresenter, IPullGroupCallBack, GroupJoinModel.IGroupCallBack {
    private GroupJoinModel model;
    private BaseFragment fragment;
    private GroupJoinMainView mainView;
    private GroupJoinUnCheckView unCheckView;

    private long inviterId;
    private long groupId;
    private String inviteCode;
    /**
     * Copied from the last onGroupInfo; while true, the page's button pulls the group instead of
     * joining it.
     */
    private boolean groupPullNeeded;
    /**
     * True from a join tap until onJoinFailure, or until onSuccess finds no stored conversation;
     * while set, join taps are dropped.
     */
    private boolean joining;
    /**
     * Set when a pull's answer opens the chat; a join tap clears it.
     */
    private boolean chatOpened;
    private View contentView;

    public GroupJoinPresenter(BaseFragment fragment) {
        this.fragment = fragment;
        // The model gets this presenter as its callback, so its results arrive in the on...
        // methods below.
        model = new GroupJoinModel(this);
    }

    @Override
    public View createView() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts another pull, so a failed pull can be retried; only the first
                // answer after a tap opens the chat.
                if (groupPullNeeded) {
                    chatOpened = false;
                    GroupManager.getInstance().pullGroupWithCallback(groupId, GroupJoinPresenter.this);
                } else {
                    // Example: two quick join taps call joinGroup once, because showLoading set
                    // joining on the first tap.
                    if (joining) return;
                    showLoading();
                    model.joinGroup(groupId, inviterId, inviteCode);
                }
            }
        };
        View.OnClickListener retryListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry re-runs the info request with the ids saved by initGroupJoin; its answer
                // goes to onGroupInfo or onInfoFailure.
                mainView.showLoadingLayout();
                model.fetchGroupInfo(groupId, inviterId, inviteCode);
            }
        };

        mainView = new GroupJoinMainView(fragment);
        contentView = mainView.createView();
        mainView.setClickListeners(listener, retryListener);
        return contentView;
    }

    private void openChat(ConversationEntity conversation) {
        // Results can arrive after the page has gone, so nothing is started once the fragment is
        // removing or detached.
        if (fragment == null || fragment.isRemoving() || fragment.isDetached()) {
            return;
        }
        Intent i = new Intent(fragment.getActivity(), ChatActivity.class);
        i.putExtra("conversation_id", conversation.getConvId());
        i.putExtra("conversation_name", conversation.getConvName());
        i.putExtra("conversatino_type", conversation.getConvType());
        fragment.startActivity(i);
        fragment.getActivity().overridePendingTransition(R.anim.enter_in, R.anim.enter_out);
    }

    private void openMainPage() {
        Intent i = null;
        //特殊身份的用户跳到主管页面；普通用户跳到主app页面
        if (AccountCacheUtils.getInstance().isSpecialPersonType()) {
            i = new Intent(fragment.getActivity(), DirectorsMainActivity.class);
        } else {
            i = new Intent(fragment.getActivity(), MainActivity.class);
        }
        i.putExtra("back_to_main_scan", "true");
        // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing main page in the task
        // rather than stacking another one on top.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        fragment.startActivity(i);
    }

    private View.OnClickListener mainClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openMainPage();
        }
    };

    @Override
    public void initGroupJoin(long groupId, long inviterId, String inviteCode) {
        this.groupId = groupId;
        this.inviterId = inviterId;
        this.inviteCode = inviteCode;
        // A non-positive id starts neither the chat nor the info request.
        if (this.groupId <= 0) {
            return;
        }
        ConversationEntity conversation = DataManager.getInstance().getConversation(this.groupId);
        GroupEntity group = DataManager.getInstance().getGroup(this.groupId);
        // The request is skipped only when both the conversation and the group are stored and the
        // group's user list holds the current uin.
        if (conversation != null && group != null && group.getUserList().contains(AccountCacheInfo.getUin())) {
            openChat(conversation);
            fragment.getActivity().finish();
        } else {
            model.fetchGroupInfo(this.groupId, this.inviterId, this.inviteCode);
        }
    }

    @Override
    public void onInfoFailure(int errorCode) {
        // Any code other than 401 keeps this page and shows its empty state.
        if (errorCode != 401) {
            if (mainView != null) {
                mainView.showNoData();
            }
            return;
        }
        fragment.loadingLayout.setVisibility(View.GONE); //进入未通过页面，隐藏加载动画
        // The last child of curView is removed before the unchecked layout is inflated into
        // curView, so the two pages do not stack.
        fragment.curView.removeViewAt(fragment.curView.getChildCount()-1);
        unCheckView = new GroupJoinUnCheckView(fragment);
        unCheckView.inflateView();
        unCheckView.bindListeners(mainClickListener);
    }

    @Override
    public void onSuccess() {
        ConversationEntity conversation = DataManager.getInstance().getConversation(groupId);
        if (conversation != null) {
            // Each pull tap clears chatOpened, so the chat opens at most once per tap, however
            // many pull answers arrive.
            if (!chatOpened) {
                chatOpened = true;
                openChat(conversation);
            }
        } else {
            // No conversation yet: clearing joining lets the button be tapped again.
            joining = false;
        }
        hideLoading();
    }

    @Override
    public void onJoinSuccess() {
        ConversationEntity conversation = DataManager.getInstance().getConversation(groupId);
        if (conversation != null) {
            openChat(conversation);
            hideLoading();
        } else {
            // Example: a join tap with no stored conversation runs showLoading, joinGroup,
            // onJoinSuccess, then this pull; onSuccess then finds the conversation and opens the
            // chat.
            GroupManager.getInstance().pullGroupWithCallback(groupId, this);
        }
    }

    @Override
    public void onJoinFailure(String msg) {
        hideLoading();
        // The application context is used for the toast, so it does not depend on the fragment.
        ToastUtils.showShortText(MainApplication.getInstance(), msg);
        joining = false;
    }

    @Override
    public void onGroupInfo(String groupName, String url, String notice, boolean pullNeeded) {
        // Saved before branching, because the click listener reads it to choose between pull and
        // join.
        groupPullNeeded = pullNeeded;
        if (pullNeeded) {
            // When a pull is needed the details are not shown; the pull's answer arrives in
            // onSuccess.
            GroupManager.getInstance().pullGroupWithCallback(groupId, this);
        } else if (mainView != null) {
            mainView.showGroupInfo(groupName, url, notice);
        }
    }

    private void hideLoading() {
        // mainView stays null until createView runs, so earlier callbacks skip the view.
        if (mainView != null) {
            mainView.hideJoinLoading();
        }
    }

    private void showLoading() {
        joining = true;
        if (mainView != null) {
            mainView.showJoinLoading();
        }
    }
}
