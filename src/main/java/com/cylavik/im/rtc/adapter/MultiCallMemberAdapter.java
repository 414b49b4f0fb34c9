/*
 * Renders one avatar per MemberInfo in members, loaded through ImageManager.loadAvatar with the
 * default single avatar as placeholder. Rows have no click handling.
 */
package com.cylavik.im.rtc.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cylavik.im.image.ImageManager;
import com.cylavik.im.rtc.R;
import com.cylavik.im.rtc.bean.MemberInfo;

import java.util.ArrayList;
import java.util.List;

public class MultiCallMemberAdapter extends RecyclerView.Adapter<MultiCallMemberAdapter.SelMemberViewHolder> {
    private Context context;
    /**
     * Starts as an empty list, so getItemCount returns 0 rather than throwing before any data is
     * present.
     */
    private List<MemberInfo> members = new ArrayList<>();
    private int avatarSize;

    @NonNull
    @Override
    public SelMemberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null root means the inflater applies no layout params from the parent,
        // so RecyclerView gives the item its default params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_image_view, null);
        SelMemberViewHolder viewHolder = new SelMemberViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull SelMemberViewHolder holder, int position) {
        Log.i(TAG, "onBindViewHolder: position" + position);
        MemberInfo item = members.get(position);
        // A null entry leaves the holder's image as it was from any earlier binding.
        if (item != null) {
            ImageManager.loadAvatar(context, item.getAvatar(), holder.avatarView,
                    avatarSize, avatarSize, R.drawable.iv_default_single_avatar, null);
        }
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    static class SelMemberViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;

        public SelMemberViewHolder(View view) {
            super(view);
            avatarView = view.findViewById(R.id.iv_avatar);
        }
    }

    private static final String TAG = "SelMemberAdapter";
}
