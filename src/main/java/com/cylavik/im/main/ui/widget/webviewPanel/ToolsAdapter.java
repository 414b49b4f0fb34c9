/*
 * Shows tool items in a RecyclerView and reports taps to one listener. Binding copies each item's
 * id, action and params onto its row view as tags. The single click handler that each row gets at
 * creation reads those tags when the row is tapped, so a recycled row always reports the item it
 * currently shows. addItem skips duplicates by name, and removeItem refreshes the whole list.
 */
package com.cylavik.im.main.ui.widget.webviewPanel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cylavik.im.image.ImageManager;
import com.cylavik.im.main.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ToolsAdapter extends RecyclerView.Adapter<ToolsAdapter.ItemViewHolder> {
    private List<ToolItemData> items;
    private OnItemClickListener listener;

    public ToolsAdapter(List<ToolItemData> items) {
        this.items = new ArrayList<>();
        // items is the caller's list itself, not a copy, so addItem and removeItem also change the
        // list that was passed in.
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void addItem(ToolItemData itemData, int index) {
        if (items == null) {
            items = new ArrayList<>();
        }

        // contains uses ToolItemData.equals, so an item whose name is already shown is ignored.
        if (items.contains(itemData)) {
            return;
        }
        // Only an index strictly between 0 and size inserts in place. For example, index 2 with
        // four items inserts at position 2. Any other index, including 0, appends at the end.
        if (index > 0 && index < items.size()) {
            items.add(index, itemData);
            notifyItemInserted(index);
        } else {
            items.add(itemData);
            notifyItemInserted(items.size() - 1);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, final int position) {
        final ToolItemData item = items.get(position);
        // Tags rather than captured fields carry the data, because the click listener is attached
        // once per view holder and that holder is rebound to different positions.
        holder.itemView.setTag(R.id.tag_tool_id, item.toolId);
        holder.itemView.setTag(R.id.tag_tool_action, item.click);
        holder.itemView.setTag(R.id.tag_tool_param, item.param);
        // A positive drawable id takes priority. Otherwise the icon string is loaded as a remote
        // image.
        if (item.toolIconRes > 0) {
            holder.toolsIcon.setImageResource(item.toolIconRes);
        } else {
            ImageManager.loadImageAutoSize(holder.toolsContainer.getContext(),item.icon,holder.toolsIcon);
        }
        holder.toolsName.setText(item.name);
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_webview_tool, parent, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so setting it after rows exist still takes
                // effect. With no listener, taps do nothing.
                if (listener != null) {
                    // The tool id tag is always set in onBindViewHolder, so the Integer cast
                    // unboxes to the int clickType.
                    listener.onItemClick((Integer) v.getTag(R.id.tag_tool_id)
                            , (String) v.getTag(R.id.tag_tool_action)
                            , (JSONObject) v.getTag(R.id.tag_tool_param));

                }
            }
        });
        return new ItemViewHolder(view);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        ViewGroup toolsContainer;
        ImageView toolsIcon;
        TextView toolsName;

        public ItemViewHolder(View itemView) {
            super(itemView);
            toolsContainer = itemView.findViewById(R.id.tools_container);
            toolsIcon = itemView.findViewById(R.id.tools_icon);
            toolsName = itemView.findViewById(R.id.tools_name);
        }
    }

    public void removeItem(ToolItemData toolItemData) {
        if (items != null && items.size() > 0 && toolItemData != null) {
            // Removal matches by name through equals. notifyDataSetChanged redraws every row
            // because no position is computed.
            items.remove(toolItemData);
            notifyDataSetChanged();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int clickType, String action, JSONObject param);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
