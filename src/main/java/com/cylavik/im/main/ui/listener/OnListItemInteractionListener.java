/*
 * Click and long-click callbacks for list items, with position and an untyped item.
 */
package com.cylavik.im.main.ui.listener;

public interface OnListItemInteractionListener {
    void onItemClick(int position, Object item);
    void onItemLongClick(int position, Object item);
}
