/*
 * Keeps image lists in a process-wide map keyed by string, so one screen can store a list and
 * another can fetch it with the same key. clearInstance discards the map and its lists, and the
 * next getInstance starts empty.
 */
package com.cylavik.im.gallery;

import com.cylavik.im.gallery.bean.ImageItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataHolder {

    private Map<String, List<ImageItem>> items;

    private static DataHolder instance;

    private DataHolder() {
        items = new HashMap<>();
    }

    public static void clearInstance() {
        instance = null;
    }
    public static DataHolder getInstance() {
        if (instance == null) {
            synchronized (DataHolder.class) {
                if (instance == null) {
                    instance = new DataHolder();
                }
            }
        }
        return instance;
    }

    /**
     * Returns Object, so callers must cast, and an unknown id yields null. It throws when called
     * on an object whose singleton has since been cleared.
     */
    public Object getItems(String id) {
        if (items == null || instance == null) {
            throw  new RuntimeException("你必须先初始化");
        }
        return items.get(id);
    }

    /**
     * A null list is ignored rather than stored, and an existing id is overwritten.
     */
    public void putItems(String id, List<ImageItem> list) {
        if (items != null && list != null) {
            items.put(id, list);
        }
    }
}
