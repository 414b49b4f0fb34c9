/*
 * Feeds a grid on the group management screen with the group's managers plus optional add and
 * remove cells. setGroupData loads the group members and keeps those with role 1, resolving each
 * to a copied UserEntity that carries its group nickname. It also rewrites the group's manager
 * list and decides from ownership and count which action cells to show. getView binds a member
 * cell or an action cell and tags the avatar with the cell's kind. The click handler reads that
 * tag to open a member's profile or to launch GroupSelectMembersActivity in add or remove mode.
 */
package com.cylavik.im.main.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import java.util.ListIterator;
import java.util.concurrent.CopyOnWriteArraySet;

public class GroupManageMemberAdapter extends BaseAdapter {

    private GroupEntity groupEntity;
    private long mConvId;
    private Context context;
    /**
     * Member count at which the owner loses the add cell.
     */
    private static final int GROUP_MEMBER_SHOW_COUNT = 5;
    private List<UserEntity> memberList = new ArrayList<>();

    /**
     * Both flags are set only by setGroupData and decide how many cells beyond the members
     * getCount reports.
     */
    private boolean showMinusTag = false;
    private boolean showPlusTag = false;

    public GroupManageMemberAdapter(Context context, GroupEntity groupEntity, long convId) {
        this.context = context;
        this.groupEntity = groupEntity;
        mConvId = convId;
        setGroupData();
    }

    @Override
    public int getCount() {

        // Members come first, then the add cell if shown, then the remove cell. Example: an owner
        // with 3 managers sees 5 cells, positions 0 to 2 members, 3 add and 4 remove; with 5
        // managers only the remove cell follows, at position 5.
        if (memberList != null) {
            int count = memberList.size();
            if (showPlusTag) {
                count++;
            }
            if (showMinusTag) {
                count++;
            }
            return count;
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int i, View cacheView, ViewGroup viewGroup) {
        GroupHolder holder = null;
        if (cacheView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            cacheView = inflater.inflate(R.layout.item_group_manage, null);
            holder = new GroupHolder();
            holder.groupAvatar = (AvatarView) cacheView.findViewById(R.id.grid_item_image);
            holder.groupTitle = (TextView) cacheView.findViewById(R.id.group_manager_user_title);
            cacheView.setTag(holder);
        } else {
            holder = (GroupHolder) cacheView.getTag();
        }
        // Action cells keep -1; their tag sends clicks to the add or remove branch instead of the
        // profile branch.
        long uid = -1;
        if (i < memberList.size()) {
            uid = memberList.get(i).getEntityId();
            UserEntity module = memberList.get(i);
            if (module != null) {
                String name = module.getName();
                // Names longer than four characters are cut to three plus an ellipsis, so
                // "abcdefg" shows as "abc...".
                if (name.length() > 4) {
                    name = name.substring(0, 3) + "...";
                }
                holder.groupTitle.setText(name);
            } else {
                if (null != module) {
                    holder.groupTitle.setText(module.getName());
                }
            }
            holder.groupAvatar.setAvatar(AvatarHelper.getInstance().getPeerAvatar(memberList.get(i)));
            // A fresh tag is set on every bind because cacheView is recycled; without it, a member
            // cell reusing an add or remove cell's view would keep that cell's click behaviour.
            holder.groupAvatar.setTag(R.id.tag_avater_image, new Object());
        } else if (i == memberList.size() && showPlusTag) {
            holder.groupAvatar.setTag(R.id.tag_avater_image, new AddMember());
            holder.groupTitle.setText("");
            holder.groupAvatar.setAvatar("", R.drawable.add_user);
        } else if (i >= memberList.size() && showMinusTag) {
            Log.d("GroupManageMember", "setGroupData 444444");
            holder.groupAvatar.setTag(R.id.tag_avater_image, new RemoveMember());
            holder.groupTitle.setText("");
            holder.groupAvatar.setAvatar("", R.drawable.remove_user);
        }else if (i == 5 && memberList.size() == 5 && showMinusTag) {
            holder.groupAvatar.setTag(R.id.tag_avater_image, new RemoveMember());
            holder.groupTitle.setText("");
            holder.groupAvatar.setAvatar("", R.drawable.remove_user);
        }
        final long finalUid = uid;
        // The listener is replaced on each bind so that it carries this position's uid.
        holder.groupAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                if (v.getTag(R.id.tag_avater_image) instanceof AddMember) {
                    bundle.putInt("function_type", 2);
                    onTransitActivity(context, bundle, mConvId, true);
                } else if (v.getTag(R.id.tag_avater_image) instanceof RemoveMember) {
                    bundle.putInt("function_type", 3);
                    onTransitActivity(context, bundle, mConvId, false);
                } else {
                   // Clicking a member whose uid isManagerUid accepts does nothing.
                   if (UserInfoUtils.getInstance().isManagerUid(finalUid)) {
                       return;
                   }
                    UserInfoActivity.startActivity(context, finalUid);
                }

            }
        });

        return cacheView;
    }

    final class GroupHolder {
        AvatarView groupAvatar;
        TextView groupTitle;
    }

    final class AddMember {

    }

    final class RemoveMember {

    }

    private void onTransitActivity(Context context, Bundle bundle, long convId, boolean isAddMember) {
        Intent intent = new Intent(context, GroupSelectMembersActivity.class);
        DataManager.getInstance().lastSyncTime = DataManager.getInstance().cacheVersion;
        // Only function_type is read from the bundle. The other extras mark the launch as coming
        // from group management, with 1 for add and 2 for remove, and pass the conversation id.
        intent.putExtra("function_type", bundle.getInt("function_type"));
        intent.putExtra("from_group_manage", true);
        intent.putExtra("from_group_manage_operation", isAddMember ? 1 : 2);
        intent.putExtra("conversation_id", convId);
        context.startActivity(intent);
    }

    /**
     * Replaces the group and reloads the members; no notifyDataSetChanged call is made here, so
     * the grid shows the new cells only after a refresh is triggered elsewhere.
     */
    public void setGroupData(GroupEntity groupEntity) {
        this.groupEntity = groupEntity;
        setGroupData();
    }

    private void setGroupData() {
        if (groupEntity == null) {
            return;
        }

        // Clearing first makes each call rebuild the list from scratch.
        if(memberList != null) {
            memberList.clear();
        }
        // Stays 0 when the group has no owner id, so the owner check below then compares the
        // account uin against 0.
        long ownerUin = 0;

        if (groupEntity.getGroupOwnerId() != null) {
            ownerUin = groupEntity.getGroupOwnerId();
        }
        List<GroupAndMemberTable> groupMember = GroupMemberUtils.getInstance().loadMembers(groupEntity.getGroupId());
        if(groupMember!= null && groupMember.size() > 0){
            ListIterator<GroupAndMemberTable> iterator = groupMember.listIterator();
            //set去重
            CopyOnWriteArraySet managerSet = new CopyOnWriteArraySet<Long>();
            while (iterator.hasNext()) {
                GroupAndMemberTable groupAndMemberTable = iterator.next();
                if(groupAndMemberTable != null && groupAndMemberTable.getRole() == 1) {
                    Log.d("GroupManageMember", "setGroupData groupAndMemberTable role =1  and  member id : " + groupAndMemberTable.getMemberId());

                    long memberId = groupAndMemberTable.getMemberId();
                    managerSet.add(memberId);

                    UserEntity user = DataManager.getInstance().getUser(memberId);
                    if (user == null) {
                        // An unknown user gets a placeholder entity named 未知 with the id as its
                        // other string, and fetchUserName is asked for the real name.
                        user = PeerHelper.getInstance().createUser(memberId, "未知","" + memberId);
                        UserInfoUtils.getInstance().fetchUserName(memberId, true);
                    }
                    // The nickname is filled into the clone, not into the object getUser returned.
                    user  = user.clone();
                    GroupNicknameUtils.getInstance().fillGroupNickname(user, groupEntity);
                    memberList.add(user);
                }
            }

            // The group's manager list is rebuilt from this load only when members were returned;
            // an empty or null load leaves it unchanged.
            groupEntity.getManagerList().clear();
            groupEntity.getManagerList().addAll(managerSet);
        }

        Log.d("GroupManageMember", "setGroupData managerSet size after size: " + memberList.size());

        // Only the group owner gets action cells: no managers gives add only, fewer than 5 gives
        // add and remove, and 5 or more gives remove only; everyone else gets none.
        if (ownerUin == AccountCacheInfo.getUin()) {
            if(memberList.size() == 0){
                showMinusTag = false;
                showPlusTag = true;
            }else {
                if (memberList.size() < GROUP_MEMBER_SHOW_COUNT) {
                    Log.d("GroupManageMember", "setGroupData 11111");
                    showMinusTag = true;
                    showPlusTag = true;
                } else {
                    Log.d("GroupManageMember", "setGroupData 222222");
                    showMinusTag = true;
                    showPlusTag = false;
                }
            }
        } else {
            Log.d("GroupManageMember", "setGroupData 3333333");
            showMinusTag = false;
            showPlusTag = false;
        }

    }
}
