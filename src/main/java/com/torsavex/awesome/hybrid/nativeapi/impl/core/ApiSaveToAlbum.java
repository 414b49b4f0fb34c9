/*
 * Page API that saves an image to the album. parseParams reads url from the JSON text and requires
 * it to be non-empty; execute picks one of three sources and at once returns only an executing
 * response. Downloading and base64 decoding run off the calling thread, every source ends in save,
 * which hands the file to MediaStoreCompat, and each result goes back through the callback from
 * setCallback, posted to the main thread.
 */
package com.torsavex.awesome.hybrid.nativeapi.impl.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.torsavex.awesome.autoregister.annotation.AutoRegister;
import com.torsavex.awesome.autoregister.annotation.Target;
import com.torsavex.awesome.choosefile.internal.utils.MediaStoreCompat;
import com.torsavex.awesome.file.download.DownLoadManager;
import com.torsavex.awesome.file.download.IDownLoadCallBack;
import com.torsavex.awesome.file.download.protocol.Response.State;
import com.torsavex.awesome.hybrid.nativeapi.Model;
import com.torsavex.awesome.hybrid.nativeapi.NativeApi;
import com.torsavex.awesome.hybrid.nativeapi.Request;
import com.torsavex.awesome.hybrid.nativeapi.Response;
import com.torsavex.awesome.hybrid.webview.expend.WebViewWrapper;
import com.torsavex.awesome.utils.concurrent.ThreadManager;

import java.io.File;
import java.io.FileOutputStream;

import javax.inject.Inject;

import org.json.JSONObject;

/**
 * 保存图片到相册: url is an http(s) address (downloaded first), a local path, or a
 * "data:image/...;base64," text.
 */
@Target
@AutoRegister
public class ApiSaveToAlbum implements NativeApi {

    @Inject
    public WebViewWrapper webViewWrapper;

    /**
     * One Params per instance; each parseParams call overwrites its url.
     */
    private final Params params = new Params();
    private ResponseCallback callback;

    @Override
    public String getName() {
        return "saveToAlbum";
    }

    @Override
    public boolean parseParams(String data) {
        try {
            // optString gives an empty string when url is missing, which verify then rejects.
            params.url = new JSONObject(data).optString("url");
        } catch (Exception ignored) {
        }
        return params.verify();
    }

    @Override
    public boolean isCallbackDeferred() {
        // True because the real result reaches the page through the callback after execute has
        // returned.
        return true;
    }

    @Override
    public void setCallback(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public Response execute(Context context) {
        // Saving needs an Activity for MediaStoreCompat; any other context fails at once with an
        // error response.
        if (!(context instanceof Activity)) {
            return Response.error(Response.CODE_ERROR_EXECUTE_FAIL, "no page to save from");
        }
        Activity activity = (Activity) context;
        String url = params.url;
        // Only lower-case http and https prefixes count as downloads; any other url not starting
        // with data: is taken as a local path.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            DownLoadManager.getInstance().download(context, url, new IDownLoadCallBack() {
                @Override
                public void onStateChanged(State state, int downloadId, int progress, long currentLength,
                                           long totalLength, String localUri, String... extra) {
                    // Any state but OK replies an error; with OK nothing is replied here and the
                    // save waits for onFinish.
                    if (state != State.OK) {
                        reply(Response.error(Response.CODE_ERROR_EXECUTE_FAIL, "download failed: " + state));
                    }
                }

                @Override
                public void onError(int errorType, String errorMessage, String... extra) {
                    reply(Response.error(Response.CODE_ERROR_EXECUTE_FAIL, errorMessage));
                }

                @Override
                public void onFinish(int downloadId, long totalLength, String localUri) {
                    // The finished download's localUri is used as a plain file path.
                    save(activity, new File(localUri));
                }
            });
        } else if (url.startsWith("data:")) {
            // Decoding and writing the file run on a background thread, not on the caller's.
            ThreadManager.postToBackground(() -> {
                File file = decodeDataUrl(context, url);
                if (file == null) {
                    reply(Response.error(Response.CODE_ERROR_PARAMS_FORMAT_ERROR, "bad base64 image"));
                } else {
                    save(activity, file);
                }
            });
        } else {
            save(activity, new File(url.startsWith("file://") ? url.substring("file://".length()) : url));
        }
        // Returned before any work finishes; the outcome follows through reply.
        return Response.executing(Response.CODE_EXECUTING, "executing", null);
    }

    private void save(Activity activity, File file) {
        new MediaStoreCompat(activity).saveImageAsync(activity, file, filePath -> {
            // A null path from the save means failure; otherwise the page gets success with an
            // empty Model.
            if (filePath == null) {
                reply(Response.error(Response.CODE_ERROR_EXECUTE_FAIL, "save to album failed"));
            } else {
                reply(Response.success(new Model()));
            }
        });
    }

    private static File decodeDataUrl(Context context, String url) {
        int comma = url.indexOf(',');
        if (comma < 0) {
            return null;
        }
        String header = url.substring(0, comma);
        // The extension comes from the text before the comma: data:image/png;base64 gives .png, a
        // header with gif gives .gif, and any other gives .jpg.
        String ext = header.contains("png") ? ".png" : header.contains("gif") ? ".gif" : ".jpg";
        // Written to the app's cache directory under a name made from the current time in
        // milliseconds.
        File file = new File(context.getCacheDir(), "album_" + System.currentTimeMillis() + ext);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Bad base64 makes Base64.decode throw; that and any write error return null, which
            // execute reports as a bad base64 image.
            out.write(Base64.decode(url.substring(comma + 1), Base64.DEFAULT));
            return file;
        } catch (Exception e) {
            return null;
        }
    }

    private void reply(Response response) {
        // Every reply is posted to the main thread, whichever thread finished the work; with no
        // callback set it is dropped.
        ThreadManager.postToMain(() -> {
            if (callback != null) {
                callback.onResponse(response);
            }
        });
    }

    static class Params extends Request {
        String url;

        @Override
        public boolean verify() {
            // A null or empty url fails, so execute can read it without a null check.
            return !TextUtils.isEmpty(url);
        }
    }
}
