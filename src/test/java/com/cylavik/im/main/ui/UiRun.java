package com.cylavik.im.main.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.cylavik.im.baselib.account.AccountCacheUtils;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.newVersion.utils.SharedPrefUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Test support: the state the program is in after the privacy consent and a login, and a screen start. */
public final class UiRun {

    private UiRun() {
    }

    /** As the splash's "agree" does, then a logged-in account (id 42); the long link points at this machine. */
    public static Application agreedAndLoggedIn() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("GG_ENVIRONMENT_LONG_LINK", Context.MODE_PRIVATE).edit()
                .putString("LONG_LINK_IP_LIST_IP", "127.0.0.1").putString("LONG_LINK_IP_LIST_PORT", "8017").commit();
        // the installed app's route tables, as a device's dex scan lists them to ARouter (which loads them once)
        app.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit()
                .putStringSet("ROUTER_MAP", routeTables()).putString("LAST_VERSION_NAME", "2.1.4.0")
                .putInt("LAST_VERSION_CODE", 2140).commit();
        // the platform creates the manifest's providers before the Application; Robolectric does not
        Robolectric.setupContentProvider(com.torsavex.awesome.upgrade2.UpgradeContentProvider.class);
        MainApplication.getInstance().initialization();
        SharedPrefUtils.dismissPrivacyAgreement();
        AccountCacheUtils.getInstance().editLoginInfo("me", 42L, "Me", "sso", "jwt", "1");
        AccountCacheUtils.getInstance().loadAccountInfo(app);
        return app;
    }

    private static java.util.Set<String> routeTables() {
        String pkg = "com.alibaba.android.arouter.routes";
        java.util.Set<String> names = new java.util.HashSet<>();
        try {
            java.io.File dir = new java.io.File(UiRun.class.getClassLoader().getResource(pkg.replace('.', '/')).toURI());
            for (String file : dir.list()) {
                names.add(pkg + "." + file.substring(0, file.length() - ".class".length()));
            }
        } catch (java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return names;
    }

    /** As the program is after its start: the splash has run and the account's data is preloaded. */
    public static Application started() {
        Application app = agreedAndLoggedIn();
        start(com.cylavik.im.main.ui.activity.SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        if (!MainApplication.getInstance().isPreloadDataDone()) {
            throw new IllegalStateException("the splash did not preload the account's data");
        }
        return app;
    }

    /** A click, then the main looper runs (ButterKnife's click guard is re-armed by a posted task). */
    public static void click(android.view.View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A finger on the view's middle, as {@link #tap(android.view.View, float, float)}. */
    public static void tap(android.view.View view) {
        tap(view, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    /** A finger at (x, y) in the view: a touch down and up given to its window's decor view, then the main looper runs. */
    public static void tap(android.view.View view, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = android.os.SystemClock.uptimeMillis();
        android.view.View window = view.getRootView();
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Waits until done holds, looking every 20 ms and running the main looper's due tasks between looks, for
     * at most 30 s (a loaded machine may be slow); gives whether it holds. A test's own check follows.
     */
    public static boolean waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        return waitUntil(done, 0);
    }

    /** As {@link #waitUntil(java.util.function.BooleanSupplier)}, the main looper's clock going on by this step between looks. */
    public static boolean waitUntil(java.util.function.BooleanSupplier done, long clockStepMillis) throws InterruptedException {
        // counted looks, not a clock: Robolectric may stand in for the clock in this code; each look asks once
        boolean holds = done.getAsBoolean();
        for (int look = 0; look < 1500 && !holds; look++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(clockStepMillis, java.util.concurrent.TimeUnit.MILLISECONDS);
            holds = done.getAsBoolean();
        }
        return holds;
    }

    /** Waits (at most 30 s each) until the running threads that match have ended: the event that shows their work is done. */
    public static void threadsEnded(java.util.function.Predicate<Thread> which) throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (which.test(thread)) {
                thread.join(30_000);
            }
        }
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /**
     * Retrofit answers on the main thread, as on a device (under the JVM Retrofit picks no executor and
     * answers on OkHttp's thread, where a screen may not touch its views). For a test class:
     * {@code @Config(instrumentedPackages = "retrofit2", shadows = UiRun.MainThreadAnswers.class)}.
     */
    @org.robolectric.annotation.Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
    public static class MainThreadAnswers {
        @org.robolectric.annotation.Implementation
        protected java.util.concurrent.Executor defaultCallbackExecutor() {
            android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());
            return main::post;
        }
    }
}
