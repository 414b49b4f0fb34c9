/*
 * Exposes native functions to JavaScript in a web page through a JSBridge static module: each
 * method marked @JSBridgeMethod reads its arguments by key from the incoming JBMap and hands them
 * to NativeProvider. Asynchronous results go back through named callbacks on that same JBMap,
 * named by NativeProvider's code, SUCCESS, FAIL or "finish". Synchronous getters return a String
 * directly. Several methods need the bridge context to be an Activity. Some check with instanceof
 * and do nothing otherwise; others cast inside a try block, so a wrong context ends in the FAIL
 * callback.
 */
package com.cylavik.im.main.newVersion.plugin;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.apkfuns.jsbridge.module.JBMap;
import com.apkfuns.jsbridge.module.JSBridgeMethod;
import com.apkfuns.jsbridge.module.JsStaticModule;
import com.apkfuns.jsbridge.module.WritableJBMap;
import com.altavio.eim.core.net.Callback;
import com.altavio.eimapp.utils.LoggerUtil;
import com.cylavik.im.main.R;
import com.cylavik.im.main.newVersion.plugin.plugincallback.NativeProviderCallBack;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

/**
 * @Description:H5JSBridge协议实现类
 */

public class H5Module extends JsStaticModule {

    public static final String LOAD_READY_METHOD = "GuaGuaDidFinishLoad";

    public static final String H5_PROTOCOL = "GUAGUA";

    /**
     * Callback names the page receives for its success and fail handlers; replies that use
     * NativeProvider's code bypass these.
     */
    private static final String SUCCESS = "success";
    private static final String FAIL = "fail";

    /**
     * @api "setTitle" 设置标题
     */
    @JSBridgeMethod
    public void setTitle(final JBMap dataMap) {
        String title = dataMap.getString("title");
        // The reply goes to the handler named by whatever code NativeProvider reports, so the page
        // must register one under that name; no try block surrounds this call.
        NativeProvider.setTitle(getContext(), title, new NativeProviderCallBack<String, String>() {
            @Override
            public void callBack(String code, String msg) {
                dataMap.getCallback(code).apply();
            }
        });
    }

    /**
     * @api "displayImage" 展示大图
     */
    @JSBridgeMethod
    public void displayImage(JBMap dataMap) {
        String imageUrls = dataMap.getString("url");
        // A non-Activity context is skipped silently: no image is shown and no callback fires.
        if (getContext() instanceof Activity) {
            NativeProvider.displayImage((Activity) getContext(), imageUrls);
        }
    }

    /**
     * @return/param 无
     * @api "hideLoading"  隐藏loading框
     */
    @JSBridgeMethod
    public void hideLoading() {
        NativeProvider.hideLoading();
    }

    /**
     * @api "showToast"  显示toast
     */
    @JSBridgeMethod
    public void showToast(final JBMap dataMap) {
        try {
            // Any Throwable raised while reading the arguments, or by the Activity cast below, is
            // caught and answered with the FAIL callback.
            int duration = dataMap.getInt("duration");
            String mask = dataMap.getString("content");
            NativeProvider.showToast((Activity) getContext(), duration, mask, new NativeProviderCallBack<String, String>() {
                @Override
                public void callBack(String code, String msg) {
                    dataMap.getCallback(code).apply();
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            dataMap.getCallback(FAIL).apply();
        }
    }

    /**
     * @api "showLoading"  显示loading框
     */
    @JSBridgeMethod
    public void showLoading(final JBMap dataMap) {
        try {
            // Only the duration key is read. NativeProvider's code picks the callback name, and a
            // thrown error maps to FAIL.
            NativeProvider.showLoading(getContext(), dataMap.getInt("duration"), new NativeProviderCallBack<String, String>() {
                @Override
                public void callBack(String code, String msg) {
                    dataMap.getCallback(code).apply();
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            dataMap.getCallback(FAIL).apply();
        }
    }

    /**
     * @return/param "confirm": boolean，为 true 时，表示用户点击了确定按钮
     * "cancel": boolean，为 true 时，表示用户点击了取消
     * @api "showModal" 显示模态框
     */
    @JSBridgeMethod
    public void showModal(final JBMap dataMap) {
        try {
            String confirmText = dataMap.getString("confirmText");
            // A blank or missing label falls back to an app string; for example, an empty
            // confirmText yields R.string.determine.
            String confirm = TextUtils.isEmpty(confirmText) ? getContext().getString(R.string.determine) : confirmText;

            String cancelText = dataMap.getString("cancelText");
            String cancel = TextUtils.isEmpty(cancelText) ? getContext().getString(R.string.cancel) : cancelText;

            boolean showCancel = dataMap.getBoolean("showCancel");

            NativeProvider.showTipsDialog((Activity) getContext()
                    , dataMap.getString("title")
                    , dataMap.getString("content")
                    , confirm, cancel, showCancel
                    , new NativeProviderCallBack<String, String>() {
                @Override
                public void callBack(String code, String msg) {
                    // An empty msg means no button result and sends FAIL. Otherwise msg names the
                    // button: "confirm" gives confirm true and cancel false, "cancel" gives the
                    // reverse, and any other text gives both false, all under SUCCESS.
                    if (TextUtils.isEmpty(msg)) {
                        dataMap.getCallback(FAIL).apply();
                    } else {
                        WritableJBMap writableJBMap = new WritableJBMap.Create();
                        writableJBMap.putBoolean("confirm", "confirm".equals(msg));
                        writableJBMap.putBoolean("cancel", "cancel".equals(msg));

                        dataMap.getCallback(SUCCESS).apply(writableJBMap);
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
            dataMap.getCallback(FAIL).apply();
        }
    }

    /**
     * @return 无/param "id": 原生界面标志
     * @api "showNative" 显示原生界面
     */
    @JSBridgeMethod
    public void showNative(final JBMap dataMap) {
        int id = dataMap.getInt("id");
        // The id is passed on unchanged, and no callback is sent back.
        NativeProvider.showNative(getContext(), id);
    }

    /**
     * @api "updateApprovalStatus" 审批流程
     */
    @JSBridgeMethod
    public void updateApprovalStatus(final JBMap dataMap) {
        final String bizNodeId = dataMap.getString("bizNodeId");
        String approveUser = dataMap.getString("approveUser");
        NativeProvider.updateApprovalStatus(getContext(), bizNodeId, approveUser);
    }

    /**
     * @api "updateMsgReadStatus" 通知已读
     */
    @JSBridgeMethod
    public void updateMsgReadStatus(final JBMap dataMap) {
        String bizId = dataMap.getString("bizId");
        // The request result is discarded because both callback methods are empty, so the page
        // gets no reply.
        NativeProvider.updateMsgReadStatus(getContext(), bizId, new Callback<JSONObject>() {
            @Override
            public void onSuccess(int statusCode, String message, @Nullable JSONObject data) {
            }

            @Override
            public void onFailure(int statusCode, String message, String detailMessage, Object errorPayload) {
            }
        });
    }

    /**
     * @api "setValidateCallback" 认证回调
     */
    @JSBridgeMethod
    public void setValidateCallback(JBMap dataMap) {
        String result = dataMap.getString("result");
        // Forwards the page's result string with the current context; no reply goes back, and
        // setResultCallback below does the same.
        NativeProvider.setValidateCallback(getContext(), result);
    }

    /**
     * @api "setResultCallback"
     */
    @JSBridgeMethod
    public void setResultCallback(JBMap dataMap) {
        String result = dataMap.getString("result");
        NativeProvider.setResultCallback(getContext(), result);
    }

    /**
     * @api "createWebView" 新webview打开链接
     */
    @JSBridgeMethod
    public void createWebView(JBMap dataMap) {
        String url = dataMap.getString("url");
        String title = dataMap.getString("title");
        // Opens nothing when the context is not an Activity.
        if (getContext() instanceof Activity) {
            NativeProvider.createWebView((Activity) getContext(), url, title);
        }

    }

    /**
     * @api "downloadFile" 下载文件
     */
    @JSBridgeMethod
    public void downloadFile(JBMap dataMap) {
        String name = dataMap.getString("fileName");
        String path = dataMap.getString("fileUrl");
        String setAci = dataMap.getString("setAci");
        if (getContext() instanceof Activity) {
            // All three strings are forwarded as read, including setAci; a non-Activity context
            // does nothing.
            NativeProvider.downloadFile((Activity) getContext(), name, path, setAci);
        }
    }

    /**
     * @api "getAuthorizationSync" 取TOKEN
     */
    @JSBridgeMethod
    public String getAuthorizationSync(JBMap dataMap) {
        // Runs synchronously, so the token string becomes the call's return value in the page.
        return NativeProvider.getAuthorizationSync();
    }


    /**
     * @api "getUserInformation" 取用户信息
     */
    @JSBridgeMethod
    public String getUserInformation(JBMap dataMap) {
        return NativeProvider.getUserInformation();
    }


    /**
     * @api "getUserInformationSync" 取用户信息
     */
    @JSBridgeMethod
    public String getUserInformationSync(JBMap dataMap) {
        // Same source as getUserInformation; both names stay callable from the page.
        return NativeProvider.getUserInformation();
    }


    /**
     * @api "getNewUserInfo" 取用户信息
     */
    @JSBridgeMethod
    public String getNewUserInfo(JBMap dataMap) {
        return NativeProvider.getNewUserInfo();
    }

    /**
     * @content "在线预览/文件打开"
     */
    @JSBridgeMethod
    public void downLoadAndOpenFile(JBMap dataMap) {
        final String url = dataMap.getString("url");
        String fileType = dataMap.getString("suffix");
        String name = dataMap.getString("name");
        // The suffix set is rebuilt on every call, and the match is on the lowercased suffix.
        // "PDF" becomes "pdf" and goes to downLoadAndOpenFile, while "png" or an empty or missing
        // suffix goes to onlinePreView.
        Set<String> openFileSet = new HashSet<>();
        openFileSet.add("doc");
        openFileSet.add("docx");
        openFileSet.add("ppt");
        openFileSet.add("pptx");
        openFileSet.add("xls");
        openFileSet.add("xlsx");
        openFileSet.add("txt");
        openFileSet.add("pdf");
        openFileSet.add("epub");
        if (!TextUtils.isEmpty(fileType) && openFileSet.contains(fileType.toLowerCase())) {
            NativeProvider.downLoadAndOpenFile(getContext(), url, fileType, name);
        } else {
            NativeProvider.onlinePreView(getContext(), url, name);
        }
    }

    /**
     * @return String
     * @api "getPlatForm" 获取当前平台
     */
    @JSBridgeMethod
    public String getPlatForm(JBMap dataMap) {
        return NativeProvider.getPlatform();
    }

    /**
     * @api "exit" 退出
     */
    @JSBridgeMethod
    public void exit(JBMap dataMap) {
        NativeProvider.exit(getContext());
    }

    /**
     * @api "getInfo" 获取app信息以及平台信息
     */
    @JSBridgeMethod
    public void getInfo(JBMap dataMap) {
        try {
            WritableJBMap writableJBMap = new WritableJBMap.Create();
            // The reply map holds five keys; each getter is then called a second time to build the
            // debug log text.
            writableJBMap.putString("SDKVersion", NativeProvider.getSDKVersion());
            writableJBMap.putString("model", NativeProvider.getModel());
            writableJBMap.putString("platform", NativeProvider.getPlatform());
            writableJBMap.putString("systemVersion", NativeProvider.getSystemVersion());
            writableJBMap.putString("appVersion", NativeProvider.getAppVersion());

            String content = "SDKVersion:" + NativeProvider.getSDKVersion() + "\n" +
                    "model:" + NativeProvider.getModel() + "\n" +
                    "platform:" + NativeProvider.getPlatform() + "\n" +
                    "systemVersion:" + NativeProvider.getSystemVersion() + "\n" +
                    "appVersion:" + NativeProvider.getAppVersion();
            LoggerUtil.debug("JsBridgeDebug", "getInfo:" + content);
            // Replies under the name "finish". If anything above throws, the error is only printed
            // and the page gets no callback.
            dataMap.getCallback("finish").apply(writableJBMap);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
