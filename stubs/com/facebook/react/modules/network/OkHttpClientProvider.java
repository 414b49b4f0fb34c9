// Stand-in for React Native's OkHttpClientProvider: holds the factory the network module asks.
package com.facebook.react.modules.network;

public class OkHttpClientProvider {
    private static OkHttpClientFactory sFactory;

    public static void setOkHttpClientFactory(OkHttpClientFactory factory) {
        sFactory = factory;
    }
}
