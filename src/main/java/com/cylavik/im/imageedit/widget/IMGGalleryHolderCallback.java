/*
 * Extends the generic holder event callback with a separate gallery action for a view holder.
 */
package com.cylavik.im.imageedit.widget;

import androidx.recyclerview.widget.RecyclerView;

public interface IMGGalleryHolderCallback extends IMGViewHolderCallback {

    void onGalleryHolderAction(RecyclerView.ViewHolder holder);
}
