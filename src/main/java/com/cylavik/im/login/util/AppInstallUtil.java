/*
 * Static helpers that the login screens call one at a time: checks for installed apps, a request
 * nonce, device and app details, and decoding of a captcha image. The only shared state is the
 * "key_account" entry in the "account" preferences, which getAuthKey creates on first use and then
 * reuses. Lookup failures come back as an empty string or null rather than as exceptions.
 */
package com.cylavik.im.login.util;

import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;

import java.security.SecureRandom;
import java.util.UUID;

/**
 * 登录SDK的设备/应用信息与小工具：动态密码 App 是否安装、请求用的 nonce、设备信息各段、
 * Base64 图片验证码解码。
 */
public class AppInstallUtil {

    /** 动态密码 App 的 deep link，LoginActivityNew.openGuaguaApp 打开的就是它 */
    private static final String DYNAMIC_PWD_URI = "guagua://dynamicpwd";

    /**
     * 能处理动态密码 deep link 的 App 已安装
     */
    public static boolean isGuaguaInstalled(Context context) {
        // resolveActivity only asks the package manager whether some activity matches a VIEW
        // intent for the deep link. No app is started here.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(DYNAMIC_PWD_URI));
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * 每次请求不同的随机串(32 位十六进制)，与 expires 一起防重放
     */
    public static String generateNonce() {
        // 16 random bytes, each written as two lowercase hex digits, give 32 characters. A byte of
        // -1 formats as "ff", because %02x prints a Byte in its unsigned two-digit form.
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        // A release of "13" gives "Android 13".
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getAppVersion(Context context) {
        try {
            // This looks up the running app's own package. The catch turns the checked lookup
            // failure into an empty string.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 渠道：manifest meta-data "UMENG_CHANNEL"，没有时为空串
     */
    public static String getAppChannel(Context context) {
        try {
            // GET_META_DATA is required, because without it metaData stays null and the channel is
            // never found.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object channel = info.metaData.get("UMENG_CHANNEL");
                // String.valueOf also covers a value that the manifest parser stored as a number,
                // so a numeric channel still comes back as text.
                return channel == null ? "" : String.valueOf(channel);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // fall through
        }
        return "";
    }

    /**
     * 接口返回的图片验证码(Base64，可带 "data:image/...;base64," 前缀)
     */
    public static Bitmap decodeBitmap(String base64) {
        try {
            // Everything after the first "base64," marker is the payload, so
            // "data:image/png;base64,AAAA" yields "AAAA" and a bare Base64 string is used whole.
            int comma = base64.indexOf("base64,");
            String data = comma >= 0 ? base64.substring(comma + "base64,".length()) : base64;
            // Malformed Base64 throws IllegalArgumentException, which is caught below.
            // decodeByteArray returns null for bytes that are not an image, so the caller gets
            // null in either case.
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * 跨 App 授权用的 token 类型键：本机首次使用时生成并存在 "account" 里；授权 App 换了签名时
     * AccountPreferences.clearAccountKey 清掉，下次重新生成
     */
    public static String getAuthKey(Context context) {
        SharedPreferences sp = context.getSharedPreferences("account", Context.MODE_PRIVATE);
        // The empty default plus the null check send a missing entry and a cleared entry down the
        // same path. A fresh UUID is saved with apply, which writes asynchronously, and later
        // calls reuse it.
        String key = sp.getString("key_account", "");
        if (key == null || key.isEmpty()) {
            key = UUID.randomUUID().toString();
            sp.edit().putString("key_account", key).apply();
        }
        return key;
    }

    /**
     * 提供账号类型 com.cylavik.im.main(或 .debug)的客户端已安装
     */
    public static boolean isAppInstalled(Context context) {
        // getAuthenticatorTypes lists every authenticator registered on the device. The loop stops
        // at the first release or debug type that matches.
        for (AuthenticatorDescription description : AccountManager.get(context).getAuthenticatorTypes()) {
            if ("com.cylavik.im.main".equals(description.type) || "com.cylavik.im.main.debug".equals(description.type)) {
                return true;
            }
        }
        return false;
    }
}
