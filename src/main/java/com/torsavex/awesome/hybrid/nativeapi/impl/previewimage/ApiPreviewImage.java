/*
 * Opens one image from a list of URLs in whatever app handles image viewing. parseParams fills the
 * shared Params from the page's JSON and must return true before execute runs, because execute
 * indexes urls with current and does no bounds check of its own. A path with no scheme is treated
 * as a local file.
 */
package com.torsavex.awesome.hybrid.nativeapi.impl.previewimage;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.torsavex.awesome.autoregister.annotation.AutoRegister;
import com.torsavex.awesome.autoregister.annotation.Target;
import com.torsavex.awesome.hybrid.nativeapi.Model;
import com.torsavex.awesome.hybrid.nativeapi.NativeApi;
import com.torsavex.awesome.hybrid.nativeapi.Request;
import com.torsavex.awesome.hybrid.nativeapi.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 预览图片: shows urls[current] (current defaults to 0) in the device's image viewer.
 */
@Target
@AutoRegister
public class ApiPreviewImage implements NativeApi {

    /**
     * Shared by parseParams and execute; each parse overwrites it.
     */
    private final Params params = new Params();

    @Override
    public String getName() {
        return "previewImage";
    }

    @Override
    public boolean parseParams(String data) {
        // Cleared first so URLs from an earlier call never carry over into this one.
        params.urls.clear();
        // Malformed JSON is swallowed: the list stays empty and verify then rejects the call.
        try {
            JSONObject json = new JSONObject(data);
            JSONArray urls = json.optJSONArray("urls");
            if (urls != null) {
                for (int i = 0; i < urls.length(); i++) {
                    params.urls.add(urls.optString(i));
                }
            }
            // A missing or non-numeric current falls back to 0.
            params.current = json.optInt("current", 0);
        } catch (Exception ignored) {
        }
        return params.verify();
    }

    @Override
    public Response execute(Context context) {
        Uri uri = Uri.parse(params.urls.get(params.current));
        if (uri.getScheme() == null) {
            uri = Uri.parse("file://" + params.urls.get(params.current));
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "image/*");
        // NEW_TASK lets a non-activity context start the viewer, and the grant flag lets the
        // viewer read a content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            return Response.error(Response.CODE_ERROR_EXECUTE_FAIL, "no image viewer");
        }
        return Response.success(new Model());
    }

    static class Params extends Request {
        final List<String> urls = new ArrayList<>();
        int current;

        @Override
        public boolean verify() {
            // Example: two URLs accept current 0 or 1; current 2 or -1 fails, and so does an empty
            // list.
            return !urls.isEmpty() && current >= 0 && current < urls.size();
        }
    }
}
