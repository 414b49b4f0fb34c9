/*
 * Wraps ARouter in static helpers that the rest of the app uses to build and fire navigation
 * postcards. initRouter must run first, because every other helper calls ARouter.getInstance() to
 * build a postcard or inject fields. The openPage* overloads all funnel into navigate, which fills
 * in an empty Bundle, zero flags, no callback and no green channel as needed. openPageWithTitle
 * instead goes through Builder, which also writes the mti extras. Each helper returns the object
 * that ARouter's navigation yields, and OpenAPIManager tests that object for a service instance.
 */
package com.torsavex.beetle.mp.bsl.router;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.torsavex.beetle.mp.bsal.api.IGlobalService;
import com.torsavex.galaxy.common.base.Common;

/**
 * ARouter的统一管理类
 */
public class ARouterManager {

    public static void initRouter(Application application) {
        // Log and debug are switched on before init so they apply to the initialization itself; in
        // non-debug builds only init runs.
        if (Common.getService(IGlobalService.class).getGlobalConfig().isDebug()) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        ARouter.init(application);
    }

    public static void inject(Object thiz) {
        ARouter.getInstance().inject(thiz);
    }

    public static void navigateForResult(Activity context, String path, @Nullable Bundle bundle, int requestCode) {
        final Postcard postcard = ARouter.getInstance().build(path);
        // A null bundle is replaced by an empty one, so the postcard always carries an extras
        // Bundle.
        postcard.with(bundle != null ? bundle : new Bundle());
        // The Activity and requestCode are handed to ARouter so the target can be started for a
        // result delivered back to that Activity.
        postcard.navigation(context, requestCode);
    }

    public static Object openPage(String url) {
        return openPageWithCallback(url, null, 0, null);
    }

    public static Object openPageWithBundle(String url, @Nullable Bundle bundle) {
        return openPageWithCallback(url, bundle, 0, null);
    }

    public static Object openPageWithFlags(String url, Bundle bundle, int flags) {
        return openPageWithCallback(url, bundle, flags, null);
    }

    public static Object openPageWithCallback(String url, @Nullable Bundle bundle, int flags, NavigationCallback callback) {
        return navigate(url, bundle, flags, callback, false);
    }

    public static Object navigate(String url, @Nullable Bundle bundle, int flags, NavigationCallback callback, boolean isGreenChannel) {
        final Postcard postcard = ARouter.getInstance().build(url);
        postcard.with(bundle != null ? bundle : new Bundle());
        // The green channel makes ARouter skip its registered interceptors for this one
        // navigation.
        if (isGreenChannel) {
            postcard.greenChannel();
        }
        // Zero, which every openPage overload except openPageWithFlags passes, leaves the
        // postcard's flags untouched. Intent.FLAG_ACTIVITY_NEW_TASK, for example, is positive and
        // is applied.
        if (flags > 0) {
            postcard.withFlags(flags);
        }
        // No Context is passed here, so ARouter falls back to the one it was given in init.
        return postcard.navigation(null, callback);
    }

    /**
     * 打开页面，URL必传，Bundle 参数非必传
     *
     * @param mtiCode 非空时写入 p_mti 和 pmti 参数
     */
    public static Object openPageWithTitle(String url, Bundle bundle, String mtiCode) {
        Builder builder = new Builder(url);
        builder.setBundle(bundle);
        builder.setMti(mtiCode);
        return builder.navigate();
    }

    public static class Builder {
        final Postcard postcard;

        Bundle bundle;
        int flags;
        NavigationCallback callback;
        String mti;

        public Builder(String url) {
            postcard = ARouter.getInstance().build(url);
        }

        public Object navigate() {
            if (bundle == null) {
                bundle = new Bundle();
            }
            // A null or empty mti adds nothing. Otherwise the same value is stored under both
            // keys, written into the caller's own Bundle when one was set.
            if (!TextUtils.isEmpty(mti)) {
                bundle.putString("p_mti", mti);
                bundle.putString("pmti", mti);
            }
            postcard.with(bundle);
            if (flags > 0) {
                postcard.withFlags(flags);
            }
            return postcard.navigation(null, callback);
        }

        public Builder setBundle(Bundle bundle) {
            this.bundle = bundle;
            return this;
        }

        public Builder setMti(String mti) {
            this.mti = mti;
            return this;
        }
    }
}
