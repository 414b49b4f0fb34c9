/*
 * Plugs an OkHttp client into Glide so that images addressed by a GlideUrl are fetched as
 * InputStreams through OkHttpStreamFetcher. Glide asks the Factory for a loader. The loader claims
 * every GlideUrl and creates one fetcher per request with the client it was given.
 */
package com.torsavex.beetle.mp.bsl.glide;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.integration.okhttp3.OkHttpStreamFetcher;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import okhttp3.OkHttpClient;

public class UnsafeOkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {
    private OkHttpClient client;

    public UnsafeOkHttpUrlLoader(OkHttpClient client) {
        this.client = client;
    }

    @Nullable
    @Override
    public LoadData<InputStream> buildLoadData(@NonNull GlideUrl glideUrl, int width, int height, @NonNull Options options) {
        // Width, height and options are not used, and the GlideUrl itself serves as the source
        // key.
        return new LoadData<>(glideUrl, new OkHttpStreamFetcher(client, glideUrl));
    }

    @Override
    public boolean handles(@NonNull GlideUrl glideUrl) {
        return true;
    }

    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        /**
         * Created once, on first use by the no-argument constructor, with double-checked locking
         * on a volatile field. Every factory made that way shares this one client.
         */
        private static volatile OkHttpClient sharedClient;

        private OkHttpClient client;

        private static OkHttpClient getSharedClient() {
            if (sharedClient == null) {
                synchronized (Factory.class) {
                    if (sharedClient == null) {
                        sharedClient = new OkHttpClient();
                    }
                }
            }
            return sharedClient;
        }

        public Factory() {
            this(getSharedClient());
        }

        public Factory(OkHttpClient client) {
            this.client = client;
        }

        @NonNull
        @Override
        public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new UnsafeOkHttpUrlLoader(client);
        }

        @Override
        public void teardown() {

        }
    }
}
