/*
 * Backs a multi-select list of categories: getView draws each category with a checked or unchecked
 * icon and label colour according to whether selectedItem contains it. A tap flips that
 * membership, restyles the row at once and reports the new state to the ItemClickListener.
 * filterList starts empty until setFilterList replaces it. setSelectedItem must be called before
 * rows are drawn, because getView and the click handler both read selectedItem.
 */
package com.cylavik.im.main.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylavik.im.main.R;
import com.cylavik.im.model.remote.bean.Category;

import java.util.ArrayList;
import java.util.List;

public class ApprovalListFilterAdapter extends BaseAdapter {
    private Context mContext;
    public List<Category> filterList;
    public List<Category> selectedItem;

    public void setFilterList(List<Category> filterList) {
        this.filterList = filterList;
    }

    public void setSelectedItem(List<Category> selectedItem) {
        // Copies the given list, so toggles change the adapter's own selection and not the
        // caller's list.
        this.selectedItem = new ArrayList<>(selectedItem);
    }

    public ApprovalListFilterAdapter(Context context, ItemClickListener iListener) {
        mContext = context;
        this.iListener = iListener;
        filterList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return filterList.size();
    }

    @Override
    public Category getItem(int i) {
        return filterList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    private class ViewHolder {
        ImageView iconView;
        TextView labelText;
        Category category;
    }

    public interface ItemClickListener {
        void onItemToggled(Category category, boolean isSelected);
    }

    private ItemClickListener iListener;

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // The click listener is attached only when a row is first inflated. It reads the
            // holder from the view tag at click time, so a recycled row toggles whichever category
            // was bound to it most recently.
            view = View.inflate(mContext, R.layout.approval_filter_item, null);
            holder.iconView = view.findViewById(R.id.filter_item_icon);
            holder.labelText = view.findViewById(R.id.filter_item_tv);

            view.setTag(holder);
            view.setOnClickListener(v -> {
                ViewHolder viewHolder = (ViewHolder) v.getTag();
                // Membership is checked with Category's equals, and the same category is removed
                // or added before the listener is told the new state.
                if (selectedItem.contains(viewHolder.category)) {
                    selectedItem.remove(viewHolder.category);
                    viewHolder.iconView.setImageResource(R.drawable.approval_checkbox_u);
                    viewHolder.labelText.setTextColor(Color.parseColor("#424B58"));
                    iListener.onItemToggled(viewHolder.category, false);
                } else {
                    selectedItem.add(viewHolder.category);
                    viewHolder.iconView.setImageResource(R.drawable.approval_checkbox);
                    viewHolder.labelText.setTextColor(Color.parseColor("#05B555"));
                    iListener.onItemToggled(viewHolder.category, true);
                }

            });
        } else {
            holder = (ViewHolder) view.getTag();
        }

        Category category = getItem(i);
        // Rebinding on every call keeps the tag's category in step with the row's current position
        // for the click handler.
        holder.category = category;
        holder.labelText.setText(category.getGroupName());

        if (selectedItem.contains(category)) {
            holder.iconView.setImageResource(R.drawable.approval_checkbox);
            holder.labelText.setTextColor(Color.parseColor("#05B555"));
        } else {
            holder.iconView.setImageResource(R.drawable.approval_checkbox_u);
            holder.labelText.setTextColor(Color.parseColor("#424B58"));
        }

        return view;
    }
}
