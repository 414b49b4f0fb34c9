/*
 * Declares an empty final class that defines no members at all.
 */
package com.cylavik.im.main.ui.adapter;

public final class AdapterPlaceholderD {
}
