/*
 * Declares an empty final class that has no declared fields or methods.
 */
package com.cylavik.im.main.ui.widget.msgpostion;

public final class PlaceholderOne {
}
