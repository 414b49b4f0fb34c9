/*
 * Describes one kind of row: isMe decides whether it handles an item at a position, and the
 * defaults give no view, layout id 0, an empty convert and clicks enabled.
 */
package com.torsavex.galaxy.common.adapter;

import android.view.View;

import androidx.annotation.LayoutRes;

public interface ItemViewType<T> {
    boolean isMe(T item, int position);

    default View getItemView() {
        return null;
    }

    default void convert(ViewHolder viewHolder, T item, int position) {

    }

    @LayoutRes
    default int getItemViewLayoutId() {
        return 0;
    }

    default boolean enableClick() {
        return true;
    }
}
