/*
 * Binds a list of UserEntity rows into the shared member-list row layout. Each row shows the name
 * and a peer avatar from AvatarHelper, and a tap opens UserInfoActivity with the user's uin and
 * name. The list is held by reference, so its owner must call the adapter's notify methods after
 * changing it.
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
import com.cylavik.im.main.model.helper.AvatarHelper;
import com.cylavik.im.main.ui.activity.UserInfoActivity;
import com.cylavik.im.main.ui.widget.AvatarView;
import com.cylavik.im.model.entity.UserEntity;

import java.util.List;

/**
 * Rows of the directors' contact list: avatar and name in the member-list row layout. A tap opens
 * the user's profile.
 */
public class DirectorContactsAdapter extends RecyclerView.Adapter<DirectorContactsAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * May be null: getItemCount treats null as empty, so binding is never asked for a position.
     */
    private final List<UserEntity> mUsers;

    public DirectorContactsAdapter(Context context, List<UserEntity> users) {
        this.mContext = context;
        this.mUsers = users;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached, because RecyclerView
        // adds the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_abs_member_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final UserEntity user = mUsers.get(position);
        holder.titleText.setText(user.getName());
        holder.avatarView.setAvatar(AvatarHelper.getInstance().getPeerAvatar(user));
        // The listener is set again on each bind so that a recycled row opens the user it now
        // shows; the final local captures that user.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoActivity.startActivity(mContext, user.getUin(), user.getName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mUsers == null ? 0 : mUsers.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView titleText;
        final AvatarView avatarView;

        ViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.contact_item_title);
            avatarView = itemView.findViewById(R.id.contact_avatar);
        }
    }
}
