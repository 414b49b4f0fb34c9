/*
 * Declares an empty final class with no fields or methods.
 */
package com.cylavik.im.main.ui.widget;

public final class IconMarkerC {

}
