package com.torsavex.beetle.mp;

import android.app.Application;

import com.cylavik.im.main.ui.UiRun;

import java.lang.reflect.Field;

/** Test support: the program after its start (UiRun), with ARouter opening pages in this test's application. */
public final class BeetleRun {

    private BeetleRun() {
    }

    public static Application routed() {
        Application app = UiRun.agreedAndLoggedIn();
        // ARouter initialises once per process and keeps the application it first got; a later test
        // in the same process has a new one
        try {
            Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, app);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return app;
    }
}
