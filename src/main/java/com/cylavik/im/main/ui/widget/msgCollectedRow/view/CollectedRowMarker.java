/*
 * Declares an empty final class with no fields or methods.
 */
package com.cylavik.im.main.ui.widget.msgCollectedRow.view;

public final class CollectedRowMarker {
}
