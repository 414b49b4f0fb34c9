/*
 * Connects H5 pages in a WebView to native app features: sign-on cookies, user and device info,
 * pickers, uploads, sharing, QR scanning, location and dialogs. init appends an app tag to the
 * user agent and injects GuaGuaJsBridgeInjectObj as a synchronous JavaScript object. initData must
 * run before registerJSHandler, because it builds the user and device info objects that the
 * registered actions receive. Most asynchronous actions store the page's response callback in a
 * shared field and start an activity, so the host must forward results to onActivityResult. That
 * method sends picked files through uploadFiles to one of three upload paths, chosen by the
 * MultiUpload that the last checkParams call stored.
 */
package com.cylavik.im.main.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.guagua.google.zxing.integration.android.IntentIntegrator;
import com.guagua.google.zxing.integration.android.IntentResult;
import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.baselib.permission.RxPermissionUtils;
import com.cylavik.im.baselib.utils.CameraTransform;
import com.cylavik.im.baselib.widget.CustomAlertDialog;
import com.cylavik.im.camera.util.Utils;
import com.cylavik.im.gallery.PickHelper;
import com.cylavik.im.gallery.bean.ImageItem;
import com.cylavik.im.gallery.ui.ImageCropActivity;
import com.cylavik.im.gallery.ui.ImageGridActivity;
import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.image.ImageManager;
import com.cylavik.im.image.bean.IImageFile;
import com.cylavik.im.image.storage.CloudStorageUploadListener;
import com.cylavik.im.image.storage.CloudStorageUploadResult;
import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.fileupload.FileUpload;
import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.model.entity.Data;
import com.cylavik.im.main.model.entity.DataResponse;
import com.cylavik.im.main.model.entity.MultiUpload;
import com.cylavik.im.main.model.source.local.database.DBHelper;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.model.source.local.sharedpreferences.EmplUserInfoCacheUtils;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.newVersion.entity.ScanIconBean;
import com.cylavik.im.main.newVersion.entity.eventbus.EventBusEntity;
import com.cylavik.im.main.newVersion.net.query.ApprovalQuery;
import com.cylavik.im.main.newVersion.plugin.NativeProvider;
import com.cylavik.im.main.newVersion.utils.ImageUtil;
import com.cylavik.im.main.newVersion.view.apprival.NestedWebView;
import com.cylavik.im.main.ui.activity.WebviewActivity;
import com.cylavik.im.main.ui.fragment.MyFragment;
import com.cylavik.im.main.ui.fragment.WebviewFragment;
import com.cylavik.im.main.ui.widget.ShareDialog;
import com.cylavik.im.main.ui.widget.webviewPanel.ToolItemData;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.H5Upload;
import com.cylavik.im.main.utils.PathUtils;
import com.cylavik.im.main.utils.ScreenUtil;
import com.cylavik.im.main.utils.ShareUtils;
import com.cylavik.im.main.utils.ToastUtils;
import com.cylavik.im.main.utils.crcode.IUnSupportQrCodeCallBack;
import com.cylavik.im.main.utils.crcode.QRUtil;
import com.cylavik.im.main.utils.js.AddToMainScreenAction;
import com.cylavik.im.main.utils.js.CloseAction;
import com.cylavik.im.main.utils.js.CloseCurrentWebViewAction;
import com.cylavik.im.main.utils.js.CreateChatAction;
import com.cylavik.im.main.utils.js.CreateWebViewAction;
import com.cylavik.im.main.utils.js.DetailScrollAction;
import com.cylavik.im.main.utils.js.DisplayImageAction;
import com.cylavik.im.main.utils.js.DowloadFileAction;
import com.cylavik.im.main.utils.js.FaceIdentificationAction;
import com.cylavik.im.main.utils.js.GetClipPhoto;
import com.cylavik.im.main.utils.js.GetDeviceInfoAction;
import com.cylavik.im.main.utils.js.GetLocationAction;
import com.cylavik.im.main.utils.js.GetUserInfoAction;
import com.cylavik.im.main.utils.js.LoginAction;
import com.cylavik.im.main.utils.js.MakePhoneCallAction;
import com.cylavik.im.main.utils.js.ScreenShotAction;
import com.cylavik.im.main.utils.js.VendorLoginAction;
import com.cylavik.im.main.utils.location.BaiduUtils;
import com.cylavik.im.main.utils.location.LocationEntity;
import com.cylavik.im.main.utils.location.LocationService;
import com.cylavik.im.main.newVersion.utils.NetWorkUtil;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.push.utils.LogUtils;
import com.cylavik.im.recorder.ui.VideoCaptureActivity;
import com.cylavik.im.rtc.RtcManager;
import com.cylavik.im.upload.UploadManager;
import com.cylavik.im.wrapper.util.TypeConvert;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.eldanex.component.webviewbridge.ComWebView;
import tech.eldanex.component.webviewbridge.IJsToNativeAction;
import tech.eldanex.component.webviewbridge.WVJBWebViewClient;
import tech.eldanex.component.webviewbridge.WebViewBridgeHelper;
import tech.eldanex.component.webviewbridge.api.AsyncBaseJsAction;
import tech.eldanex.component.webviewbridge.api.BackAction;
import tech.eldanex.component.webviewbridge.api.BaseJsAction;
import tech.eldanex.component.webviewbridge.api.BaseSetTitleBarAction;
import tech.eldanex.component.webviewbridge.api.BaseShowShareDialogAction;

/**
 * 加载 Web 页面及其 js 处理
 */
public class GuaGuaWebView extends ComWebView {
    private static final String TAG = "GuaGuaWebView";
    /**
     * Keys of the JSON returned to the page after an upload. senToJS uses all of them.
     * jsonSendToJs uses only code and imgUrls and writes its per-item keys as literals.
     */
    private static final String JSON_CODE = "code";
    private static final String JSON_IMG_URLS = "imgUrls";
    private static final String JSON_DOWNLOAD_URL = "downloadUrl";
    private static final String JSON_FILE_NAME = "fileName";
    private static final String JSON_VIEW_URL = "viewUrl";
    private static final String JSON_FILE_ID = "fileId";
    private static final String JSON_THUMB = "thumb";
    private static final String JSON_PREVIEW = "preview";

    /**
     * Request codes passed to startActivityForResult by the actions below and matched again in
     * onActivityResult. The hosting screen must forward its activity results to this view, or none
     * of these flows ever completes.
     */
    public static final int REQUEST_CODE_SELECT = 0x64;
    public static final int REQUEST_CODE_CAMERA = 0x65;
    public static final int REQUEST_CODE_AVATAR_SELECT = 0x66;
    public static final int REQUEST_CODE_AVATAR_CAMERA = 0x67;
    public static final int REQUEST_CODE_AVATAR_CROP = 0x68;
    // 转发页面返回
    public static final int REQUEST_CODE_FORWARD = 0x12d;
    /**
     * Used by OpenFileAction for the system document picker. onActivityResult turns the returned
     * URI into a local path before uploading.
     */
    public static final int REQUEST_CODE_FILE = 0x1398;

    /**
     * Values of MultiUpload.getChannel checked by uploadFiles. 3 goes to uploadBySpectre and 4 to
     * uploadByPlatform. Any other value, or no MultiUpload at all, goes to uploadByKSQN.
     */
    public static final int UPLOAD_CHANNEL_CLOUD = 3;
    public static final int UPLOAD_FILE_PLATFORM = 4;

    /**
     * The base class parses the title-bar parameters. This subclass only passes the parsed info to
     * the listener, and skips it when isViewInvalidState says the view or activity is gone.
     */
    private class SetTitleBarAction extends BaseSetTitleBarAction {
        private SetTitleBarActionListener listener;

        public SetTitleBarAction(SetTitleBarActionListener listener){
            this.listener = listener;
        }

        @Override
        public void applyTitleBar(Activity activity, TitleBarInfo titleBarInfo) {
            if (isViewInvalidState(activity)) {
                return;
            }
            if (listener != null){
                listener.onTitleBarSet(titleBarInfo);
            }
        }
    }

    /**
     * Supplied by the host through registerJSHandler and called on the bridge's execute path once
     * the title bar info has been parsed.
     */
    public interface SetTitleBarActionListener{
        void onTitleBarSet(BaseSetTitleBarAction.TitleBarInfo info);
    }

    /**
     * One listener serves two actions: addWebTools calls onAddItems, and removeWebTools calls
     * onRemoveWebTools with whether the page listed the send_to_guagua entry.
     */
    public interface ToolsBarAddItemsActionListener{
        void onAddItems(List<ToolItemData> items);
        void onRemoveWebTools(boolean ret);
    }

    /**
     * Receives the integer type from showJumpBar. The type is 0 when the page omits it, because
     * optInt defaults to 0.
     */
    public interface ShowJumpBarActionListener {
        void onShowJumpBar(int type);
    }

    /**
     * Called when the page sends loadFinish. No parameters are checked for that action.
     */
    public interface LoadFinishActionListener {
        void onLoadFinish();
    }

    /**
     * Receives the page's hiddenClose integer, which is 0 when the key is absent.
     */
    public interface HiddenCloseBtnListener {
        void onHiddenCloseChanged(int hiddenClose);
    }

    /**
     * checkParams fills items from the page's menu array, and execute hands the list to the
     * listener and then clears it. The two calls must happen in that order for every addWebTools
     * request.
     */
    private class ToolsBarAddItemsAction extends BaseJsAction {
        private ToolsBarAddItemsActionListener listener;
        /**
         * This list builds up during checkParams and is emptied only at the end of execute, so
         * items from an interrupted call carry over into the next one.
         */
        private List<ToolItemData> items = new ArrayList<>();

        public ToolsBarAddItemsAction(ToolsBarAddItemsActionListener listener){
            this.listener = listener;
        }

        /**
         * Returns true only when params is a JSON object with a non-empty menu array. An absent or
         * empty array returns false, and the listener is never called.
         */
        @Override
        public boolean checkParams(Object params) {
            try {
                if (params instanceof JSONObject) {
                    JSONArray array = null;
                    // optJSONArray returns null for a missing or non-array menu value, which makes
                    // checkParams return false.
                    array = ((JSONObject) params).optJSONArray("menu");
                    if (array != null && array.length() > 0) {
                        for (int i=0; i<array.length(); ++i) {
                            JSONObject itemObj = array.optJSONObject(i);
                            // Each element is mapped by Gson, then its param object is copied onto
                            // the bean separately. A non-object element gives a null itemObj, and
                            // the resulting NullPointerException is caught below, so checkParams
                            // returns false while items already added stay in the list.
                            ToolItemData item = GsonUtil.toBean(itemObj.toString(), ToolItemData.class);
                            item.param = itemObj.optJSONObject("param");
                            items.add(item);
                            // A menu item whose click starts with nativeShare rebuilds
                            // mShareParams from its param, so later share actions use that data.
                            // With several such items, the last one wins, because each
                            // buildShareData call replaces mShareParams.
                            if (item.click.startsWith("nativeShare")) {
                                buildShareData(item.param);
                            }
                        }
                        return true;
                    }
                }
            } catch (Exception e) {

                Log.printErrStackTrace("GuaGuaWebView", e, "");
            }
            return false;
        }

        /**
         * Returns null to the bridge. The listener gets this same list object, which is cleared
         * right after onAddItems returns, so a listener must copy any items it keeps.
         */
        @Override
        public Object execute(Activity activity) {
            if (isViewInvalidState(activity)) {
                return null;
            }
            if (items != null && items.size() > 0 && listener != null){
                listener.onAddItems(items);
            }
            // This line is not reached when the view is invalid, because of the early return
            // above, so the pending items stay for the next addWebTools call.
            items.clear();
            return null;
        }

        @Override
        public String getActionName() {
            return "addWebTools";
        }
    }

    /**
     * 隐藏移除item
     */
    private class RemoveWebToolsAction extends BaseJsAction {
        private ToolsBarAddItemsActionListener listener;
        /**
         * Reset at the start of each checkParams. It becomes true if any menu entry has the name
         * send_to_guagua.
         */
        boolean hasSendToGuagua = false;

        public RemoveWebToolsAction(ToolsBarAddItemsActionListener listener){
            this.listener = listener;
        }

        /**
         * Unlike addWebTools, an empty menu array still returns true, with the flag false. A
         * missing menu key makes getJSONArray throw, and the caught exception returns false.
         */
        @Override
        public boolean checkParams(Object params) {
            try {
                if (params instanceof JSONObject) {
                    JSONArray array = null;
                    hasSendToGuagua = false;
                    // getJSONArray and getJSONObject throw on a missing or wrongly typed value.
                    // Any such element fails the whole call rather than being skipped.
                    array = ((JSONObject) params).getJSONArray("menu");
                    if (array != null && array.length() > 0) {
                        for (int i=0; i<array.length(); ++i) {
                            JSONObject itemObj = array.getJSONObject(i);
                            if (itemObj != null){
                                String name = itemObj.optString("name");
                                if ("send_to_guagua".equals(name)){
                                    hasSendToGuagua = true;
                                }
                            }
                        }
                    }
                    return true;
                }
            } catch (Exception e) {
                Log.printErrStackTrace("GuaGuaWebView", e, "");
            }
            return false;
        }

        @Override
        public Object execute(Activity activity) {
            if (isViewInvalidState(activity)) {
                return null;
            }
            if (listener != null) {
                listener.onRemoveWebTools(hasSendToGuagua);
            }
            return null;
        }

        @Override
        public String getActionName() {
            return "removeWebTools";
        }
    }

    /**
     * Any JSON object passes checkParams, because optInt never throws. A non-object params value
     * is rejected.
     */
    private class ShowJumpBarAction extends BaseJsAction {
        private int type;
        private ShowJumpBarActionListener listener;

        public ShowJumpBarAction(ShowJumpBarActionListener listener) {
            this.listener = listener;
        }

        /**
         * The type field keeps the value from the previous call until a new JSON object arrives.
         */
        @Override
        public boolean checkParams(Object params) {
            if (params instanceof JSONObject) {
                try {
                    type = ((JSONObject) params).optInt("type");
                    return true;
                } catch (Exception e) {

                    Log.printErrStackTrace("GuaGuaWebView", e, "");
                    return false;
                }
            }

            return false;
        }

        @Override
        public Object execute(Activity activity) {
            if (isViewInvalidState(activity)) {
                return null;
            }
            if (listener != null) {
                listener.onShowJumpBar(type);
            }

            return null;
        }

        @Override
        public String getActionName() {
            return "showJumpBar";
        }
    }

    /**
     * Accepts any params, including null. Its only effect is to notify the host listener.
     */
    private class LoadFinishAction extends BaseJsAction {
        private LoadFinishActionListener listener;

        public LoadFinishAction(LoadFinishActionListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean checkParams(Object params) {
            return true;
        }

        @Override
        public Object execute(Activity activity) {
            if (isViewInvalidState(activity)) {
                return null;
            }
            if (listener != null) {
                listener.onLoadFinish();
            }

            return null;
        }

        @Override
        public String getActionName() {
            return "loadFinish";
        }
    }

    /**
     * Follows the same pattern as ShowJumpBarAction: an integer read with optInt, which defaults
     * to 0, is passed to the host listener.
     */
    private class HiddenCloseBtnAction extends BaseJsAction {
        private HiddenCloseBtnListener listener;
        private int hiddenClose;

        public HiddenCloseBtnAction(HiddenCloseBtnListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean checkParams(Object params) {
            if (params instanceof JSONObject) {
                try {
                    hiddenClose = ((JSONObject) params).optInt("hiddenClose");
                    return true;
                } catch (Exception e) {
                    Log.printErrStackTrace("GuaGuaWebView", e, "");
                    return false;
                }
            }

            return false;
        }

        @Override
        public Object execute(Activity activity) {
            if (isViewInvalidState(activity)) {
                return null;
            }
            if (listener != null) {
                listener.onHiddenCloseChanged(hiddenClose);
            }

            return null;
        }

        @Override
        public String getActionName() {
            return "hiddenCloseBtn";
        }
    }

    /**
     * The base class parses the share payload into shareData. showDialog turns it into
     * ShareParams, attaches a bitmap, and opens ShareDialog on the UI thread. It is
     * package-private, unlike most of the actions here.
     */
    class ShowShareDialogAction extends BaseShowShareDialogAction {
        private ShareDialog.ShareListener listener;

        public ShowShareDialogAction(ShareDialog.ShareListener listener) {
            this.listener = listener;
        }

        /**
         * When offline it shows a share-failed toast and returns without opening the dialog.
         */
        @Override
        public void showDialog(final Activity activity) {
            if (isViewInvalidState(activity)) {
                return;
            }
            if (!NetWorkUtil.isNetworkConnected(activity)) {
                ToastUtils.showResId(getContext(), R.string.share_fail);
                return;
            }
            final ShareUtils.ShareParams shareParams = new ShareUtils.ShareParams();
            shareParams.setUrl(shareData.getUrl());
            shareParams.setTitle(shareData.getTitle());
            shareParams.setDesc(shareData.getContent());
            shareParams.setImageUrl(shareData.getImg());
            shareParams.setCardType(shareData.getCardType());
            shareParams.setQuestionId(shareData.getQuestionId());
            shareParams.setSourceType(shareData.getSourceType());
            shareParams.setExtraData(shareData.getExtraData());
            shareParams.setExtra(shareData.getExtra());
            // With captureScreen set, the activity's content view is rendered to a bitmap. If that
            // fails, sendResult(false) answers the page and no dialog appears.
            if (shareData.isCaptureScreen()) {
                View view = activity.getWindow().getDecorView().getRootView().findViewById(android.R.id.content);
                Bitmap bitmap = ScreenUtil.getInstance().captureView(view);
                if(bitmap != null) {
                    shareParams.setBitmap(bitmap);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showShareDialog(shareParams);
                        }
                    });
                }else {
                    sendResult(false);
                }
            } else {
                // Otherwise the share image is downloaded first. The dialog opens even when the
                // download gives null, just without a bitmap, so a missing image never blocks
                // sharing.
                ImageManager.downloadBitmap(activity, shareParams.getImageUrl(), new ImageManager.ImageLoadedListener() {
                    @Override
                    public void onImageLoaded(final Bitmap bitmap) {
                        if (bitmap != null) {
                            shareParams.setBitmap(bitmap);
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showShareDialog(shareParams);
                            }
                        });
                    }
                });
            }
        }

        /**
         * Builds a new ShareDialog on each call and sets the host's ShareListener on it.
         */
        void showShareDialog(ShareUtils.ShareParams shareParams) {
            ShareDialog shareDialog = new ShareDialog(getContext());
            shareDialog.setShareParams(shareParams);
            shareDialog.setShareListener(listener);
            shareDialog.show();
        }
    }

    /**
     * Its methods are exposed to page script under H5_PROTOCOL, and the platform runs them on a
     * bridge background thread, not the UI thread. Only three methods check the current page
     * against the whitelist: getNewUserInfo, downloadFile and getAuthorizationSync.
     */
    private final class GuaGuaJsBridgeInjectObj {

        /**
         * WebView.getUrl must be called on the UI thread, so the lookup is posted as a FutureTask
         * and this bridge thread blocks on get until the UI thread runs it. An empty URL, or any
         * exception such as interruption, counts as not whitelisted.
         */
        private boolean isCurrentPageInWhiteList() {
            FutureTask<String> task = new FutureTask<>(new Callable<String>() {
                @Override
                public String call() {
                    return getUrl();
                }
            });
            // post queues the task on the view's UI message queue. task.get below waits until it
            // has run.
            post(task);
            try {
                String url = task.get();
                return !TextUtils.isEmpty(url) && WebViewBridgeHelper.getInstance().isInWhiteList(url);
            } catch (Exception e) {
                Log.printErrStackTrace("GuaGuaWebView", e, "");
                return false;
            }
        }

        /**
         * Returns an empty string to scripts on non-whitelisted pages. Otherwise it returns
         * NativeProvider's user info string.
         */
        @JavascriptInterface
        public String getNewUserInfo() {
            if (!isCurrentPageInWhiteList()) {
                return "";
            }
            return NativeProvider.getNewUserInfo();
        }


        @JavascriptInterface
        public void exit() {
            NativeProvider.exit(getContext());
        }

        /**
         * Expects a JSON string with fileName, fileUrl and setAci. Missing keys become empty
         * strings through optString, and malformed JSON is only logged.
         */
        @JavascriptInterface
        public void downloadFile(String str) {
            if (!isCurrentPageInWhiteList()) {
                return;
            }
            try {
                JSONObject json = new JSONObject(str);
                String fileName = json.optString("fileName");
                String fileUrl = json.optString("fileUrl");
                String setAci = json.optString("setAci");
                // Acts only when the view was created with an Activity context. Otherwise the
                // request is dropped without any reply.
                if (getContext() instanceof Activity) {
                    NativeProvider.downloadFile((Activity) getContext(), fileName, fileUrl, setAci);
                }
            } catch (JSONException e) {
                Log.printErrStackTrace("GuaGuaWebView", e, "");
            }
        }

        /**
         * Expects a JSON string with a url key. Missing keys, a non-Activity context and malformed
         * JSON are handled as in downloadFile.
         */
        @JavascriptInterface
        public void displayImage(String str) {
            try {
                JSONObject json = new JSONObject(str);
                String url = json.optString("url");
                if (getContext() instanceof Activity) {
                    NativeProvider.displayImage((Activity) getContext(), url);
                }
            } catch (JSONException e) {
                Log.printErrStackTrace("GuaGuaWebView", e, "");
            }
        }

        @JavascriptInterface
        public void createWebView(String str) {
            try {
                JSONObject json = new JSONObject(str);
                String url = json.optString("url");
                String title = json.optString("title");
                if (getContext() instanceof Activity) {
                    NativeProvider.createWebView((Activity) getContext(), url, title);
                }
            } catch (JSONException e) {
                Log.printErrStackTrace("GuaGuaWebView", e, "");
            }
        }

        /**
         * Returns NativeProvider's platform string without a whitelist check.
         */
        @JavascriptInterface
        public String getPlatForm() {
            return NativeProvider.getPlatform();
        }

        /**
         * Returns an empty string to non-whitelisted pages, otherwise the authorization string
         * from NativeProvider.
         */
        @JavascriptInterface
        public String getAuthorizationSync() {
            if (!isCurrentPageInWhiteList()) {
                return "";
            }
            return NativeProvider.getAuthorizationSync();
        }

        /**
         * The synchronous twin of ResultAction. An empty result string is still passed on here,
         * while ResultAction's checkParams rejects it.
         */
        @JavascriptInterface
        public void setResultCallback(String str) {
            try {
                JSONObject json = new JSONObject(str);
                String result = json.optString("result");
                NativeProvider.setResultCallback(getContext(), result);
            } catch (JSONException e) {
                Log.printErrStackTrace("GuaGuaWebView", e, "");
            }
        }

        @JavascriptInterface
        public void setValidateCallback(String str) {
            try {
                JSONObject json = new JSONObject(str);
                String result = json.optString("result");
                NativeProvider.setValidateCallback(getContext(), result);
            } catch (JSONException e) {
                Log.printErrStackTrace("GuaGuaWebView", e, "");
            }
        }
    }

    /**
     * Bridge form of setValidateCallback. checkParams casts params to JSONObject, so a non-object
     * payload throws there, and runAsync never calls back to the page.
     */
    private class ValidateAction extends AsyncBaseJsAction {
        private String result;

        @Override
        public void runAsync(Activity activity, WVJBWebViewClient.WVJBResponseCallback callback) {
            NativeProvider.setValidateCallback(getContext(), result);
        }

        @Override
        public String getActionName() {
            return "setValidateCallback";
        }

        /**
         * Stores result for runAsync and rejects the call when result is missing or empty.
         */
        @Override
        public boolean checkParams(Object params) {
            result = ((JSONObject) params).optString("result");
            return !TextUtils.isEmpty(result);
        }
    }


    /**
     * Same shape as ValidateAction, but forwards to NativeProvider.setResultCallback.
     */
    private class ResultAction extends AsyncBaseJsAction {
        private String result;

        @Override
        public void runAsync(Activity activity, WVJBWebViewClient.WVJBResponseCallback callback) {
            NativeProvider.setResultCallback(getContext(), result);
        }

        @Override
        public String getActionName() {
            return "setResultCallback";
        }

        @Override
        public boolean checkParams(Object params) {
            result = ((JSONObject) params).optString("result");
            return !TextUtils.isEmpty(result);
        }
    }

    /**
     * Message codes posted from the location listener to mLocHander. handleMessage then either
     * reports coordinates or reports failure.
     */
    private static final int LOCATION_SUCCESS = 1001;
    private static final int LOCATION_FAIL = 1002;
    /**
     * The global name under which init injects GuaGuaJsBridgeInjectObj, so page script reaches its
     * methods through this object.
     */
    public static final String H5_PROTOCOL = "GuaGuaProxy";
    public static final String LOAD_READY_METHOD = "GuaGuaDidFinishLoad";

    /**
     * Shared by openCamera, openPhoto, pickVideo, openFile and the share actions. Each one
     * overwrites it, so upload results go to the callback of whichever action ran last. The
     * one-argument uploadFiles replaces it with mCallbacks[0].
     */
    private WVJBWebViewClient.WVJBResponseCallback mCallback;
    /**
     * Set by alert and confirm, and read by alertCallback and confirmCallback. It is never
     * cleared, so a later dialog reuses the newest callback.
     */
    private WVJBWebViewClient.WVJBResponseCallback mAlertCallback;
    private WVJBWebViewClient.WVJBResponseCallback mConfirmCallback;
    /**
     * Set by editAvatar and answered in uploadAvatar with the new avatar URL once the server and
     * local database updates succeed.
     */
    private WVJBWebViewClient.WVJBResponseCallback mEditAvatarCallback;
    /**
     * Set by getLocation and used by locationCallback. A new request replaces it before location
     * starts.
     */
    private WVJBWebViewClient.WVJBResponseCallback mLocationCallback;
    private ShareUtils.ShareParams mShareParams;
    private BDAbstractLocationListener mLocationListener;
    SuperiorFragment mSuperiorFragment;
    /**
     * A one-element array so that GetClipPhoto, which receives the same array object, can store
     * the crop type that onActivityResult later reads at index 0.
     */
    private int[] clipPhotoType = {-1};      //裁切照片的类型，0 为自定义裁切
    /**
     * A one-element holder shared with GetClipPhoto. The one-argument uploadFiles copies slot 0
     * into mCallback before uploading crop results.
     */
    private WVJBWebViewClient.WVJBResponseCallback[] mCallbacks = new WVJBWebViewClient.WVJBResponseCallback[1];
    // js侧callback，当从二维码扫描界面返回时使用此callback回调js
    private WVJBWebViewClient.WVJBResponseCallback mScanCallback;
    /**
     * Name of a page-side handler. When it is non-empty, dealQrCode sends unsupported scan results
     * to that handler through callHandler instead of answering mScanCallback.
     */
    private String mContinueCallback;
    private WVJBWebViewClient.WVJBResponseCallback mDetailScrollCallback;


    /**
     * Becomes true the first time uploadBySpectre runs, and tells destroy to restore
     * UploadManager's concurrency setting.
     */
    private boolean mHasUploadBySpectre = false;
    /**
     * History of location fixes passed to BaiduUtils.smoothLocation. It lives as long as this
     * view, so smoothing spans successive getLocation requests.
     */
    private LinkedList<LocationEntity> mLocationList = new LinkedList<>();
    /**
     * Set by registerJSHandler. Its value decides whether limited pages get openCamera and whether
     * LoginAction is registered.
     */
    private String mAppId;

    // 用户信息，供js请求
    private GetUserInfoAction.UserInfo mUserInfo;
    /**
     * Built in initData and passed to GetDeviceInfoAction in registerJSHandler. It stays null if
     * registerJSHandler runs first.
     */
    private GetDeviceInfoAction.DeviceInfo mDeviceInfo;
    /**
     * Button definitions for the scanner screen. OpenScanAction clears and refills this list on
     * every checkParams.
     */
    private ArrayList<ScanIconBean> iconList = new ArrayList<>();

    /**
     * Watermark layer supplied by the host. The addWaterMark action toggles its visibility and
     * does nothing while it is null.
     */
    private LinearLayout mWaterMarkBg;

    // 拍照后压缩的最大宽高，由 js 指定
    int cameraMaxWidth;
    int cameraMaxHeight;

    /**
     * Upload settings stored by the checkParams of openCamera, openPhoto, pickVideo and openFile.
     * onActivityResult reads it later, so it reflects whichever of these actions was parsed most
     * recently. Null means the default upload path.
     */
    private MultiUpload mMultiUpload;

    // 文件管理平台逐个上传的结果统计
    private volatile ArrayList<DataResponse> mDataList;
    /**
     * Counters for one file-platform batch, reset by reset(). totalCount also serves as the index
     * of the next path for doUpload.
     */
    private int successCount = 0;
    private int failCount = 0;
    private int totalCount = 0;

    /**
     * Created without an explicit Looper, so it is bound to the thread that constructs this view.
     * The location listener posts here so that locationCallback and stopLocation run on that
     * thread.
     */
    private Handler mLocHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case LOCATION_SUCCESS:
                    try {
                        // The bundle comes from smoothLocation with the raw fix added under loc.
                        // One successful report stops location, so each request answers once. A
                        // null loc reports nothing and keeps location running.
                        BDLocation location = msg.getData().getParcelable("loc");
                        if (location != null) {
                            double latitude = location.getLatitude();
                            double longitude = location.getLongitude();
                            locationCallback(latitude, longitude);
                            stopLocation();
                        }
                    } catch (Exception e) {

                        Log.printErrStackTrace("GuaGuaWebView", e, "");
                    }
                    break;
                // A failed fix reports coordinates 0,0 through locationCallback, then stops
                // location so the service does not keep retrying.
                case LOCATION_FAIL:
                    locationCallback(0, 0);
                    stopLocation();
                    break;

                default:
                    break;
            }
        }
    };


    public GuaGuaWebView(Context context) {
        super(context);

        init();
    }

    public GuaGuaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public GuaGuaWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    /**
     * Runs from every constructor. It tags the user agent, marks the bridge helper as initialized
     * and injects the synchronous JavaScript object, so pages can detect the app from the user
     * agent before any handler is registered.
     */
    @Override
    public void init() {
        super.init();
        WebSettings webSettings = getSettings();
        String ua = webSettings.getUserAgentString();
        // For example, a default agent string S becomes S/Cylavik/guagua_<version>$, with the
        // version from CommonUtils.
        ua += "/Cylavik/guagua_" + CommonUtils.getInstance().getVersion() + "$";
        webSettings.setUserAgentString(ua);
        Log.i(TAG, "ua=" + webSettings.getUserAgentString());
        // Marks the shared bridge helper as initialized before the interface object is added.
        WebViewBridgeHelper.getInstance().setInitialized();
        addJavascriptInterface(new GuaGuaJsBridgeInjectObj(), H5_PROTOCOL);
    }

    /**
     * Call before registerJSHandler. Cookies are set only when the URL is whitelisted, while the
     * user, share and device objects are rebuilt on every call.
     */
    public void initData(String url) {
        // 设置 cookie
        if (WebViewBridgeHelper.getInstance().isInWhiteList(url)) {
            CookieManager cm = CookieManager.getInstance();
            cm.setAcceptCookie(true);
            // Each sign-on domain gets a cookie carrying the same SSO token, with one domain using
            // the QFSSO cookie name. flush then persists them before the page loads.
            cm.setCookie(".site-one.example", "GUAZISSO=" + AccountCacheInfo.getSsoToken());
            cm.setCookie(".site-two.example", "GUAZISSO=" + AccountCacheInfo.getSsoToken());
            cm.setCookie(".site-three.example", "GUAZISSO=" + AccountCacheInfo.getSsoToken());
            cm.setCookie(".site-four.example", "GUAZISSO=" + AccountCacheInfo.getSsoToken());
            cm.setCookie(".site-five.example", "GUAZISSO=" + AccountCacheInfo.getSsoToken());
            cm.setCookie(".site-six.example", "QFSSO=" + AccountCacheInfo.getSsoToken());
            cm.flush();
        }

        // Phone is always empty. userId is the numeric uin as text, and the token is the current
        // SSO token, which updateToken can refresh later.
        mUserInfo = new GetUserInfoAction.UserInfo();
        mUserInfo.userName = AccountCacheInfo.getAccountName();
        mUserInfo.phone = "";
        mUserInfo.userId = String.valueOf(AccountCacheInfo.getUin());
        mUserInfo.empId = EmplUserInfoCacheUtils.getInstance().getUserId();
        // The email is the account user name plus a fixed company mail domain.
        mUserInfo.email = AccountCacheInfo.getUserName() + "@company.example";
        mUserInfo.token = AccountCacheInfo.getSsoToken();
        // When the local user record is missing, avatar and fullDepartmentName are left unset.
        UserEntity entity = DataManager.getInstance().getUser(AccountCacheInfo.getUin());
        if (entity != null) {
            mUserInfo.avatar = entity.getAvatar();
            mUserInfo.fullDepartmentName = entity.getCategoryName();
        }

        // Default share data: the loaded URL plus a bundled card image. buildShareData replaces
        // this object when a page supplies its own share fields.
        mShareParams = new ShareUtils.ShareParams();
        mShareParams.setUrl(url);
        mShareParams.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_card_message));

        // The device info reports fixed agency, app id and env strings here, and the
        // GetDeviceInfoAction registered in registerJSHandler receives this object.
        mDeviceInfo = new GetDeviceInfoAction.DeviceInfo(getContext()) {
            @Override
            public String getAgency() {
                return "umeng or baidu";
            }

            @Override
            public String getAppId() {
                return "13";
            }

            @Override
            public String getEnv() {
                return "env";
            }
        };
    }

    /**
     * Changes only the token field of mUserInfo, which getToken returns. It throws if initData has
     * not run.
     */
    public void updateToken() {
        mUserInfo.token = AccountCacheInfo.getSsoToken();
    }

    public String getToken() {
        return mUserInfo.token;
    }

    /**
     * Without this layout, the addWaterMark action returns without doing anything.
     */
    public void setWaterMarkBg(LinearLayout layout) {
        mWaterMarkBg = layout;
    }

    /**
     * Registers this page's named bridge actions. A URL with limited permission gets at most
     * openCamera, and only for the permanent_assets app id; otherwise the list stays empty. Every
     * other URL gets the full list. mUserInfo and mDeviceInfo must already exist, so initData
     * comes first. Each call creates new action instances.
     */
    public void registerJSHandler(String appId, String testUrl, SuperiorFragment superiorFragment, SetTitleBarActionListener setTitleBarActionListener, ShareDialog.ShareListener shareListener, ToolsBarAddItemsActionListener toolsBarListener, ShowJumpBarActionListener jumpBarListener, LoadFinishActionListener loadFinishListener, HiddenCloseBtnListener hiddenCloseListener) {
        mAppId = appId;
        mSuperiorFragment = superiorFragment;
        registerUrl(testUrl);

        // The order of adds has no effect on dispatch, because each action is looked up by its
        // getActionName.
        ArrayList<IJsToNativeAction> actions = new ArrayList<IJsToNativeAction>();
        // 受限权限的页面只注册拍照能力
        if (isLimitedPermission(testUrl)) {
            // Only this app id gets openCamera on limited pages. Any other limited page registers
            // no actions.
            if ("permanent_assets".equals(mAppId)) {
                actions.add(new OpenCameraAction());
            }

        } else {
            actions.add(new SetTitleBarAction(setTitleBarActionListener));
            actions.add(new GetUserInfoAction(mUserInfo));
            // LoginAction is left out only when the app id is exactly extra_no_login.
            if (TextUtils.isEmpty(mAppId) || !"extra_no_login".equals(mAppId)) {
                // 非免登录页面才注册登录能力
                actions.add(new LoginAction());
            }
            // GetClipPhoto gets the two shared one-element arrays, so the crop type and callback
            // it stores are visible to onActivityResult.
            actions.add(new GetClipPhoto(clipPhotoType, mCallbacks));
            //打开对应webview的action
            actions.add(new CreateWebViewAction(WebviewActivity.class, this,this.mSuperiorFragment));
            actions.add(new MakePhoneCallAction());
            actions.add(new BackAction(this));
            actions.add(new DisplayImageAction());
            actions.add(new CreateChatAction(mSuperiorFragment));
            actions.add(new ScreenShotAction(this));
            actions.add(new DowloadFileAction());
            actions.add(new OpenCameraAction());
            actions.add(new OpenAlbumAction());
            actions.add(new PickVideoAction());
            actions.add(new OpenScanAction());
            actions.add(new OpenFileAction());
            actions.add(new ShowShareDialogAction(shareListener));
            actions.add(new CloseCurrentWebViewAction());
            actions.add(new CloseAction());
            actions.add(new ToolsBarAddItemsAction(toolsBarListener));
            actions.add(new RemoveWebToolsAction(toolsBarListener));
            actions.add(new ShowJumpBarAction(jumpBarListener));
            actions.add(new FaceIdentificationAction());
            actions.add(new LoadFinishAction(loadFinishListener));
            actions.add(new HiddenCloseBtnAction(hiddenCloseListener));
            actions.add(new ReportApvStatus());
            actions.add(new ValidateAction());
            actions.add(new ResultAction());
            actions.add(new AlertAction());
            actions.add(new ConfirmAction());
            actions.add(new LoadingDialogAction());
            actions.add(new LogoutAction());
            actions.add(new openChatListAction());
            actions.add(new shareToWxFriends());
            actions.add(new shareToWx());
            actions.add(new addWaterMarkAction());
            actions.add(new editAvatar());
            actions.add(new LocationAction());
            actions.add(new VendorLoginAction());
            // A disable value from the page is passed to handleDetailScrollAction, which acts only
            // when this view is a NestedWebView.
            actions.add(new DetailScrollAction(new DetailScrollAction.OnDetailScrollListener() {
                @Override
                public void onDisableChanged(int disable) {
                    handleDetailScrollAction(disable);
                }
            }));
            actions.add(new GetDeviceInfoAction(mDeviceInfo));
            actions.add(new AddToMainScreenAction());
        }

        // Hands the whole list to the bridge base class, even when it is empty.
        registerHandler(actions);

    }

    /**
     * Any type other than 1 turns nested scrolling back on. A plain GuaGuaWebView only logs the
     * request.
     */
    private void handleDetailScrollAction(int type) {
        if (this instanceof NestedWebView) {
            LogUtils.log(TAG, "this instanceof NestedWebView");
            ((NestedWebView) this).setNestedScrollingEnabled(type != 1);// disable 0 表示开启，1表示关闭
        } else {
            LogUtils.log(TAG, "this is not instanceof NestedWebView");
        }
    }

    /**
     * Returns the shared upload callback, which belongs to the action that most recently stored
     * one.
     */
    public WVJBWebViewClient.WVJBResponseCallback getCallBack() {
        return mCallback;
    }

    /**
     * The branches are tested top to bottom and the first match wins. The final branch treats any
     * other result as a possible QR scan result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The photo path comes from CameraTransform, not from the intent. The two-argument
        // uploadFiles keeps the MultiUpload and callback that openCamera stored.
        if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) { // 相机
            if (getContext() != null) {
                String path = CameraTransform.getInstance().getImagePath(getContext());
                LogUtils.log(TAG, "CameraTransform 选择照片:" + path);
                // 只有在指定了宽高的情况下再进行压缩
                if (cameraMaxWidth > 0 && cameraMaxHeight > 0) {
                    // 缩放图片
                    String fname = AccountCacheInfo.storageRoot + "/cache/" + UUID.randomUUID().toString() + ".jpg";
                    // Scaling runs only when the page gave both limits, so maxWidth 1080 with
                    // maxHeight 0 uploads the original photo. A failed scale also keeps the
                    // original path.
                    final File outFile = ImageUtil.scaleAndSaveBitmap(path,
                            cameraMaxWidth, cameraMaxHeight, fname, false);
                    if (outFile != null) {
                        String outPath = outFile.getPath();
                        LogUtils.log(TAG, "压缩选择照片:" + outFile.toString());
                        if (!TextUtils.isEmpty(outPath)) {
                            path = outPath;
                        }
                    }
                }
                // Each capture uploads a single-element list.
                List<String> paths = new ArrayList<>();
                paths.add(path);
                uploadFiles(paths, true);
            }
        } else if (requestCode == 501 && resultCode == Activity.RESULT_OK) {
            // 录制视频
            if (getContext() != null) {
                // 501 is the request code PickVideoAction uses for VideoCaptureActivity. The
                // recorded file's path comes back in this extra.
                String path = data.getStringExtra("com.jmolsmobile.extraoutputfilename");
                List<String> paths = new ArrayList<>();
                paths.add(path);
                uploadFiles(paths, true);
            }
        } else if (requestCode == REQUEST_CODE_AVATAR_CAMERA && resultCode == Activity.RESULT_OK) {
            String path = CameraTransform.getInstance().getImagePath(getContext());
            Intent intent = new Intent(getContext(), ImageCropActivity.class);
            intent.putExtra("IMAGEPICKERTYPE", "type_head");
            intent.putExtra("url", path);
            ((Activity) getContext()).startActivityForResult(intent, REQUEST_CODE_AVATAR_CROP);
        } else if (requestCode == 4 && data != null) {
            // 裁切结果
            ArrayList<ImageItem> imageItems = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            // Request code 4 is the custom crop started in the branch for request code 3. Only the
            // first cropped item is uploaded, through the one-argument uploadFiles, so the default
            // upload path and the callback in mCallbacks[0] are used.
            if (imageItems != null && imageItems.size() > 0) {
                String path = imageItems.get(0).getPath();
                List<String> paths = new ArrayList<>();
                paths.add(path);
                uploadFiles(paths);
            }
        } else if (requestCode == 3 && data != null) {
            // The camera path is read up front, but only the crop branch below uses it.
            String path = CameraTransform.getInstance().getImagePath(getContext());
            if (clipPhotoType[0] == 0) {   //自定义裁切
                ArrayList<IImageFile> imageItems = (ArrayList<IImageFile>) data.getSerializableExtra("extra_result_items");
                if (imageItems != null && !imageItems.isEmpty()) {
                    List<String> paths = new ArrayList<>();
                    for (IImageFile imageItem : imageItems) {
                        if (imageItem != null) {
                            paths.add(imageItem.getPath());
                        }
                    }
                    uploadFiles(paths);
                }
            } else {
                // The crop outline width, height and resource all come from Utils, based on the
                // stored crop type. The crop result returns as request code 4.
                PickHelper
                        .configureCustomSize(Utils.getOutlineWidth(clipPhotoType[0], getContext()), Utils.getOutlineHeight(clipPhotoType[0], getContext()));
                Intent intent = new Intent(getContext(), ImageCropActivity.class);
                intent.putExtra("IMAGEPICKERTYPE", "type_custom");
                intent.putExtra("url", path);
                intent.putExtra("resource", Utils.getOutlineResource(clipPhotoType[0]));
                intent.putExtra("outline_width", Utils.getOutlineWidth(clipPhotoType[0], getContext()));
                intent.putExtra("outline_height", Utils.getOutlineHeight(clipPhotoType[0], getContext()));
                ((Activity) getContext()).startActivityForResult(intent, 4);
            }
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            // The picture path arrives in the pic_path extra and is uploaded through the
            // one-argument uploadFiles.
            String path = data.getStringExtra("pic_path");
            List<String> paths = new ArrayList<>();
            paths.add(path);
            uploadFiles(paths);
        } else if (requestCode == REQUEST_CODE_SELECT && data != null) {
            // 图片专用
            ArrayList<IImageFile> imageItems = (ArrayList<IImageFile>) data.getSerializableExtra("extra_result_items");
            // Photos or videos from openPhoto; null entries are skipped. The two-argument
            // uploadFiles keeps the MultiUpload that openPhoto stored, including any extension
            // filter.
            if (imageItems != null && !imageItems.isEmpty()) {
                List<String> paths = new ArrayList<>();
                for (IImageFile imageItem : imageItems) {
                    if (imageItem != null) {
                        paths.add(imageItem.getPath());
                    }
                }

                uploadFiles(paths, true);
            }
        } else if (requestCode == REQUEST_CODE_FILE && data != null) {
            // 文件专用
            String path = PathUtils.getPathFromUri(getContext(), data.getData());
            // When the URI cannot be resolved to a file path, its content is copied to a temporary
            // file. Only an existing regular file is uploaded.
            if (TextUtils.isEmpty(path)) {
                path = PathUtils.copyUriToTempFile(getContext(), data.getData());
            }
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                if (file.exists() && file.isFile()) {
                    List<String> paths = new ArrayList<>();
                    paths.add(path);
                    Log.d(TAG, "file upload " + path);
                    uploadFiles(paths, true);
                }
            }

        } else if (requestCode == REQUEST_CODE_AVATAR_SELECT && data != null) {
            // The avatar picker's selection is not passed on. The crop screen opens with no
            // extras, and its result comes back as REQUEST_CODE_AVATAR_CROP.
            Intent intent = new Intent(getContext(), ImageCropActivity.class);
            ((Activity) getContext()).startActivityForResult(intent, REQUEST_CODE_AVATAR_CROP);
        } else if (requestCode == REQUEST_CODE_AVATAR_CROP && resultCode == ImageGridActivity.RESULT_CODE_ITEMS) {
            // The crop branch needs the result code ImageGridActivity.RESULT_CODE_ITEMS, so a
            // cancelled crop skips the upload.
            ArrayList<IImageFile> paths = (ArrayList<IImageFile>) data.getSerializableExtra("extra_result_items");
            uploadAvatar(paths);
        } else {

            /**转发后不处理*/
            if (resultCode == REQUEST_CODE_FORWARD) {
                return;
            }
            // IntentIntegrator returns null for results that are not scan results, and those are
            // ignored.
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (result != null) {
                //扫描结果
                String scanResult = result.getContents();
                Log.i(TAG, "result.getContents====" + scanResult);
                // When the integrator reports no contents, the scanResult extra is used instead. A
                // null intent ends handling here.
                if (TextUtils.isEmpty(scanResult)) {
                    if (data == null) {
                        return;
                    }
                    scanResult = data.getStringExtra("scanResult");
                    dealQrCode(scanResult);
                } else {
                    dealQrCode(scanResult);
                }
            }
        }
    }


    /**
     * Runs in three steps: upload the image to cloud storage, register the first URL with the
     * avatar API, then update the local user, the conversation and the page. The progress dialog
     * is dismissed on every failure path.
     */
    private void uploadAvatar(List<IImageFile> paths) {
        if (mSuperiorFragment != null) {
            mSuperiorFragment.showProgressDialog(false);
        }

        List<String> imagePaths = new ArrayList<>();

        for (IImageFile avatarPath : paths) {
            imagePaths.add(avatarPath.getPath());
        }

        // Every IImageFile path is uploaded, but only the first resulting URL becomes the avatar.
        ImageManager.uploadImageList(imagePaths, new CloudStorageUploadListener() {
            @Override
            public void onSuccess(final CloudStorageUploadResult result) {
                // Runs inside the storage success callback, so the avatar API call happens only
                // after the upload finished.
                RemoteDataSourceManager.getInstance().uploadAvatar(String.valueOf(0), result.getFirstUrl(), new BusinessApiCallback<Object>() {
                    @Override
                    public void onSuccess(Object object) {
                        if (mSuperiorFragment != null) {
                            mSuperiorFragment.dismissProgressDialog();
                        }

                        ToastUtils.showShortText(getContext(), "头像上传成功");

                        // A missing local user, a null editAvatar callback or a non-Activity
                        // context throws here. The catch only logs it, after the success toast has
                        // already been shown.
                        try {
                            UserEntity user = DataManager.getInstance().getUser(AccountCacheInfo.getUin());
                            user.setAvatar(result.getFirstUrl());
                            DBHelper.getInstance().updateEntity(user);

                            ConversationManager.getInstance().updateConversation(user, true);
                            JSONObject obj = new JSONObject();
                            obj.put("avatar", user.getAvatar());
                            // Answers the page with an avatar key holding the new URL. Setting
                            // RESULT_UPDATE_AVATAR then tells the activity's caller that the
                            // avatar changed.
                            mEditAvatarCallback.callback(obj);
                            ((Activity) getContext()).setResult(MyFragment.RESULT_UPDATE_AVATAR);
                        } catch (NullPointerException | JSONException e) {
                            e.printStackTrace();
                            Log.printErrStackTrace("GuaGuaWebView", e, "");
                        }
                    }

                    @Override
                    public void onFailure(int code, String error) {
                        super.onFailure(code, error);
                        if (mSuperiorFragment != null) {
                            mSuperiorFragment.dismissProgressDialog();
                        }

                        ToastUtils.showResId(getContext(), R.string.avatar_upload_fail);
                    }
                });
            }

            // A storage failure shows a toast and never calls the avatar API or the page callback.
            @Override
            public void onFail(CloudStorageUploadResult result) {
                if (mSuperiorFragment != null) {
                    mSuperiorFragment.dismissProgressDialog();
                }

                ToastUtils.showResId(getContext(), R.string.upload_fail);
            }
        }, true);
    }

    /**
     * Cancels every pending UploadManager request and stops location, so no callback reaches this
     * view after destruction.
     */
    @Override
    public void destroy() {
        super.destroy();
        // The concurrency setting is restored only when uploadBySpectre ran in this view.
        if (mHasUploadBySpectre) {
            UploadManager.getInstance().setMaxConcurrent(1440);
        }
        UploadManager.getInstance().stopAllRequest();
        stopLocation();
    }

    /**
     * Used for crop and clip results. It drops any stored MultiUpload, so the default upload path
     * is used, and answers through the callback GetClipPhoto stored in mCallbacks[0].
     */
    private void uploadFiles(List<String> paths) {
        mMultiUpload = null;
        // This overwrites the shared callback, so a later upload from another action must store
        // its own callback again.
        mCallback = mCallbacks[0];
        uploadFiles(paths, true);
    }

    // 从webview上传文件
    private void uploadFiles(List<String> paths, boolean sendResult) {
        // 扩展名机制，只允许jsapi指定扩展名的文件上传
        if (mMultiUpload != null && !TextUtils.isEmpty(mMultiUpload.getExtensions())) {
            // Every path must end with one of the comma-separated extensions. With extensions
            // jpg,png and paths a.jpg and b.pdf, b.pdf matches neither, so a toast is shown,
            // nothing is uploaded and the page gets no reply. The test is case-sensitive, so A.JPG
            // does not match jpg.
            boolean matchExtension = true;
            for (String path : paths) {
                boolean pathMatch = false;
                for(String extension : mMultiUpload.getExtensions().split(",")) {
                    if (path.endsWith(extension)){
                        pathMatch = true;
                        break;
                    }
                }
                if (!pathMatch) {
                    matchExtension = false;
                    break;
                }
            }
            if (!matchExtension) {
                ToastUtils.showShortText(getContext(), "不支持的文件类型！");
                return;
            }
        }
        // The progress dialog is shown before dispatch, and each upload path dismisses it when it
        // finishes.
        if (mSuperiorFragment != null) {
            mSuperiorFragment.showProgressDialog(false);
        }

        // Without a MultiUpload the call goes straight to the default path.
        if (mMultiUpload != null) {
            int channel = mMultiUpload.getChannel();

            Log.d(TAG, "uploadFiles channel : " + channel);

            if (channel == UPLOAD_CHANNEL_CLOUD) {
                uploadBySpectre(paths, sendResult);
            } else if (channel == UPLOAD_FILE_PLATFORM){
                // 文件管理平台
                uploadByPlatform(paths, mMultiUpload);

            } else {
                // 金山云
                uploadByKSQN(paths, sendResult);
            }
        } else {
            // 金山云上传
            uploadByKSQN(paths, sendResult);
        }
    }

    public ShareUtils.ShareParams getShareParams() {
        return mShareParams;
    }

    // 写死测试用
    private static final String TEST_UPLOAD_JSON = "{\"remain\":\"9\",\"channel\":\"3\",\"acl\":\"private\",\"multipartUploadDomain\":\"https://files.example\",\"bucket\":\"kf-qiantian-files\",\"accessKey\":\"YOUR_ACCESS_KEY\",\"secretKey\":\"YOUR_SECRET_KEY\",\"allowPickingVideo\":\"1\"}";
    private static final String TEST_PICK_VIDEO_JSON = "{\"remain\":\"9\",\"channel\":\"3\",\"acl\":\"private\",\"multipartUploadDomain\":\"https://files.example\",\"bucket\":\"kf-qiantian-files\",\"accessKey\":\"YOUR_ACCESS_KEY\",\"secretKey\":\"YOUR_SECRET_KEY\"}";

    /**
     * checkParams stores the camera size limits and the upload settings. runAsync asks for camera
     * permission and starts the capture, and the picture is uploaded from onActivityResult.
     */
    private class OpenCameraAction extends AsyncBaseJsAction {
        private int remain;

        @Override
        public void runAsync(Activity activity, WVJBWebViewClient.WVJBResponseCallback callback) {

            if (isViewInvalidState(activity)) {
                return;
            }
            // Stored before the permission request. Upload results reach this callback only after
            // a capture returns RESULT_OK.
            mCallback = callback;
            RxPermissionUtils.getInstance().requestPermission(activity, new RxPermissionUtils.PermissionCallBack() {
                @Override
                public void onGranted() throws SecurityException {
                    if (activity != null) {
                        // The capture intent from CameraTransform also fixes the file path that
                        // onActivityResult reads back.
                        activity.startActivityForResult(CameraTransform.getInstance().createCaptureIntent(activity), REQUEST_CODE_CAMERA);
                    }
                }
            }, "android.permission.CAMERA");


        }

        @Override
        public String getActionName() {
            return "openCamera";
        }

        /**
         * Casts params to JSONObject, so a non-object payload throws. The side effects happen
         * before validation: the size limits are set even for a call that is then rejected.
         */
        @Override
        public boolean checkParams(Object params) {
            JSONObject json = (JSONObject) params;
            int remain = json.optInt("remain", 0);
            int channel = json.optInt("channel", 0);
            cameraMaxWidth = json.optInt("maxWidth", 0);
            cameraMaxHeight = json.optInt("maxHeight", 0);

            // Channel 0 clears the MultiUpload, and any remain value is accepted. A non-zero
            // channel needs remain of at least 1. For example, channel 3 with remain 0 shows the
            // no-selection toast and returns false.
            if (channel == 0) {
                mMultiUpload = null;
                if (remain >= 1) {
                    this.remain = remain;
                }
            } else {
                // Gson maps the whole parameter object, so channel, extensions and the upload keys
                // all come from the page's JSON.
                mMultiUpload = GsonUtil.toBean(json.toString(), MultiUpload.class);

                if (remain >= 1) {
                    this.remain = remain;
                } else {
                    ToastUtils.showResId(getContext(), R.string.no_select);
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Opens the QR scanner. checkParams collects the options and extra buttons, and runAsync
     * stores mScanCallback and starts the scanner. The result comes back through onActivityResult
     * to dealQrCode.
     */
    private class OpenScanAction extends AsyncBaseJsAction {

        /**
         * Read from continuous_scan_code. A non-object or null payload resets it to 0.
         */
        private int continuousScanCode;
        // h5处理扫描结果状态，h5值
        private int h5HandleResult = 0;

        /**
         * Extra text passed to the scanner screen. It resets to an empty string when the payload
         * is not a JSON object.
         */
        private String msg;

        /**
         * The scanner is started with the from_type key and value 1 plus the options parsed in
         * checkParams.
         */
        @Override
        public void runAsync(Activity activity, WVJBWebViewClient.WVJBResponseCallback callback) {
            if (activity == null) {
                return;
            }
            if (isViewInvalidState(activity)) {
                return;
            }
            LogUtils.log(TAG, "openQRScanner asyncExecute 正常调用");
            mScanCallback = callback;
            QRUtil.startScanWithOptions(activity, "from_type", 1, continuousScanCode, h5HandleResult, msg, iconList);
        }

        /**
         * Always returns true. Each call empties iconList first, so buttons from an earlier scan
         * never carry over.
         */
        @Override
        public boolean checkParams(Object params) {
            // iconList is initialized at declaration, but the null check guards the clear anyway.
            if (iconList != null) {
                iconList.clear();
            }

            if (params != null) {
                if (params instanceof JSONObject) {
                    JSONObject obj = (JSONObject) params;
                    continuousScanCode = obj.optInt("continuous_scan_code");
                    h5HandleResult = obj.optInt("h5HandleResult"); //h5 处理扫码结果
                    // A non-empty value sends later unsupported scan results to this page handler
                    // instead of the one-shot callback.
                    mContinueCallback = obj.optString("scan_code_callback",""); // callback
                    msg = obj.optString("msg","");
                    // Each showBtn entry becomes a ScanIconBean. An entry that cannot be read as
                    // an object is skipped with a printed stack trace.
                    JSONArray array = obj.optJSONArray("showBtn");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            try {
                                ScanIconBean bean = new ScanIconBean();
                                JSONObject arrayJsonObject = array.getJSONObject(i);
                                if (arrayJsonObject != null) {
                                    String btnTitle = arrayJsonObject.optString("btnTitle");
                                    String icon_url = arrayJsonObject.optString("icon_url");
                                    String click_open_url = arrayJsonObject.optString("click_open_url");
                                    bean.setBtnTitle(btnTitle);
                                    bean.setIcon_url(icon_url);
                                    bean.setClick_open_url(click_open_url);
                                    // These three integer flags default to 0 when the entry omits
                                    // them.
                                    int closeQRScanner = arrayJsonObject.optInt("closeQRScanner"); //是否关闭扫码页面
                                    int closeAllPages = arrayJsonObject.optInt("closeAllPages"); //是否关闭所有页面
                                    int closeCurrentWeb = arrayJsonObject.optInt("closeCurrentWeb"); //是否关闭所本页面
                                    bean.setCloseQRScanner(closeQRScanner);
                                    bean.setCloseAllPages(closeAllPages);
                                    bean.setCloseCurrentWeb(closeCurrentWeb);
                                    iconList.add(bean);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                } else {
                    //单次扫码
                    continuousScanCode = 0;
                    // A non-object payload means a single scan. h5HandleResult keeps its previous
                    // value here.
                    msg = "";
                    mContinueCallback="";
                }

            }else {
                // A null payload gets the same single-scan reset.
                continuousScanCode = 0;
                mContinueCallback = "";
                msg = "";
            }
            return true;
        }

        @Override
        public String getActionName() {
            return "openQRScanner";
        }

    }

    /**
     * Records a short video and uploads it from onActivityResult. checkParams stores the
     * MultiUpload, and runAsync asks for microphone and camera permission.
     */
    private class PickVideoAction extends AsyncBaseJsAction {

        @Override
        public void runAsync(final Activity activity, WVJBWebViewClient.WVJBResponseCallback callback) {
            if (isViewInvalidState(activity)) {
                return;
            }
            mCallback = callback;

            // requestPermissionsIfActive takes the view's context. The activity passed to runAsync
            // is used only to start the recorder.
            RxPermissionUtils.getInstance().requestPermissionsIfActive(getContext(), new RxPermissionUtils.PermissionCallBack() {
                @Override
                public void onGranted() throws SecurityException {

                    // Recording is refused with a toast during an RTC call, and the page gets no
                    // reply.
                    if (RtcManager.isInCall()) {
                        ToastUtils.showShortText(getContext(), "通话中不可录制!");
                        return;
                    }

                    Intent intent = new Intent(getContext(), VideoCaptureActivity.class);
                    // The recorder gets a duration limit of 30 and a flag marking a web caller.
                    // Its result returns as request code 501.
                    intent.putExtra("key_extra_record_duration", 30);
                    intent.putExtra("key_extra_is_web", true);
                    if (activity != null) {
                        activity.startActivityForResult(intent, 501);
                        activity.overridePendingTransition(0, 0);
                    }
                }
            }, "android.permission.RECORD_AUDIO", "android.permission.CAMERA");

        }

        @Override
        public String getActionName() {
            return "pickVideo";
        }

        /**
         * Channel 0 clears the MultiUpload, and any other channel maps the whole payload. A
         * non-object payload fails the cast and returns false.
         */
        @Override
        public boolean checkParams(Object params) {
            try {
                JSONObject json = (JSONObject) params;
                int channel = json.optInt("channel", 0);
                if (channel == 0) {
                    mMultiUpload = null;
                } else {
                    mMultiUpload = GsonUtil.toBean(json.toString(), MultiUpload.class);
                }

                return true;
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "pickVideo error : " + e);
                return false;
            }
        }
    }

    /**
     * Opens ImageGridActivity for photos, and optionally videos, up to count items. The selection
     * is uploaded from onActivityResult under REQUEST_CODE_SELECT.
     */
    private class OpenAlbumAction extends AsyncBaseJsAction {
        private int count;
        private String allowPickingVideo;

        @Override
        public void runAsync(final Activity activity, WVJBWebViewClient.WVJBResponseCallback callback) {
            if (isViewInvalidState(activity)) {
                return;
            }
            // Stored for onActivityResult, which uploads the picked items through the two-argument
            // uploadFiles.
            mCallback = callback;
            // 创建跳转的Intent
            Intent intent = new Intent(getContext(), ImageGridActivity.class);
            Bundle bundle = new Bundle();
            // The picker reads the selection limit from this bundle.
            bundle.putInt("count", count);
            intent.putExtra("IMAGEPICKERTYPE", "type_web");   //用于Web页面选择照片的type
            intent.putExtra("extra_upload_type", true);
            // Only the exact string 1 allows picking videos.
            if (TextUtils.equals(allowPickingVideo, "1")) {
                intent.putExtra("extra_is_need_video", true);
            } else {
                intent.putExtra("extra_is_need_video", false);
            }
            intent.putExtra("extrasParamsBundle", bundle);
            if (activity != null) {
                activity.startActivityForResult(intent, REQUEST_CODE_SELECT);
            }
        }

        @Override
        public String getActionName() {
            return "openPhoto";
        }

        /**
         * remain is parsed from its string form, so a missing remain throws NumberFormatException
         * and returns false. Numbers work either way: optString turns 9 into the string 9.
         */
        @Override
        public boolean checkParams(Object params) {
            try {
                JSONObject json = (JSONObject) params;
                // Parsed before the channel check, so every call needs a numeric remain.
                int remain = Integer.parseInt(json.optString("remain"));
                allowPickingVideo = json.optString("allowPickingVideo", "");
                Log.d(TAG, "openPhoto type : " + allowPickingVideo);
                int channel = json.optInt("channel", 0);

                // With channel 0 and remain 0, count keeps its previous value, which is 0 on first
                // use. A non-zero channel needs remain of at least 1.
                if (channel == 0) {
                    mMultiUpload = null;
                    if (remain >= 1) {
                        this.count = remain;
                    }
                } else {
                    mMultiUpload = GsonUtil.toBean(json.toString(), MultiUpload.class);

                    if (remain >= 1) {
                        this.count = remain;
                    } else {
                        ToastUtils.showResId(getContext(), R.string.no_select);
                        return false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "openPhoto error : " + e);
                return false;
            }
            return true;
        }
    }

    /**
     * Opens the system picker for any openable content type. The picked URI comes back as
     * REQUEST_CODE_FILE and is uploaded under the MultiUpload parsed in checkParams.
     */
    private class OpenFileAction extends AsyncBaseJsAction {

        @Override
        public void runAsync(Activity activity, WVJBWebViewClient.WVJBResponseCallback callback) {
            if (activity == null) {
                return;
            }
            if (isViewInvalidState(activity)) {
                return;
            }
            mCallback = callback;

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            activity.startActivityForResult(intent, REQUEST_CODE_FILE);
        }


        @Override
        public String getActionName() {
            return "openFile";
        }

        /**
         * A MultiUpload is always built from the payload, even without a channel, so its
         * extensions filter applies. A channel of 0 still goes to the default upload in
         * uploadFiles.
         */
        @Override
        public boolean checkParams(Object params) {
            try {
                JSONObject json = (JSONObject) params;
                // A non-object payload throws ClassCastException, which is logged and turns into
                // false.
                mMultiUpload = GsonUtil.toBean(json.toString(), MultiUpload.class);
            } catch (Exception e) {
                Log.printErrStackTrace("GuaGuaWebView", e, "");
                return false;
            }

            return true;
        }
    }

    /**
     * Lets the page start an avatar change. The chosen image goes through crop and then
     * uploadAvatar, which answers mEditAvatarCallback.
     */
    private class editAvatar extends AsyncBaseJsAction {

        @Override
        public void runAsync(final Activity activity, WVJBWebViewClient.WVJBResponseCallback callback) {
            if (isViewInvalidState(activity)) {
                return;
            }
            // Stored before the menu opens. A cancelled menu or crop leaves it set, with no reply
            // to the page.
            mEditAvatarCallback = callback;

            showAvatarMenu(activity);

        }

        /**
         * The popup has three choices: gallery, camera and cancel. A tap on its background also
         * closes it.
         */
        private void showAvatarMenu(final Activity activity) {
            View v = LayoutInflater.from(activity).inflate(R.layout.dialog_avatar_menu, null);
            // The popup fills the screen, so view_parent catches taps outside the menu and
            // dismisses it.
            final PopupWindow pw = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            v.findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pw.dismiss();
                }
            });
            // From API level 33 (TIRAMISU) the gallery asks for the media-image and media-video
            // permissions, and below that the storage permissions. In both cases the popup closes
            // only after permission is granted.
            v.findViewById(R.id.btn_gallery).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 是否有读取相册权限
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        RxPermissionUtils.getInstance().requestPermissions(activity, new RxPermissionUtils.PermissionCallBack() {
                            @Override
                            public void onGranted() throws SecurityException {
                                pw.dismiss();
                                // 创建跳转的Intent
                                Intent intent = new Intent(activity, ImageGridActivity.class);
                                intent.putExtra("IMAGEPICKERTYPE", "type_head");
                                activity.startActivityForResult(intent, REQUEST_CODE_AVATAR_SELECT);
                            }
                        }, "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
                    } else {
                        RxPermissionUtils.getInstance().requestPermissions(activity, new RxPermissionUtils.PermissionCallBack() {
                            @Override
                            public void onGranted() throws SecurityException {
                                pw.dismiss();
                                // 创建跳转的Intent
                                Intent intent = new Intent(activity, ImageGridActivity.class);
                                intent.putExtra("IMAGEPICKERTYPE", "type_head");
                                activity.startActivityForResult(intent, REQUEST_CODE_AVATAR_SELECT);
                            }
                        }, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
                    }

                }
            });
            // The camera choice closes the popup before asking for permission. The photo returns
            // as REQUEST_CODE_AVATAR_CAMERA and goes on to the crop screen.
            v.findViewById(R.id.btn_camera).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first means a denied permission still leaves the menu closed.
                    pw.dismiss();
                    RxPermissionUtils.getInstance().requestPermission(activity, new RxPermissionUtils.PermissionCallBack() {
                        @Override
                        public void onGranted() throws SecurityException {
                            CameraTransform.getInstance().startCapture(activity, REQUEST_CODE_AVATAR_CAMERA);
                        }
                    }, "android.permission.CAMERA");


                }
            });
            // The popup is shown before the background listener is attached, which works because a
            // tap can only arrive after showAtLocation returns.
            pw.showAtLocation(v, Gravity.BOTTOM, 0, 0);

            v.findViewById(R.id.view_parent).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pw.dismiss();
                }
            });
        }

        @Override
        public String getActionName() {
            return "editAvatar";
        }

        @Override
        public boolean checkParams(Object params) {

            return true;
        }
    }

    /**
     * Logout happens only when the fragment is a WebviewFragment. In every other case the request
     * is dropped without a reply.
     */
    private class LogoutAction extends AsyncBaseJsAction {

        @Override
        public void runAsync(Activity activity, WVJBWebViewClient.WVJBResponseCallback callback) {
            if (activity == null) {
                return;
            }
            if (isViewInvalidState(activity)) {
                return;
            }

            // The null check is covered by instanceof, which is false for null.
            if (mSuperiorFragment != null && mSuperiorFragment instanceof WebviewFragment) {
                ((WebviewFragment) mSuperiorFragment).requestLogout();
            }

        }

        @Override
        public String getActionName() {
            return "logout";
        }

        @Override
        public boolean checkParams(Object params) {
            return true;

        }
    }

    /**
     * checkParams rebuilds the share data from the payload. runAsync passes it to
     * WebviewFragment.onShareToGuagua, and does so only when the fragment has that type.
     */
    private class openChatListAction extends AsyncBaseJsAction {

        @Override
        public void runAsync(Activity activity, WVJBWebViewClient.WVJBResponseCallback callback) {
            if (isViewInvalidState(activity)) {
                return;
            }
            mCallback = callback;

            // getShareParams returns the object built in checkParams, or the initData default if
            // buildShareData got null.
            final ShareUtils.ShareParams shareParams = getShareParams();
            if (shareParams == null) {
                return;
            }

            if (mSuperiorFragment != null && mSuperiorFragment instanceof WebviewFragment) {
                ((WebviewFragment) mSuperiorFragment).onShareToGuagua(shareParams);
            }
        }

        @Override
        public String getActionName() {
            return "shareToChatList";
        }

        /**
         * Casts params to JSONObject, so a non-object payload throws. A null payload leaves the
         * previous share data in place.
         */
        @Override
        public boolean checkParams(Object params) {
            JSONObject json = (JSONObject) params;

            buildShareData(json);

            return true;
        }
    }

    /**
     * Builds a new ShareParams, and a null json leaves the current one in place. Callers read the
     * result through getShareParams or mShareParams, not through the return value.
     */
    public ShareUtils.ShareParams buildShareData(JSONObject json) {
        // Fields the page omits stay unset on the new object. The url from initData and the
        // default bitmap do not carry over.
        if (json != null) {
            mShareParams = new ShareUtils.ShareParams();

            String title = json.optString("title");
            if (!TextUtils.isEmpty(title)) {
                mShareParams.setTitle(title);
            }

            String content = json.optString("content");
            if (!TextUtils.isEmpty(content)) {
                mShareParams.setDesc(content);
            }

            int shareType = json.optInt("shareType");
            mShareParams.setSourceType(shareType);

            // Prefers url and falls back to shareUrl. For example, a payload with only shareUrl u
            // finds url empty and reads shareUrl, giving u.
            String shareUrl = json.optString(TextUtils.isEmpty(json.optString("url")) ? "shareUrl" : "url");
            mShareParams.setUrl(shareUrl);

            // The same fallback for the image: img first, then thumbImage.
            String iconUrl = json.optString(TextUtils.isEmpty(json.optString("img")) ? "thumbImage" : "img");
            mShareParams.setImageUrl(iconUrl);

            // A missing captureScreen reads as false, so the image URL is downloaded.
            boolean captureScreen = json.optBoolean("captureScreen");
            buildShareImage(captureScreen);


        }
        // Always null.
        return null;
    }

    /**
     * Attaches the share bitmap to mShareParams. A screen capture is taken at once, while the URL
     * image is downloaded and set whenever the download finishes, possibly as null.
     */
    public void buildShareImage(boolean captureScreen) {
        if (getContext() != null) {
            // Requires the view's context to be an Activity; any other context fails the cast.
            Activity activity = (Activity) getContext();
            // When the capture fails, only a warning is logged and the bitmap set earlier is kept.
            if (captureScreen) {
                Bitmap bitmap = null;
                if (activity != null) {
                    View view = activity.getWindow().getDecorView().getRootView().findViewById(android.R.id.content);
                    bitmap = ScreenUtil.getInstance().captureView(view);
                }
                if (bitmap != null) {
                    mShareParams.setBitmap(bitmap);
                } else {
                    Log.w(TAG, "截屏失败，无法分享");
                }

            } else {
                // The download is started on the UI thread. Its listener writes into whichever
                // ShareParams mShareParams holds when the image arrives.
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ImageManager.downloadBitmap(activity, mShareParams.getImageUrl(), new ImageManager.ImageLoadedListener() {
                                @Override
                                public void onImageLoaded(final Bitmap bitmap) {
                                    mShareParams.setBitmap(bitmap);
                                }
                            });
                        }
                    });

                }
            }
        }
    }

    /**
     * Shares the current share data through ShareUtils with the flag true, under the action name
     * handleShareToWXTimeline.
     */
    private class shareToWx extends AsyncBaseJsAction {

        @Override
        public void runAsync(Activity activity, WVJBWebViewClient.WVJBResponseCallback callback) {
            if (isViewInvalidState(activity)) {
                return;
            }
            mCallback = callback;

            final ShareUtils.ShareParams shareParams = getShareParams();
            if (shareParams == null) {
                return;
            }

            // The boolean picks the target: true here, and false in shareToWxFriends.
            ShareUtils.shareParamsToWeChatWithExtra(getContext(), true, shareParams);
        }

        @Override
        public String getActionName() {
            return "handleShareToWXTimeline";
        }

        @Override
        public boolean checkParams(Object params) {
            JSONObject json = (JSONObject) params;

            buildShareData(json);

            return true;
        }
    }

    /**
     * Same flow as shareToWx, but passes false to ShareUtils.
     */
    private class shareToWxFriends extends AsyncBaseJsAction {

        @Override
        public void runAsync(Activity activity, WVJBWebViewClient.WVJBResponseCallback callback) {
            if (isViewInvalidState(activity)) {
                return;
            }
            mCallback = callback;

            final ShareUtils.ShareParams shareParams = getShareParams();
            if (shareParams == null) {
                return;
            }

            ShareUtils.shareParamsToWeChatWithExtra(getContext(), false, shareParams);
        }

        @Override
        public String getActionName() {
            return "shareToWXFriends";
        }

        @Override
        public boolean checkParams(Object params) {
            JSONObject json = (JSONObject) params;

            buildShareData(json);
            return true;
        }
    }

    /**
     * The hidden value decides the watermark: 0 shows it, 1 hides it, and any other value, or
     * none, leaves it as it is.
     */
    private class addWaterMarkAction extends AsyncBaseJsAction {
        String hidden;

        @Override
        public void runAsync(Activity activity, WVJBWebViewClient.WVJBResponseCallback callback) {
            // An empty hidden value, which includes a missing key, does nothing.
            if (TextUtils.isEmpty(hidden)) {
                return;
            }
            if (mWaterMarkBg == null) {
                return;
            }

            // TypeConvert.parseInt turns the string into the integer that is compared with 0 and
            // 1.
            if (TypeConvert.parseInt(hidden) == 0) {
                mWaterMarkBg.setVisibility(View.VISIBLE);
            } else if (TypeConvert.parseInt(hidden) == 1) {
                mWaterMarkBg.setVisibility(View.GONE);
            }

        }

        @Override
        public String getActionName() {
            return "addWaterMark";
        }

        @Override
        public boolean checkParams(Object params) {
            JSONObject json = (JSONObject) params;

            hidden = json.optString("hidden");
            return true;
        }
    }

    // 获取定位信息
    private class LocationAction extends AsyncBaseJsAction {

        /**
         * Stores the callback, then asks for fine and coarse location and phone-state permission
         * before startLocation. The answer arrives later through mLocHander and locationCallback.
         */
        @Override
        public void runAsync(Activity activity, WVJBWebViewClient.WVJBResponseCallback callback) {
            if (isViewInvalidState(activity)) {
                return;
            }

            mLocationCallback = callback;

            if (getContext() != null) {
                // Nothing starts without a context. A denied permission means the page gets no
                // answer.
                RxPermissionUtils.getInstance().requestPermissionsIfActive(getContext(), new RxPermissionUtils.PermissionCallBack() {
                    @Override
                    public void onGranted() throws SecurityException {
                        startLocation();
                    }
                }, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.READ_PHONE_STATE");
            }
        }

        @Override
        public String getActionName() {
            return "getLocation";
        }

        @Override
        public boolean checkParams(Object params) {
            return true;
        }
    }

    private void requestLocationInfo(String url) {
        if (TextUtils.isEmpty(mAppId)) {
            parseUrl(url, "AppId");
        }
        if (getContext() != null) {
            RxPermissionUtils.getInstance().requestPermissionsIfActive(getContext(), new RxPermissionUtils.PermissionCallBack() {
                @Override
                public void onGranted() throws SecurityException {
                    startLocation();
                }
            }, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        }
    }

    // 取出 url 中指定参数的值
    private String parseUrl(String url, String key) {
        // Splits the query on & and then on =. For the URL a?x=1&y, key x gives 1 and key y gives
        // an empty string. A key that is absent gives null, from HashMap.get.
        Map<String, String> params = new HashMap<>();
        String query = truncateUrlPage(url);
        if (query == null) {
            return "";
        }
        // Only the text before a second = is kept, so x=a=b stores a.
        for (String pair : query.split("[&]")) {
            String[] keyValue = pair.split("[=]");
            if (keyValue.length > 1) {
                params.put(keyValue[0], keyValue[1]);
            } else if (keyValue[0] != "") {
                params.put(keyValue[0], "");
            }
        }
        return params.get(key);
    }

    // 取出 url 中 ? 之后的参数部分
    private String truncateUrlPage(String url) {
        // Returns the text between the first and second question mark, or null when there is no
        // query. For example, p?q=1 gives q=1.
        String trimmed = url.trim();
        String[] parts = trimmed.split("[?]");
        if (trimmed.length() > 1 && parts.length > 1 && parts[1] != null) {
            return parts[1];
        }
        return null;
    }

    /**
     * Requires an Activity context that is neither finishing nor destroyed. It reconfigures the
     * shared location service and registers a new listener that posts results to mLocHander.
     */
    private void startLocation() {
        Activity activity = (Activity) getContext();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            // 开启定位
            mLocService = MainApplication.getInstance().getLocationService();
            // The previous listener is removed first, so repeated requests do not leave several
            // listeners posting results.
            if (mLocationListener != null) {
                mLocService.unregisterListener(mLocationListener);
            }
            // Uses battery-saving mode, and the bd09ll coordinate type so that latitude and
            // longitude come back in Baidu's coordinate system.
            LocationClientOption option = mLocService.getDefaultOption();
            option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
            option.setCoorType("bd09ll");
            // The listener runs on the location service's callback and only posts messages, so all
            // reporting happens on mLocHander's thread.
            mLocationListener = new BDAbstractLocationListener() {

                @Override
                public void onReceiveLocation(BDLocation location) {
                    // Only network and offline fix types count as success. A null location or any
                    // other type posts LOCATION_FAIL.
                    boolean isLocationSuccess = location != null && (location.getLocType() == BDLocation.TypeNetWorkLocation || location.getLocType() == BDLocation.TypeOffLineLocation);
                    if (isLocationSuccess) {
                        // When smoothLocation returns null, no message is sent and location keeps
                        // running until a later fix.
                        Message msg = mLocHander.obtainMessage();
                        // 平滑定位点数据
                        Bundle bundle = BaiduUtils.smoothLocation(location, mLocationList);
                        if (bundle != null) {
                            msg.what = LOCATION_SUCCESS;
                            bundle.putParcelable("loc", location);
                            msg.setData(bundle);

                            mLocHander.sendMessage(msg);
                        }
                    }else {
                        // A failed fix still produces a reply, because mLocHander answers with 0,0
                        // and stops location.
                        Message msg = mLocHander.obtainMessage();
                        msg.what = LOCATION_FAIL;
                        mLocHander.sendMessage(msg);
                    }

                }

            };

            mLocService.setOption(option);
            mLocService.registerListener(mLocationListener);
            mLocService.start();
        }
    }

    /**
     * Does nothing before the first startLocation, because the service is fetched there.
     */
    private void stopLocation() {
        if (mLocService != null) {
            mLocService.unregisterListener(mLocationListener);
            mLocService.stop();
        }
    }

    /**
     * Fetched from MainApplication in startLocation and kept so that stopLocation and destroy can
     * stop it.
     */
    private LocationService mLocService;

    /**
     * Must run before each file-platform batch, because the counters also index into the path
     * list.
     */
    private void reset() {
        successCount = 0;
        failCount = 0;
        totalCount = 0;
        mDataList = new ArrayList<>();
    }

    // 逐个上传文件，上一个完成后再上传下一个
    private void doUpload(HashMap<String, RequestBody> fileMap, final List<String> paths) {
        // Uploads the files one at a time: each completion moves totalCount forward and calls
        // doUpload again until it reaches the list size. For three paths where the second file is
        // missing: success, then skip, then success gives 2 succeeded and 1 failed, and senToJS
        // sends two entries.
        final int fileCount = paths.size();
        // totalCount is the index of the file being uploaded, so reset() must have set it to 0
        // before the first call.
        final String filePath = paths.get(totalCount);

        // An empty path or a missing file counts as a failure through skipUpload, without calling
        // FileUpload.
        if (TextUtils.isEmpty(filePath)) {
            android.util.Log.d("wong", "doUpload filePath empty");
            skipUpload(fileMap, paths);
            return;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            android.util.Log.d("wong", "doUpload file null");
            skipUpload(fileMap, paths);
            return;
        }

        // The same fileMap of form fields goes with every file in the batch.
        FileUpload.init().upLoad(fileMap, new File(paths.get(totalCount)), new FileUpload.UploadCallBack() {
            @Override
            public void onSuccess(DataResponse data) {
                // A null response counts as a failure through onFail.
                if (data != null) {
                    successCount++;
                    totalCount++;
                    mDataList.add(data);
                    // After the last file, a toast shows the counts. The page is answered only
                    // when at least one upload succeeded, so an all-failed batch gets no reply.
                    if (totalCount < fileCount) {
                        doUpload(fileMap, paths);
                    } else {
                        Log.d(TAG, "上传完毕 成功:  " + successCount + " 失败: " + failCount + " 集合大小: " + mDataList.size());
                        ToastUtils.showShortText(getContext(), "上传完毕 成功:  " + successCount + " 失败: " + failCount);
                        if (!mDataList.isEmpty()) {
                            senToJS(0, mDataList);
                        }
                        // 后续操作
                        if (mSuperiorFragment != null) {
                            mSuperiorFragment.dismissProgressDialog();
                        }
                    }
                } else {
                    onFail("");
                }
            }

            // Counts the failure and goes on to the next file, so one failed file never stops the
            // batch.
            @Override
            public void onFail(String msg) {
                failCount++;
                totalCount++;
                if (totalCount < fileCount) {
                    doUpload(fileMap, paths);
                } else {
                    Log.d(TAG, "上传完毕 成功:  " + successCount + " 失败: " + failCount+ " 集合大小: " + mDataList.size());
                    ToastUtils.showShortText(getContext(), "上传完毕 成功:  " + successCount + " 失败: " + failCount);
                    if (!mDataList.isEmpty()) {
                        senToJS(0, mDataList);
                    }
                    if (mSuperiorFragment != null) {
                        mSuperiorFragment.dismissProgressDialog();
                    }
                }
            }
        });
    }

    /**
     * Same bookkeeping as onFail for a file that could not be read, including the final toast and
     * reply.
     */
    private void skipUpload(HashMap<String, RequestBody> fileMap, List<String> paths) {
        failCount++;
        totalCount++;
        if (totalCount < paths.size()) {
            doUpload(fileMap, paths);
        } else {
            ToastUtils.showShortText(getContext(), "上传完毕 成功:  " + successCount + " 失败: " + failCount);
            if (!mDataList.isEmpty()) {
                senToJS(0, mDataList);
            }
            if (mSuperiorFragment != null) {
                mSuperiorFragment.dismissProgressDialog();
            }
        }
    }

    /**
     * Sends each file to the file platform with form fields taken from MultiUpload.getParams.
     * Empty paths or missing params return at once.
     */
    private void uploadByPlatform(List<String> paths, MultiUpload multiUpload) {
        if (multiUpload == null) {
            return;
        }

        if (paths.isEmpty()) {
            return;
        }

        // Without params the progress dialog is dismissed here and nothing is uploaded.
        if (multiUpload.getParams() == null) {
            if (mSuperiorFragment != null) {
                mSuperiorFragment.dismissProgressDialog();
            }
            return;
        }

        // 构建 加密参数
        JsonObject obj = multiUpload.getParams();
        if (obj == null) {
            return;
        }
        // Builds one plain-text form part per parameter. Entries whose JSON form has no quote
        // character, such as numbers and booleans, are dropped.
        Iterator<Map.Entry<String, JsonElement>> iterator = obj.entrySet().iterator();
        HashMap<String,RequestBody> fileMap=new HashMap<>();

        while (iterator.hasNext()) {
            Map.Entry<String, JsonElement> next = iterator.next();
            if (next.getValue() != null) {
                // For example, with token abc and n 5, token has the JSON form "abc" and becomes
                // abc. n has the form 5, contains no quote, and is dropped.
                String value = next.getValue().toString();
                if (!TextUtils.isEmpty(value) && value.contains("\"")) {
                    value = value.replaceAll("\"", "");
                    // replaceAll removes every quote in the value, including any inside the string
                    // itself.
                    RequestBody body = RequestBody.create(null, value);
                    fileMap.put(next.getKey().toString(), body);
                }
            }
        }

        // Clears the counters and the result list so that doUpload starts at index 0.
        reset();

        doUpload(fileMap, paths);

    }

    /**
     * Uploads the files with H5Upload using the acl, bucket, domain and data path from
     * mMultiUpload. Results go to the page only when sendResult is true.
     */
    private void uploadBySpectre(final List<String> paths, final boolean sendResult) {
        mHasUploadBySpectre = true;
        String acl = mMultiUpload.getAcl();
        String bucket = mMultiUpload.getBucket();
        String multipartUploadDomain = mMultiUpload.getMultipartUploadDomain();
        String accessKey = mMultiUpload.getAccessKey();
        String secretKey = mMultiUpload.getSecretKey();
        String filePath = mMultiUpload.getData();
        // Cancels any running transfers before UploadManager's settings are changed for this
        // upload.
        UploadManager.getInstance().stopAllRequest();
        // SignUtil signs with getBaseUrl() as the access key and getBucketName() as the HMAC key.
        UploadManager.getInstance().setBaseUrl(accessKey);
        UploadManager.getInstance().setBucketName(secretKey);
        if (paths != null && !paths.isEmpty()) {
            // With no paths, the else branch shows an upload-failure toast instead.
            new H5Upload(acl, bucket, multipartUploadDomain, filePath, paths, new H5Upload.UploadListener() {
                @Override
                public void onSuccess(List<String> urls) {
                    // All URLs go to the page in one jsonSendToJs call.
                    if (sendResult) {  // 是否回调给H5
                        jsonSendToJs(0, urls);
                    }
                    if (mSuperiorFragment != null) {
                        mSuperiorFragment.dismissProgressDialog();
                    }
                    Log.d(TAG, "H5Upload success .. urls size : " + urls.size());
                }

                @Override
                public void onFail() {
                    if (mSuperiorFragment != null) {
                        mSuperiorFragment.dismissProgressDialog();
                    }

                    // The failure toast is posted through mLocHander so that it is shown on that
                    // handler's thread.
                    if (mLocHander != null) {
                        mLocHander.post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showResId(getContext(), R.string.upload_fail);
                            }
                        });
                    }

                    Log.d(TAG, "H5Upload Fail ..");
                }
            }).upload();
        } else {
            // An empty path list closes the progress dialog and shows the failure toast.
            if (mSuperiorFragment != null) {
                mSuperiorFragment.dismissProgressDialog();
            }
            ToastUtils.showResId(getContext(), R.string.upload_fail);
        }

    }

    /**
     * Uploads the files through ImageManager. A successful result with URLs is passed to
     * jsonSendToJs when sendResult is true. An empty URL list only closes the dialog.
     */
    private void uploadByKSQN(List<String> paths, boolean sendResult) {
        ImageManager.uploadImageList(paths, new CloudStorageUploadListener() {
            @Override
            public void onSuccess(CloudStorageUploadResult result) {
                // The URLs are copied into a new list before they are passed on.
                if (result != null && result.getFileUrls() != null && !result.getFileUrls().isEmpty()) {
                    List<String> urls = new ArrayList<>(result.getFileUrls());
                    if (sendResult) {
                        jsonSendToJs(0, urls);
                    }
                }

                if (mSuperiorFragment != null) {
                    mSuperiorFragment.dismissProgressDialog();
                }
            }

            @Override
            public void onFail(CloudStorageUploadResult result) {
                if (mSuperiorFragment != null) {
                    mSuperiorFragment.dismissProgressDialog();
                }

                ToastUtils.showResId(getContext(), R.string.upload_fail);
            }
        }, false);
    }


    /**
     * Answers with code and an imgUrls array. Each item holds downloadUrl, viewUrl, fileId and
     * fileName, plus preview and thumb objects when they exist. The parameter has the same name as
     * the field it is called with.
     */
    private void senToJS(int code, ArrayList<DataResponse> mDataList) {
        if (mCallback == null) {
            return;
        }
        // Does nothing without a callback or a non-empty list.
        if (mDataList == null || mDataList.isEmpty()) {
            return;
        }
        try {
            // 文件集合
            JSONArray array = new JSONArray();
            // url集合
            JSONObject obj = new JSONObject();
            obj.put(JSON_CODE, code);

            // A response whose data is null is left out of the array.
            for (int i=0; i < mDataList.size(); i++) {
                JSONObject itemObj = new JSONObject();

                // The preview and thumb objects use the same three keys as the source file.
                Data data = mDataList.get(i).getData();
                if (data != null) {
                    if (data.getPreview() != null) {
                        // 预览
                        JSONObject previewObj = new JSONObject();
                        previewObj.put(JSON_DOWNLOAD_URL, data.getPreview().getDownloadUrl());
                        previewObj.put(JSON_VIEW_URL, data.getPreview().getViewUrl());
                        previewObj.put(JSON_FILE_ID, data.getPreview().getFileId());
                        itemObj.put(JSON_PREVIEW, previewObj);
                    }

                    if (data.getThumb() != null) {
                        // 缩略图
                        JSONObject thumbObj = new JSONObject();
                        thumbObj.put(JSON_DOWNLOAD_URL, data.getThumb().getDownloadUrl());
                        thumbObj.put(JSON_VIEW_URL, data.getThumb().getViewUrl());
                        thumbObj.put(JSON_FILE_ID, data.getThumb().getFileId());
                        itemObj.put(JSON_THUMB, thumbObj);
                    }

                    // 源文件信息
                    itemObj.put(JSON_DOWNLOAD_URL, data.getDownloadUrl());
                    itemObj.put(JSON_VIEW_URL, data.getViewUrl());
                    itemObj.put(JSON_FILE_ID, data.getFileId());
                    itemObj.put(JSON_FILE_NAME,data.getFileName());
                    array.put(itemObj);
                }
            }

            obj.put(JSON_IMG_URLS, array);
            // Log
            com.cylavik.im.main.utils.Log.logInChunks(TAG, obj.toString());
            // logInChunks above writes the JSON in pieces, and this line sends the same object to
            // the page.
            mCallback.callback(obj);
        } catch (JSONException e) {
            Log.printErrStackTrace("GuaGuaWebView", e, "");
        }
    }

    /**
     * Answers with code and an imgUrls array of objects holding name and imgUrl. Each name is the
     * current time in milliseconds, so items made in the same millisecond share a name.
     */
    void jsonSendToJs(int code, List<String> urls) {
        if (mCallback == null) {
            return;
        }

        try {
            JSONArray array = new JSONArray();
            JSONObject obj = new JSONObject();
            obj.put(JSON_CODE, code);

            // URLs keep their input order.
            for (String url : urls) {
                JSONObject imgObj = new JSONObject();
                imgObj.put("name", "" + System.currentTimeMillis());
                imgObj.put("imgUrl", url);
                array.put(imgObj);
            }

            obj.put(JSON_IMG_URLS, array);
            mCallback.callback(obj);
        } catch (JSONException e) {

            Log.printErrStackTrace("GuaGuaWebView", e, "");
        }
    }

    /**
     * Requires an Activity context that is neither finishing nor destroyed, and a stored location
     * callback. Otherwise nothing is sent.
     */
    private void locationCallback(final double latitude, final double longitude) {
        //get webview context
        Activity activity = (Activity) getContext();
        // A finishing or destroyed activity means the reply is dropped.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            //Check the js callback handler is not null
            if (mLocationCallback == null) {
                return;
            }

            //get location info from js interface
            GetLocationAction.LocationInfo locationInfo = new GpsLocationInfo(this, new GetLocationAction(), latitude, longitude);

            //build callback data
            JSONObject json = new JSONObject();
            // If building the JSON throws, the callback still runs with whatever keys were set.
            try {
                Location location = locationInfo.getLocation();
                if (location == null) {
                    //error=–32001 位置信息不可用
                    json.put("error", -32001);
                } else if (location.getLatitude() == 0 && location.getLongitude() == 0) {
                    //error=–32000 还没有定位位置信息
                    json.put("error", -32000);
                } else {
                    json.put("latitude", location.getLatitude());
                    json.put("longitude", location.getLongitude());
                }
            } catch (JSONException e) {
                e.printStackTrace();

                Log.printErrStackTrace("GuaGuaWebView", e, "");
            }

            //run js callback function
            mLocationCallback.callback(json);
        }
    }

    /**
     * Shows a two-button dialog. confirmCallback sends 1 for the OK button, 0 for the cancel
     * button and 2 when the dialog itself is cancelled.
     */
    private class ConfirmAction extends AsyncBaseJsAction {
        private String title;
        private String message;
        private String yesButtonText;
        private String noButtonText;

        @Override
        public void runAsync(Activity activity, WVJBWebViewClient.WVJBResponseCallback callback) {
            if (isViewInvalidState(activity)) {
                return;
            }
            mConfirmCallback = callback;
            showConfirmDialog(activity, title, message, yesButtonText, noButtonText);
        }

        @Override
        public String getActionName() {
            return "confirm";
        }

        /**
         * The cast fails for a non-object payload. A null payload returns false. Missing texts
         * become empty strings.
         */
        @Override
        public boolean checkParams(Object params) {
            JSONObject json = (JSONObject) params;
            if (json != null) {
                title = json.optString("title");
                message = json.optString("message");
                yesButtonText = json.optString("yes_btn_text");
                noButtonText = json.optString("no_btn_text");
                return true;
            }
            return false;
        }
    }

    /**
     * Builds the two-button dialog with the page's texts and links all three outcomes to
     * confirmCallback.
     */
    public void showConfirmDialog(Activity activity, String title, String message, String yesButtonText, String noButtonText) {
        // The OnCancelListener passed to the constructor reports 2, separate from the cancel
        // button's 0.
        CustomAlertDialog dialog = new CustomAlertDialog(activity, CustomAlertDialog.Style.TWO_BUTTON, new CustomAlertDialog.OnCancelListener() {
            @Override
            public void onCancel() {
                confirmCallback("2");
            }
        });
        dialog.setTitle(title);
        dialog.setContentText(message);
        dialog.setOkText(yesButtonText);
        dialog.setCancelText(noButtonText);
        dialog.setOkTextColor("#2ED0BF");

        // OK reports 1.
        dialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmCallback("1");
            }
        });

        // The cancel button reports 0.
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmCallback("0");
            }
        });
    }

    /**
     * Shows a one-button dialog. alertCallback sends 0 for the button and 1 when the dialog is
     * cancelled, which is the reverse of confirm's OK value.
     */
    private class AlertAction extends AsyncBaseJsAction {

        private String title;
        private String message;
        private String buttonText;


        @Override
        public void runAsync(Activity activity, WVJBWebViewClient.WVJBResponseCallback callback) {
            if (isViewInvalidState(activity)) {
                return;
            }
            // Each alert replaces the stored callback, so the newest page request receives the
            // answer.
            mAlertCallback = callback;
            showAlertDialog(activity, title, message, buttonText);
        }

        @Override
        public String getActionName() {
            return "alert";
        }

        /**
         * A non-object payload fails the cast, and null returns false.
         */
        @Override
        public boolean checkParams(Object params) {

            JSONObject json = (JSONObject) params;
            if (json != null) {
                title = json.optString("title");
                message = json.optString("message");
                buttonText = json.optString("btn_text");
                return true;
            }
            return false;
        }
    }

    /**
     * Sends a value object, and does nothing while no alert callback is stored.
     */
    private void alertCallback(String value) {
        if (mAlertCallback != null) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("value", value);
                mAlertCallback.callback(obj);
            } catch (JSONException e) {

                e.printStackTrace();
            }

        }
    }

    /**
     * Sends a value object to the confirm callback.
     */
    private void confirmCallback(String value) {
        if (mConfirmCallback != null) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("value", value);
                mConfirmCallback.callback(obj);
            } catch (JSONException e) {

                e.printStackTrace();
            }

        }
    }

    /**
     * Shows or hides the fragment's progress dialog for the page. No callback is stored, so the
     * page never gets a reply.
     */
    private class LoadingDialogAction extends AsyncBaseJsAction {
        private int loading;
        private String loadingText;

        @Override
        public void runAsync(Activity activity, WVJBWebViewClient.WVJBResponseCallback callback) {
            if (isViewInvalidState(activity)) {
                return;
            }
            controlDialog(loading, loadingText);
        }

        @Override
        public String getActionName() {
            return "showLoadingNative";
        }

        /**
         * A missing loading key reads as 0, which dismisses the dialog.
         */
        @Override
        public boolean checkParams(Object params) {

            JSONObject json = (JSONObject) params;
            if (json != null) {
                loading = json.optInt("loading");
                loadingText = json.optString("loadingText");
                return true;
            }
            return false;
        }
    }

    /**
     * 1 shows the dialog, with the custom text when one is given, 0 dismisses it, and any other
     * value does nothing. Without a fragment it does nothing.
     */
    private void controlDialog(int loading, String loadingText) {
        if (loading == 1) {
            if (mSuperiorFragment != null) {
                if (TextUtils.isEmpty(loadingText)) {
                    mSuperiorFragment.showProgressDialog(false);
                } else {
                    mSuperiorFragment.showProgressDialog(false, loadingText);
                }
            }
        } else if (loading == 0) {
            if (mSuperiorFragment != null) {
                mSuperiorFragment.dismissProgressDialog();
            }
        }
    }

    /**
     * Builds the one-button dialog and links the button and the cancel listener to alertCallback.
     */
    public void showAlertDialog(Activity activity, String title, String message, String buttonText) {
        CustomAlertDialog dialog = new CustomAlertDialog(activity, CustomAlertDialog.Style.ONE_BUTTON, new CustomAlertDialog.OnCancelListener() {
            @Override
            public void onCancel() {
                alertCallback("1");
            }
        });
        dialog.setTitle(title);
        dialog.setContentText(message);
        dialog.setOkText(buttonText);
        dialog.setOkTextColor("#2ED0BF");
        // The button reports 0.
        dialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertCallback("0");
            }
        });

    }

    //处理二维码
    public void dealQrCode(String code) {
        // QRUtil handles supported codes itself. Codes it reports as unsupported are passed back
        // to the page, and errors are ignored.
        QRUtil.handleScanResultWithCallback(getContext(), code, true, new IUnSupportQrCodeCallBack() {
            @Override
            public void onError() {

            }

            @Override
            public void onUnsupportedUrl(String url) {
                // In continuous mode, newlines and carriage returns become spaces and the code
                // goes to the named page handler. Its response is ignored.
                if (!TextUtils.isEmpty(mContinueCallback)){
                    try {
                        JSONObject obj = new JSONObject();
                        if (!TextUtils.isEmpty(url) && url.contains("\n")) {
                            url = url.replaceAll("\n", " ");
                        }

                        if (!TextUtils.isEmpty(url) && url.contains("\r")) {
                            url = url.replaceAll("\r", " ");
                        }
                        obj.put("code", url);
                        // callHandler calls the page handler named by mContinueCallback and does
                        // not use mScanCallback.
                        callHandler(mContinueCallback, obj, new WVJBWebViewClient.WVJBResponseCallback() {
                            @Override
                            public void callback(Object responseData) {

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    // In one-shot mode only NUL characters are removed before the code is sent to
                    // mScanCallback.
                    if (mScanCallback != null) {
                        try {
                            JSONObject obj = new JSONObject();
                            // Line breaks are kept here, unlike in the continuous branch above.
                            if (!TextUtils.isEmpty(url) && url.contains("\0")) {
                                url = url.replaceAll("\0", "");
                            }
                            obj.put("code", url);
                            mScanCallback.callback(obj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }

            }
        });
    }

    //处理二维码
    public void dealQrCodeNative(String code) {
        // Sends the code straight to mScanCallback without QRUtil. It removes NULs and turns each
        // line break into a space, so ab CR LF cd becomes ab, two spaces, cd.
        if (mScanCallback != null) {
            try {
                JSONObject obj = new JSONObject();
                // The three replacements run in this order, so a NUL between line breaks is
                // removed before the breaks become spaces.
                if (!TextUtils.isEmpty(code) && code.contains("\0")) {
                    code = code.replaceAll("\0", "");
                }

                if (!TextUtils.isEmpty(code) && code.contains("\n")) {
                    code = code.replaceAll("\n", " ");
                }

                if (!TextUtils.isEmpty(code) && code.contains("\r")) {
                    code = code.replaceAll("\r", " ");
                }
                obj.put("code", code);
                mScanCallback.callback(obj);
            } catch (Exception e) {
                e.printStackTrace();

                Log.printErrStackTrace("GuaGuaWebView", e, "", "");
            }
        }

    }

    /**
     * Lets the page report an approval update: execute posts a refreshApprovalList EventBus event
     * and then calls the approval API, whose result is ignored.
     */
    private class ReportApvStatus extends BaseJsAction {
        private String bizNodeId;
        private String approveUser;

        /**
         * Always returns true. Missing keys become empty strings, and a non-object payload keeps
         * the previous values.
         */
        @Override
        public boolean checkParams(Object params) {
            if (params instanceof JSONObject) {
                JSONObject obj = (JSONObject) params;
                bizNodeId = obj.optString("bizNodeId");
                approveUser = obj.optString("approveUser");
            }
            return true;
        }

        /**
         * Returns null to the bridge as soon as the request has been sent.
         */
        @Override
        public Object execute(Activity activity) {
            if (isViewInvalidState(activity)) {
                return null;
            }
            // Posted before the API call, so listeners refresh their list without waiting for the
            // server.
            EventBus.getDefault().post(new EventBusEntity("refreshApprovalList", bizNodeId));
            // Both callbacks are empty, so the page learns nothing about the result.
            ApprovalQuery.updateApprovalStatus(activity, bizNodeId, approveUser, new com.altavio.eim.core.net.Callback<com.alibaba.fastjson.JSONObject>() {
                @Override
                public void onSuccess(int status, String msg, com.alibaba.fastjson.JSONObject result) {

                }

                @Override
                public void onFailure(int status, String msg, String error, @Nullable Object result) {

                }
            });
            return null;
        }

        @Override
        public String getActionName() {
            return "updateApprovalStatus";
        }
    }

    /**
     * True when the view is detached, or the activity is null, finishing or destroyed. Actions
     * check this first so that they do not start dialogs or activities on a dead screen.
     */
    private boolean isViewInvalidState(Activity activity) {
        if (!isAttachedToWindow() || activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return true;
        }
        return false;
    }
}
