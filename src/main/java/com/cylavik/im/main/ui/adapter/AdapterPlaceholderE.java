/*
 * Declares an empty final class carrying no state or methods whatsoever.
 */
package com.cylavik.im.main.ui.adapter;

public final class AdapterPlaceholderE {
}
