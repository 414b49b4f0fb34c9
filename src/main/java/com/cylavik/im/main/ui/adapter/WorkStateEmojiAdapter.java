/*
 * Shows a list of work-state emoji names and reports clicks through OnItemClickedListener. Each
 * row shows the matching image from ExpressionUtils' resource map, with the name as text. The
 * constructor's list is kept by reference, so getItemCount follows changes to it, but rows redraw
 * only once the adapter is notified.
 */
package com.cylavik.im.main.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.utils.ExpressionUtils;

import java.util.LinkedHashMap;
import java.util.List;

public class WorkStateEmojiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<String> emojiList;
    private Context context;
    private LayoutInflater inflater;
    private OnItemClickedListener itemClickedListener;

    public WorkStateEmojiAdapter(Context context, List<String> emojiList) {
        this.emojiList = emojiList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return emojiList == null ? 0 : emojiList.size();
    }

    /**
     * 设置监听器
     */
    public void setItemClickedListener(OnItemClickedListener listener) {
        itemClickedListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        getItemViewType(position);
        bindEmoji((ItemViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = inflater.inflate(R.layout.item_work_state_emoji, parent,false);
        return new ItemViewHolder(mView);
    }

    /**
     * 绑定表情列表
     *
     * @param holder
     */
    private void bindEmoji(ItemViewHolder holder, final int position) {

        // Looks the name up in the shared expressionResIds map. An unknown name, or a missing map,
        // clears both the image and the text so a recycled row shows nothing from before.
        final String emoji = emojiList.get(position);

        LinkedHashMap<String, Integer> resIds = ExpressionUtils.expressionResIds;
        if (resIds != null && resIds.containsKey(emoji)) {
            Integer id = resIds.get(emoji);
            holder.emojiImage.setImageResource(id);
            holder.emojiName.setText(emoji);
        } else {
            holder.emojiImage.setImageDrawable(null);
            holder.emojiName.setText("");
        }

        // The listener field is read at click time, so a listener set after binding still receives
        // clicks. The position passed is the one captured at bind time.
        holder.rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (itemClickedListener != null) {
                    itemClickedListener.onItemClicked(position,emoji);
                }
            }
        });
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView emojiImage;
        public TextView emojiName;
        public View rootView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            emojiImage = itemView.findViewById(R.id.emoji_img);
            emojiName = itemView.findViewById(R.id.emoji_name_tv);
        }
    }

    /**
     * item点击回调接口
     */
    public interface OnItemClickedListener {
        void onItemClicked(int position, String emoji);
    }

}
