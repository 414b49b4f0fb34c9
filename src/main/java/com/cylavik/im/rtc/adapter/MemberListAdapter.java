/*
 * Shows a selectable member list with avatar, name and a selection icon per row. The constructor
 * counts the members already checked in selNum and keeps them in initSelData; those rows stay
 * locked, drawn with the disabled icon, and clicks on them are ignored. onClick reads the row
 * position from the view tag set in onBindViewHolder, toggles the member's check flag, adjusts
 * selNum and notifies the listener only when something changed.
 */
package com.cylavik.im.rtc.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cylavik.im.image.ImageManager;
import com.cylavik.im.rtc.R;
import com.cylavik.im.rtc.bean.MemberInfo;
import com.cylavik.im.rtc.util.CommUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MemberListAdapter extends RecyclerView.Adapter<MemberListAdapter.SelMemberViewHolder>
                                            implements View.OnClickListener {
    private Context mContext;
    private List<MemberInfo> mData;
    private int avaterSize;
    private int selNum = 0;
    /**
     * A HashSet, so contains depends on MemberInfo's equals and hashCode.
     */
    private Set<MemberInfo> initSelData = new HashSet<>();

    public MemberListAdapter(Context context, List<MemberInfo> data) {
        mContext = context;
        mData = data;
        avaterSize = (int) context.getResources().getDimension(R.dimen.member_list_avater_size);
        for (MemberInfo info : data) {
            if (info != null) {
                if (info.isCheck()) {
                    selNum++;
                    initSelData.add(info);
                }
            }
        }
    }

    public List<MemberInfo> getData() {
        return mData;
    }

    /**
     * Replaces only the list; selNum and initSelData keep the values computed in the constructor.
     */
    public void setData(List<MemberInfo> data) {
        mData = data;
    }

    @NonNull
    @Override
    public SelMemberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_view_member_list, parent, false);
        itemView.setOnClickListener(this);
        SelMemberViewHolder viewHolder = new SelMemberViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull SelMemberViewHolder holder, int position) {
        Log.i(TAG, "onBindViewHolder: position" + position);
        MemberInfo item = mData.get(position);
        // onClick reads this tag back as the position, so it must be set for every bound row.
        holder.itemView.setTag(position);
        if (item != null) {
            ImageManager.loadCircleAvatar(mContext, item.getAvatar(), holder.avatarView,
                    avaterSize, avaterSize, R.drawable.iv_default_single_avatar, null);
            holder.nameView.setText(item.getName());
            holder.itemView.setTag(position);
            // The early return skips the clickable reset below, so locked rows stay disabled.
            if (initSelData.contains(item)) {
                holder.selectView.setClickable(false);
                holder.selectView.setEnabled(false);
                holder.selectView.setImageResource(R.drawable.icon_add_member_sel_disable);
                return;
            }
            // Needed because a recycled holder may come from a locked row that was disabled.
            holder.selectView.setClickable(true);
            holder.selectView.setEnabled(true);
            if (item.isCheck()) {
                holder.selectView.setImageResource(R.drawable.icon_add_member_sel);
            } else {
                holder.selectView.setImageResource(R.drawable.icon_add_member_unsel);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onClick(View v) {
        // Without a listener, clicks change nothing, not even the check state.
        if (onItemClickListener != null && v != null) {
            int position = (int) v.getTag();
            if (position < mData.size()) {
                MemberInfo item = mData.get(position);
                if (item == null) {
                    return;
                }
                if (initSelData.contains(item)) {
                    return;
                }
                if (item.isCheck()) {
                    // Decrementing clamps at 1, so unchecking never drives selNum below one.
                    if (--selNum < 1) {
                        selNum = 1;
                    }
                    item.setCheck(false);
                    notifyItemChanged(position);
                } else {
                    // The check is on the count before adding: with selNum at 6 the add goes
                    // through and selNum becomes 7; the next attempt shows the limit tip instead.
                    if (selNum > 6) {
                        CommUtil.showMemberLimitTip(mContext);
                        return;
                    }
                    selNum++;
                    item.setCheck(true);
                    notifyItemChanged(position);
                }
                onItemClickListener.onItemClick(v, position);
            }
        }
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    static class SelMemberViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView nameView;
        ImageView selectView;

        public SelMemberViewHolder(View view) {
            super(view);
            avatarView = view.findViewById(R.id.iv_avatar);
            nameView = view.findViewById(R.id.tv_name);
            selectView = view.findViewById(R.id.iv_sel_state);
        }
    }

    private static final String TAG = "SelMemberAdapter";
}
