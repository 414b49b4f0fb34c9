/*
 * Drag-only ItemTouchHelper callback: items can be dragged in any direction, swiping is off, and
 * move, selection and clear events are passed on to a RecyclerViewItemTouchHelper. Long-press
 * dragging stays off until setLongPressDragEnabled(true) is called.
 */
package com.cylavik.im.main.newVersion.callback;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class DefaultItemCallback extends ItemTouchHelper.Callback {
    private RecyclerViewItemTouchHelper itemTouchHelper;
    private boolean longPressDragEnabled;

    public DefaultItemCallback(RecyclerViewItemTouchHelper itemTouchHelper) {
        this.itemTouchHelper = itemTouchHelper;
    }

    public void setLongPressDragEnabled(boolean longPressDragEnabled) {
        this.longPressDragEnabled = longPressDragEnabled;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Drag flags cover all four directions, so grid items can move sideways; swipe flags are
        // zero.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN
                | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
        // Returning true tells ItemTouchHelper the move is accepted, so the receiver is expected
        // to reorder its data for the two adapter positions.
        itemTouchHelper.onItemMove(source, source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int swipeDir) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only non-idle states such as an active drag are passed on; the return to idle is
        // reported through clearView instead.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            itemTouchHelper.onItemSelected(viewHolder);
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // While RecyclerView is computing a layout the clear event is dropped, so the receiver
        // gets no onItemClear for that release.
        if (!recyclerView.isComputingLayout()) {
            itemTouchHelper.onItemClear(viewHolder);
        }
    }
}
