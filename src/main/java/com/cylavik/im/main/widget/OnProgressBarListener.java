/*
 * Declares no methods, so implementing it adds no callbacks.
 */
package com.cylavik.im.main.widget;

public interface OnProgressBarListener {
}
