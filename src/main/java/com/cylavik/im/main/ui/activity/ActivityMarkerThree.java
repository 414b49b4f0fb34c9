/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package com.cylavik.im.main.ui.activity;

public final class ActivityMarkerThree {
}
