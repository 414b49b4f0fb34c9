/*
 * Shares images, text, web pages and mini-program cards to WeChat through its open SDK, and routes
 * WeChat's reply intents to a handler. Every public method first calls getWxApi, which creates and
 * registers a new IWXAPI on each call, and returns early, with false or nothing, when that yields
 * null. The app id comes from SocializeConfig.shareContent and the mini-program id from
 * SocializeConfig.shareImageUrl, both filled by ensureAppIds. The isTimeline flag picks the
 * timeline scene instead of a chat session.
 */
package com.torsavex.awesome.socialize;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.torsavex.awesome.socialize.base.SocializeConfig;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

class WeiXinShare {


    /**
     * Returns null for a null activity, when WeChat is not installed (after a long toast), or when
     * registration fails; the factory's third argument turns on signature checking.
     */
    private static IWXAPI getWxApi(Activity activity) {
        if (activity == null) {
            return null;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(activity, SocializeConfig.shareContent, true);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(activity, "您还未安装微信，请先安装", Toast.LENGTH_LONG).show();
            return null;
        }
        // 注册到微信
        boolean registerApp = api.registerApp(SocializeConfig.shareContent);
        if (!registerApp) {
            return null;
        }
        return api;
    }

    public static void handleResponseIntent(Activity activity, IWXAPIEventHandler handler) {
        IWXAPI wxApi = getWxApi(activity);
        if (wxApi == null) {
            return;
        }
        // Hands the activity's launching intent to the SDK, which calls back handler for any
        // WeChat request or response it carries.
        wxApi.handleIntent(activity.getIntent(), handler);
    }

    public static boolean shareImage(Activity activity, Bitmap bitmap, boolean isTimeline) {
        IWXAPI wxApi = getWxApi(activity);
        if (wxApi == null) {
            return false;
        }
        WXImageObject imgObj = new WXImageObject(bitmap);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        // A 96x96 scaled copy becomes the thumbnail, then the source bitmap is recycled, so
        // callers must not draw or share it again.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 96, 96, true);
        msg.setThumbImage(thumbBmp);
        bitmap.recycle();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A prefix plus the current milliseconds tags the request, so calls made at different
        // milliseconds get different tags.
        req.transaction = "appdata" + System.currentTimeMillis();
        req.message = msg;
        req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return wxApi.sendReq(req);
    }

    public static boolean shareMiniProgram(Activity activity, String path, String title, String desc, Bitmap thumb, String url) {
        IWXAPI wxApi = getWxApi(activity);
        if (wxApi == null) {
            return false;
        }
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = url; // 兼容低版本的网页链接
        // With the enabled flag on the card opens the test build (1), otherwise the release build
        // (0).
        miniProgramObj.miniprogramType = SocializeConfig.enabled ? 1 : 0;// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = SocializeConfig.shareImageUrl;     // 小程序原始id
        miniProgramObj.path = path;            //小程序页面路径；
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;                    // 小程序消息title
        msg.description = desc;               // 小程序消息desc
        // The thumbnail is used as given, without 96x96 scaling; the card always goes to a chat
        // session and carries no transaction tag.
        msg.setThumbImage(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        return wxApi.sendReq(req);
    }

    public static boolean shareText(Activity activity, String textContent, boolean isTimeline) {
        IWXAPI wxApi = getWxApi(activity);
        if (wxApi == null) {
            return false;
        }
        WXTextObject textObject = new WXTextObject();
        textObject.text = textContent;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObject;
        // The text also fills the message description.
        msg.description = textContent;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "text" + System.currentTimeMillis();
        req.message = msg;
        req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return wxApi.sendReq(req);
    }

    public static boolean shareWebpage(Activity activity, String title, String desc, Bitmap thumb, String url, boolean isTimeline) {
        IWXAPI wxApi = getWxApi(activity);
        if (wxApi == null) {
            return false;
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        // A recycled thumb, for example one already passed to shareImage, is skipped and the page
        // is sent without a thumbnail.
        if (!thumb.isRecycled()) {
            Bitmap bmp = Bitmap.createScaledBitmap(thumb, 96, 96, true);
            msg.setThumbImage(bmp);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "appdata" + System.currentTimeMillis();
        req.message = msg;
        req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return wxApi.sendReq(req);
    }

}
