/*
 * Abstract callback receiving a clicked item's view and its position.
 */
package com.cylavik.im.main.newVersion.callback;

import android.view.View;

public abstract class BaseRvItemClickListener {
    public abstract void onItemClick(View view, int position);
}
