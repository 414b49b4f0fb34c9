/*
 * Shows group members with checkboxes for choosing recipients, keeping two records of the choice.
 * checkedStates maps each uin to its checked flag and drives what onBindViewHolder shows, while
 * checkedUsers holds the chosen UserEntity objects returned by getCheckedUsers. The constructor
 * seeds both from isAllChecked, and setAllChecked resets both and rebinds. A row click toggles the
 * checkbox and updates both records before telling the OnCheckedListener. setData swaps the list
 * without touching either record.
 */
package com.cylavik.im.main.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.ui.widget.AvatarView;
import com.cylavik.im.model.entity.UserEntity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GroupDingListAdapter extends RecyclerView.Adapter<GroupDingListAdapter.ViewHolder> {
    private List<UserEntity> users;
    /**
     * A HashSet, so membership follows UserEntity's equals and hashCode.
     */
    private Set<UserEntity> checkedUsers = new HashSet<>();
    private OnCheckedListener checkedListener;
    private Context context;
    /**
     * Keyed by uin; only uins present when the constructor ran get entries.
     */
    private Map<Long, Boolean> checkedStates = new HashMap<>();

    public GroupDingListAdapter(Context context, List<UserEntity> userEntityList, boolean isAllChecked) {
        users = userEntityList;
        this.context = context;
        if (users != null && !users.isEmpty()) {
            for (UserEntity entity : users) {
                if (isAllChecked) {
                    checkedStates.put(entity.getUin(), true);
                } else {
                    checkedStates.put(entity.getUin(), false);
                }
            }
        }
        syncCheckedUsers(isAllChecked);
    }

    /**
     * Rewrites only existing keys, so it adds no entries for users that arrived later through
     * setData.
     */
    private void updateCheckStates(boolean isAllChecked) {
        if (checkedStates == null || checkedStates.isEmpty()) return;
        Set<Long> keys = checkedStates.keySet();
        for (Long uid : keys) {
            if (isAllChecked) {
                checkedStates.put(uid, true);
            } else {
                checkedStates.put(uid, false);
            }
        }
    }

    /**
     * true adds the whole current user list to checkedUsers; false empties it.
     */
    private void syncCheckedUsers(boolean isAll){
        if (isAll) {
            checkedUsers.addAll(users);
        } else {
            clearCheckedUsers();
        }
    }

    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public void clearCheckedUsers() {
        if (checkedUsers != null && checkedUsers.size() > 0) {
            checkedUsers.clear();
        }
    }

    public Set<UserEntity> getCheckedUsers() {
        return checkedUsers;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.user = users.get(position);
        if (holder.user == null) {
            return;
        }
        holder.avatarView.setAvatar(holder.user.getAvatar());
        holder.nameView.setText(holder.user.getName());
        holder.atUserView.setVisibility(View.VISIBLE);
        // When the map is empty, the checkbox keeps whatever state the holder had from its
        // previous bind.
        if (checkedStates != null && !checkedStates.isEmpty()) {
            // Only users passed to the constructor have an entry for their uin. A missing entry
            // shows as unchecked.
            if (Boolean.TRUE.equals(checkedStates.get(holder.user.getUin()))) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        }

        // position is captured at bind time, so the listener reports the index the row had when it
        // was last bound.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox is the source of the new state: it is flipped first, then copied
                // into checkedStates and checkedUsers.
                holder.checkBox.setChecked(!holder.checkBox.isChecked());
                if (checkedStates != null) {
                    checkedStates.put(holder.user.getUin(), holder.checkBox.isChecked());
                }
                if (holder.checkBox.isChecked()) {
                    checkedUsers.add(holder.user);
                } else {
                    checkedUsers.remove(holder.user);
                }
                if (checkedListener != null) {
                    checkedListener.onItemChecked(holder.rootView, position);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_receipt_member, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final TextView nameView;
        public final TextView atUserView;
        public final AvatarView avatarView;
        public final CheckBox checkBox;
        public UserEntity user;

        public ViewHolder(View view) {
            super(view);
            rootView = view;
            nameView = (TextView) view.findViewById(R.id.tv_receipt_member_item_name);
            avatarView = (AvatarView) view.findViewById(R.id.receipt_member_avatar);
            checkBox = (CheckBox) view.findViewById(R.id.receipt_checkBox);
            atUserView = (TextView) view.findViewById(R.id.tv_receipot_at_user);
        }
    }

    public void setOnCheckedListener(OnCheckedListener onCheckedListener) {
        checkedListener = onCheckedListener;
    }

    /**
     * The set is updated before the map, and notifyDataSetChanged makes every visible row re-read
     * the map.
     */
    public void setAllChecked(boolean isAllChecked) {
        syncCheckedUsers(isAllChecked);
        updateCheckStates(isAllChecked);
        notifyDataSetChanged();
    }
    public void setData(List<UserEntity> newData) {
        users = newData;
        notifyDataSetChanged();
    }

    public interface OnCheckedListener {
        void onItemChecked(View view, int position);
    }
}
