/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.cylavik.im.main.ui.adapter;

public final class AdapterPlaceholderC2 {
}
