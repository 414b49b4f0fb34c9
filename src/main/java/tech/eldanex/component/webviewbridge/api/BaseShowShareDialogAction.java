/*
 * Handles "showShareDialog" by parsing share fields from JSON into a ShareData and letting a
 * subclass show its own share dialog. checkParams reads every key with a default and then calls
 * fillShareData. runAsync stores the callback and calls showDialog on the UI thread, where the
 * subclass reads shareData. The subclass later reports the outcome through sendResult. checkParams
 * returns true on every path.
 */
package tech.eldanex.component.webviewbridge.api;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import tech.eldanex.component.webviewbridge.WVJBWebViewClient;

/**
 * 显示分享的dialog，需实现其中的showDialog()
 */
public abstract class BaseShowShareDialogAction extends AsyncBaseJsAction {
    /**
     * Kept so that sendResult can answer after the dialog finishes; each new request replaces it.
     */
    protected WVJBWebViewClient.WVJBResponseCallback callback;
    private String title;
    private String content;
    private String url;
    private String img;
    private String imgWidth;
    private String imgHeight;
    private int shareType;
    private String type;
    private String questionId;
    private boolean captureScreen;
    private String cardType;
    private int sourceType;
    private String extraData;
    private String extra;

    /**
     * Holds one request's share fields for subclasses to read in showDialog; its protected
     * constructor is used by fillShareData.
     */
    public class ShareData {
        private String title;
        private String content;
        private String url;
        private String img;
        private String imgWidth;
        private String imgHeight;
        private int shareType;
        private String type;
        private String questionId;
        private boolean captureScreen;
        private String cardType;
        private int sourceType;
        private String extraData;
        private String extra;

        protected ShareData() {
        }

        public String getCardType() {
            return cardType;
        }

        public int getSourceType() {
            return sourceType;
        }

        public String getExtraData() {
            return extraData;
        }

        public String getExtra() {
            return extra;
        }

        public String getImg() {
            return img;
        }

        public String getImgHeight() {
            return imgHeight;
        }

        public String getImgWidth() {
            return imgWidth;
        }

        public String getQuestionId() {
            return questionId;
        }

        public int getShareType() {
            return shareType;
        }

        public String getType() {
            return type;
        }

        public boolean isCaptureScreen() {
            return captureScreen;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setImgHeight(String imgHeight) {
            this.imgHeight = imgHeight;
        }

        public void setImgWidth(String imgWidth) {
            this.imgWidth = imgWidth;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setCaptureScreen(boolean captureScreen) {
            this.captureScreen = captureScreen;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * dialog分享数据
     */
    protected ShareData shareData;

    /**
     * 异步处理
     */
    @Override
    public void runAsync(final Activity activity, WVJBWebViewClient.WVJBResponseCallback callback) {
        // Without an activity, no dialog appears and the callback is neither stored nor answered.
        if (activity == null) {
            Log.d("ShowShareDialogAction", "activity is null");
            return;
        }
        this.callback = callback;
        // showDialog is posted to the UI thread so subclasses can build views in it directly.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showDialog(activity);
            }
        });
    }

    /**
     * 填充ShareData
     */
    protected void fillShareData() {
        // A fresh ShareData is made on each call, so a reference a subclass kept from an earlier
        // request keeps its old values.
        shareData = new ShareData();
        shareData.setTitle(title);
        shareData.setImg(img);
        shareData.setUrl(url);
        shareData.setContent(content);
        shareData.setCaptureScreen(captureScreen);
        shareData.setType(type);
        shareData.setQuestionId(questionId);
        shareData.setImgHeight(imgHeight);
        shareData.setImgWidth(imgWidth);
        shareData.setShareType(shareType);
        // These four fields have no setters and are assigned directly, which the outer class may
        // do with an inner class's private fields.
        shareData.cardType = cardType;
        shareData.sourceType = sourceType;
        shareData.extraData = extraData;
        shareData.extra = extra;
    }

    /**
     * 执行显示分享的dialog，需重写实现
     */
    public abstract void showDialog(final Activity activity);

    @Override
    public boolean checkParams(Object param) {
        // param must be a non-null JSONObject, because the cast does not check its type.
        JSONObject jsonObject = (JSONObject) param;
        title = jsonObject.optString("title", "");
        content = jsonObject.optString("content", "");
        url = jsonObject.optString("url", "");
        img = jsonObject.optString("img", "");
        imgWidth = jsonObject.optString("imgWidth", "");
        imgHeight = jsonObject.optString("imgHeight", "");
        // optInt and optBoolean give 0 or false for missing or unconvertible values, while type
        // and questionId default to the strings "1" and "0".
        shareType = jsonObject.optInt("shareType", 0);
        type = jsonObject.optString("type", "1");
        questionId = jsonObject.optString("questionId", "0");
        captureScreen = jsonObject.optBoolean("captureScreen");
        cardType = jsonObject.optString("cardType", "");
        sourceType = jsonObject.optInt("sourceType", 0);
        extraData = jsonObject.optString("extraData", "");
        extra = jsonObject.optString("extra", "");

        // Fixed defaults replace these four fields, and captureScreen is forced off, only when all
        // four are empty. For example, {"shareType":2} shares the defaults with shareType 2, while
        // {"url":"x"} keeps title, content and img empty.
        if (TextUtils.isEmpty(title)
                && TextUtils.isEmpty(content)
                && TextUtils.isEmpty(url)
                && TextUtils.isEmpty(img)) {
            title = "hello";
            content = "hello world...";
            url = "https://www.baidu.com/";
            img = "img";
            captureScreen = false;
            fillShareData();
            return true;
        }
        fillShareData();
        return true;
    }

    /**
     * @param ret true 分享成功回调
     *            false 分享失败回调
     */
    public void sendResult(boolean ret) {
        // Wraps ret as a boolean in a JSON object and sends it to the callback stored by runAsync;
        // nothing is sent if no callback was stored.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("isSuccess ", ret);
            if (callback != null) {
                callback.callback(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getActionName() {
        return "showShareDialog";
    }
}
