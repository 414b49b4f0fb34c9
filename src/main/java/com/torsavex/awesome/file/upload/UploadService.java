/*
 * Process-wide entry point for uploads: a lazily created singleton that sets up UploadManager once
 * and sends every upload through one shared GZCloud engine. Each upload call first reconfigures
 * that engine from the extra JSON and then starts the upload.
 */
package com.torsavex.awesome.file.upload;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.torsavex.awesome.file.upload.kscloud.KsCloudUploadEngine;
import com.torsavex.awesome.file.upload.spectre.GZCloudUploadEngine;
import com.torsavex.awesome.file.upload.spectre.manager.UploadManager;
import com.torsavex.awesome.utils.Singleton;

import java.util.List;
import java.util.Map;

/**
 * 文件上传解决方案
 */
public final class UploadService {

    private static final String TAG = UploadService.class.getSimpleName();

    private static final Singleton<UploadService> INSTANCE = new Singleton<UploadService>() {
        @Override
        protected UploadService create() {
            return new UploadService();
        }
    };
    private Context context;
    private Map<String, String> params;
    /**
     * Engines live as long as the service, so header and param entries from earlier upload calls
     * stay in cylavikEngine.
     */
    private final UploadEngine cylavikEngine = new GZCloudUploadEngine();
    private final UploadEngine ksEngine = new KsCloudUploadEngine();

    private volatile boolean initialized = false;

    private UploadService() {
    }

    public static UploadService getInstance() {
        return INSTANCE.get();
    }

    public UploadService upload(Context context, List<String> paths, String extra, OnUploadCallback onUploadCallback) {
        // Whichever of upload, init or initialize runs first decides the stored context and the
        // UploadManager setup.
        initialize(context.getApplicationContext());
        Log.d(TAG, "executeUploadCylavikCloud, the configParams : " + extra);
        // Runs before doUpload so the engine's keys, URL, bucket and sign maps reflect this call's
        // extra; a malformed extra throws during parsing, before any field is set, so the previous
        // configuration is used.
        cylavikEngine.unpackParams(extra);
        cylavikEngine.doUpload(context, paths, onUploadCallback);
        return this;
    }

    public Context getContext() {
        return context;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void init(Application application) {
        initialize(application.getApplicationContext());
    }

    /**
     * 初始化
     *
     * @param c 推荐使用application的context做参数,避免内存泄漏
     */
    public void initialize(Context c) {
        // Once the flag is set, later calls return at once, so a different context passed later is
        // neither stored nor handed to UploadManager.
        if (initialized)
            return;
        initialized = true;
        this.context = c;
        UploadManager.getInstance().init(c);
    }
}
