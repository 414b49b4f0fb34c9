/*
 * Shows a group's members in a RecyclerView, tagging the first row with the owner label and later
 * rows with the manager label, and opening a user page or reporting the tapped member on click.
 * The group-id constructor reads member roles once through GroupMemberUtils into managerIds and
 * hasOwner, and onBindViewHolder uses them whenever the adapter is not read-only. updateMembers
 * swaps in a new list and mode and redraws everything. Row labels rely on list order: the owner
 * must sit at position 0 and the managers directly after it.
 */
package com.cylavik.im.main.ui.adapter;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.model.group.GroupMemberUtils;
import com.cylavik.im.main.model.group.GroupNicknameUtils;
import com.cylavik.im.main.model.helper.AvatarHelper;
import com.cylavik.im.main.model.helper.PeerHelper;
import com.cylavik.im.main.model.org.UserInfoUtils;
import com.cylavik.im.main.ui.fragment.GroupManagerFragment;
import com.cylavik.im.main.ui.fragment.UserInfoFragment;
import com.cylavik.im.main.ui.widget.AvatarView;
import com.cylavik.im.model.entity.GroupAndMemberTable;
import com.cylavik.im.model.entity.UserEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class GroupMemberRecyclerViewAdapter extends RecyclerView.Adapter<GroupMemberRecyclerViewAdapter.ViewHolder>{

    /**
     * Holds the caller's list object itself, so clearMembers also empties the list the caller
     * passed in.
     */
    private List<UserEntity> members;
    private String filterText;
    private boolean isReadOnly;
    /**
     * Uins of members whose role is 1; filled only by loadManagers, so it stays empty when the
     * listener-only constructor is used.
     */
    private Set<Long> managerIds = new CopyOnWriteArraySet<>();
    /**
     * Becomes true as soon as any member has role 1, and stays true, since loadManagers never
     * resets it.
     */
    private boolean hasOwner = false;
    private long groupId;
    private GroupMemberClickListener clickListener;

    private GroupManagerFragment.TransitionListener transitionListener;

    public GroupMemberRecyclerViewAdapter(long groupId,List<UserEntity> items,GroupManagerFragment.TransitionListener listener) {
        this.members = items;
        this.transitionListener = listener;
        this.groupId = groupId;
        loadManagers();
    }

    /**
     * Runs only from the group-id constructor, so roles loaded later do not reach the tags until a
     * new adapter is built.
     */
    private void loadManagers(){
        managerIds.clear();
        List<GroupAndMemberTable> memberList = GroupMemberUtils.getInstance().loadMembers(groupId);
        if(memberList != null && memberList.size() > 0){
            for(GroupAndMemberTable table : memberList){
                if(table != null && table.getRole() == 1){
                    hasOwner = true;
                    managerIds.add(table.getMemberId());
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    public void clearMembers(){
        members.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        UserEntity entity = members.get(position);
        holder.user = members.get(position);
        // Display name is the name, then the secondary name after a space, then the group nickname
        // in brackets, e.g. "Li" + "Wei" + "Dev" gives "Li Wei [Dev]".
        String finalName = holder.user.getName();
        if (!TextUtils.isEmpty(holder.user.getNameSecondary())) {
            finalName += " " + holder.user.getNameSecondary();
        }
        if (!GroupNicknameUtils.getInstance().isBlank(holder.user.getGroupNickname())) {
            finalName += " [" + holder.user.getGroupNickname() + "]";
        }
        char header = PeerHelper.getInstance().resolveNamePinYin(holder.user).charAt(0);
        char header2 = PeerHelper.getInstance().resolveNamePinYin(entity).charAt(0);

        // Editable mode hides the pinyin header. In read-only mode its visibility is not set here,
        // so a recycled holder keeps whatever state it last had.
        if(!isReadOnly){
            holder.pinyinFirstView.setVisibility(View.GONE);
        }

        if(!isReadOnly){
            // Row 0 always gets the owner tag in editable mode, whatever member sits there.
            if(position == 0){
                holder.nameView.setText(finalName);
                // The top background band shows on row 0 only when no role-1 member was found;
                // otherwise it is drawn under the last manager row instead.
                if(hasOwner){
                    holder.topBgLayout.setVisibility(View.GONE);
                }else{
                    holder.topBgLayout.setVisibility(View.VISIBLE);
                }
                holder.managerTagView.setVisibility(View.VISIBLE);
                holder.managerTagView.setText("群主");
                holder.managerTagView.setTextColor(Color.parseColor("#ffff7e1f"));
                holder.managerTagView.setBackgroundColor(Color.parseColor("#FFF2E6"));

            }else{
                holder.nameView.setText(finalName);
                holder.topBgLayout.setVisibility(View.GONE);
                if(managerIds != null && !managerIds.isEmpty() && managerIds.contains(entity.getUin())){
                    holder.managerTagView.setVisibility(View.VISIBLE);
                    holder.managerTagView.setText("管理员");
                    holder.managerTagView.setTextColor(Color.parseColor("#ff1f95ff"));
                    holder.managerTagView.setBackgroundColor(Color.parseColor("#ffe6f2ff"));
                    // With managers at positions 1..n, this shows the band under the last one,
                    // e.g. 3 managers at rows 1, 2, 3 put the band on row 3.
                    if(position == managerIds.size()){
                        holder.topBgLayout.setVisibility(View.VISIBLE);
                    }else {
                        holder.topBgLayout.setVisibility(View.GONE);
                    }
                }else{
                    // topBgLayout was already hidden above, so plain members show neither the tag
                    // nor the band.
                    holder.managerTagView.setVisibility(View.GONE);
                }
            }
        }else{
            holder.nameView.setText(finalName);
            holder.managerTagView.setVisibility(View.GONE);
            holder.topBgLayout.setVisibility(View.GONE);
            // LinkMovementMethod makes links in the name clickable. Turning focus off keeps the
            // row itself clickable.
            holder.nameView.setMovementMethod(LinkMovementMethod.getInstance());
            holder.nameView.setFocusable(false);
        }

        holder.avatarView.setAvatar(AvatarHelper.getInstance().getUserAvatar(members.get(position)));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(transitionListener != null){
                    // For uins UserInfoUtils reports as manager uids, the click ends here, and
                    // clickListener is skipped as well.
                    if(UserInfoUtils.getInstance().isManagerUid(holder.user.getUin())){
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putLong("user_id",holder.user.getUin());
                    transitionListener.onTransitFragment(UserInfoFragment.class,bundle);
                }

                if(clickListener != null){
                    // Runs whether or not the user page was opened, so an adapter holding both
                    // listeners fires both.
                    clickListener.setGroupMemberClickListener(holder.user.getUin(), holder.user.getGroupNickname());
                }
            }
        });
    }

    public interface GroupMemberClickListener{
        void setGroupMemberClickListener(long uin, String groupNickname);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_group_member, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Replaces the list reference and the mode, then redraws every row. managerIds is not reloaded
     * here.
     */
    public void updateMembers(List<UserEntity> entityList, String filterText, boolean isReadOnly) {
        this.members = entityList;
        this.isReadOnly = isReadOnly;
        this.filterText = filterText;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View itemView;
        public final TextView pinyinFirstView;
        public final TextView nameView;
        public final AvatarView avatarView;
        /**
         * Reassigned on every bind, so the click handler always reads the member currently shown
         * in this recycled holder.
         */
        public UserEntity user;
        public final LinearLayout topBgLayout;
        public final TextView managerTagView;

        public ViewHolder(View view) {
            super(view);
            itemView = view;
            pinyinFirstView = (TextView) view.findViewById(R.id.tv_pinyin_fist);
            nameView = (TextView) view.findViewById(R.id.tv_contact_item_name);
            avatarView = (AvatarView) view.findViewById(R.id.contact_avatar);
            topBgLayout = (LinearLayout) view.findViewById(R.id.ll_member_top_bg);
            managerTagView = (TextView) view.findViewById(R.id.tv_group_manager_tag);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + nameView.getText() + "'";
        }
    }

    /**
     * Leaves groupId at 0 and managerIds empty. Rows still get the owner tag on row 0 unless
     * updateMembers turns on read-only.
     */
    public GroupMemberRecyclerViewAdapter(GroupMemberClickListener listener){
        this.clickListener = listener;
        members = new ArrayList<>();
    }
}
