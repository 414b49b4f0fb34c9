package com.cylavik.im.main.widget.chatpanel.wdiget;

import android.content.Context;
import android.widget.GridView;

/**
 * One page of the expression panel: a grid with a fixed number of columns.
 */
public class CustomGridview extends GridView {

    public CustomGridview(Context context, int columnCount) {
        super(context);
        setNumColumns(columnCount);
        setSelector(android.R.color.transparent);
        setVerticalScrollBarEnabled(false);
    }
}
