/*
 * Static helpers grouped together: null-or-empty checks for strings, lists, arrays, sets, maps and
 * JSON arrays, simple URL and phone-number tests, string joining, soft-keyboard show and hide
 * wrappers around InputMethodManager, a network validation check and recursive file deletion. The
 * methods are largely independent. isBlank, isNotEmpty and splicingString reuse the isEmpty
 * overloads, and the one-argument keyboard methods pass a null view to their two-argument forms.
 */
package com.torsavex.awesome.finance.aqvideo.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FilenameFilter;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class Utils {

    private static final String TAG = "Utils";

    /**
     * Accepts a non-empty string only if every character is printable ASCII or a tab. Any control
     * character below 32 other than tab fails, and so does anything from 127 up, which includes
     * all non-ASCII text.
     */
    public static boolean checkNameAndValue(String nvp) {
        if (TextUtils.isEmpty(nvp)) {
            return false;
        }
        int l = nvp.length();

        for (int i = 0; i < l; i++) {
            char chr = nvp.charAt(i);
            if (chr <= 31 && chr != '\t' || chr >= 127) {
                return false;
            }
        }
        return true;
    }

    /**
     * 清空数据
     */
    public static void clear() {
        try {
            // Deletes every entry under this fixed directory except the one named lib. Any
            // exception, including one from a null listing, is only logged.
            String path = "/data/data/com.example.app";
            File[] files =
                    new File(path).listFiles(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String name) {
                            return !"lib".equals(name);
                        }
                    });
            for (File file : files) {
                deleteAllFilesOfDir(file);
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * 删除指定目录下文件及目录
     *
     * @param path path
     */
    public static void deleteAllFilesOfDir(File path) {
        // Works depth-first so children are removed before their directory, because File.delete
        // fails on a non-empty directory. The delete results are ignored.
        if (!path.exists()) {
            return;
        }
        if (path.isFile()) {
            path.delete();
            return;
        }
        File[] files = path.listFiles();
        for (File child : files) {
            deleteAllFilesOfDir(child);
        }
        path.delete();
    }

    public static String getUrlSuffix(@NonNull String url) {
        if (!TextUtils.isEmpty(url) && url.contains(".")) {
            return url.substring(url.lastIndexOf("."), url.length());
        }
        return "";
    }

    /**
     * 隐藏虚拟输入键盘
     */
    public static final void hideInputMethod(@NonNull Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    public static boolean hideSoftInput(Activity activity) {
        // Passing null makes the two-argument form use the window's decor view token.
        return hideSoftInput(activity, null);
    }

    public static boolean isBlank(String str) {
        // The exact text "null" also counts as blank, but a string of only whitespace does not.
        if (isEmpty(str) || "null".equals(str)) {
            return true;
        }
        return false;
    }

    public static final boolean isContainsAttachmentInUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // The suffix match is case-sensitive and applies to the whole URL, so ".PDF", or a query
        // string after the extension, returns false.
        if (url.endsWith(".pdf") || url.endsWith(".doc") || url.endsWith(".docx") || url.endsWith(".xlsx")
                || url.endsWith(".xls") || url.endsWith(".ppt") || url.endsWith(".pptx")) {
            return true;
        }
        return false;
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.size() <= 0;
    }

    public static boolean isMobileNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        // Matches exactly 11 digits beginning with 1, such as 12345678901; spaces, a plus sign or
        // a country code make it fail.
        return number.matches("[1]\\d{10}");
    }

    /**
     * 判断网络状态是否可用
     */
    public static boolean isNetSystemUsable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetwork may return null, in which case the capabilities are null and the result
        // is false. VALIDATED means the system confirmed working internet access, not merely a
        // connection.
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static boolean isValidIndex(Object[] array, int index) {
        if (array != null && index >= 0 && index < array.length) {
            return true;
        }
        return false;
    }

    public static void putNotNullGetParams(Map<String, String> getParams,
                                           String key,
                                           String value) {
        // Null or empty values are skipped so they never become parameters; the key is not
        // checked.
        if (!TextUtils.isEmpty(value)) {
            getParams.put(key, value);
        }
    }

    /**
     * 弹出虚拟键盘
     */
    public static void showInputMethod(@NonNull Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (activity.getCurrentFocus() != null) {
            imm.showSoftInput(activity.getCurrentFocus(), 0);
        }
    }

    public static boolean showSoftInput(Activity activity) {
        return showSoftInput(activity, null);
    }

    public static String splicingString(String divide, String... arg) {
        if (Utils.isEmpty(arg)) {
            return "";
        }
        if (TextUtils.isEmpty(divide)) {
            divide = "";
        }
        // Each non-empty part gets the divider in front of it, and the first divider is then cut
        // off. With "," and parts "a", null, "b", the builder holds ",a,b" and "a,b" is returned;
        // if no part is non-empty, "" is returned.
        StringBuilder sb = new StringBuilder();
        for (String s : arg) {
            if (!TextUtils.isEmpty(s)) {
                sb.append(divide).append(s);
            }
        }
        if (sb.length() > divide.length()) {
            return sb.substring(divide.length());
        }
        return "";
    }

    public static void toggleSoftInput(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the keyboard no matter which view has focus.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * @param activity 需要隐藏的Activity
     * @param token    不为空时使用当前获得焦点的View，否则使用窗口的DecorView
     * @return 是否隐藏成功
     */
    @SuppressWarnings("ConstantConditions")
    public static boolean hideSoftInput(Activity activity, View token) {
        View currentFocus;
        // The token's own value is never used; it only decides whether the current focus is tried
        // before the window's decor view.
        if (token == null || (currentFocus = activity.getCurrentFocus()) == null) {
            currentFocus = activity.getWindow().getDecorView();
        }

        InputMethodManager imm = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        return imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
    }

    public static boolean isEmpty(JSONArray array) {
        return array == null || array.length() <= 0;
    }

    /**
     * @param activity 需要弹出的Activity
     * @param token    获得焦点的View
     * @return true 弹出键盘成功，false：弹出键盘失败
     */
    @SuppressWarnings("ConstantConditions")
    public static boolean showSoftInput(Activity activity, View token) {
        if (token == null) {
            // When no view is given, the current focus is used; if nothing has focus, a new View
            // is created as the target.
            token = activity.getCurrentFocus();
        }
        if (token == null) {
            token = new View(activity);
            token.requestFocus();
        }
        InputMethodManager imm = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        // SHOW_FORCED asks for the keyboard even when the user has not explicitly requested it.
        return imm.showSoftInput(token, InputMethodManager.SHOW_FORCED);
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length <= 0;
    }

    public static boolean isEmpty(HashSet<?> hashSet) {
        return hashSet == null || hashSet.size() <= 0;
    }

    public static <K, V> boolean isEmpty(Map<K, V> map) {
        return map == null || map.size() <= 0;
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
