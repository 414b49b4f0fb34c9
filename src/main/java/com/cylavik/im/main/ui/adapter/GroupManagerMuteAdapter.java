/*
 * Builds the grid of muted members for a group's mute settings. It loads the stored member rows
 * for the group, keeps up to five whose mute status is 2, and adds add and remove tiles only when
 * the current account owns the group or has role 1 in it. getView places the members first, then
 * the add tile at memberList.size() and the remove tile after it, marking each tile through a view
 * tag. Clicking a tile starts GroupSelectMembersActivity with mute-specific extras, and clicking a
 * member opens UserInfoActivity. setGroupData(GroupEntity) rebuilds the data but does not notify
 * the view, so the caller must do that afterwards.
 */
package com.cylavik.im.main.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.R;
import com.cylavik.im.main.model.group.GroupMemberUtils;
import com.cylavik.im.main.model.group.GroupNicknameUtils;
import com.cylavik.im.main.model.helper.AvatarHelper;
import com.cylavik.im.main.model.helper.PeerHelper;
import com.cylavik.im.main.model.org.UserInfoUtils;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.ui.activity.GroupSelectMembersActivity;
import com.cylavik.im.main.ui.activity.UserInfoActivity;
import com.cylavik.im.main.ui.widget.AvatarView;
import com.cylavik.im.model.entity.GroupAndMemberTable;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.wrapper.util.TypeConvert;

import java.util.ArrayList;
import java.util.List;

public class GroupManagerMuteAdapter extends BaseAdapter {

    private Context context;
    private List<UserEntity> memberList = new ArrayList<UserEntity>();
    private GroupEntity groupEntity;
    private boolean showMinusTag = false;
    private boolean showPlusTag = false;
    /**
     * Group id taken once in the constructor and passed to the picker; setGroupData(GroupEntity)
     * does not change it.
     */
    private long mConvId;

    private static final int GROUP_MEMBER_SHOW_COUNT = 5;

    public GroupManagerMuteAdapter(Context context, GroupEntity entity) {
        this.context = context;
        this.groupEntity = entity;
        if (entity!=null) {
            mConvId = entity.getGroupId();
        }
        setGroupData();
    }

    //设置数据
    public void setGroupData(GroupEntity groupEntity) {
        this.groupEntity = groupEntity;
        setGroupData();
    }

    private void setGroupData() {
        if (groupEntity == null) {
            return;
        }

        if (memberList != null) {
            memberList.clear();
        }

        long ownerId = groupEntity.getGroupOwnerId() == null ? 0 : groupEntity.getGroupOwnerId();
        boolean isSelfInGroup = false;
        int count = 0;

        // Mute state and role are read from the stored per-member rows rather than from the group
        // entity's own user list.
        List<GroupAndMemberTable> list = GroupMemberUtils.getInstance().loadMembers(groupEntity.getGroupId());
        if (list != null && list.size() > 0) {
            for (GroupAndMemberTable mGroupAndMemberTable : list) {
                // This role check runs on every row, including rows after the fifth muted member.
                if (mGroupAndMemberTable != null && mGroupAndMemberTable.getRole() == 1
                        && mGroupAndMemberTable.getMemberId() == AccountCacheInfo.getUin()) {
                    isSelfInGroup = true;
                }
                // At most five muted members are collected; later muted members are skipped.
                if (mGroupAndMemberTable != null && mGroupAndMemberTable.getMuteStatus() == 2) {
                    if (count >= GROUP_MEMBER_SHOW_COUNT) {
                        continue;
                    }
                    ++count;
                    long userId = mGroupAndMemberTable.getMemberId();
                    UserEntity userEntity = DataManager.getInstance().getUser(userId);
                    if (null == userEntity) {
                        userEntity = com.cylavik.im.main.model.helper.PeerHelper.getInstance().createUser(userId, "未知", "" + userId);
                        UserInfoUtils.getInstance().fetchUserName(userId, true);
                    }
                    // The nickname is filled into the clone, not into the user returned by
                    // DataManager.
                    userEntity = userEntity.clone();
                    GroupNicknameUtils.getInstance().fillGroupNickname(userEntity, groupEntity);
                    memberList.add(userEntity);

                }

            }
        }
        // The owner or a role-1 member gets only the add tile when no one is muted, and both tiles
        // otherwise. Everyone else gets no tiles, so the grid shows only the muted members.
        if (ownerId == AccountCacheInfo.getUin() || isSelfInGroup) {
            if (memberList.size() == 0) {
                showMinusTag = false;
                showPlusTag = true;
            } else if (memberList.size() != 0) {
                showMinusTag = true;
                showPlusTag = true;
            } else {
                if (count >= GROUP_MEMBER_SHOW_COUNT) {
                    showMinusTag = true;
                    showPlusTag = false;
                }
            }
        } else {
            showMinusTag = false;
            showPlusTag = false;
        }
    }

    @Override
    public int getCount() {
        // Muted members plus enabled tiles; e.g. 5 muted members with both tiles gives 7 cells.
        if (memberList != null) {
            int count = memberList.size();
            if (showPlusTag) {
                count += 1;
            }

            if (showMinusTag) {
                count += 1;
            }
            return count;
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupHolder holder = null;
        if (convertView == null) {
            convertView = ((LayoutInflater)context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.item_group_manage, null);
            holder = new GroupHolder();
            holder.avatar = (AvatarView)convertView
                    .findViewById(R.id.grid_item_image);
            holder.title = (TextView)convertView
                    .findViewById(R.id.group_manager_user_title);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder)convertView.getTag();
        }
        // Stays -1 for tile cells, which are identified by their tag rather than by an id.
        long userId = -1;

        if (position < memberList.size()) {
            userId = memberList.get(position).getEntityId();
            final UserEntity peerEntity = memberList.get(position);
            if (peerEntity != null) {
                String name = peerEntity.getName();
                // This trim applies in every case; e.g. a six-character name becomes its first
                // three characters plus "...".
                if (name.length() > 4) {
                    name = name.substring(0, 3) + "...";
                }
                holder.title.setText(name);
            } else if (peerEntity != null) {
                holder.title.setText(peerEntity.getName());
            }
            holder.avatar.setAvatar(AvatarHelper.getInstance().getPeerAvatar(memberList.get(position)));
            // A plain Object marks a member cell, so its clicks go to the user info branch.
            holder.avatar.setTag(R.id.tag_avater_image, new Object());
        } else {
            if (position == memberList.size() && showPlusTag) {
                holder.avatar.setTag(R.id.tag_avater_image, new AddMember());
                holder.title.setText("");
                holder.avatar.setAvatar("", R.drawable.add_user);
            } else if (position > memberList.size() && showMinusTag) {
                holder.avatar.setTag(R.id.tag_avater_image, new RemoveMember());
                holder.title.setText("");
                holder.avatar.setAvatar("", R.drawable.remove_user);
            }
        }
        final long finalUserId = userId;
        // Reattached on every bind so a recycled view uses the current row's id.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The add tile passes function_type 2 with mute operation 3, and the remove tile
                // passes function_type 3 with operation 4.
                if (v.getTag(R.id.tag_avater_image) instanceof AddMember) {
                    //＋号添加群静音人
                    bundle.putInt("function_type", 2);
                    onTransitActivity(context, bundle, mConvId, true);
                } else if (v.getTag(R.id.tag_avater_image) instanceof RemoveMember) {
                    // remove members
                    bundle.putInt("function_type", 3);
                    onTransitActivity(context, bundle, mConvId, false);
                } else {
                    // Ids flagged by isManagerUid open nothing.
                    if (UserInfoUtils.getInstance().isManagerUid(finalUserId)) {
                        return;
                    }
                    UserInfoActivity.startActivity(context, finalUserId);
                }
            }
        });
        return convertView;
    }

    /**
     * Empty marker identifying the add tile through the avatar's tag.
     */
    final class AddMember {

    }

    /**
     * Empty marker identifying the remove tile through the avatar's tag.
     */
    final class RemoveMember {

    }

    /**
     * Per-row view cache, stored in each inflated view's tag.
     */
    final class GroupHolder {
        AvatarView avatar;
        TextView title;
    }

    /**
     * Starts the picker directly from the context instead of through a TransitionListener. It
     * copies DataManager's cacheVersion into lastSyncTime, then marks the launch as coming from
     * the mute screen, with operation 3 for add and 4 for remove, and passes the group id as
     * conversation_id.
     */
    private void onTransitActivity(Context context, Bundle bundle, long convId, boolean isAddFunction) {
        Intent intent = new Intent(context, GroupSelectMembersActivity.class);
        DataManager.getInstance().lastSyncTime = DataManager.getInstance().cacheVersion;
        intent.putExtra("function_type", bundle.getInt("function_type"));
        intent.putExtra("from_group_mute", true);
        if (isAddFunction) {
            intent.putExtra("from_group_mute_operation", 3);
        } else {
            intent.putExtra("from_group_mute_operation", 4);
        }
        intent.putExtra("conversation_id", convId);
        context.startActivity(intent);
    }
}
