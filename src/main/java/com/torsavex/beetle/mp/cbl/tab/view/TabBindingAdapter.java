package com.torsavex.beetle.mp.cbl.tab.view;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;

/**
 * Binding adapters of the tab items.
 */
public class TabBindingAdapter {

    /**
     * Sets a colour given as "#RRGGBB" or "#AARRGGBB"; an empty or unreadable one leaves the
     * colour as it is.
     */
    @BindingAdapter("textColor")
    public static void setTextColor(TextView textView, String color) {
        if (textView == null || TextUtils.isEmpty(color)) {
            return;
        }
        try {
            textView.setTextColor(Color.parseColor(color));
        } catch (IllegalArgumentException e) {
            // not a colour
        }
    }
}
