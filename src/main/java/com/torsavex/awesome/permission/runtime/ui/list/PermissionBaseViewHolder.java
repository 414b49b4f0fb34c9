/*
 * Wraps a row view with id-based helpers that look the target up with findViewById on every call.
 * Each helper does nothing when the id is missing or the view has the wrong class, so one helper
 * set serves every row layout. Colors and strings are resolved from the row's own resources and
 * context.
 */
package com.torsavex.awesome.permission.runtime.ui.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

public class PermissionBaseViewHolder extends RecyclerView.ViewHolder {

    public PermissionBaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public int getColor(@ColorRes int resId) {
        return itemView.getResources().getColor(resId);
    }

    /**
     * Returns null when the id is not in this row's layout; PermissionAdapter relies on that to
     * skip absent child ids.
     */
    public View getView(@IdRes int resId) {
        return itemView.findViewById(resId);
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public String getString(@StringRes int id) {
        return getContext().getString(id);
    }

    public void setImage(@IdRes int id, Drawable image) {
        View view = this.getView(id);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(image);
        }
    }

    public void setText(@IdRes int id, CharSequence text) {
        View view = this.getView(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    public void setTextColor(@IdRes int id, int color) {
        View view = this.getView(id);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        }
    }

    public void setVisible(@IdRes int viewId, boolean visible) {
        final View view = getView(viewId);
        if (view != null) {
            // Hiding uses GONE, so the view also gives up its space in the layout.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
