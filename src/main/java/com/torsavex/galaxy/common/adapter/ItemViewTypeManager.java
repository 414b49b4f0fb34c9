/*
 * Registers item view types in a SparseArrayCompat keyed by registration order, and dispatches to
 * them. getItemViewType and convert both scan in that order and use the first type whose isMe
 * accepts the item, so they agree while isMe answers the same. findItemViewType maps a view type
 * number back to its type. An item no type accepts, or an unknown number, throws
 * IllegalArgumentException.
 */
package com.torsavex.galaxy.common.adapter;

import androidx.collection.SparseArrayCompat;

/**
 * The item view types of a MultiTypeAdapter; a type's view type number is its registration index.
 */
public class ItemViewTypeManager<T> {

    private final SparseArrayCompat<ItemViewType<T>> mItemViewTypes = new SparseArrayCompat<>();

    public void addItemViewType(ItemViewType<T> itemViewType) {
        if (itemViewType != null) {
            // The key is the current size, so keys run 0, 1, 2 in registration order. A null is
            // skipped and uses no number.
            mItemViewTypes.put(mItemViewTypes.size(), itemViewType);
        }
    }

    public int getItemViewTypeCount() {
        return mItemViewTypes.size();
    }

    public ItemViewType<T> findItemViewType(int viewType) {
        ItemViewType<T> itemViewType = mItemViewTypes.get(viewType);
        if (itemViewType == null) {
            throw new IllegalArgumentException("No ItemViewType registered for view type " + viewType);
        }
        return itemViewType;
    }

    /**
     * The view type of the first registered type that claims the item.
     */
    public int getItemViewType(T item, int position) {
        for (int i = 0; i < mItemViewTypes.size(); i++) {
            // Order decides ties: a type that accepts every item, if registered first, hides all
            // types registered after it.
            if (mItemViewTypes.valueAt(i).isMe(item, position)) {
                return mItemViewTypes.keyAt(i);
            }
        }
        throw new IllegalArgumentException("No ItemViewType matches the item at position " + position);
    }

    public void convert(ViewHolder viewHolder, T item, int position) {
        for (int i = 0; i < mItemViewTypes.size(); i++) {
            ItemViewType<T> itemViewType = mItemViewTypes.valueAt(i);
            if (itemViewType.isMe(item, position)) {
                itemViewType.convert(viewHolder, item, position);
                return;
            }
        }
        throw new IllegalArgumentException("No ItemViewType matches the item at position " + position);
    }
}
