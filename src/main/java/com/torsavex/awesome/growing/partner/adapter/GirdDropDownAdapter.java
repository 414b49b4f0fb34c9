/*
 * Backs a single-choice drop-down list of strings. Each row shows one string. The row whose index
 * equals the checked position gets the selected colour and a check drawable on its right, and
 * other rows get the unselected colour and no drawable. setCheckItem changes the highlight and
 * redraws the visible rows. The index starts at 0, so the first row is highlighted until a caller
 * sets another.
 */
package com.torsavex.awesome.growing.partner.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torsavex.awesome.growing.partner.R;

import java.util.List;

public class GirdDropDownAdapter extends BaseAdapter {
    /**
     * Index of the highlighted row. With -1, fillValue skips the colour and drawable branch, so
     * only the row text is set.
     */
    private int checkItemPosition = 0;
    private Context context;
    private List<String> list;

    public GirdDropDownAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * @param checkItem 设置默认选中项
     */
    public void setCheckItem(int checkItem) {
        checkItemPosition = checkItem;
        notifyDataSetChanged();
    }

    public int getCheckItem() {
        return checkItemPosition;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            // A row is inflated only when no view is offered for reuse. The holder stored as the
            // tag lets later binds skip the findViewById lookup.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_type, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        fillValue(position, holder);
        return convertView;
    }

    private void fillValue(int position, ViewHolder viewHolder) {
        viewHolder.itemText.setText(list.get(position));
        if (checkItemPosition != -1) {
            // Both branches set colour and drawable, because a reused row may still carry the
            // styling of the row it last showed.
            if (checkItemPosition == position) {
                viewHolder.itemText.setTextColor(context.getResources().getColor(R.color.drop_down_selected));
                Drawable choose = context.getResources().getDrawable(R.drawable.drop_down_checked);
                viewHolder.itemText.setCompoundDrawablesWithIntrinsicBounds(null, null, choose, null);
            } else {
                viewHolder.itemText.setTextColor(context.getResources().getColor(R.color.drop_down_unselected));
                viewHolder.itemText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
    }

    static class ViewHolder {
        TextView itemText;

        ViewHolder(View view) {
            itemText = (TextView) view.findViewById(R.id.tv_item);
        }
    }
}
