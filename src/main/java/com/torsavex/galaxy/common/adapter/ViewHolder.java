package com.torsavex.galaxy.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of one item view, with the item it shows (tag) and the view's data binding, if its
 * layout has one.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    private final Context mContext;
    private Object mTag;

    private ViewHolder(@NonNull Context context, @NonNull View itemView) {
        super(itemView);
        mContext = context;
    }

    /**
     * A holder for a view that already exists.
     */
    public static ViewHolder wrap(Context context, View itemView) {
        return new ViewHolder(context, itemView);
    }

    /**
     * Inflates the layout into parent, without attaching it.
     */
    public static ViewHolder create(Context context, ViewGroup parent, @LayoutRes int layoutId) {
        return createWithCover(context, parent, layoutId, false);
    }

    /**
     * Inflates the layout through data binding when it is a binding layout, else plainly.
     */
    public static ViewHolder createWithCover(Context context, ViewGroup parent, @LayoutRes int layoutId, boolean attachToParent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent);
        View itemView = binding != null ? binding.getRoot() : inflater.inflate(layoutId, parent, attachToParent);
        return new ViewHolder(context, itemView);
    }

    public Context getContext() {
        return mContext;
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * The binding of the item view, or null when its layout is not a binding layout.
     */
    public ViewDataBinding getBinding() {
        return DataBindingUtil.getBinding(itemView);
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }
}
