/*
 * Starts QQ and Qzone shares through the Tencent SDK from plain strings. Each method fills a
 * Bundle, passes SocializeConfig.shareTitle as the first argument of Tencent.createInstance, and
 * hands the result listener to the SDK call. A null activity returns without calling the listener.
 */
package com.torsavex.awesome.socialize;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.torsavex.awesome.socialize.base.SocializeConfig;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

class QQWrapper {

    public static void shareToQQ(Activity activity, String title, String summary, String img_url, String targetUrl, IUiListener listener) {
        if (activity == null) {
            return;
        }
        final Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        params.putString("imageUrl", img_url);
        params.putInt("cflag", 2);
        Tencent tencent = Tencent.createInstance(SocializeConfig.shareTitle, activity);
        tencent.shareToQQ(activity, params, listener);

    }

    public static void shareToQzone(Activity activity, String title, String summary, String img_url, String targetUrl, IUiListener listener) {
        if (activity == null) {
            return;
        }
        final Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("targetUrl", targetUrl);
        params.putString("summary", summary);
        // Qzone takes its images as a list; when img_url is empty or null the list stays empty and
        // req_type is not set.
        ArrayList<String> imageUrls = new ArrayList<>();
        if (!TextUtils.isEmpty(img_url)) {
            params.putInt("req_type", 1);
            imageUrls.add(img_url);
        }
        params.putStringArrayList("imageUrl", imageUrls);
        Tencent tencent = Tencent.createInstance(SocializeConfig.shareTitle, activity);
        tencent.shareToQzone(activity, params, listener);
    }
}
