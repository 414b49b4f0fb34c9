/*
 * Declares two static maps from page names to classes; as interface fields, each is a single
 * shared instance.
 */
package com.cylavik.im.main.newVersion.utils;

import java.util.HashMap;

public interface PageIdentify {
    HashMap<String, Class> pageClassMap = new HashMap<>();
    HashMap<String, Class> pageClassCache = new HashMap<>();

}
