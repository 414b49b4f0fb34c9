/*
 * Collects share parameters from the page and leaves showing the share panel to a subclass.
 * checkParams copies title, content, url, img and captureScreen and packs them into shareData.
 * asyncExecute stores the callback and calls createAndShowShareDialog on the UI thread. The
 * subclass reads shareData and, once sharing finishes, calls sendObjectToJS to report the outcome
 * to the page.
 */
package tech.cylavik.component.webviewbridge.api;

import android.app.Activity;
import android.graphics.Bitmap;

import org.json.JSONException;
import org.json.JSONObject;

import tech.cylavik.component.webviewbridge.WVJBWebViewClient;

public abstract class BaseShowShareDialogAction extends AsyncBaseJsAction {

    /**
     * Rebuilt on each checkParams call. The bitmap is not set here; the subclass fills it through
     * setmBitmap.
     */
    protected ShareData shareData;

    /**
     * Kept so that sendObjectToJS can reply after the panel has been shown. Each new request
     * replaces it.
     */
    protected WVJBWebViewClient.WVJBResponseCallback callback;

    private boolean captureScreen;
    private String title;
    private String content;
    private String url;
    private String img;
    private String id;

    @Override
    public void asyncExecute(final Activity activity, WVJBWebViewClient.WVJBResponseCallback callback) {

        // A null activity returns without storing the callback, so the page gets no reply, and a
        // later sendObjectToJS would still use any earlier callback.
        if (activity == null) {
            return;
        }

        this.callback = callback;

        // The panel is built on the UI thread because requests may arrive on another thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                createAndShowShareDialog(activity);
            }
        });
    }

    /**
     * 校验参数并创建shareData <br>
     */
    @Override
    public boolean checkParams(Object params) {
        JSONObject paramsObject = (JSONObject) params;
        title = paramsObject.optString("title");
        content = paramsObject.optString("content");
        url = paramsObject.optString("url");
        img = paramsObject.optString("img");
        // optBoolean yields false when the key is missing.
        captureScreen = paramsObject.optBoolean("captureScreen");
        // checkParams always returns true, so any JSON object is accepted and missing fields
        // become empty strings.
        saveShareData();
        return true;
    }

    @Override
    public String getActionName() {
        return "showShareDialog";
    }

    protected void saveShareData() {
        shareData = new ShareData();
        shareData.setmTittle(title);
        shareData.setImageUrl(img);
        shareData.setmDetailUrl(url);
        shareData.setmDescription(content);
        shareData.setmCaptureScreen(captureScreen);
    }

    // 触发分享面板之后, 返回H5分享操作是否成功
    public void sendObjectToJS(boolean isSuccess) {
        JSONObject object = new JSONObject();
        try {
            object.put("isSuccess ", isSuccess);
            // The reply holds a single boolean entry. When no callback has been stored, nothing is
            // sent.
            if (callback != null) {
                callback.callback(object);
            }
        } catch (JSONException e) {

        }
    }

    /**
     * 创建分享面板
     */
    public abstract void createAndShowShareDialog(Activity activity);

    /**
     * Plain holder passed to the subclass. Every field is filled by saveShareData except the
     * bitmap.
     */
    protected class ShareData {
        private String mTittle;
        private Bitmap mBitmap;
        private String mDescription;
        private String mDetailUrl;
        private String imageUrl;
        private boolean mCaptureScreen;

        public String getImageUrl() {
            return imageUrl;
        }

        public Bitmap getmBitmap() {
            return mBitmap;
        }

        public boolean getmCaptureScreen() {
            return mCaptureScreen;
        }

        public String getmDescription() {
            return mDescription;
        }

        public String getmDetailUrl() {
            return mDetailUrl;
        }

        public String getmTittle() {
            return mTittle;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setmBitmap(Bitmap mBitmap) {
            this.mBitmap = mBitmap;
        }

        public void setmCaptureScreen(boolean mCaptureScreen) {
            this.mCaptureScreen = mCaptureScreen;
        }

        public void setmDescription(String mDescription) {
            this.mDescription = mDescription;
        }

        public void setmDetailUrl(String mDetailUrl) {
            this.mDetailUrl = mDetailUrl;
        }

        public void setmTittle(String mTittle) {
            this.mTittle = mTittle;
        }
    }
}
