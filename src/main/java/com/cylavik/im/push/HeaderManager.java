/*
 * Holds one process-wide pair of header maps, a flat map and a map of named sub-maps, behind a
 * lazily created holder singleton. setHeaders replaces both references, and the getters return the
 * live maps, so all callers share the same objects.
 */
package com.cylavik.im.push;

import java.util.HashMap;

public class HeaderManager {

    private HashMap<String, String> headers = new HashMap<>();
    private HashMap<String, HashMap<String, String>> nestedHeaders = new HashMap<>();

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public HashMap<String, HashMap<String, String>> getNestedHeaders() {
        return nestedHeaders;
    }

    public void setHeaders(HashMap<String, String> headers, HashMap<String, HashMap<String, String>> nestedHeaders) {
        this.headers = headers;
        this.nestedHeaders = nestedHeaders;
    }

    public static HeaderManager getInstance() {
        return HeaderManagerHolder.instance;
    }

    private HeaderManager() {
    }

    private static class HeaderManagerHolder {
        private static final HeaderManager instance = new HeaderManager();
    }
}
