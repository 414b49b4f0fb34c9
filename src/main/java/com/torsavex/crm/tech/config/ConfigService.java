package com.torsavex.crm.tech.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Configuration by request parameters (app id, key...): fetched from the config center, when its
 * address is set, and kept locally, so getConfigString answers from the last fetched copy.
 */
public class ConfigService implements IConfigService {

    private static final String SP_NAME = "crm_tech_config";
    private static final ConfigService INSTANCE = new ConfigService();

    private final OkHttpClient mClient = new OkHttpClient();
    private SharedPreferences mPreferences;
    private ConfigStrategy mStrategy = ConfigStrategy.REMOTE_FIRST;
    private volatile String mRemoteUrl;

    private ConfigService() {
    }

    public static ConfigService getInstance() {
        return INSTANCE;
    }

    /**
     * strategy null keeps REMOTE_FIRST.
     */
    public void init(Context context, ConfigStrategy strategy) {
        mPreferences = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        if (strategy != null) {
            mStrategy = strategy;
        }
    }

    /**
     * The config center's address (a setting); without one nothing is fetched.
     */
    public void setRemoteUrl(String remoteUrl) {
        mRemoteUrl = remoteUrl;
    }

    private static String keyOf(Map<String, String> params) {
        return params == null ? "" : new TreeMap<>(params).toString();
    }

    /**
     * Fetches the config for params in the background and stores the answer, unless the strategy
     * is ONLY_LOCAL.
     */
    public void fetchRemoteConfig(final Map<String, String> params) {
        final String remoteUrl = mRemoteUrl;
        if (mStrategy == ConfigStrategy.ONLY_LOCAL || TextUtils.isEmpty(remoteUrl) || mPreferences == null) {
            return;
        }
        HttpUrl base = HttpUrl.parse(remoteUrl);
        if (base == null) {
            return;
        }
        HttpUrl.Builder url = base.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                url.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        final String key = keyOf(params);
        mClient.newCall(new Request.Builder().url(url.build()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // keep the stored copy
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                if (response.isSuccessful() && body != null) {
                    mPreferences.edit().putString(key, body.string()).apply();
                }
                response.close();
            }
        });
    }

    /**
     * The stored config JSON for params, or null when none was fetched yet.
     */
    public String getConfigString(Map<String, String> params) {
        if (mPreferences == null) {
            return null;
        }
        return mPreferences.getString(keyOf(params), null);
    }
}
