/*
 * Creates the single shared CustomReactNativeHost and plugs GRNProvider into it through a
 * delegate. The app id and debug flag are captured once, when setUpHost runs. The HTTP client and
 * package list are fetched from whichever host the static field holds at the moment of each call.
 * The user id is looked up again on every Provider.get. Calling setUpHost again replaces the host
 * that later delegate calls use.
 */
package com.torsavex.beetle.mp.brl.rn.biz;

import android.app.Application;

import androidx.annotation.NonNull;

import com.torsavex.beetle.mp.brl.rn.base.GRNLogger;
import com.torsavex.beetle.mp.brl.rn.base.GRNProvider;
import com.torsavex.beetle.mp.bsal.api.IGlobalService;
import com.torsavex.beetle.mp.bsal.api.IUserService;
import com.torsavex.galaxy.common.base.Common;
import com.facebook.react.ReactPackage;

import java.util.List;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public class CHDReactNativeHostHolder {
    /**
     * Null until setUpHost runs, then replaced by each later setUpHost call.
     */
    private static CustomReactNativeHost sCustomReactNativeHost;

    static CustomReactNativeHost getCustomReactNativeHost() {
        return sCustomReactNativeHost;
    }

    public static void setUpHost(Application application, final boolean debug) {
        sCustomReactNativeHost = new CustomReactNativeHost();
        // Read only once here, so later changes to the global config do not reach the delegate.
        final int appId = Common.getService(IGlobalService.class).getGlobalConfig().getAppId();
        GRNProvider.init(new GRNProvider.GRNProviderDelegate() {
            @Override
            public int provideAppId() {
                return appId;
            }

            @Override
            public boolean isDebuggable() {
                return debug;
            }

            @Override
            public @NonNull
            OkHttpClient provideOkHttpClient() {
                // Reads the static field at call time rather than capturing it, so a later
                // setUpHost is picked up.
                return getCustomReactNativeHost().provideOkHttpClient();
            }

            @Override
            public @NonNull
            List<ReactPackage> providePackageList(@NonNull String mainComponentName) {
                final List<ReactPackage> ret = getCustomReactNativeHost().providePackageList(mainComponentName);
                GRNLogger.logD("---providePackageList-" + ret.size());
                return ret;
            }

            @Override
            public @NonNull
            Provider<String> provideUserId() {
                // The lookup sits inside the lambda, so each get() returns the user id current at
                // that moment.
                return () -> {
                    return Common.getService(IUserService.class).getUserInfo().chdUserId;
                };
            }
        });
    }
}
