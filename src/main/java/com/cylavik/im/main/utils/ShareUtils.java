/*
 * Turns share data into either chat card JSON or a WeChat web-page share. ShareParams carries the
 * data, and the two build methods copy it into a CardMessage and serialize it with GsonUtil. The
 * WeChat path runs shareParamsToWeChat (or its WithExtra form), then checks that WeChat is
 * installed, maps isScreen to scene 2 or 1, and calls shareWebPageToWeChat, which hands WXShare a
 * boolean per scene. ShareParams starts with a default title, a default description and card type
 * "1", so a card built without setters still carries them.
 */
package com.cylavik.im.main.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.main.R;
import com.cylavik.im.main.utils.js.bean.ChatQueCardBean;
import com.cylavik.im.model.remote.bean.CardMessage;

public class ShareUtils {

    /**
     * Copies title, url, description, image url and card type, and serializes with HTML escaping
     * turned off, unlike the question card below.
     */
    public static String buildCardJson(ShareParams shareParams) {
        CardMessage cardMessage = new CardMessage();
        cardMessage.setTitle(shareParams.getTitle());
        cardMessage.setUrl(shareParams.getUrl());
        cardMessage.setDesc(shareParams.getDesc());
        cardMessage.setImageUrl(shareParams.getImageUrl());
        cardMessage.setType(shareParams.getCardType());

        String cardJson = GsonUtil.toJsonDisableHtmlEscaping(cardMessage);
        return cardJson;
    }

    /**
     * Question cards always get type "2", an empty image url and the bean's id as question id, and
     * are serialized with plain GsonUtil.toJson.
     */
    public static String buildQuestionCardJson(ChatQueCardBean bean) {
        CardMessage cardMessage = new CardMessage();
        cardMessage.setTitle(bean.title);
        cardMessage.setUrl(bean.url);
        cardMessage.setDesc(bean.desc);
        cardMessage.setImageUrl("");
        cardMessage.setType("2");
        cardMessage.setQuestionId(bean.id);

        String cardJson = GsonUtil.toJson(cardMessage);
        return cardJson;
    }

    /**
     * Scene 1 passes false and scene 2 passes true to WXShare. Any other scene value matches no
     * case, so nothing is shared and no error is raised.
     */
    public static void shareWebPageToWeChat(int scene, Context context, Bitmap bmp, String url, String title, String description) {
        switch (scene) {
            case 1:
                WXShare.getInstance(context).shareWebpage(false, bmp, url, title, description);
                break;
            case 2:
                WXShare.getInstance(context).shareWebpage(true, bmp, url, title, description);
                break;
        }
    }

    /**
     * Uses the same scene mapping as shareWebPageToWeChat, but also passes the whole ShareParams
     * object to WXShare.shareWithParams.
     */
    public static void shareWebPageToWeChatWithParams(int scene,
                                                      Context context,
                                                      Bitmap bmp,
                                                      String url,
                                                      String title,
                                                      String description,
                                                      ShareParams shareParams) {
        switch (scene) {
            case 1:
                WXShare.getInstance(context).shareWithParams(false, bmp, url, title, description, shareParams);
                break;
            case 2:
                WXShare.getInstance(context).shareWithParams(true, bmp, url, title, description, shareParams);
                break;
        }
    }

    /**
     * Returns after a toast when WeChat is not installed, so WXShare is never asked to share.
     * isScreen true gives scene 2 and false gives scene 1.
     */
    public static void shareParamsToWeChat(Context context, boolean isScreen, final ShareParams shareParams) {

        if(!WXShare.getInstance(context).isWXAppInstalled()) {
            ToastUtils.showResId(context, R.string.wx_not_installed);
            return;
        }

        int scene;
        if(isScreen) {
            scene = 2;
        } else {
            scene = 1;
        }

        // Appending "" turns a null title or description into the text "null" instead of passing
        // null on.
        ShareUtils.shareWebPageToWeChat(
                scene,
                context,
                shareParams.getBitmap(),
                shareParams.getUrl(),
        shareParams.getTitle() + "",
        shareParams.getDesc() + ""
        );
    }

    /**
     * Runs the same install check and scene choice as shareParamsToWeChat, but routes through
     * shareWebPageToWeChatWithParams so the extra fields in ShareParams reach WXShare.
     */
    public static void shareParamsToWeChatWithExtra(Context context,
                                                    boolean isScreen,
                                                    final ShareParams shareParams
    ) {
        if(!WXShare.getInstance(context).isWXAppInstalled()) {
            ToastUtils.showResId(context, R.string.wx_not_installed);
            return;
        }

        int scene;
        if(isScreen) {
            scene = 2;
        } else {
            scene = 1;
        }

        ShareUtils.shareWebPageToWeChatWithParams(
                scene,
                context,
                shareParams.getBitmap(),
                shareParams.getUrl(),
                shareParams.getTitle() + "",
                shareParams.getDesc() + "",
                shareParams
        );
    }

    /**
     * Mutable holder for one share. title, desc and cardType start with defaults, and every other
     * field stays null or 0 until it is set.
     */
    public static class ShareParams {
        private String title = "内容分享";
        private String desc = "爱工作，上呱呱";
        private Bitmap bitmap;
        private String url;
        private String imageUrl;
        private int type;
        private String cardType = "1";
        private String questionId;
        private String extra;
        private String extraData;
        private String wxPath;
        private String userName;
        private String appId;
        private int sourceType;

        public Bitmap getBitmap() {
            return bitmap;
        }

        public String getDesc() {
            return desc;
        }

        public String getCardType() {
            return cardType;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public int getSourceType() {
            return sourceType;
        }

        public String getWxPath() {
            return wxPath;
        }

        public String getUserName() {
            return userName;
        }

        public String getAppId() {
            return appId;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setCardType(String cardType) {
            this.cardType = cardType;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setExtraData(String extraData) {
            this.extraData = extraData;
        }

        public void setExtra(String extra) {
            this.extra = extra;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public void setSourceType(int sourceType) { this.sourceType = sourceType; }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public String toString() {
            // Prints only some of the fields; extra, extraData, wxPath, userName, appId and
            // sourceType are not included.
            return "ShareParams{" +
                    "tittle='" + title + '\'' +
                    ", desc='" + desc + '\'' +
                    ", bitmap=" + bitmap +
                    ", url='" + url + '\'' +
                    ", imageUrl='" + imageUrl + '\'' +
                    ", type=" + type +
                    ", guaguaType=" + cardType +
                    ", questionId='" + questionId + '\'' +
                    '}';
        }
    }
}
