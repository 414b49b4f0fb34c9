/*
 * Declares an empty final class that holds no state and no behavior.
 */
package com.cylavik.im.main.ui.widget.mergeChatRow;

public final class MergeChatRowUtils {
}
