/*
 * Declares an empty final class that holds no fields or methods.
 */
package com.cylavik.im.main.ui.adapter;

public final class AdapterPlaceholderB {
}
