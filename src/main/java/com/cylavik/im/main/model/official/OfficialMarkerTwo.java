/*
 * Declares an empty final class with no fields or methods.
 */
package com.cylavik.im.main.model.official;

public final class OfficialMarkerTwo {
}
