/*
 * Declares an empty final class with no fields or methods.
 */
package com.cylavik.im.main.model.source.local.database;

public final class PlaceholderDatabase {
}
