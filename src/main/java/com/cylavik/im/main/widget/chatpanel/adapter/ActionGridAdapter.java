/*
 * Builds each cell of an action grid in code: a 56dp icon in a frame, an 8dp red circle in the
 * frame's top-end corner for marked action types, and a 12sp label below. Red dots are keyed by
 * actionType rather than by position, so a dot follows its action wherever that action sits in the
 * data. showRedDot refreshes the grid at once.
 */
package com.cylavik.im.main.widget.chatpanel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylavik.im.main.widget.chatpanel.data.ActionItemData;

import java.util.HashSet;
import java.util.Set;

/**
 * The chat panel's action grid (album, camera, video, card, location, meeting, ...): icon and
 * label per action, with a red dot on the actions that have news.
 */
public class ActionGridAdapter extends BaseAdapter<ActionItemData> {

    /**
     * Action types whose cells show a red dot. Because this is a set, marking a type twice still
     * leaves one entry, and a single unmark removes it.
     */
    private final Set<Integer> redDotTypes = new HashSet<>();
    private boolean clickable = true;

    public boolean isClickable() {
        return clickable;
    }

    /**
     * Shows or hides the red dot of the action with this actionType.
     */
    public void showRedDot(int actionType, boolean visible) {
        if (visible) {
            redDotTypes.add(actionType);
        } else {
            redDotTypes.remove(actionType);
        }
        // Cells are rebuilt on every getView call, so a data-set change is enough to add or drop
        // the dot.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        // convertView is ignored and a new cell is built on every call, so a dot added for one
        // action never carries over to a cell reused for another.
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        item.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout iconFrame = new FrameLayout(context);
        int iconSize = (int) (56 * density);
        ImageView icon = new ImageView(context);
        iconFrame.addView(icon, new FrameLayout.LayoutParams(iconSize, iconSize));
        ActionItemData data = getItem(position);
        // iconRes is an object and may be null; such an action shows its label with no icon.
        if (data != null && data.iconRes != null) {
            icon.setImageResource(data.iconRes);
        }
        if (data != null && redDotTypes.contains(data.actionType)) {
            View dot = new View(context);
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(Color.RED);
            dot.setBackground(circle);
            int dotSize = (int) (8 * density);
            iconFrame.addView(dot, new FrameLayout.LayoutParams(dotSize, dotSize, Gravity.TOP | Gravity.END));
        }
        item.addView(iconFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView label = new TextView(context);
        // A null item gets no dot and an empty label.
        label.setText(data == null ? "" : data.label);
        label.setTextSize(12);
        label.setGravity(Gravity.CENTER);
        item.addView(label);
        return item;
    }
}
