/*
 * Binds a cursor of media rows into a grid: a row flagged as capture becomes a camera tile, and
 * every other row becomes a MediaGrid cell. Check taps go through the shared
 * SelectedItemCollection. An item is added only after isAcceptable returns no cause and is removed
 * otherwise; the whole grid is then rebound and CheckStateListener is notified. Thumbnail taps are
 * forwarded to OnMediaClickListener, and camera taps go to the hosting Context when it implements
 * OnPhotoCapture. The RecyclerView passed in must use a GridLayoutManager, since the cell size and
 * visible range are read from it.
 */
package com.torsavex.awesome.choosefile.internal.ui.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torsavex.awesome.choosefile.R;
import com.torsavex.awesome.choosefile.internal.entity.Album;
import com.torsavex.awesome.choosefile.internal.entity.IncapableCause;
import com.torsavex.awesome.choosefile.internal.entity.Item;
import com.torsavex.awesome.choosefile.internal.entity.SelectionSpec;
import com.torsavex.awesome.choosefile.internal.model.SelectedItemCollection;
import com.torsavex.awesome.choosefile.internal.ui.widget.CheckView;
import com.torsavex.awesome.choosefile.internal.ui.widget.MediaGrid;

public class AlbumMediaAdapter
        extends RecyclerViewCursorAdapter<RecyclerView.ViewHolder>
        implements
        MediaGrid.OnMediaGridClickListener {

    /**
     * View type ids returned by getItemViewType, chosen per row from Item.isCapture.
     */
    private static final int VIEW_TYPE_CAPTURE = 0x01;
    private static final int VIEW_TYPE_MEDIA = 0x02;

    private final SelectedItemCollection selectedItems;
    private final Drawable placeholder;

    private SelectionSpec selectionSpec = SelectionSpec.getInstance();
    private OnMediaClickListener mediaClickListener;

    private CheckStateListener checkStateListener;
    /**
     * Cell width in pixels, computed once by getItemSize; 0 means not yet computed.
     */
    private int itemSize;
    private RecyclerView recyclerView;

    public interface CheckStateListener {
        void onUpdate();
    }

    public interface OnMediaClickListener {
        void onMediaClick(Album album, Item item, int adapterPosition);
    }

    private static class CaptureViewHolder extends RecyclerView.ViewHolder {
        private TextView hintView;

        CaptureViewHolder(View itemView) {
            super(itemView);
            hintView = itemView.findViewById(R.id.hint);
        }

        static TextView getHintView(CaptureViewHolder holder) {
            return holder.hintView;
        }
    }

    private static class MediaViewHolder extends RecyclerView.ViewHolder {
        private MediaGrid mediaGrid;

        MediaViewHolder(View itemView) {
            super(itemView);
            mediaGrid = (MediaGrid) itemView;
        }

        static MediaGrid getMediaGrid(MediaViewHolder holder) {
            return holder.mediaGrid;
        }
    }

    public AlbumMediaAdapter(Context context, SelectedItemCollection selectedItemCollection, RecyclerView recyclerView) {
        super(null);
        selectedItems = selectedItemCollection;
        // The placeholder is read once from the theme's item_placeholder attribute, and the
        // TypedArray is recycled right after.
        TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{R.attr.item_placeholder});
        placeholder = ta.getDrawable(0);
        ta.recycle();
        this.recyclerView = recyclerView;
    }

    /**
     * Returns true only when the collection reports no IncapableCause; the cause, null or not, is
     * first passed to IncapableCause.handleCause.
     */
    private boolean isSelectable(Context context, Item item) {
        IncapableCause cause = selectedItems.isAcceptable(item);
        IncapableCause.handleCause(context, cause);
        return cause == null;
    }

    /**
     * Example: a 1080px screen, 4 spans and 4px spacing give (1080 - 4*3) / 4 = 267px, and a
     * thumbnailScale of 0.5 makes it 133 after truncation; integer division drops remainders.
     */
    private int getItemSize(Context context) {
        if (itemSize == 0) {
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            int spanCount = layoutManager.getSpanCount();
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            int availableWidth = screenWidth - context.getResources().getDimensionPixelSize(R.dimen.media_grid_spacing)
                    * (spanCount - 1);
            itemSize = availableWidth / spanCount;
            itemSize = (int) (itemSize * selectionSpec.thumbnailScale);
        }
        return itemSize;
    }

    /**
     * Rebinds every row, not just the tapped one, because adding or removing an item can shift the
     * numbers on other cells and enable or disable them at the selection limit.
     */
    private void notifyCheckStateChanged() {
        notifyDataSetChanged();
        if (checkStateListener != null) {
            checkStateListener.onUpdate();
        }
    }

    @Override
    public int getItemViewType(int position, Cursor cursor) {
        Item item = Item.valueOf(cursor);
        return item.isCapture() ? VIEW_TYPE_CAPTURE : VIEW_TYPE_MEDIA;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_CAPTURE) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(R.layout.choosefile_photo_capture_item, parent, false);
            RecyclerView.ViewHolder holder = new CaptureViewHolder(itemView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The camera tile does nothing unless the Context hosting the grid implements
                    // OnPhotoCapture.
                    if (v.getContext() instanceof OnPhotoCapture) {
                        ((OnPhotoCapture) v.getContext()).capture();
                    }
                }
            });
            return holder;
        } else if (viewType == VIEW_TYPE_MEDIA) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(R.layout.choosefile_media_grid_item, parent, false);
            return new MediaViewHolder(itemView);
        }
        return null;
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Cursor cursor) {
        if (holder instanceof CaptureViewHolder) {
            CaptureViewHolder captureViewHolder = (CaptureViewHolder) holder;
            Drawable[] drawables = CaptureViewHolder.getHintView(captureViewHolder).getCompoundDrawables();
            Context context = holder.itemView.getContext();
            TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{R.attr.capture_textColor});
            int color = ta.getColor(0, 0);
            ta.recycle();

            // tint the hint's compound drawables with the themed capture text color
            for (int i = 0; i < drawables.length; i++) {
                Drawable drawable = drawables[i];
                if (drawable != null) {
                    // A drawable without a constant state cannot be copied, so it is left
                    // untinted.
                    Drawable.ConstantState state = drawable.getConstantState();
                    if (state == null) {
                        continue;
                    }

                    // mutate() gives this copy its own state, so the color filter does not tint
                    // other drawables made from the same resource.
                    drawable = state.newDrawable().mutate();
                    drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                    // setCompoundDrawables uses each drawable's own bounds, so the copy takes the
                    // original's bounds to keep its size.
                    drawable.setBounds(drawables[i].getBounds());
                    drawables[i] = drawable;
                }
            }
            // getCompoundDrawables returns left, top, right and bottom in that order, which is the
            // order setCompoundDrawables expects back.
            CaptureViewHolder.getHintView(captureViewHolder).setCompoundDrawables(drawables[0], drawables[1],
                    drawables[2], drawables[3]);
        } else if (holder instanceof MediaViewHolder) {
            MediaViewHolder mediaViewHolder = (MediaViewHolder) holder;
            Item item = Item.valueOf(cursor);
            // Size, placeholder, counting mode and holder are handed to the cell before bindMedia
            // loads the item.
            MediaGrid.PreBindInfo preBindInfo = new MediaGrid
                    .PreBindInfo(getItemSize(MediaViewHolder.getMediaGrid(mediaViewHolder).getContext()),
                    placeholder, selectionSpec.countable, holder);
            MediaViewHolder.getMediaGrid(mediaViewHolder).preBindMedia(preBindInfo);
            MediaViewHolder.getMediaGrid(mediaViewHolder).bindMedia(item);
            // The adapter re-registers as the click listener on each bind, since cells are
            // recycled across rows.
            MediaViewHolder.getMediaGrid(mediaViewHolder).setOnMediaGridClickListener(this);
            setCheckState(item, MediaViewHolder.getMediaGrid(mediaViewHolder));
        }
    }

    @Override
    public void onCheckViewClicked(CheckView checkView, Item item, RecyclerView.ViewHolder holder) {
        // In counting mode, Integer.MIN_VALUE from checkedNumOf means not selected, and any other
        // value removes the item; without counting, isSelected decides. Either way nothing changes
        // when isSelectable rejects the item.
        if (selectionSpec.countable) {
            if (selectedItems.checkedNumOf(item) == Integer.MIN_VALUE) {
                if (isSelectable(holder.itemView.getContext(), item)) {
                    selectedItems.add(item);
                    notifyCheckStateChanged();
                }
            } else {
                selectedItems.remove(item);
                notifyCheckStateChanged();
            }
        } else {
            if (selectedItems.isSelected(item)) {
                selectedItems.remove(item);
                notifyCheckStateChanged();
            } else if (isSelectable(holder.itemView.getContext(), item)) {
                selectedItems.add(item);
                notifyCheckStateChanged();
            }
        }
    }

    @Override
    public void onMediaThumbClicked(ImageView thumbnail, Item item, RecyclerView.ViewHolder holder) {
        if (mediaClickListener != null) {
            // No album is passed; getAdapterPosition gives RecyclerView.NO_POSITION (-1) when the
            // holder no longer has a position.
            mediaClickListener.onMediaClick(null, item, holder.getAdapterPosition());
        }
    }

    /**
     * Example in counting mode once maxSelectableReached is true: a selected item shows its
     * number, say 2, and stays enabled, while an unselected one is disabled. Below the limit,
     * unselected cells stay enabled and get the non-positive value from checkedNumOf.
     */
    private void setCheckState(Item item, MediaGrid mediaGrid) {
        if (selectionSpec.countable) {
            int checkedNum = selectedItems.checkedNumOf(item);
            if (checkedNum > 0) {
                mediaGrid.setCheckEnabled(true);
                mediaGrid.setCheckedNum(checkedNum);
            } else if (selectedItems.maxSelectableReached()) {
                mediaGrid.setCheckEnabled(false);
                mediaGrid.setCheckedNum(Integer.MIN_VALUE);
            } else {
                mediaGrid.setCheckEnabled(true);
                mediaGrid.setCheckedNum(checkedNum);
            }
        } else {
            if (selectedItems.isSelected(item)) {
                mediaGrid.setCheckEnabled(true);
                mediaGrid.setChecked(true);
            } else if (selectedItems.maxSelectableReached()) {
                mediaGrid.setCheckEnabled(false);
                mediaGrid.setChecked(false);
            } else {
                mediaGrid.setCheckEnabled(true);
                mediaGrid.setChecked(false);
            }
        }
    }

    /**
     * Refreshes the check states of visible media cells in place, without notifyDataSetChanged;
     * the layout manager returns -1 for both ends when nothing is visible.
     */
    public void updateVisibleCheckStates() {
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int lastVisible = layoutManager.findLastVisibleItemPosition();

        if (firstVisible != -1 && lastVisible != -1) {
            Cursor cursor = getCursor();
            for (int i = firstVisible; i <= lastVisible; i++) {
                RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(i);
                if (vh instanceof MediaViewHolder) {
                    // Moves the adapter's cursor to each visible position to rebuild its Item;
                    // positions the cursor cannot reach are skipped.
                    if (cursor.moveToPosition(i)) {
                        setCheckState(Item.valueOf(cursor), MediaViewHolder.getMediaGrid((MediaViewHolder) vh));
                    }
                }
            }
        }
    }

    public void setCheckStateListener(CheckStateListener checkStateListener) {
        this.checkStateListener = checkStateListener;
    }

    public void setOnMediaClickListener(OnMediaClickListener listener) {
        this.mediaClickListener = listener;
    }

    /**
     * Implemented by the Context that hosts the grid, to receive taps on the camera tile.
     */
    public interface OnPhotoCapture {
        void capture();
    }
}
