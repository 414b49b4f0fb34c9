package com.cylavik.im.main.utils.crcode;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.EncodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.guagua.google.zxing.integration.android.IntentIntegrator;
import com.guagua.journeyapps.barcodescanner.BarcodeEncoder;
import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.baselib.permission.RxPermissionUtils;
import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.newVersion.UiController;
import com.cylavik.im.main.newVersion.entity.ScanIconBean;
import com.cylavik.im.main.ui.activity.GroupJoinActivity;
import com.cylavik.im.main.ui.activity.ScanActivity;
import com.cylavik.im.main.ui.activity.SsoLoginActivity;
import com.cylavik.im.main.ui.activity.WebviewActivity;
import com.cylavik.im.main.ui.widget.GGDialog;
import com.cylavik.im.main.utils.ToastUtils;
import com.cylavik.im.main.utils.WebViewActivityController;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.model.remote.bean.QrCodeBean;
import com.tencent.mars.xlog.Log;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二维码工具类
 */
public class QRUtil {
    private static final String TAG = "QRUtil";

    /**
     * Read once when the class loads, so MainApplication must already exist; the dimension is
     * converted to pixels for the current density.
     */
    private static final int qrCodeSize = (int) MainApplication.getInstance().getResources().getDimension(R.dimen.dimen_230dp);
    /**
     * The logo side is a fifth of the code side; for example, 690 px gives 138 px.
     */
    private static final int logoSize = qrCodeSize / 5;

    /**
     * Default-size code with no logo and no quiet-zone margin.
     */
    public static Bitmap createQrCode(String url) {
        Bitmap bitmap = encodeQrCode(url, qrCodeSize, null, 0);
        return bitmap;
    }

    /**
     * Returns a square codeSize bitmap, or null when encoding throws, since every exception is
     * caught and logged. A recycled logo is ignored.
     */
    public static Bitmap encodeQrCode(String url, int codeSize, Bitmap logoBitmap, int margin) {
        MultiFormatWriter writer = new MultiFormatWriter();
        Bitmap bitmap = null;
        try {
            Map<EncodeHintType, Integer> hints = new HashMap<>();
            // Quiet-zone margin in modules; negative values become 0.
            hints.put(EncodeHintType.MARGIN, margin > 0 ? margin : 0);
            BitMatrix matrix = writer.encode(url, BarcodeFormat.QR_CODE, codeSize, codeSize, hints);
            BarcodeEncoder encoder = new BarcodeEncoder();
            bitmap = encoder.createBitmap(matrix);
            //如果Logo不为空，就给二维码加上Logo
            if (logoBitmap != null && !logoBitmap.isRecycled()) {
                bitmap = addLogoToQrCode(bitmap, logoBitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG,e,"");
        }
        return bitmap;
    }

    /**
     * Draws onto targetBitmap itself and returns the same object. The logo is stretched to a
     * logoSize square whatever its aspect ratio and is centred; for a 690 px code and a 138 px
     * logo, the rectangle runs from 276 to 414 on both axes.
     */
    private static Bitmap addLogoToQrCode(Bitmap targetBitmap, Bitmap logoBitmap) {
        Canvas canvas = new Canvas(targetBitmap);
        int logoW = logoBitmap.getWidth();
        int logoH = logoBitmap.getHeight();
        int size = logoSize;
        Matrix logoMatrix = new Matrix();
        logoMatrix.postScale(size * 1.0f / logoW, size * 1.0f / logoH);
        Bitmap newLogoBitmap = Bitmap.createBitmap(logoBitmap, 0, 0, logoW, logoH, logoMatrix, false);
        int left = (targetBitmap.getWidth() / 2);
        int top = (targetBitmap.getWidth() / 2);
        canvas.drawBitmap(newLogoBitmap, null, new RectF(left - size / 2, top - size / 2, left + size / 2, top + size / 2), null);
        return targetBitmap;
    }

    public static void handleQrCode(Context context, String url) {
        if (isHttpQrCodeUrl(url)) {
            handleHttpsQrCode(context, url);
        } else {
            handleGuaguaScheme(context, url);
        }
    }

    private static void handleHttpsQrCode(final Context context, String url) {
        // Empty when the URL has no known marker, in which case nothing is opened.
        String httpsSchemeType = getHttpsSchemeType(url);
        if (TextUtils.isEmpty(httpsSchemeType)) {
            return;
        }
        switch (httpsSchemeType) {
            case "getqrcodeinfo"://get qr code info
                showQrCodeInfo(context, url);
                break;
            case "groupcode"://加入群的二维码
                GroupJoinActivity.startGroupJoinActivity(context, url, false);
                break;
            case "ssologin"://SSO登录的二维码
                // Takes everything after the first "code=" to the end, so code must be the last
                // parameter; "...&code=abc" gives "abc".
                String qrCodeId = url.substring(url.indexOf("code=") + "code=".length(), url.length());
                SsoLoginActivity.startSsoLoginActivity(context, qrCodeId);
                break;
            default:
                WebviewActivity.startActivity(context, url, "0xtext", false);
                break;
        }
    }

    private static void handleGuaguaScheme(Context context, String url) {
        String scheme = getGuaguaScheme(url);
        if (TextUtils.isEmpty(scheme)) {
            return;
        }
        switch (scheme) {
            case "groupcode"://加入群的二维码
                GroupJoinActivity.startGroupJoinActivity(context, url, false);
                break;
            case "ssologin"://SSO登陆的二维码
                SsoLoginActivity.startSsoLoginActivity(context, url.replace("guagua://ssologin/code=", ""));
                break;
            case "getqrcodeinfo":
                showQrCodeInfo(context, url);
                break;
            default:
                WebviewActivity.startActivity(context, url, "0xtext", false);
        }
    }

    /**
     * Without needCallBack, unsupported links and text open in a web view, and callBack is used
     * only for the "error" result.
     */
    public static void handleScanResult(Context context, String result,IUnSupportQrCodeCallBack callBack) {
        handleScanResultWithCallback(context, result, false, callBack);
    }

    /**
     * The order matters. App links are tested before web URLs, since isWebUrl excludes them, and
     * the short-link host is handled before needCallBack is consulted. With needCallBack set and a
     * null callBack, unsupported input is dropped.
     */
    public static void handleScanResultWithCallback(Context context, String result, boolean needCallBack,
                                                    IUnSupportQrCodeCallBack callBack) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        if (isGuaguaLink(result)) {
            QRUtil.handleQrCode(context, result);
        } else if (QRUtil.isWebUrl(result)) {
            // Short links open the login page and stop here, even when the caller asked for
            // callbacks.
            if (QRUtil.handleYunxuetangShortLink(result, context)) {
                return;
            }
            if (needCallBack) {
                if (callBack != null) {
                    callBack.onUnsupportedUrl(result);
                }
            } else {
                WebviewActivity.startActivity(context, result, result, false);
            }
        } else if (!"error".equals(result)) {
            if (needCallBack) {
                if (callBack != null) {
                    callBack.onUnsupportedUrl(result);
                }
            } else {
                WebviewActivity.startActivity(context, result, "0xtext", false);
            }
        } else {
            if (callBack != null) {
                callBack.onError();
            }
        }
    }

    public static String getGuaguaScheme(String url) {
        String scheme = "";
        if (url.startsWith("guagua://")) {
            String hostAndPath = url.replace("guagua://", "");
            if (hostAndPath.indexOf("/") != -1) {
                scheme = hostAndPath.substring(0, hostAndPath.indexOf("/"));
            }
        }
        return scheme;
    }

    /**
     * The first match wins, with get-qrcode-info checked before the two ggqr markers. A non-http
     * URL or one without a marker gives an empty string.
     */
    public static String getHttpsSchemeType(String url) {
        String scheme = "";
        if (url.startsWith("https") || url.startsWith("http")) {
            if (url.contains("get-qrcode-info")) {//get the qrcode info
                scheme = "getqrcodeinfo";
            } else if (url.contains("ggqr=gcb32fea4486a30faz")) {//加群的二维码
                scheme = "groupcode";
            } else if (url.contains("ggqr=gcf1cbbebe85ddde5z")) {//SSO登录的二维码
                scheme = "ssologin";
            }
        }
        return scheme;
    }

    /**
     * Shows a loading dialog, picks the parameter parser from the URL form and asks the server for
     * the code's details.
     */
    private static void showQrCodeInfo(final Context context, String url) {
        final AlertDialog alertDialog = GGDialog.showLoadingDialog(context, "");
        HashMap<String, String> params;
        if (isHttpQrCodeUrl(url)) {
            params = parseKeyCodeParams(url);
        } else {
            params = parseQueryParams(url);
        }
        RemoteDataSourceManager.getInstance().getQrCodeInfo(params, new BusinessApiCallback<QrCodeBean>() {
            @Override
            public void onSuccess(QrCodeBean qrCodeBean) {
                GGDialog.dismissAlertDialog(alertDialog);
                handleQrCodeBean(context, qrCodeBean);
            }

            @Override
            public void onFailure(int code, String message) {
                // If the Activity is finishing or destroyed, the reply is dropped without touching
                // the dialog or showing a toast.
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                }
                GGDialog.dismissAlertDialog(alertDialog);
                if (!TextUtils.isEmpty(message)) {
                    ToastUtils.showShortText(context, message);
                }
            }
        });
    }

    /**
     * 把 guagua://getqrcodeinfo/ 链接中的查询参数解析为 Map
     */
    public static HashMap<String, String> parseQueryParams(String url) {
        HashMap<String, String> params = null;
        String data = "guagua://getqrcodeinfo?";
        if (!TextUtils.isEmpty(url)) {
            url = url.replace("guagua://getqrcodeinfo/", data);
            Uri uri = Uri.parse(url);
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            if (queryParameterNames != null && queryParameterNames.size() > 0) {
                params = new HashMap<>();
                Iterator<String> iterator = queryParameterNames.iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = uri.getQueryParameter(key);
                    params.put(key, value);
                }
            }
        }
        return params;
    }

    /**
     * 解析 http(s) 二维码链接中的 key 和 code 参数
     */
    public static HashMap<String, String> parseKeyCodeParams(String url) {
        // Returns null for non-http input; otherwise the map always holds both keys, with null
        // values for missing parameters.
        HashMap<String, String> params = null;
        if (!TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"))) {
            Uri uri = Uri.parse(url);
            String key = uri.getQueryParameter("key");
            String code = uri.getQueryParameter("code");
            params = new HashMap<>();
            params.put("key", key);
            params.put("code", code);
        }
        return params;
    }

    /**
     * Both patterns are anchored with ^ and $, so find succeeds only when the whole string
     * matches.
     */
    public static boolean isPhoneOrAccountCode(String searchContent) {
        return isPhoneNumber(searchContent) || isAccountCode(searchContent);
    }

    /**
     * Wider than isGuaguaLink: text containing ssologin or getqrcodeinfo, a guagua group link, or
     * the short-link host also counts.
     */
    public static boolean isQrCodeUrl(String result) {
        return !TextUtils.isEmpty(result) && (result.contains("get-qrcode-info") ||
                result.contains("ggqr=gcf1cbbebe85ddde5z") ||
                result.contains("ggqr=gcb32fea4486a30faz") ||
                result.contains("ssologin") ||
                result.contains("getqrcodeinfo") ||
                result.contains("guagua://groupcode/") ||
                result.contains("short.yunxuetang.cn"));
    }

    /**
     * The markers are matched anywhere in the text, so a non-http string that contains one still
     * counts as an app link.
     */
    public static boolean isGuaguaLink(String result) {
        return !TextUtils.isEmpty(result) && (result.startsWith("guagua://") ||
                result.contains("get-qrcode-info") ||
                result.contains("ggqr=gcb32fea4486a30faz") ||
                result.contains("ggqr=gcf1cbbebe85ddde5z"));
    }

    public static boolean isPhoneNumber(String str) {
        // Matches only "13" followed by nine digits, 11 characters in all; str must not be null.
        String telRegex = "^13[0-9]{9}$";
        return Pattern.compile(telRegex).matcher(str).find();
    }

    /**
     * True only for http(s) URLs carrying one of the three markers. This decides the branch in
     * handleQrCode and the parser in showQrCodeInfo.
     */
    private static boolean isHttpQrCodeUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https")) &&
                (url.contains("ggqr=gcb32fea4486a30faz") || url.contains("ggqr=gcf1cbbebe85ddde5z") ||
                        url.contains("get-qrcode-info"));
    }

    public static boolean isAccountCode(String searchContent) {
        // "M5" followed by exactly 11 letters or digits, 13 characters in all.
        String accountCodeStr = "^M5[a-zA-Z0-9]{11}$";
        return Pattern.compile(accountCodeStr).matcher(searchContent).find();
    }

    /**
     * Requires the colon after http or https and excludes app links, so each text reaches only one
     * branch in handleScanResultWithCallback; url must not be null.
     */
    public static boolean isWebUrl(String url) {
        return !isGuaguaLink(url) && !"error".equals(url) &&
                (url.startsWith("http:") || url.startsWith("https:"));
    }

    /**
     * Returns true and opens a login page when the host contains the short-link domain. The
     * original URL is UTF-8 URL-encoded into fromUrl, and the token parameter is two random digits
     * followed by the SSO token, for example "47" then the token. A malformed URL or another host
     * returns false so the caller carries on.
     */
    public static boolean handleYunxuetangShortLink(String url, Context context) {
        try {
            URL urlOb = new URL(url);
            String host = urlOb.getHost();
            if (host != null && host.contains("short.yunxuetang.cn")) {
                Random random = new Random();
                String token = "";
                for (int i = 0; i < 2; i++) {
                    token += random.nextInt(10);
                }

                try {
                    url = URLEncoder.encode(url, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    Log.printErrStackTrace(TAG,e,"");
                }


                String realUrl = "https://api-data.yunxuetang.cn/cylavik/login?fromUrl=" + url + "&token=" + token + AccountCacheInfo.getSsoToken();
                WebviewActivity.startActivity(context, realUrl, "云学堂");
                return true;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG,e,"");
        }
        return false;
    }

    /**
     * Does nothing for a null bean. openType is compared ignoring case: "local" needs an Activity
     * context and opens a chat or a routed page, while "http" sorts the app link like a scan
     * result but never calls back.
     */
    public static void handleQrCodeBean(final Context context, QrCodeBean qrCodeBean) {
        if (qrCodeBean == null) {
            return;
        }
        if ("local".equalsIgnoreCase(qrCodeBean.getOpenType())) {
            if (context instanceof Activity) {
                String androidOpenPage = qrCodeBean.getAndroidOpenPage();
                if ("jump_conversation".equals(androidOpenPage)) {
                    String paramter = qrCodeBean.getParamter();
                    long sessionId = 0;
                    int sessionType = 0;
                    String sessionName = "";
                    try {
                        if (TextUtils.isEmpty(paramter)) {
                            return;
                        }
                        // For example, {"sessionId":"12","sessionType":"1","sessionName":"a"}
                        // gives session 12, type 1 and name "a".
                        JSONObject jsonObject = new JSONObject(paramter);
                        String sessionIdStr = jsonObject.optString("sessionId");
                        String sessionTypeStr = jsonObject.optString("sessionType");
                        sessionName = jsonObject.optString("sessionName");
                        // A missing field gives an empty string, and parseLong then throws. After
                        // any parse failure the chat still starts with whatever was set, sessionId
                        // 0 if nothing was.
                        sessionId = Long.parseLong(sessionIdStr);
                        sessionType = Integer.parseInt(sessionTypeStr);
                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                    }
                    ConversationManager.getInstance().startChat((Activity) context, sessionId, sessionType, sessionName);
                    return;
                }
                // A false result means no route matched, which is reported with a toast.
                boolean sucess = UiController.handleRouteDefault((Activity) context, androidOpenPage);
                if (!sucess) {
                    ToastUtils.showShortText(context, context.getString(R.string.qr_code_param_error));
                }
            }
        } else if ("http".equalsIgnoreCase(qrCodeBean.getOpenType())) {
            String androidUrl = qrCodeBean.getAppLinkAndroid();
            if (!TextUtils.isEmpty(androidUrl)) {
                if (QRUtil.isGuaguaLink(androidUrl)) {
                    QRUtil.handleQrCode(context, androidUrl);
                } else if (QRUtil.isWebUrl(androidUrl)) {
                    if (QRUtil.handleYunxuetangShortLink(androidUrl, context)) {
                        return;
                    }
                    WebviewActivity.startActivity(context, androidUrl, androidUrl, false);
                } else if (!"error".equals(androidUrl)) {
                    WebviewActivity.startActivity(context, androidUrl, "0xtext", false);
                }
            }
        }
    }

    /**
     * 解析二维码图像
     *
     * @param scanBitmap
     * @return
     */
    public static Result decodeQrCode(Bitmap scanBitmap) {
        // Copies every ARGB pixel into memory, binarises the image and reads one QR code. Returns
        // null when none is found or it fails the format or checksum checks.
        int width = scanBitmap.getWidth();
        int height = scanBitmap.getHeight();
        int[] pixels = new int[width * height];
        Result result;
        scanBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // 新建一个RGBLuminanceSource对象
        RGBLuminanceSource source = new RGBLuminanceSource(width,
                height, pixels);
        // 将图片转换成二进制图片
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();// 初始化解码器
        try {
            result = reader.decode(binaryBitmap);// 开始解码
            return result;
        } catch (FormatException e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG,e,"");
        } catch (ChecksumException e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG,e,"");
        } catch (NotFoundException e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG,e,"");
        }
        return null;
    }

    /**
     * ScanActivity starts only in onGranted; nothing here handles a refused permission.
     */
    public static void startScan(final Activity activity) {
        if (activity == null) {
            return;
        }
        RxPermissionUtils.getInstance().requestPermissions(activity, new RxPermissionUtils.PermissionCallBack() {
            @Override
            public void onGranted() throws SecurityException {
                Intent intent = new Intent(activity, ScanActivity.class);
                activity.startActivity(intent);
            }
        }, Manifest.permission.CAMERA);
    }

    /**
     * 启动扫一扫
     *
     * @param titleText
     * @param titleStr
     */
    public static void startScanForResult(final Activity activity, final String titleText, final int titleStr) {
        if (activity == null) {
            return;
        }
        RxPermissionUtils.getInstance().requestPermissions(activity, new RxPermissionUtils.PermissionCallBack() {
            @Override
            public void onGranted() throws SecurityException {
                Intent intent = new Intent(activity, ScanActivity.class);
                // titleText is the extra's key and titleStr its int value; the result comes back
                // to the activity under IntentIntegrator.REQUEST_CODE.
                intent.putExtra(titleText, titleStr);
                activity.startActivityForResult(intent, IntentIntegrator.REQUEST_CODE);
            }
        }, Manifest.permission.CAMERA);
    }

    /**
     * @param activity
     * @param titleText           标题文本
     * @param titleStr
     * @param isContinuousScanner 是否连续扫描
     */
    public static void startScanWithOptions(final Activity activity, final String titleText, final int titleStr, final int isContinuousScanner, final int h5Handle, final String message, final ArrayList<ScanIconBean> scanBeans) {
        if (activity == null) {
            return;
        }
        RxPermissionUtils.getInstance().requestPermissions(activity, new RxPermissionUtils.PermissionCallBack() {
            @Override
            public void onGranted() throws SecurityException {
                Intent intent = new Intent(activity, ScanActivity.class);
                // Options travel in one bundle; msg and key_icon_list are added only when
                // non-empty.
                Bundle bundle = new Bundle();
                bundle.putInt("continuous_scan", isContinuousScanner);
                bundle.putInt("h5_handle", h5Handle);
                if (!TextUtils.isEmpty(message)) {
                    bundle.putString("msg", message);
                }

                if (scanBeans != null && scanBeans.size() > 0) {
                    bundle.putSerializable("key_icon_list", scanBeans);
                }

                intent.putExtras(bundle);
                intent.putExtra(titleText, titleStr);

                // WebviewActivity callers are registered with WebViewActivityController before the
                // scanner opens.
                if (activity instanceof WebviewActivity) {
                    WebViewActivityController.getInstance().addActivity((WebviewActivity) activity);
                }
                activity.startActivityForResult(intent, IntentIntegrator.REQUEST_CODE);
            }
        }, Manifest.permission.CAMERA);
    }
}
