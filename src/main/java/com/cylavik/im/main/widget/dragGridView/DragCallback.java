/*
 * Declares an empty interface, so implementers have no methods to provide.
 */
package com.cylavik.im.main.widget.dragGridView;

public interface DragCallback {
}
