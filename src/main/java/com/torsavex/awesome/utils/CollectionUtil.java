/*
 * Null-tolerant emptiness checks for lists and maps, and in-place removal of map entries whose key
 * or value is null or empty, done through the map's key-set iterator.
 */
package com.torsavex.awesome.utils;

import android.text.TextUtils;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class CollectionUtil {

    public static <T> boolean isListEmpty(List<T> list) {
        if (list == null) {
            return true;
        }
        return list.isEmpty();
    }

    public static boolean isMapEmpty(Map map) {
        return map == null || map.size() <= 0;
    }

    /**
     * Removes the iterator's current element when the object is null, a null or empty String, or
     * an empty Collection, Map or array; an object of any other type is kept.
     */
    private static void removeIfEmpty(Object object, Iterator iterator) {
        if (object instanceof String) {
            if (TextUtils.isEmpty((String) object)) {
                iterator.remove();
            }
        } else if (object instanceof Collection) {
            if (((Collection) object) == null || ((Collection) object).isEmpty()) {
                iterator.remove();
            }
        } else if (object instanceof Map) {
            if (((Map) object) == null || ((Map) object).isEmpty()) {
                iterator.remove();
            }
        } else if (object instanceof Object[]) {
            if (((Object[]) object) == null || ((Object[]) object).length <= 0) {
                iterator.remove();
            }
        } else if (object == null) {
            iterator.remove();
        }
    }

    /**
     * Mutates the given map, which must be non-null and must allow removal through its key set;
     * keys are pruned before values.
     */
    public static void removeEmptyEntries(Map map) {
        removeEmptyKeys(map);
        removeEmptyValues(map);
    }

    public static void removeEmptyKeys(Map map) {
        Iterator iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            Object key = iterator.next();
            removeIfEmpty(key, iterator);
        }
    }

    /**
     * Walks keys rather than values so that a removal drops the whole mapping; e.g. {a→"", b→"x"}
     * becomes {b→"x"}.
     */
    public static void removeEmptyValues(Map map) {
        Iterator iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            Object key = iterator.next();
            Object value = map.get(key);
            removeIfEmpty(value, iterator);
        }
    }
}
