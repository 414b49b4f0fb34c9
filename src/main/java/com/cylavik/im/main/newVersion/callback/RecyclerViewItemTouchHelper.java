/*
 * Receiver of drag events from DefaultItemCallback: a move between adapter positions, a selection
 * and a clear.
 */
package com.cylavik.im.main.newVersion.callback;

import androidx.recyclerview.widget.RecyclerView;

public interface RecyclerViewItemTouchHelper {

    void onItemMove(RecyclerView.ViewHolder source, int fromPosition, int toPosition);

    void onItemSelected(RecyclerView.ViewHolder viewHolder);

    void onItemClear(RecyclerView.ViewHolder viewHolder);
}
