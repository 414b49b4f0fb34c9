/*
 * Shows the group management screen: on render it loads the group by the id given through
 * setGroupId, sets the two toggle checkboxes from the presenter, wires the row click listeners,
 * and fills the manager count and member grid. Clicks hand the at-all and invite toggles to the
 * presenter and open the owner transfer or mute screens. A local broadcast receiver, registered
 * after the views are built, calls refreshManagers, which either leaves the screen or redraws the
 * grid and count. The receiver is unregistered in onDestroyView.
 */
package com.cylavik.im.main.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.model.group.GroupMemberUtils;
import com.cylavik.im.main.presenter.contract.fragment.GroupManagerSettingsContract;
import com.cylavik.im.main.presenter.fragment.GroupManagerSettingsPresenter;
import com.cylavik.im.main.ui.activity.AtMemberActivity;
import com.cylavik.im.main.ui.activity.GroupMuteActivity;
import com.cylavik.im.main.ui.adapter.GroupManageMemberAdapter;
import com.cylavik.im.main.ui.widget.GroupManagerGridView;
import com.cylavik.im.model.entity.GroupAndMemberTable;
import com.cylavik.im.model.entity.GroupEntity;

import java.util.List;
import java.util.Set;

public class GroupManageSettingsFragment extends SuperiorFragment<GroupManagerSettingsPresenter>
        implements View.OnClickListener, GroupManagerSettingsContract.View {

    @BindView(R.id.group_transfer_layout)
    LinearLayout mGroupTransferLayout;
    @BindView(R.id.allow_at_all_layout)
    RelativeLayout mAllowAtAllLayout;
    @BindView(R.id.allow_checkbox)
    CheckBox mAllowChk;
    @BindView(R.id.group_invite_layout)
    LinearLayout mGroupInviteLayout;
    @BindView(R.id.group_confirm_checkbox)
    CheckBox mConfirmCheck;
    @BindView(R.id.rl_group_mute)
    RelativeLayout mGroupMute;
    @BindView(R.id.ll_group_manager)
    LinearLayout mGroupManager;
    @BindView(R.id.tv_group_manager_count)
    TextView mCount;
    /**
     * Not bound by annotation; initViews looks it up in mCurView, so it is null until
     * renderViewTree runs.
     */
    GroupManagerGridView mGridView;

    /**
     * Created only in setGroupMember after the group is known to be non-null, so a non-null
     * adapter also means mGroupEntity is set; refreshManagers relies on this.
     */
    protected GroupManageMemberAdapter mAdapter;

    /**
     * Must be set through setGroupId before renderViewTree, because initViews loads the group with
     * it; if it is never set it stays 0.
     */
    private long mGroupId;

    private GroupEntity mGroupEntity;

    /**
     * Held so onDestroyView can unregister the same instance; it is nulled there so a second
     * teardown does nothing.
     */
    private ManagerReceiver mReceiver;

    /**
     * Registers with the process-local broadcast manager, so only intents sent through
     * LocalBroadcastManager with the action action_refresh_managers reach refreshManagers.
     */
    private void initReceiver() {
        mReceiver = new ManagerReceiver();
        LocalBroadcastManager localBroadcastManager =
                LocalBroadcastManager.getInstance(mContext);
        IntentFilter intentFilter =
                new IntentFilter("action_refresh_managers");
        localBroadcastManager.registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void allowAtAllDisplay() {
        mAllowChk.setChecked(mPresenter.isAllowAtAll());
    }

    @Override
    public void groupInviteDisplay() {
        // Unlike allowAtAllDisplay, this does nothing when the checkbox or the presenter is
        // missing.
        if (mConfirmCheck != null && mPresenter != null) {
            mConfirmCheck.setChecked(mPresenter.isGroupInviteOpen());
        }
    }

    private void initViews() {
        mGridView = mCurView.findViewById(R.id.group_manager_member_grid);
        // A null group leaves the transfer row at its layout visibility and makes setGroupMember
        // return before the adapter is created.
        mGroupEntity = mPresenter.loadGroup(mGroupId);
        showTitleBar(getString(R.string.group_manage), "", "", R.drawable.icon_back_new, 0);
        allowAtAllDisplay();
        groupInviteDisplay();

        // Listeners are set before the grid step, which may return early, so the rows stay
        // clickable even without a loaded group.
        setListeners();
        setGroupMember();

        //若是群主，显示转让群的选項
        if (mGroupEntity != null) {
            if (mGroupEntity.getGroupOwnerId() != null
                    && mGroupEntity.getGroupOwnerId().longValue() == AccountCacheInfo.getUin()) {
                mGroupTransferLayout.setVisibility(View.VISIBLE);
            } else {
                mGroupTransferLayout.setVisibility(View.GONE);
            }
        }
    }

    private void jumpGroupMute() {
        if (this.mActivity == null) {
            return;
        }
        GroupMuteActivity.startGroupInfoActivity(mActivity, mGroupId);
    }

    private void setGroupMember() {
        if (mGroupEntity == null) {
            return;
        }

        // A missing owner id becomes 0, so such a group takes the owner branch only when the
        // current uin is also 0.
        long ownerId = 0;
        if (mGroupEntity.getGroupOwnerId() != null) {
            ownerId = mGroupEntity.getGroupOwnerId();
        }

        // Owner branch: the manager row is always shown, and the count comes from the manager list
        // or, when that list is empty, from the members with role 1.
        if (ownerId == AccountCacheInfo.getUin()) {
            mGroupManager.setVisibility(View.VISIBLE);
            if (mGroupEntity.getManagerList() == null ||
                    mGroupEntity.getManagerList().size() <= 0) {
                mCount.setVisibility(View.GONE);
                //统计详情中role为管理员的成员人数
                Set<GroupAndMemberTable> list = mGroupEntity.getGroupMembers();
                if (list != null && list.size() > 0) {
                    int count = 0;
                    for (GroupAndMemberTable item : list) {
                        if (item == null) {
                            continue;
                        }
                        if (item.getRole() == 1) {
                            count++;
                        }
                    }

                    // If no member has role 1, the label stays hidden from the step above; for
                    // example, members with roles 0, 0 and 2 show no count.
                    if (count > 0) {
                        mCount.setVisibility(View.VISIBLE);
                        // For example, two members with role 1 give the text 2/5.
                        mCount.setText(count + "/5");
                    }
                } else {
                    mCount.setVisibility(View.GONE);
                }
            } else {
                // Only the label text is updated here; its visibility is left as it was.
                mCount.setText(mGroupEntity.getManagerList().size() + "/5");
            }

        } else {
            // Non-owner branch: the manager row is hidden unless the manager list or the role 1
            // count yields at least one.
            if (mGroupEntity.getManagerList() == null || mGroupEntity.getManagerList().size() <= 0) {
                mGroupManager.setVisibility(View.GONE);
                Set<GroupAndMemberTable> list = mGroupEntity.getGroupMembers();
                if (list != null && list.size() > 0) {
                    int count = 0;
                    for (GroupAndMemberTable item : list) {
                        if (item == null) {
                            continue;
                        }
                        if (item.getRole() == 1) {
                            count++;
                        }
                    }

                    if (count > 0) {
                        mGroupManager.setVisibility(View.VISIBLE);
                        mCount.setVisibility(View.VISIBLE);
                        mCount.setText(count + "/5");
                    }
                } else {
                    mCount.setVisibility(View.GONE);
                }
            } else {
                mGroupManager.setVisibility(View.VISIBLE);
                mCount.setVisibility(View.VISIBLE);
                mCount.setText(mGroupEntity.getManagerList().size() + "/5");
            }
        }

        // A transparent selector removes the grid's press highlight; the adapter gets the same
        // group object the count was drawn from.
        mGridView.setSelector(new ColorDrawable(0));
        mAdapter = new GroupManageMemberAdapter(getActivity(), mGroupEntity, mGroupId);
        mGridView.setAdapter(mAdapter);
    }

    private void setListeners() {
        mGroupTransferLayout.setOnClickListener(this);
        mAllowAtAllLayout.setOnClickListener(this);
        mGroupInviteLayout.setOnClickListener(this);
        mGroupMute.setOnClickListener(this);
    }

    @Override
    protected void executeBtnLeftEvent() {
        // The title bar's left button was given a back icon in initViews, so it acts like the
        // system back key.
        mActivity.onBackPressed();
    }

    private void transferGroupOwner() {
        // Reuses the member picker activity with key_change_group_owner set to 4101;
        // startActivityForResult runs on mActivity, so request code 4098 returns to the hosting
        // activity, not to this fragment.
        Intent intent = new Intent(mActivity, AtMemberActivity.class);
        intent.putExtra("conversation_id", mGroupId);
        intent.putExtra("key_change_group_owner", 4101);
        mActivity.startActivityForResult(intent, 4098);
    }

    @Override
    protected int getFragmentView() {
        return R.layout.fragment_group_manage_settings;
    }

    @Override
    protected void inject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void renderViewTree() {
        // Views are built before the receiver is registered because a broadcast runs
        // refreshManagers, which reads mAdapter and mCount.
        initViews();
        initReceiver();
    }

    @Override
    public void onClick(View view) {
        // The ids match the four rows wired in setListeners; any other view is ignored.
        switch (view.getId()) {
            case R.id.group_transfer_layout:
                transferGroupOwner();
                break;
            case R.id.allow_at_all_layout:
                mPresenter.toggleAtAll();
                break;
            case R.id.group_invite_layout:
                mPresenter.toggleGroupInvite();
                break;
            case R.id.rl_group_mute:
                jumpGroupMute();
                break;
            default:
                break;
        }
    }

    public void setGroupId(long groupId) {
        this.mGroupId = groupId;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters only when a context is available; otherwise mReceiver is kept.
        if (mReceiver != null) {
            if (mContext != null) {
                LocalBroadcastManager.getInstance(mContext)
                        .unregisterReceiver(mReceiver);
                mReceiver = null;
            }
        }
    }

    @Override
    public void refreshManagers() {
        if (mAdapter == null) {
            return;
        }

        // Queries the current user's membership rows in this group and uses only the first entry.
        List<GroupAndMemberTable> infos = GroupMemberUtils.getInstance().queryMembersPage(
                AccountCacheInfo.getUin(), mGroupEntity.getGroupId());
        if (infos != null && infos.size() > 0) {
            GroupAndMemberTable info = infos.get(0);
            // A role of 0 for a user who is not the group owner closes the screen and skips the
            // redraw below.
            if (info != null && info.getRole() == 0 && mGroupEntity.getGroupOwnerId() != AccountCacheInfo.getUin()) {
                if (mActivity != null) {
                    mActivity.onBackPressed();
                }
                return;
            }
        }

        // The adapter is handed the same mGroupEntity object loaded in initViews; the group is not
        // reloaded here.
        mAdapter.setGroupData(mGroupEntity);
        mAdapter.notifyDataSetChanged();

        if (mGroupEntity.getManagerList() != null && mGroupEntity.getManagerList().size() > 0) {
            mCount.setVisibility(View.VISIBLE);
            // Unlike setGroupMember, only the manager list is counted here, so an empty list hides
            // the label even if members have role 1; for example, three managers show 3/5.
            mCount.setText(String.format("%d/%d", mGroupEntity.getManagerList().size(),
                    5));
        } else {
            mCount.setVisibility(View.GONE);
        }
    }

    private class ManagerReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again even though the filter already limits it, so a null or
            // different action is ignored.
            if (intent.getAction() != null && intent.getAction()
                    .equals("action_refresh_managers")) {
                refreshManagers();
            }
        }
    }
}
