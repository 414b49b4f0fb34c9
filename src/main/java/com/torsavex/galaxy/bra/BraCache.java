/*
 * Holds up to maxSize values in an access-ordered LinkedHashMap. Each get or put moves an entry to
 * the end, and an insert past the limit drops the entry that was used longest ago.
 */
package com.torsavex.galaxy.bra;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Memory cache that drops the least recently used entry beyond maxSize entries. Callers
 * synchronize on it.
 */
class BraCache<T> implements Cache<T> {

    private final LinkedHashMap<String, T> mMap;

    BraCache(final int maxSize) {
        // The third argument, true, selects access order. With false, eviction would drop the
        // oldest insertion even if it was just read.
        mMap = new LinkedHashMap<String, T>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<String, T> eldest) {
                // Checked after each put. With maxSize 2, adding a third key makes size 3 > 2, so
                // the eldest entry is removed.
                return size() > maxSize;
            }
        };
    }

    @Override
    public void clear() {
        mMap.clear();
    }

    @Override
    public T get(String key) {
        return mMap.get(key);
    }

    @Override
    public void put(String key, T value) {
        mMap.put(key, value);
    }

    @Override
    public void remove(String key) {
        mMap.remove(key);
    }
}
