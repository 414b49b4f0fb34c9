/*
 * Collects device and platform details as strings for identification and request headers. Model,
 * ABI and Android version strings are read from android.os.Build, and the model and version
 * strings pass through the shared whitespace-stripping helper. The device identifier comes from
 * the account cache and the phone number from the telephony service. Every method is static and
 * returns a fresh string.
 */
package com.cylavik.im.main.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.app.MainApplication;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceInfoUtils {
    //网络状态枚举
    public static enum NetState {		//网络状态枚举
        NET_NO,				//没有网络
        NET_2G,				//2g网络
        NET_3G,				//3g网络
        NET_4G,				//4g网络
        NET_WIFI,			//wifi
        NET_UNKNOWN			//未知网络
    }

    private static final String TAG = "DeviceInfoUtils";
    /**
     * Built during class initialization, so CommonUtils must be able to supply a files directory
     * before this class is first touched.
     */
    private static File baseDir = new File(CommonUtils.getInstance().getFilesDir());


    /**
     * Returns a String representation of the device's supported ABIs.
     * @Return String
     */
    public static String getSupportedAbis() {
        StringBuffer abis = new StringBuffer();
        // Joins ABIs with single spaces; trim drops the trailing one, and an empty ABI list yields
        // "".
        for(String s : Build.SUPPORTED_ABIS) {
            abis.append(s);
            abis.append(" ");
        }
        return abis.toString().trim();
    }

    /**
     * 获取设备信息
     * 格式: model|android系统版本|呱呱|version
     *
     * @return
     */
    public static String getDeviceInfo() {
        // Four fields joined by "|", with the app name and version written as fixed literals
        // rather than read at runtime.
        String deviceInfo = getSanitizedModel() + "|" + Build.VERSION.RELEASE + "|呱呱" + "|" + "2.1.4.0";
        return deviceInfo;
    }

    /**
     * 获取设备标识
     *
     * @return
     */
    public static String getAccountInfo(Context context) {
        // The context argument is ignored; the id is looked up through the application instance.
        return AccountCacheInfo.getDeviceId(MainApplication.getInstance());
    }

    /**
     * 获得设备型号
     */
    public static String getDeviceModel() {
        return Build.MANUFACTURER + ";"
                + Build.MODEL;
    }

    /**
     * Returns a String representation of the device's model.
     * @Return String
     */
    public static String getSanitizedModel() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;

        // Underscores go first, then stripWhitespace removes every space, so manufacturer "Acme"
        // with model "X_1 Pro" becomes "AcmeX1Pro".
        String manufacturerAndModel = (manufacturer + " " + model).replace("_", "");
        manufacturerAndModel = stripWhitespace(manufacturerAndModel.trim());
        return manufacturerAndModel;
    }

    /**
     * Returns a device's phone number (if available) or an empty String.
     */
    @SuppressLint("MissingPermission")
    public static String getPhoneNumber(Context context){
        String phone_no = "";
        try {
            // Any exception, such as a missing telephony service or permission failure, is logged
            // and the empty default is returned.
            phone_no =((TelephonyManager) context.getSystemService(
                    Context.TELEPHONY_SERVICE)).getLine1Number();
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, "");
        }
        return phone_no;
    }

    /**
     * Returns a user-agent Android-[Android version] 去除掉空字符
     */
    public static String getAndroidVersionTag() {
        // For release "10" this gives "android-10"; any embedded whitespace is removed.
        String androidVersionTag = "android-" + stripWhitespace(Build.VERSION.RELEASE);
        return androidVersionTag;
    }

    private static String stripWhitespace(String text) {
        // \s already covers tab, CR and LF; the zero-length matches of \s* replace nothing, so the
        // net effect is removal of all whitespace.
        Pattern pattern = Pattern.compile("\\s*|\t|\r|\n");
        Matcher matcher = pattern.matcher(text);
        String after = matcher.replaceAll("");
        return after;
    }
}
