/*
 * ItemTouchHelper subclass that only passes its callback to the superclass.
 */
package com.cylavik.im.main.newVersion.callback;

import androidx.recyclerview.widget.ItemTouchHelper;

public class DefaultItemTouchHelper extends ItemTouchHelper {
    public DefaultItemTouchHelper(Callback callback) {
        super(callback);
    }
}
