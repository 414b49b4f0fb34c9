/*
 * Callback through which a RecyclerView view holder reports an event to its owner.
 */
package com.cylavik.im.imageedit.widget;

import androidx.recyclerview.widget.RecyclerView;

public interface IMGViewHolderCallback {

    void onHolderEvent(RecyclerView.ViewHolder holder);
}
