/*
 * Each call runs in a fixed order. First comes start work on the main thread: the dialog if
 * showProgress was set, then onReqStart. Then the OkHttp request is built, enqueued on the client
 * the subclass creates and converted on OkHttp's thread, and deliver runs on the main thread. A
 * build or network failure takes the same path with converter(null). Start and delivery both go
 * through runOnMain and one main-looper Handler, so onReqStart always runs before onReqFinish.
 */
package com.altavio.eim.core.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.altavio.eim.core.util.Progress;
import com.altavio.eim.core.util.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends one AbsRequestParam with OkHttp and hands the answer to an AbsResponseWrap. Optionally
 * shows the progress dialog while the request runs and a toast when it fails.
 */
public abstract class AbsRequestService {

    private static final String TAG = "AbsRequestService";
    /**
     * Moves work from OkHttp's thread or a background caller onto the main looper.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Sees every response before its callback; returning true stops the callback.
     */
    public interface Interceptor {
        /**
         * Returning true also skips the error toast and the callback, and later interceptors are
         * not asked.
         */
        boolean intercept(AbsResponseWrap absResponseWrap);
    }

    protected final Context mContext;
    protected final AbsRequestParam mRequestParam;
    private final List<Interceptor> mInterceptors = new ArrayList<>();
    /**
     * Read when the request starts and again at delivery, to show and then dismiss the dialog.
     */
    private boolean mShowProgress;
    /**
     * On by default, so failed responses show their info unless hideToast was called.
     */
    private boolean mShowToast = true;

    public AbsRequestService(Context context, AbsRequestParam requestParam, Interceptor... interceptors) {
        this.mContext = context;
        this.mRequestParam = requestParam;
        // A null array and null entries are dropped here, so deliver can call each interceptor
        // without checks.
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                if (interceptor != null) {
                    mInterceptors.add(interceptor);
                }
            }
        }
    }

    public abstract OkHttpClient createOkHttpClient();

    public abstract <T> void request(Callback<T> callback);

    public abstract <T> void request(Callback<T> callback, String key);

    public AbsRequestService showProgress() {
        mShowProgress = true;
        return this;
    }

    public AbsRequestService showToast() {
        mShowToast = true;
        return this;
    }

    public AbsRequestService hideToast() {
        mShowToast = false;
        return this;
    }

    public void request(AbsResponseWrap wrap) {
        request(wrap, null);
    }

    public void request(final AbsResponseWrap wrap, final ProgressCallback progressCallback) {
        wrap.setContext(mContext);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (mShowProgress) {
                    Progress.showProgress(mContext);
                }
                if (progressCallback != null) {
                    progressCallback.onReqStart();
                }
            }
        });
        Request request;
        try {
            // Building can throw, e.g. for a malformed url or a body that OkHttp rejects for the
            // method, such as a body on GET.
            Request.Builder builder = new Request.Builder()
                    .url(mRequestParam.buildUrl())
                    .method(mRequestParam.method.toUpperCase(), mRequestParam.buildBody());
            // Null header values are skipped because OkHttp's header() rejects them.
            for (Map.Entry<String, String> entry : mRequestParam.header.entrySet()) {
                if (entry.getValue() != null) {
                    builder.header(entry.getKey(), entry.getValue());
                }
            }
            request = builder.build();
        } catch (Exception e) {
            // This failure path runs on the caller's thread, not OkHttp's, and converter(null)
            // runs there too.
            onError(e);
            wrap.converter(null);
            deliver(wrap, progressCallback);
            return;
        }
        createOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                onError(e);
                wrap.converter(null);
                deliver(wrap, progressCallback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body must be fully read inside converter, because it is closed right
                    // after, even when converter throws.
                    wrap.converter(response);
                } finally {
                    response.close();
                }
                deliver(wrap, progressCallback);
            }
        });
    }

    private void deliver(final AbsResponseWrap wrap, final ProgressCallback progressCallback) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // The dialog is dismissed before the interceptors run, so an intercepted response
                // still hides it.
                if (mShowProgress) {
                    Progress.dismissProgress();
                }
                if (progressCallback != null) {
                    progressCallback.onReqFinish();
                }
                for (Interceptor interceptor : mInterceptors) {
                    if (interceptor.intercept(wrap)) {
                        return;
                    }
                }
                // Only failed responses that have a non-empty info and a context get a toast.
                if (mShowToast && !wrap.success() && !TextUtils.isEmpty(wrap.info) && mContext != null) {
                    ToastUtil.showShortText(mContext, wrap.info);
                }
                wrap.mainThreadCallback();
            }
        });
    }

    /**
     * Subclasses may override this; the default only logs the url and the exception.
     */
    protected void onError(Exception e) {
        Log.e(TAG, "request " + mRequestParam.url + " failed: " + e);
    }

    /**
     * Runs inline when already on the main thread, which keeps the caller's order; from any other
     * thread it posts.
     */
    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
