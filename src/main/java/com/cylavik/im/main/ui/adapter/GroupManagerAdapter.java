/*
 * Builds the grid of people for a chat settings screen. For a group it lists the owner first and
 * then the other members; for a single user it lists just that user. An add tile follows the
 * members, and a remove tile is added for group owners and admins. setData chooses the group or
 * single path from the peer's runtime type, fills memberList and the two tile flags, then notifies
 * the view. getView maps each position to a member or a tile, and each click is routed through the
 * hosting context, which must implement GroupManagerFragment.TransitionListener, either to the
 * member picker with a function_type of 1, 2 or 3 or to the user info fragment.
 */
package com.cylavik.im.main.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.R;
import com.cylavik.im.main.model.config.PullConfigUtils;
import com.cylavik.im.main.model.group.GroupNicknameUtils;
import com.cylavik.im.main.model.helper.AvatarHelper;
import com.cylavik.im.main.model.helper.GroupManagerHelper;
import com.cylavik.im.main.model.helper.PeerHelper;
import com.cylavik.im.main.model.org.UserInfoUtils;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.ui.activity.GroupSelectMembersActivity;
import com.cylavik.im.main.ui.fragment.GroupManagerFragment;
import com.cylavik.im.main.ui.fragment.UserInfoFragment;
import com.cylavik.im.main.ui.widget.AvatarView;
import com.cylavik.im.main.utils.ToastUtils;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.im.model.entity.PeerEntity;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.statistics.StatisticsManager;

import java.util.ArrayList;
import java.util.List;

public class GroupManagerAdapter extends BaseAdapter {
    /**
     * When false the grid is a preview: member entries are capped (see setGroupData), and names
     * longer than four characters are cut to three characters plus an ellipsis.
     */
    public boolean showAllUser = true;
    private Context context;
    private PeerEntity peerEntity;
    private List<UserEntity> memberList = new ArrayList<>();
    /**
     * Whether getCount reserves a remove tile after the add tile; it is set only for group owners
     * and admins.
     */
    private boolean showMinusTag = false;
    /**
     * Whether an add tile follows the members; every data path in this class sets it to true.
     */
    private boolean showPlusTag = false;
    /**
     * Preview cap on member entries; owners and admins are trimmed to 4 instead, so with both
     * tiles the grid still holds at most six cells.
     */
    private static final int GROUP_MEMBER_SHOW_COUNT = 5;
    private int groupCreatorId = -1;

    public GroupManagerAdapter(Context context, PeerEntity peerEntity) {
        this(context, peerEntity, true);
    }

    /**
     * The context is used both to inflate rows and, by cast, as the TransitionListener for clicks,
     * so it must implement that interface.
     */
    public GroupManagerAdapter(Context context, PeerEntity peerEntity, boolean showAllUser) {
        memberList.clear();
        this.context = context;
        this.peerEntity = peerEntity;
        this.showAllUser = showAllUser;
        setData();
    }

    /**
     * For a group or user peer the list is rebuilt from scratch, which drops anything added
     * through add(); any other peer type leaves the list and flags as they were.
     */
    public void setPeerEntity(PeerEntity peerEntity) {
        this.peerEntity = peerEntity;
        setData();
    }

    private void setData() {
        if (peerEntity instanceof GroupEntity) {
            setGroupData((GroupEntity)peerEntity);
        } else if (peerEntity instanceof UserEntity) {
            setSingleData((UserEntity)peerEntity);
        }
        notifyDataSetChanged();
    }

    /**
     * Rebuilds memberList with the owner at index 0 and the other members after it in getUserList
     * order. Each entry is a clone of the stored user, and the group nickname is filled into that
     * clone.
     */
    private void setGroupData(GroupEntity groupEntity) {

        memberList.clear();
        // A null owner id becomes 0; an owner entry is added only if that id is actually in the
        // member list.
        long ownerId = groupEntity.getGroupOwnerId() == null ? 0 : groupEntity.getGroupOwnerId();
        if (groupEntity.getUserList().contains(ownerId)) {//群主
            UserEntity userEntity = DataManager.getInstance().getUser(ownerId);
            if (null == userEntity) {
                // An unknown user gets a placeholder named with the literal "未知" and its id as
                // text, and a name fetch is requested; the placeholder stays in this list until it
                // is rebuilt.
                userEntity = com.cylavik.im.main.model.helper.PeerHelper.getInstance().createUser(ownerId, "未知", "" + ownerId);
                UserInfoUtils.getInstance().fetchUserName(ownerId, true);
            }
            UserEntity groupOwer = userEntity.clone();
            GroupNicknameUtils.getInstance().fillGroupNickname(groupOwer, groupEntity);
            memberList.add(0, groupOwer);
        }
        // When showAllUser is false, the loop stops after five ids, and count includes the
        // owner's id even though the owner is skipped below. If the owner is among the first five
        // ids, the list then holds 5 entries. If the owner is further back, it holds the owner
        // plus 5 others, 6 in all. When showAllUser is true, every member is listed.
        int count = 0;
        for (long userId : groupEntity.getUserList()) {
            if (!showAllUser && count >= GROUP_MEMBER_SHOW_COUNT) {
                break;
            }
            ++count;
            UserEntity userEntity = DataManager.getInstance().getUser(userId);
            if (null == userEntity) {
                userEntity = com.cylavik.im.main.model.helper.PeerHelper.getInstance().createUser(userId, "未知", "" + userId);
                UserInfoUtils.getInstance().fetchUserName(userId, true);
            }
            // The lookup and the name fetch above still run for the owner before it is skipped
            // here.
            if (userId == ownerId) {
                continue;
            }
            userEntity = userEntity.clone();
            GroupNicknameUtils.getInstance().fillGroupNickname(userEntity, groupEntity);
            memberList.add(userEntity);
        }
        // Owners and admins get both tiles. In preview, e.g. an owner among the first five ids
        // gives 5 entries, which are trimmed to 4; with the add and remove tiles that makes 6
        // cells.
        if (ownerId == AccountCacheInfo.getUin() || GroupManagerHelper.getInstance().isAdmin(groupEntity.getGroupId())) {
            showMinusTag = true;
            showPlusTag = true;
            if (!showAllUser && memberList.size() > 4) {
                List<UserEntity> userList = new ArrayList<>();
                for (int i = 0; i < 4; i++) {
                    userList.add(memberList.get(i));
                }
                memberList = userList;
            }
        } else {
            // Other members get only the add tile. The trim to five matters when the owner sat
            // beyond the fifth id and the list reached 6 entries.
            showMinusTag = false;
            showPlusTag = true;
            if (!showAllUser && memberList.size() > GROUP_MEMBER_SHOW_COUNT) {
                List<UserEntity> userList = new ArrayList<>();
                for (int i = 0; i < GROUP_MEMBER_SHOW_COUNT; i++) {
                    userList.add(memberList.get(i));
                }
                memberList = userList;
            }
        }
    }

    /**
     * Appends without a duplicate check, unlike the list overload; the tiles shift along because
     * their positions follow memberList.size().
     */
    public void add(UserEntity userEntity) {
        memberList.add(userEntity);
        this.notifyDataSetChanged();
    }

    /**
     * Skips any user that memberList.contains already finds, so duplicate detection depends on
     * UserEntity equality.
     */
    public void add(List<UserEntity> userEntity) {
        for (UserEntity ue : userEntity) {
            if (!memberList.contains(ue)) {
                memberList.add(ue);
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * A one-to-one chat shows just that user, uncloned, plus the add tile, whose click opens the
     * picker with function_type 1.
     */
    private void setSingleData(UserEntity userEntity) {
        memberList.clear();
        memberList.add(userEntity);
        showMinusTag = false;
        showPlusTag = true;
    }

    @Override
    public int getCount() {
        // Members plus one cell per enabled tile; e.g. 4 members with both tiles gives 6.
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

    /**
     * Reuses the holder kept in the view's tag. A position below memberList.size() shows a member,
     * a position equal to it shows the add tile, and a position above it shows the remove tile.
     * Each bind stores a fresh marker under tag_avater_image, which the click handler tests by
     * type.
     */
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
        long userId = -1;

        if (position < memberList.size()) {
            userId = memberList.get(position).getEntityId();
            final PeerEntity peerEntity = memberList.get(position);
            if (peerEntity instanceof UserEntity) {
                String name = ((UserEntity)peerEntity).getName();
                // E.g. a five-character name shows as its first three characters followed by
                // "...".
                if (!showAllUser && name.length() > 4) {
                    name = name.substring(0, 3) + "...";
                }
                holder.title.setText(name);
            } else {
                holder.title.setText(peerEntity.getName());
            }
            holder.avatar.setAvatar(AvatarHelper.getInstance().getPeerAvatar(memberList.get(position)));
            // A plain Object marks a member cell, so its clicks fall through to the user info
            // branch.
            holder.avatar.setTag(R.id.tag_avater_image, new Object());
        } else {
            // The add tile sits at size() and the remove tile at size()+1; this matches getCount
            // because showPlusTag is true on every path.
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
        // 打开联系人信息
        final long finalUserId = userId;
        // The listener is reattached on every bind, so a recycled view takes the current row's id;
        // tiles keep userId at -1 and are told apart by their tag instead.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();

                // peerEntity here is the adapter's field, not the row's member, so the add tile's
                // action depends on whether the screen is for a single user or for a group.
                if (v.getTag(R.id.tag_avater_image) instanceof AddMember &&
                        peerEntity instanceof UserEntity) {
                    try {
                        // If the single user's position is privileged, a toast is shown and
                        // nothing opens; if the check throws, the exception is printed and the
                        // picker opens anyway.
                        if (context != null && PullConfigUtils.getInstance().isPositionPrivileged(((UserEntity)peerEntity).getPositionId())) {
                            ToastUtils.showShortText(context, context.getResources().getString(R.string.permission_limit_please_contact_the_operation));
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    bundle.putInt("function_type", 1);
                    ((GroupManagerFragment.TransitionListener)context).onTransitActivity(GroupSelectMembersActivity.class, bundle);
                    //###会话群设置页面 加群
                    StatisticsManager.getInstance().onEvent(context, "GROUP_ADD_MEMBER");
                } else if (v.getTag(R.id.tag_avater_image) instanceof AddMember &&
                        peerEntity instanceof GroupEntity) {
                    bundle.putInt("function_type", 2);
                    ((GroupManagerFragment.TransitionListener)context).onTransitActivity(GroupSelectMembersActivity.class, bundle);
                    //###用户信息页面-创建群聊
                    StatisticsManager.getInstance().onEvent(context, "GROUP_CREATE_FOR_CHAT");
                } else if (v.getTag(R.id.tag_avater_image) instanceof RemoveMember) {
                    // remove members
                    bundle.putInt("function_type", 3);
                    ((GroupManagerFragment.TransitionListener)context).onTransitActivity(GroupSelectMembersActivity.class, bundle);
                    //###会话群设置页面 踢人
                    StatisticsManager.getInstance().onEvent(context, "GROUP_REMOVE_MEMBER");
                } else {

                    // Ids flagged by isManagerUid open nothing.
                    if (UserInfoUtils.getInstance().isManagerUid(finalUserId)) {
                        return;
                    }
                    bundle.putLong("user_id", finalUserId);
                    ((GroupManagerFragment.TransitionListener)context).onTransitFragment(UserInfoFragment.class, bundle);
                }
            }
        });
        return convertView;
    }

    /**
     * Remove by userId.
     *
     * @param userId
     */
    public void removeById(int userId) {
        // The loop breaks right after remove, so the for-each iterator is never advanced over the
        // modified list, which would throw ConcurrentModificationException.
        for (UserEntity user : memberList) {
            if (user.getEntityId() == userId) {
                memberList.remove(user);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Empty marker put in the avatar's tag so the click handler can recognise the add tile by
     * type.
     */
    final class AddMember {

    }

    /**
     * Empty marker put in the avatar's tag to identify the remove tile.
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

}
