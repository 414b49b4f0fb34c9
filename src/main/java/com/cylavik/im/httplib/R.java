package com.cylavik.im.httplib;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131886285;

        private string() {
        }
    }
}
