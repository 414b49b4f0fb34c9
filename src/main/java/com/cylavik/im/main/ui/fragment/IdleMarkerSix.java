/*
 * Declares an empty final class that has no fields or methods.
 */
package com.cylavik.im.main.ui.fragment;

public final class IdleMarkerSix {
}
