/*
 * Shows a RecyclerView grid of invitable users, with an avatar and a name for each user. Tapping
 * an avatar opens that user's profile, unless the user's position is privileged, in which case a
 * toast is shown instead.
 */
package com.cylavik.im.main.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.model.config.PullConfigUtils;
import com.cylavik.im.main.ui.activity.UserInfoActivity;
import com.cylavik.im.main.ui.widget.AvatarView;
import com.cylavik.im.main.utils.ToastUtils;
import com.cylavik.im.model.entity.UserEntity;

import java.util.List;

public class InviteListAdapter extends RecyclerView.Adapter<InviteListAdapter.ViewHolder> {


    private List<UserEntity> users;
    private Context context;

    public InviteListAdapter(Context context, List<UserEntity> users) {
        this.context = context;
        this.users = users;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return users == null ? 0 : users.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final UserEntity userEntity = users.get(position);
        // A null entry clears the reused holder's avatar, name and click listener before returning.
        if (userEntity == null) {
            holder.avatarView.setVisibility(View.INVISIBLE);
            holder.avatarView.setOnClickListener(null);
            holder.nameView.setText("");
            return;
        }
        // The avatar is made visible again because a holder recycled from a null entry may still
        // be invisible.
        holder.avatarView.setVisibility(View.VISIBLE);
        holder.avatarView.setAvatar(userEntity.getAvatar());
        holder.nameView.setText(userEntity.getName());
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Privileged positions block the profile screen; the check runs at tap time, on
                // the user captured when the row was bound.
                if (PullConfigUtils.getInstance().isPositionPrivileged(userEntity.getPositionId())) {
                    ToastUtils.showShortText(InviteListAdapter.this.context, context.getString(R.string.permission_limit_please_contact_the_operation));
                    return;
                }
                UserInfoActivity.startActivity(context, userEntity.getUin(), userEntity.getName());
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself; parent is passed
        // only so the item's layout params apply.
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_invite_member, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * Looks up the avatar and name views once per holder, so binding does no view searches.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public final View rootView;
        public final AvatarView avatarView;
        public final TextView nameView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            avatarView = itemView.findViewById(R.id.invite_member_avatar);
            nameView = itemView.findViewById(R.id.invite_member_item_name);
        }
    }

}
