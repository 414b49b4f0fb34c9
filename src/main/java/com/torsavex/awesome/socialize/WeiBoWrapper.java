/*
 * Sends text, an image or a web page to Weibo through the Weibo SDK. Each share method builds a
 * WeiboMultiMessage, creates and registers a fresh IWBAPI for the given activity, and hands the
 * message to it. Nothing is kept between calls, and a null activity makes a share return without
 * doing anything.
 */
package com.torsavex.awesome.socialize;

import android.app.Activity;
import android.graphics.Bitmap;

import com.torsavex.awesome.socialize.base.SocializeConfig;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.UUID;

public class WeiBoWrapper {


    static IWBAPI createWeiboApi(Activity activity) {
        // The app key is SocializeConfig.shareUrl, which ensureAppIds fills from the WEIBO_APP_ID
        // meta-data; the scope is empty.
        AuthInfo authInfo = new AuthInfo(activity, SocializeConfig.shareUrl, "http://www.sina.com", "");
        IWBAPI iwbapi = WBAPIFactory.createWBAPI(activity);
        iwbapi.registerApp(activity, authInfo);
        // SDK logging follows SocializeConfig.enabled.
        iwbapi.setLoggerEnable(SocializeConfig.enabled);
        return iwbapi;
    }

    static void shareWebpage(Activity activity, String title, String description, Bitmap thumb, String url) {
        if (activity == null) {
            return;
        }
        WeiboMultiMessage multiMessage = new WeiboMultiMessage();
        WebpageObject object = new WebpageObject();
        // A random UUID gives each shared web page its own identifier.
        object.identify = UUID.randomUUID().toString();
        object.title = title;
        object.description = description;
        ByteArrayOutputStream bos = null;
        // The thumbnail is compressed as JPEG at quality 85; any failure, such as a null thumb, is
        // swallowed and the page is shared without thumbData.
        try {
            bos = new ByteArrayOutputStream();
            thumb.compress(Bitmap.CompressFormat.JPEG, 85, bos);
            object.thumbData = bos.toByteArray();
        } catch (Exception ignored) {
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException ignored) {
                }
            }
        }
        object.actionUrl = url;
        object.defaultText = "分享网页";
        multiMessage.mediaObject = object;
        IWBAPI iwbapi = createWeiboApi(activity);
        iwbapi.shareMessage(multiMessage, false);
    }

    static void shareImage(Activity activity, Bitmap bitmap) {
        if (activity == null) {
            return;
        }
        WeiboMultiMessage multiMessage = new WeiboMultiMessage();
        ImageObject imageObject = new ImageObject();
        // The whole bitmap goes into the message without the JPEG compression used for web page
        // thumbnails.
        imageObject.setImageData(bitmap);
        multiMessage.imageObject = imageObject;
        IWBAPI iwbapi = createWeiboApi(activity);
        iwbapi.shareMessage(multiMessage, false);
    }

    static void shareText(Activity activity, String textContent) {
        if (activity == null) {
            return;
        }
        WeiboMultiMessage multiMessage = new WeiboMultiMessage();
        TextObject textObject = new TextObject();
        textObject.text = textContent;
        multiMessage.textObject = textObject;
        IWBAPI iwbapi = createWeiboApi(activity);
        iwbapi.shareMessage(multiMessage, false);
    }
}
