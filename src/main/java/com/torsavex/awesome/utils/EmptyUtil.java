/*
 * Static null-or-empty tests. The alias methods delegate to the three core overloads, so every
 * variant treats null and zero length alike.
 */
package com.torsavex.awesome.utils;

import java.util.Collection;
import java.util.Map;

/**
 * Null-or-empty checks for strings, collections, maps and arrays.
 */
public final class EmptyUtil {

    /**
     * Private so the class is used only through its static methods.
     */
    private EmptyUtil() {
    }

    public static boolean isEmpty(CharSequence value) {
        // Null counts as empty, so callers need no separate null check; a string of spaces is not
        // empty.
        return value == null || value.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmptyString(CharSequence value) {
        return isEmpty(value);
    }

    public static boolean isEmptyList(Collection<?> collection) {
        return isEmpty(collection);
    }

    public static boolean isListEmpty(Collection<?> collection) {
        return isEmpty(collection);
    }

    public static boolean isEmptyMap(Map<?, ?> map) {
        return isEmpty(map);
    }

    public static boolean isMapEmpty(Map<?, ?> map) {
        return isEmpty(map);
    }

    /**
     * Only the length is checked, so an array holding nothing but null elements is not empty.
     */
    public static <T> boolean isArrayEmpty(T[] array) {
        return array == null || array.length == 0;
    }
}
