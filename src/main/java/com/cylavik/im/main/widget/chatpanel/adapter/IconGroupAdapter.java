/*
 * Binds expression-group icons into the layout given to the constructor, starting from an empty
 * list. convert uses the root's first child when it is an ImageView and otherwise adds a 44dp one.
 * It then sets the icon and paints the selected group's background grey and every other group's
 * transparent.
 */
package com.cylavik.im.main.widget.chatpanel.adapter;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cylavik.im.main.widget.chatpanel.data.IconGroupData;

import java.util.ArrayList;

/**
 * Tab icons of the expression groups under the chat panel; the selected group's icon is
 * highlighted.
 */
public class IconGroupAdapter extends BaseQuickAdapter<IconGroupData, BaseViewHolder> {

    public IconGroupAdapter(int layoutResId) {
        super(layoutResId, new ArrayList<IconGroupData>());
    }

    @Override
    protected void convert(BaseViewHolder helper, IconGroupData item) {
        ViewGroup root = (ViewGroup) helper.itemView;
        ImageView icon;
        // A recycled holder already has the icon as child 0, so binding again reuses it instead of
        // adding a second one.
        if (root.getChildCount() > 0 && root.getChildAt(0) instanceof ImageView) {
            icon = (ImageView) root.getChildAt(0);
        } else {
            icon = new ImageView(root.getContext());
            int size = (int) (root.getResources().getDisplayMetrics().density * 44);
            root.addView(icon, new ViewGroup.LayoutParams(size, size));
            icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        if (item.icon != null) {
            icon.setImageResource(item.icon);
        }
        // The background is set on every bind in both states, so a recycled holder never keeps the
        // highlight of a group that is no longer selected.
        root.setBackgroundColor(item.selected ? Color.parseColor("#EEEEEE") : Color.TRANSPARENT);
    }
}
