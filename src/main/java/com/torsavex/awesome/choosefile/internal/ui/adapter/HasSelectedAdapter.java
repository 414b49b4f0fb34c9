/*
 * Shows the current selection as a strip of thumbnails read straight from the shared
 * SelectedItemCollection; adapter position i holds the item whose checked number is i + 1. Taps on
 * a thumbnail or its remove icon are forwarded to OnSelectedItemClick, and the adapter itself
 * never changes the collection. Nothing is copied, so the caller must notify the adapter after the
 * collection changes. With highlighting on, the cell at selectedPosition gets a green frame.
 */
package com.torsavex.awesome.choosefile.internal.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torsavex.awesome.choosefile.R;
import com.torsavex.awesome.choosefile.internal.entity.Item;
import com.torsavex.awesome.choosefile.internal.entity.SelectionSpec;
import com.torsavex.awesome.choosefile.internal.model.SelectedItemCollection;
import com.torsavex.awesome.choosefile.internal.utils.UIUtils;

public class HasSelectedAdapter extends RecyclerView.Adapter<HasSelectedAdapter.SelectItemViewHolder> {

    private final SelectedItemCollection selectedItems;
    private OnSelectedItemClick onSelectedItemClickListener;
    private boolean highlightSelected;
    /**
     * Zero-based index of the highlighted cell; -1 highlights nothing.
     */
    private int selectedPosition = -1;

    public interface OnSelectedItemClick {
        void onItemClick(Item item);

        void onItemRemove(Item item);
    }

    public static class SelectItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;
        private ImageView removeButton;
        private FrameLayout foreground;

        SelectItemViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_container);
            removeButton = itemView.findViewById(R.id.iv_remove);
            foreground = itemView.findViewById(R.id.fl_fg);
        }

        static FrameLayout getForeground(SelectItemViewHolder holder) {
            return holder.foreground;
        }

        static ImageView getThumbnail(SelectItemViewHolder holder) {
            return holder.thumbnail;
        }

        private static void onRemoveClick(OnSelectedItemClick onSelectedItemClickListener, Item item, View v) {
            if (onSelectedItemClickListener != null) {
                onSelectedItemClickListener.onItemRemove(item);
            }
        }

        private static void onContainerClick(OnSelectedItemClick onSelectedItemClickListener, Item item, View v) {
            if (onSelectedItemClickListener != null) {
                onSelectedItemClickListener.onItemClick(item);
            }
        }

        /**
         * Listeners are reset on every bind so a recycled holder reports the item it now shows; a
         * null callback makes taps do nothing.
         */
        public void bind(Item item, OnSelectedItemClick onItemClick) {
            thumbnail.setOnClickListener(v -> onContainerClick(onItemClick, item, v));
            removeButton.setOnClickListener(v -> onRemoveClick(onItemClick, item, v));
        }
    }

    public HasSelectedAdapter(SelectedItemCollection selectedItems, boolean highlight) {
        this.selectedItems = selectedItems;
        this.highlightSelected = highlight;
    }

    @Override
    public int getItemCount() {
        // The count is read from the collection on each call, so it tracks the collection's
        // current size.
        return selectedItems.count();
    }

    /**
     * checkedNumOf is 1-based, so the third selected item gives 2; zero or negative values, such
     * as Integer.MIN_VALUE, are returned unchanged.
     */
    public int getPosition(Item item) {
        int index = selectedItems.checkedNumOf(item);
        if (index > 0) {
            return index - 1;
        }

        return index;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public void onBindViewHolder(@NonNull SelectItemViewHolder holder, int position) {
        // asList and asListOfUri are indexed with the same position, so both must list the
        // selection in the same order.
        holder.bind(selectedItems.asList().get(position), onSelectedItemClickListener);
        Uri uri = selectedItems.asListOfUri().get(position);
        Context context = SelectItemViewHolder.getThumbnail(holder).getContext();
        // Thumbnails are requested at 64dp square, converted to pixels for the screen density.
        SelectionSpec.getInstance().imageEngine.loadImage(
                SelectItemViewHolder.getThumbnail(holder).getContext(),
                UIUtils.dp2px(context, 64.0F),
                UIUtils.dp2px(context, 64.0F),
                SelectItemViewHolder.getThumbnail(holder),
                uri);

        // Every bind sets the frame, so a recycled cell drops an old highlight.
        if (highlightSelected && selectedPosition == position) {
            SelectItemViewHolder.getForeground(holder).setBackgroundResource(R.drawable.bg_rect_green);
        } else {
            SelectItemViewHolder.getForeground(holder).setBackgroundResource(android.R.color.transparent);
        }
    }

    @NonNull
    @Override
    public SelectItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chossefile_item_selected, parent, false);
        return new SelectItemViewHolder(view);
    }

    /**
     * Stores and returns the 1-based checked number minus one; like setSelectedPosition, it does
     * not redraw, so the caller notifies the adapter for the frame to move.
     */
    public int selectItem(Item item) {
        return selectedPosition = selectedItems.checkedNumOf(item) - 1;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public void setOnSelectedItemClickListener(OnSelectedItemClick onSelectedItemClickListener) {
        this.onSelectedItemClickListener = onSelectedItemClickListener;
    }
}
