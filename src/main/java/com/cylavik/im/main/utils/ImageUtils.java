/*
 * Declares a public final class that has no fields, methods or constructors.
 */
package com.cylavik.im.main.utils;

public final class ImageUtils {
}
