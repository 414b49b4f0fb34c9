/*
 * Holds the app-supplied delegate that gives the RN layer its app id, debug flag, user id, HTTP
 * client and per-page package list. getProvider returns null until init runs, and a second init
 * replaces the delegate. init also makes React Native's networking module get its OkHttpClient
 * from the delegate, and it creates the GRNBundleManager singleton.
 */
package com.torsavex.beetle.mp.brl.rn.base;

import com.torsavex.beetle.mp.brl.rn.base.bundle.GRNBundleManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.modules.network.OkHttpClientFactory;
import com.facebook.react.modules.network.OkHttpClientProvider;

import java.util.List;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class GRNProvider {
    private static GRNProviderDelegate sProviderDelegate;

    private GRNProvider() {
    }

    public static GRNProviderDelegate getProvider() {
        return sProviderDelegate;
    }

    public static void init(GRNProviderDelegate providerDelegate) {
        sProviderDelegate = providerDelegate;
        OkHttpClientProvider.setOkHttpClientFactory(new OkHttpClientFactory() {

            @Override
            public OkHttpClient createNewNetworkModuleClient() {
                // Called whenever the networking module builds a client, so the delegate decides
                // whether to return a shared or a fresh one.
                return providerDelegate.provideOkHttpClient();
            }
        });

        // The result is discarded; the call is made only so that getInstance creates the manager.
        GRNBundleManager.getInstance();
    }

    public interface GRNProviderDelegate {
        int provideAppId();

        boolean isDebuggable();

        Provider<String> provideUserId();

        OkHttpClient provideOkHttpClient();

        /**
         * Packages are chosen per page id, so different pages can load different native modules.
         */
        List<ReactPackage> providePackageList(String grnPageId);
    }
}
