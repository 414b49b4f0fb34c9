/*
 * Builds WeChat share messages with the Tencent OpenSDK and sends them either to a single chat or
 * to the timeline. The IWXAPI client is created when a WXShare is constructed. Instances usually
 * come from getInstance. shareWebpage and shareWithParams fill a WXMediaMessage and attach a
 * 150x150 thumbnail compressed with Utils.compressToSize. Both methods end in sendMessage, which
 * wraps the message in a request, picks the scene and sends it. When no bitmap is at hand,
 * shareWithParams first downloads one through ImageManager and sends only from the download
 * callback, after the method has returned.
 */
package com.cylavik.im.main.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.cylavik.im.image.ImageManager;
import com.cylavik.im.image.util.Utils;
import com.cylavik.im.main.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享
 */
public class WXShare {
    private final static String externalStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Static, so each WXShare that is constructed replaces the client used by the sends and
     * install checks of every instance.
     */
    private static IWXAPI api;
    private static WXShare instance;
    private Context context;

    public WXShare(Context context) {
        this.context = context;
        api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
    }

    /**
     * Keeps the context of the first call; later calls return the same object whatever context
     * they pass.
     */
    public static WXShare getInstance(Context context) {
        if (instance == null) {
            instance = new WXShare(context);
        }
        return instance;
    }

    /**
     * Appends the current time in milliseconds. For example, "webpage" at millisecond 1234 gives
     * "webpage1234", and a null str gives just "1234".
     */
    private String appendTimestamp(String str) {
        if (str == null) {
            return String.valueOf(System.currentTimeMillis());
        }
        return str + System.currentTimeMillis();
    }

    /**
     * Wraps the message in a SendMessageToWX request and hands it to the shared api. isTimelineCb
     * true targets the timeline scene, false a single chat.
     */
    private void sendMessage(WXMediaMessage wxMediaMessage, final boolean isTimelineCb) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The prefix is "webpage" for every message kind, so only the timestamp tells requests
        // apart.
        req.transaction = appendTimestamp("webpage");
        req.message = wxMediaMessage;
        req.scene = isTimelineCb ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    public boolean isWXAppInstalled() {
        return api.isWXAppInstalled();
    }

    public void shareWebpage(final boolean isTimelineCb, Bitmap thumb, String webpageUrl, final String shareTitle, String shareDescription) {
        // 链接
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareTitle;
        msg.description = shareDescription;
        // Without a thumbnail, the launcher icon decoded from resources is used, so a webpage
        // share here always carries one.
        if (thumb == null) {
            Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
            thumb = icon;
        }
        // Scaled to exactly 150x150 whatever the source aspect ratio, with filtering, then
        // compressed into the thumbData bytes.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
        msg.thumbData = Utils.compressToSize(thumbBmp, 32);
        sendMessage(msg, isTimelineCb);
    }

    /**
     * Chooses the message kind by getSourceType(). A value of 1 shares the text from getDesc(), 2
     * shares an image, and any other value shares a webpage link. The text branch ignores thumb,
     * webpageUrl, shareTitle and shareDescription.
     */
    public void shareWithParams(final boolean isTimelineCb, Bitmap thumb, String webpageUrl, final String shareTitle, String shareDescription, ShareUtils.ShareParams shareParams) {
        final int sourceType = shareParams.getSourceType();
        if (sourceType == 1) {
            //分享文本
            WXTextObject textObject = new WXTextObject();
            textObject.text = shareParams.getDesc();
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = textObject;
            msg.description = shareParams.getDesc();
            sendMessage(msg, isTimelineCb);
        } else if (sourceType == 2) {
            //分享图片
            final Bitmap[] thumbBmp = {null};
            // The image source is chosen in order: the thumb argument, then
            // shareParams.getBitmap(), then a download of shareParams.getImageUrl().
            if (thumb != null) {
                // The full bitmap is the shared image; the scaled 150x150 copy is only the preview
                // thumbData.
                WXImageObject imageObject = new WXImageObject(thumb);
                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imageObject;
                thumbBmp[0] = Bitmap.createScaledBitmap(thumb, 150, 150, true);
                msg.thumbData = Utils.compressToSize(thumbBmp[0], 32);
                sendMessage(msg, isTimelineCb);
            } else {
                if (shareParams.getBitmap() != null) {
                    Bitmap bitmap = shareParams.getBitmap();
                    WXImageObject imageObject = new WXImageObject(bitmap);
                    WXMediaMessage msg = new WXMediaMessage();
                    msg.mediaObject = imageObject;
                    thumbBmp[0] = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                    msg.thumbData = Utils.compressToSize(thumbBmp[0], 32);
                    sendMessage(msg, isTimelineCb);
                } else {
                    // Sending happens inside the callback, so this branch returns before anything
                    // is sent.
                    ImageManager.downloadBitmap(context, shareParams.getImageUrl(), new ImageManager.ImageLoadedListener() {
                        @Override
                        public void onImageLoaded(Bitmap bitmap) {
                            WXImageObject imageObject = new WXImageObject(bitmap);
                            WXMediaMessage msg = new WXMediaMessage();
                            msg.mediaObject = imageObject;
                            thumbBmp[0] = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                            msg.thumbData = Utils.compressToSize(thumbBmp[0], 32);
                            sendMessage(msg, isTimelineCb);
                        }
                    });
                }
            }
        } else {
            // 类型为链接
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = webpageUrl;
            final WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = shareTitle;
            msg.description = shareDescription;
            final Bitmap[] thumbBmp = {null};
            // Unlike shareWebpage, this link branch has no launcher-icon fallback. Its thumbnail
            // comes from the same sources, in the same order, as in the image branch.
            if (thumb != null) {
                thumbBmp[0] = Bitmap.createScaledBitmap(thumb, 150, 150, true);
                msg.thumbData = Utils.compressToSize(thumbBmp[0], 32);
                sendMessage(msg, isTimelineCb);
            } else {
                if (shareParams.getBitmap() != null) {
                    thumbBmp[0] = Bitmap.createScaledBitmap(shareParams.getBitmap(), 150, 150, true);
                    msg.thumbData = Utils.compressToSize(thumbBmp[0], 32);
                    sendMessage(msg, isTimelineCb);
                } else {
                    ImageManager.downloadBitmap(context, shareParams.getImageUrl(), new ImageManager.ImageLoadedListener() {
                        @Override
                        public void onImageLoaded(Bitmap bitmap) {
                            thumbBmp[0] = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                            msg.thumbData = Utils.compressToSize(thumbBmp[0], 32);
                            sendMessage(msg, isTimelineCb);
                        }
                    });
                }

            }
        }
    }

}
