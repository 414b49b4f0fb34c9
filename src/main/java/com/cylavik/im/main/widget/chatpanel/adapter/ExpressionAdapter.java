package com.cylavik.im.main.widget.chatpanel.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.utils.ExpressionUtils;

/**
 * Small expressions ("[微笑]"-style texts), each drawn from its bundled image; a click inserts the
 * text.
 */
public class ExpressionAdapter extends BaseExpressionGridAdapter {

    @Override
    protected String getClickContent(Object item) {
        return String.valueOf(item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(parent.getContext());
            int size = (int) (parent.getResources().getDisplayMetrics().density * 40);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        // Each page ends with "delete", drawn as the keypad's delete key.
        imageView.setImageResource("delete".equals(getItem(position)) ? R.drawable.input_selector_key_del
                : ExpressionUtils.getExpressionResId(String.valueOf(getItem(position))));
        return imageView;
    }
}
