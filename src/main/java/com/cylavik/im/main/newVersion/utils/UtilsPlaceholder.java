/*
 * Declares an empty final class with no members.
 */
package com.cylavik.im.main.newVersion.utils;

public final class UtilsPlaceholder {
}
