/*
 * Routes named actions from the app to their screens and opens web pages, the camera and the web
 * mailbox. handleRoute maps a route string to a target: fixed names start specific activities, the
 * mail route picks between a mail login screen and a web view, and any other name is looked up as
 * a page class and started with a bundle. It returns whether a screen was launched. The web page
 * helpers all lead into WebviewActivity, and the mailbox keeps a static timestamp that decides
 * which mail page loads.
 */
package com.cylavik.im.main.newVersion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.cameraview.ui.ActivityLibraryCamera;
import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.model.source.local.sharedpreferences.BusinessCacheUtils;
import com.cylavik.im.main.newVersion.activity.approval.ApprovalActivity;
import com.cylavik.im.main.newVersion.utils.ClickUtils;
import com.cylavik.im.main.newVersion.utils.ImageUtil;
import com.cylavik.im.main.newVersion.utils.PageIdentifyUtil;
import com.cylavik.im.main.ui.activity.ChatFileActivity;
import com.cylavik.im.main.ui.activity.DynamicPasswordActivity;
import com.cylavik.im.main.ui.activity.GateQrcodeActivity;
import com.cylavik.im.main.ui.activity.MailLoginActivity;
import com.cylavik.im.main.ui.activity.NewStaffServiceActivity;
import com.cylavik.im.main.ui.activity.WebviewActivity;
import com.cylavik.im.main.utils.crcode.QRUtil;

public class UiController {
    /**
     * Held only in memory, so it starts at 0 in each process, and the first mailbox open in a
     * process always sees an elapsed time far above six hours.
     */
    private static long lastAuthTime = 0; // 记录上次免密登录邮箱的时间

    private static void openWebmail(Activity activity, String appId) {
        String url;
        // 6小时内免密登录邮箱，超过6小时才跳转登录页
        if (System.currentTimeMillis() - lastAuthTime <= 1000L * 60 * 60 * 6) {
            url = "https://webmail.company.example/owa/";
        } else {
            url = "https://webmail.company.example/owa/auth.owa";
        }
        lastAuthTime = System.currentTimeMillis();
        Intent intent = new Intent();
        intent.setClass(activity, WebviewActivity.class);
        intent.putExtra("url", url);
        // The route name is passed as the AppId, so a mailbox opened from handleRoute carries
        // guagua_email.
        intent.putExtra("AppId", appId);
        intent.putExtra("title", "邮箱");
        intent.putExtra("mail_data", AccountCacheInfo.sessionId);
        activity.startActivity(intent);
    }

    public static void openWebPage(Activity activity, String url) {
        openWebPageNoTitle(activity, url);
    }

    public static boolean handleRouteDefault(Activity activity, String route) {
        // Uses an empty param, so no id goes into the bundle, and security level 0.
        return handleRoute(activity, route, "", 0);
    }

    /**
     * route must not be null, because a switch on a null String throws NullPointerException.
     * securityLevel reaches only the approval and dynamic password screens, and param is used only
     * by the default lookup.
     */
    public static boolean handleRoute(Activity activity, String route, String param, int securityLevel) {
        boolean result = false;
        switch (route) {
            case "openNewApproval":
            case "guagua_approval":
                ApprovalActivity.startActivity(activity, securityLevel);
                result = true;
                break;
            case "guagua_fwt":
                NewStaffServiceActivity.startActivity(activity);
                result = true;
                break;
            case "cloud_disk":
                ChatFileActivity.startActivity(activity, 2, 0, 0L, null);
                result = true;
                break;
            case "dynamicPassword":
                DynamicPasswordActivity.startActivity(activity, securityLevel);
                // This route starts a screen, so result is true.
                result = true;
                break;
            case "guagua_accesscontrol":
            case "qrScanOpenGate":
                // 扫码开闸
                GateQrcodeActivity.startActivity(activity);
                result = true;
                break;
            case "qrScan":
                QRUtil.startScan(activity);
                result = true;
                break;
            case "guagua_email":
                // 邮箱
                if (TextUtils.isEmpty(AccountCacheInfo.sessionId) && TextUtils.isEmpty(BusinessCacheUtils.getInstance().getCylavikMailToken())) {
                    MailLoginActivity.startMailLoginActivity(activity, "邮箱");
                } else {
                    openWebmail(activity, route);
                }
                result = true;
                break;
            default:
                // Any route not listed above lands here: the class from PageIdentifyUtil is
                // started with the route under identify and, when param is non-empty, param under
                // id. Any exception while building or starting is printed and turns the result to
                // false, so callers can tell that nothing opened.
                Class targetClass = PageIdentifyUtil.getPageClass(route);
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("identify", route);
                    if (!TextUtils.isEmpty(param)) {
                        bundle.putString("id", param);
                    }
                    ClickUtils.startActivity(activity, targetClass, bundle);
                    result = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    result = false;
                }
                break;
        }
        return result;
    }

    /**
     * A temporary image file is created in the storage directory and its absolute path is passed
     * as extra_file_path; the caller receives the outcome in onActivityResult under requestCode.
     */
    public static void openCamera(Activity activity, String url, int requestCode) {
        Intent libraryCameraIntent = new Intent(activity, ActivityLibraryCamera.class);
        libraryCameraIntent.putExtra("extra_file_path",
                ImageUtil.createTempImageFile(ImageUtil.getStorageDir()).getAbsolutePath());
        activity.startActivityForResult(libraryCameraIntent, requestCode);
    }

    /**
     * openWebPage and this method both open the URL with an empty title.
     */
    public static void openWebPageNoTitle(Activity activity, String url) {
        openWebPageWithTitle(activity, "", url);
    }

    public static void openWebPageWithTitle(Activity activity, String title, String url) {
        WebviewActivity.startActivity(activity, url, title);
    }
}
