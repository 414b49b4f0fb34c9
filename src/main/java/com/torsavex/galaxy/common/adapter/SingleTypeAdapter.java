/*
 * Registers, in the constructor, one ItemViewType that accepts every item, inflates the given
 * layout and passes binding to convertItem, which subclasses implement.
 */
package com.torsavex.galaxy.common.adapter;

import android.content.Context;

import androidx.annotation.LayoutRes;

/**
 * A MultiTypeAdapter whose items all use one layout.
 */
public abstract class SingleTypeAdapter<T> extends MultiTypeAdapter<T> {

    public SingleTypeAdapter(Context context, @LayoutRes final int layoutId) {
        super(context);
        registerItemViewType(new ItemViewType<T>() {
            @Override
            public boolean isMe(T item, int position) {
                // Accepting every item means no position can fail to match, so the manager never
                // throws for this type.
                return true;
            }

            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public void convert(ViewHolder viewHolder, T item, int position) {
                convertItem(viewHolder, item, position);
            }
        });
    }

    /**
     * Receives each item to bind, through the registered type's convert.
     */
    protected abstract void convertItem(ViewHolder holder, T item, int position);
}
