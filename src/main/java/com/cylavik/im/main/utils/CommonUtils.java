/*
 * Gathers app-wide helpers behind one lazily created singleton. They cover opening and closing the
 * xlog file logger, storage paths, version comparison, video thumbnails, clipboard, intent and
 * shortcut helpers, keyboard control, red-dot counting, text highlighting, scheme handling, and
 * size and date formatting. Most methods keep no state and can be called in any order. The shared
 * state is the static logReady flag that pairs initLog with closeLog, the red-dot map filled by
 * loadRedDots, and the lazily read process value. initLog also sets AccountCacheInfo.storageRoot,
 * and loadCityInfo fills AccountCacheInfo fields. Thumbnails flow from getVideoThumbnail through
 * getFileNameWithoutExt to saveThumbnail and saveBitmap, all rooted at getStorageDir.
 */
package com.cylavik.im.main.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Icon;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.TouchDelegate;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.torsavex.beetle.mp.bsal.api.IRouterService;
import com.torsavex.galaxy.common.base.Common;
import com.altavio.eimapp.utils.ArraysUtil;
import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.baselib.account.AccountCacheUtils;
import com.cylavik.im.baselib.permission.RxPermissionUtils;
import com.cylavik.im.image.ImageManager;
import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.model.source.local.sharedpreferences.BusinessCacheUtils;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.newVersion.entity.data.RedDot;
import com.cylavik.im.main.ui.activity.WebviewActivity;
import com.cylavik.im.main.utils.network_state.NetWorkUtils;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.local.sharedpreferences.PreferenceManager;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.model.remote.bean.PositionInfo;
import com.cylavik.im.push.utils.LogUtils;
import com.cylavik.im.statistics.annotation.StatisticsClick;
import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import tech.cylavik.component.common.utils.MD5Utils;
import tech.eldanex.component.webviewbridge.WebViewBridgeHelper;

/**
 * Instance methods are reached through getInstance and the constructor is private, so the instance
 * fields below exist only once.
 */
public class CommonUtils {

    /**
     * Cached result of getCurProcess; 0 means not read yet, so a stored value of 0 is read again
     * from preferences on every call.
     */
    private int curProcess = 0;
    /**
     * Static gate for initLog: true means the logger may be opened. initLog clears it after
     * opening and closeLog sets it again, so repeated initLog calls between the two do nothing.
     */
    private static boolean logReady = true;

    /**
     * Red dots keyed by resource id, rebuilt by loadRedDots and handed out as the same map object
     * by getRedDotMap.
     */
    private Map<Integer, RedDot> redDotMap = new HashMap<Integer, RedDot>();

    /**
     * Holder idiom: the instance is created when this nested class is first loaded, which happens
     * on the first getInstance call, and class initialization runs once even with concurrent
     * callers.
     */
    private static class CommonUtilsHolder{
        private static final CommonUtils instance = new CommonUtils();
        static CommonUtils getInstance(){
            return instance;
        }
    }

    private CommonUtils(){

    }

    public static CommonUtils getInstance(){
        return CommonUtilsHolder.getInstance();
    }

    /**
     * Called by closeLog just before the appender closes, so these lines end up at the tail of the
     * log file; the app version here is a fixed string, separate from getVersion.
     */
    private void logDeviceInfo(){
        Log.i("CommonUtils", "osversion[" + Build.VERSION.RELEASE + "]");
        Log.i("CommonUtils", "mobilemodel[" + Build.MANUFACTURER + "," + Build.MODEL + "]");
        Log.i("CommonUtils", "apkversion[2.1.4.0]");
    }

    /**
     * Loads the native xlog library, opens a file appender and installs Xlog as the Log
     * implementation. It returns at once while logReady is false, so only the first call after
     * startup or after closeLog opens anything.
     */
    public void initLog(Context context){
        if(!logReady){
            return;
        }

        System.loadLibrary("marsxlog");

        // Cache directory on internal storage; the finished log files go under logPath on the
        // storage root.
        final String cacheDir = context.getFilesDir() + "/xlog";
        // storageRoot is assigned before logPath is built because the log path is derived from it,
        // and other code reads this static field afterwards.
        AccountCacheInfo.storageRoot = getStorageDir() + "/guagua";
        final String logPath = AccountCacheInfo.storageRoot + "/log";

        // Finds this process's name by matching its pid among the running app processes; if
        // nothing matches, the name stays empty and the base log name is used.
        int curPid = android.os.Process.myPid();
        String processName = "";
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == curPid) {
                processName = appProcess.processName;
                break;
            }
        }
        //不同进程使用不同的日志名
        String logName = "guagua";
        // A process named app:push contributes the text after the colon, so the log name becomes
        // the base name plus _push and each process writes its own file.
        if(processName.contains(":")){
            logName += "_" + processName.substring(processName.indexOf(":")+1);
        }
        Xlog.appenderOpen(0, 0, cacheDir, logPath, logName, "");
        // Console output is switched off, so messages go only to the file appender.
        Xlog.setConsoleLogOpen(false);

        com.tencent.mars.xlog.Log.setLogImp(new Xlog());

        // Cleared only after setup finishes; if loading the library or opening the appender
        // throws, the flag stays true and a later call tries again.
        logReady = false;
    }

    /**
     * Convenience form that passes the application object as the context.
     */
    public void initLogWithApp(){
        initLog(MainApplication.getInstance());
    }

    /**
     * Writes the device details, closes the appender and re-arms logReady so initLog can open the
     * logger again.
     */
    public void closeLog(){
        logDeviceInfo();

        com.tencent.mars.xlog.Log.appenderClose();
        logReady = true;
    }

    /**
     * Pushes buffered log lines out to the file; isSync is passed straight to the library.
     */
    public void flushLog(boolean isSync){
        com.tencent.mars.xlog.Log.appenderFlush(isSync);
    }

    /**
     * 返回version字符串
     * @return
     */
    @NonNull
    public String getVersion() {
        // The leading v means this value cannot go straight into compareVersion, which parses
        // every dot-separated part as an integer.
        return "v2.1.4.0";
    }

    /**
     * Returns 1, 0 or -1 by comparing dot-separated numeric parts from left to right; missing
     * trailing parts count as zero. Example: 1.10 vs 1.9 gives diff 10-9 = 1 at index 1, so 1. A
     * non-numeric part throws NumberFormatException, and a null ver1 throws NullPointerException.
     */
    public int compareVersion(String ver1, String ver2) {
        if(ver1.equals(ver2)) {
            return 0;
        }

        // split takes a regex, so the dot is escaped; 1.2.3 splits into three parts.
        String[] array1 = ver1.split("\\.");
        String[] array2 = ver2.split("\\.");
        int minLength = Math.min(array1.length, array2.length);
        int diff = 0;
        int index = 0;
        for(;index < minLength; index++){
            diff = Integer.parseInt(array1[index]) - Integer.parseInt(array2[index]);
            if(diff != 0){
                break;
            }
        }
        if(diff == 0){
            for(int k = index; k < array1.length; k++){
                if(Integer.parseInt(array1[k]) > 0){
                    return 1;
                }
            }
            for(int k = index; k < array2.length; k++){
                if(Integer.parseInt(array2[k]) > 0){
                    return -1;
                }
            }
            return 0;
        }
        else{
            return (diff>0 ? 1 : -1);
        }
    }

    /**
     * apk版本比较,验证版本
     * @param serverVersion 服务器返回的版本
     * @param curVersion 当前apk version
     * @return
     */
    public boolean isNewerVersion(String serverVersion, String curVersion) {
        return !isEmptyString(serverVersion) && !"0".equals(serverVersion) &&  compareVersion(serverVersion, curVersion) == 1;
    }

    /**
     * Cuts text to a display width of maxSize, where ASCII letters and digits count half a unit
     * and every other character counts one. Example with maxSize 3 and abcdefgh: six letters reach
     * 3.0 and the seventh makes 3.5, so the loop stops with abcdef. appendSuffix alone gives
     * abcdef..., and with removeLast it gives abcde.... Text that fits is returned whole with no
     * suffix.
     */
    public static String ellipsizeText(String text, int maxSize, boolean appendSuffix, boolean removeLast) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        double tempSize = 0;
        for (int i = 0; i < text.length(); i++) {
            char character = text.charAt(i);
            if ((character >= 'a' && character <= 'z') || (character >= 'A' && character <= 'Z') || (character >= '0' && character <= '9')) {
                tempSize += 0.5;
            }
            else {
                tempSize += 1;
            }
            if (tempSize > maxSize) {
                if (appendSuffix && removeLast) {
                    //移除最后一个再加省略号
                    builder.deleteCharAt(--i);
                    builder.append("...");
                }
                else if (appendSuffix) {
                    builder.append("...");
                }
                break;
            }
            builder.append(character);
        }
        return builder.toString();
    }

    /**
     * 获取存储根目录
     * @return
     */
    public String getStorageDir(){
        // Fallback returned when external storage is not mounted or any step below throws.
        String dir = "/sdcard";
        try {
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                // Prefers the app-specific external files directory and falls back to the public
                // external storage root when that directory is null or has an empty path.
                File file = MainApplication.getInstance().getExternalFilesDir(null);
                if (file != null) {
                    String path = file.getPath();
                    if (!TextUtils.isEmpty(path)) {
                        dir = path;
                    }
                    else {
                        dir = Environment.getExternalStorageDirectory().getAbsolutePath();
                    }
                }
                else {
                    dir = Environment.getExternalStorageDirectory().getAbsolutePath();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace("CommonUtils", e,"");
        }
        return dir;
    }

    /**
     * 获取存放图片的目录路径
     * @return
     */
    public String getImageDir(){
        // Built on getStorageDir; the folder is not created here, and saveThumbnail creates it
        // before writing.
        String dir = getStorageDir();
        return dir + "/guagua" + "/imgs";
    }

    /**
     * 获取存放文件的目录路径
     * @return
     */
    public String getFilesDir(){
        // Same base as getImageDir with a files subfolder; nothing here creates it.
        String dir = getStorageDir();
        return dir + "/guagua" + "/files";
    }

    public String getConfigFilePath() {
        // Fixed relative path string, returned without resolving it against any base directory.
        return "data/data/com.cylavik.im.main/file.xml";
    }

    /**
     * Returns the text between the last slash and the last dot, e.g. /a/b/clip.mp4 gives clip. It
     * returns null when there is no slash or no dot, or when the last dot comes before the last
     * slash, as in clip.mp4 or /a.b/file.
     */
    public String getFileNameWithoutExt(String path) {
        int startIndex = path.lastIndexOf("/");
        int endIndex = path.lastIndexOf(".");
        if (startIndex != -1 && endIndex != -1 && endIndex > startIndex) {
            return path.substring(startIndex + 1, endIndex);
        }

        return null;
    }

    /**
     * Decodes the sync frame nearest the start of the video; on failure it falls back to the
     * launcher icon, so unreadable files yield the icon rather than null.
     */
    public Bitmap getVideoThumbnail(Context context, String videoPath) {
        //获取视频的第一帧
        Bitmap videoThumbnail = null;

        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(videoPath);
            videoThumbnail = media.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (IllegalArgumentException ex) {
            Log.printErrStackTrace("CommonUtils", ex,"");
        } catch (RuntimeException ex) {
            Log.printErrStackTrace("CommonUtils", ex,"");
        } finally {
            try {
                // Released on every path because the retriever holds native resources; release
                // errors are only logged.
                media.release();
            } catch (Exception ex) {
                Log.printErrStackTrace("CommonUtils", ex,"");
            }
        }

        if (videoThumbnail == null) {
            Log.d("CommonUtils", "Failed to generate video preview，create default");
            videoThumbnail = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        }

        return videoThumbnail;
    }

    /**
     * Returns the duration in whole seconds, rounded: a metadata value of 12500 ms becomes 12.5
     * and then 13. Any failure, including a null path or missing duration metadata, leaves the
     * result at 0.
     */
    public int getVideoDuration(String videoPath) {
        int videoDurationInt = 0; //秒
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            if (videoPath != null) {
                media.setDataSource(videoPath);
            }
            String videoDuration = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String videoWidth = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String videoHeight = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            videoDurationInt = Math.round(Float.parseFloat(videoDuration)/1000);
            Log.i("CommonUtils", "video duration=" + videoDuration + ",durationInt=" + videoDurationInt + ",width=" + videoWidth + ",height=" + videoHeight);
        } catch (Exception e) {
            Log.e("TAG", "MediaMetadataRetriever exception " + e);
            Log.printErrStackTrace("CommonUtils", e,"");
        } finally {
            try {
                media.release();
            } catch (Exception e) {
                Log.printErrStackTrace("CommonUtils", e,"");
            }
        }
        return videoDurationInt;
    }

    /**
     * Example: /a/clip.mp4 becomes thumbnail_clip.jpg in the image directory. A path with no
     * usable name gets thumbnail_ plus a random UUID, so that file is never reused. Returns an
     * empty string if the bitmap is null or recycled.
     */
    public String getVideoThumbnailPath(Context context, String videoPath) {
        Bitmap videoBitmap = getVideoThumbnail(context, videoPath);
        String videoFileName = getFileNameWithoutExt(videoPath);
        Log.i("CommonUtils", "getVideoThumbnail fileName=" + videoFileName);
        if (isEmptyString(videoFileName)) {
            videoFileName = "thumbnail_" + UUID.randomUUID() + ".jpg";
        }
        else {
            videoFileName = "thumbnail_" + videoFileName + ".jpg";
        }
        return saveThumbnail(videoBitmap, videoFileName);
    }

    /**
     * Slashes are stripped from name first. Examples: a.png with b.jpg gives a_b.jpg, using the
     * text before name's first dot; a.png with thumb gives the MD5 of thumb plus _a.png; photo
     * with thumb gives photo_thumb. An empty or null-text name returns defaultName unchanged.
     */
    public String buildThumbnailName(String name, String defaultName) {
        if (isEmptyString(name)) {
            return defaultName;
        }
        if(name.contains("/")){
            name = name.replaceAll("/", "");
        }
        if(name.contains(".")){
            if(defaultName.contains(".")){
                return name.substring(0, name.indexOf(".")) + "_" + defaultName;
            }
            else{
                return MD5Utils.toMD5(defaultName) + "_" + name;
            }
        }
        return name + "_" + defaultName;
    }

    /**
     * 缩略图保存到磁盘
     * @param bitmap
     * @param fileName
     * @return
     */
    public String saveThumbnail(Bitmap bitmap, String fileName) {
        // A null or recycled bitmap cannot be compressed, so an empty string signals that nothing
        // was saved.
        if (bitmap == null || bitmap.isRecycled()) {
            return "";
        }
        File dir = new File(getImageDir());
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File thumbnailFile = new File(dir, fileName);
        // An existing file with the same name is returned without rewriting, so the name works as
        // a cache key; a different bitmap saved under an old name keeps the old image.
        if (thumbnailFile.exists()) {
            return thumbnailFile.getAbsolutePath();
        }

        // saveBitmap logs write failures instead of throwing, so the path is returned even when
        // the file was not written.
        saveBitmap(bitmap, thumbnailFile.getAbsolutePath());

        return thumbnailFile.getAbsolutePath();
    }

    /**
     * bitmap保存到磁盘
     * @param bmp
     * @param dstFileName
     */
    public void saveBitmap(Bitmap bmp, String dstFileName) {
        // Compresses to JPEG at quality 100 entirely in memory, then writes the bytes in one call;
        // bmp must be non-null and not recycled.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(dstFileName);
            fos.write(baos.toByteArray());
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace("CommonUtils", e,"");
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.printErrStackTrace("CommonUtils", e,"");
            }
        }
    }

    public void copyToClipboard(Context context, String text){
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip has no label and becomes the primary clip, replacing whatever was there.
        ClipData clip = ClipData.newPlainText(null, text);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Opens the string as a URI with a VIEW intent; if no activity can handle it, the exception is
     * logged and nothing else happens.
     */
    public void openUri(Context context, String website){
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(website);
            intent.setData(content_url);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.printErrStackTrace("CommonUtils", e,"");
        }
    }

    /**
     * email is parsed as a complete URI, so it must carry its mailto: scheme for SENDTO to find a
     * handler.
     */
    public void sendEmail(Context context, String email){
        try{
            Uri uri = Uri.parse(email);
            Intent it = new Intent(Intent.ACTION_SENDTO, uri);
            context.startActivity(it);
        } catch (Exception e) {
            Log.printErrStackTrace("CommonUtils", e,"");
        }
    }

    @StatisticsClick(eventId = "CLICK_LAUNCH_CALL")
    public void callPhone(Context context, String phoneUri){
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(phoneUri));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.printErrStackTrace("CommonUtils", e,"");
        }
    }

    /**
     * Reads name (labels), tag (shortcut id), icon (image URL) and action (URI the shortcut opens)
     * from json; optString turns missing keys into empty strings. Pinning needs API 26, so older
     * devices only get a toast. The icon downloads asynchronously, so the pin request and any
     * toast happen later, inside the listener.
     */
    public void addDesktopShortcut(final Context context, JSONObject json){
        final String name = json.optString("name");
        final String tag = json.optString("tag");
        final String imgPath = json.optString("icon");
        final String RESPONSE_URL = json.optString("action");

        if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O){
            Toast.makeText(context, "您的手机版本过低,不支持添加快捷方式", Toast.LENGTH_LONG).show();
        }
        else{
            ShortcutManager shortcutManager = (ShortcutManager)context.getSystemService(Context.SHORTCUT_SERVICE);
            // When the launcher cannot take pin requests, the method ends without any message.
            if (shortcutManager != null && shortcutManager.isRequestPinShortcutSupported()) {
                ImageManager.downloadBitmap(context, imgPath, new ImageManager.ImageLoadedListener() {
                    @Override
                    public void onImageLoaded(Bitmap b) {
                        if(b == null){
                            // A failed download falls back to a bundled drawable so the shortcut
                            // still gets an icon.
                            b = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_card_message);
                        }

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(RESPONSE_URL));
                        Bundle bundle = new Bundle();
                        // These extras travel with the VIEW intent that the shortcut fires.
                        bundle.putString("pageName", "com.cylavik.im.main");
                        bundle.putBoolean("quickWay", true);
                        intent.putExtras(bundle);
                        ShortcutInfo info = new ShortcutInfo.Builder(context, tag)
                                .setShortLabel(name)
                                .setLongLabel(name)
                                .setIcon(Icon.createWithBitmap(b))
                                .setIntent(intent)
                                .build();

                        Intent pinnedShortcutCallbackIntent = new Intent(context, BroadcastReceiver.class);
                        // The IntentSender of this broadcast PendingIntent is handed to
                        // requestPinShortcut as the callback for a successful pin; FLAG_IMMUTABLE
                        // keeps its contents fixed.
                        PendingIntent pin = PendingIntent.getBroadcast(context, 0, pinnedShortcutCallbackIntent, PendingIntent.FLAG_IMMUTABLE);

                        // A false result means the request was refused, so the user is asked for
                        // the shortcut permission instead; this cast requires context to be an
                        // Activity.
                        if(!shortcutManager.requestPinShortcut(info, pin.getIntentSender())){

                            RxPermissionUtils.getInstance().requestPermissionsWithRationale((Activity) context, new RxPermissionUtils.PermissionCallBack() {
                                @Override
                                public void onGranted() {

                                }
                            }, "添加到桌面需要创建桌面快捷方式权限，请在设置中打开呱呱的创建桌面快捷方式权限。", "android.permission.INSTALL_SHORTCUT");
                        }
                        else{
                            // A true result only means the request was sent, so on devices that
                            // pass checkBrandAllowed a toast tells the user to check the
                            // permission if nothing appears.
                            if(checkBrandAllowed(CommonUtils.this)){
                                Toast.makeText(context, "已为您添加桌面快捷方式。如果没有添加成功，请在设置中打开创建桌面快捷方式权限。", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns false when the lowercased manufacturer occurs anywhere in the fixed comma-separated
     * list. It is a substring test, so any fragment of that string also counts as listed.
     */
    private boolean isBrandAllowed(){
        String deviceName = Build.MANUFACTURER.toLowerCase();
        boolean res = "huawei,honor,vivo,oppo,samsung".contains(deviceName);
        return !res;
    }

    /**
     * Used by the anonymous listener in addDesktopShortcut, which passes CommonUtils.this.
     */
    static boolean checkBrandAllowed(CommonUtils commonUtils){
        return commonUtils.isBrandAllowed();
    }


    /**
     * Waits 180 ms on the main thread, then toggles the soft keyboard; because it toggles, a call
     * while the keyboard is showing hides it.
     */
    public void showKeyboard(final Activity activity){
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 180);
    }

    public void hideKeyboard(Activity activity) {
        if (activity==null) {
            return;
        }
        try {
            // peekDecorView does not create a decor view, and without a view or a window token
            // there is nothing to hide, so the call returns quietly.
            View view = activity.getWindow().peekDecorView();
            if (view != null) {
                IBinder binder = view.getWindowToken();
                if (binder != null) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(binder, 0);
                }
            }
        } catch (Exception e) {
            Log.printErrStackTrace("CommonUtils", e,"");
        }
    }

    /**
     * Each isCacheExpired method reads a stored timestamp from BusinessCacheUtils and tests it
     * against its own span; here it is 2 hours since the last resume version check.
     */
    public boolean isCacheExpired2Hours() {
        long lastCheckVersionTime = BusinessCacheUtils.getInstance().getLastOnResumeCheckVersion();
        return isOverTwoHours(lastCheckVersionTime);
    }

    /**
     * 8 hours since the stored token time.
     */
    public boolean isCacheExpired8Hours() {
        long lastBrakeMachineHeartbeatTime = BusinessCacheUtils.getInstance().getLastBrakeMachineTokenTime();
        return isOverEightHours(lastBrakeMachineHeartbeatTime);
    }

    /**
     * 1 day since the stored temporary-token fetch.
     */
    public boolean isCacheExpired1Day() {
        long lastOnResumeGetTempTokenTime = BusinessCacheUtils.getInstance().getLastOnResumeGetTempToken();
        return isOverOneDay(lastOnResumeGetTempTokenTime);
    }

    public boolean isGifFile(String path) {
        // Only an all-lowercase or all-uppercase .gif ending matches; a mixed-case name such as
        // a.Gif returns false.
        return !TextUtils.isEmpty(path) && (path.endsWith(".gif") || path.endsWith(".GIF"));
    }

    /**
     * Rebuilds the map from the cached list: null entries are skipped, and when entries share a
     * resource id the later one wins. A null or empty list leaves the map empty.
     */
    public void loadRedDots(){
        if(redDotMap == null){
            redDotMap = new HashMap<Integer, RedDot>();
        }
        redDotMap.clear();
        List<RedDot> list = BusinessCacheUtils.getInstance().getRedDots();
        if(!ArraysUtil.isNullOrEmpty(list)){
            for(RedDot redDot : list){
                if(redDot == null) continue;
                redDotMap.put(redDot.getResourceId(), redDot);
            }
        }
    }

    /**
     * Returns the live map, not a copy, so changes made by a caller are seen by every later reader
     * until the next loadRedDots.
     */
    public Map<Integer, RedDot> getRedDotMap() {
        if(redDotMap == null){
            redDotMap = new HashMap<Integer, RedDot>();
        }
        return redDotMap;
    }

    public boolean hasRedDot(List<RedDot> list) {
        HashSet<Integer> disableRedDot = BusinessCacheUtils.getInstance().getDisableRedDot();
        int redDotCount = 0;
        if(!ArraysUtil.isNullOrEmpty(list)){
            for (RedDot redDot : list) {
                int enableReddot = redDot.getEnableReddot();
                int reddotViewType = redDot.getReddotViewType();
                if (enableReddot == 0) {
                    if(reddotViewType == 1){
                        redDotCount++;
                    }
                    else if(reddotViewType == 2){
                        redDotCount += redDot.getTodoCount();
                    }
                    else if(reddotViewType == 3){
                        if(disableRedDot == null || !disableRedDot.contains(redDot.getResourceId())){
                            redDotCount++;
                        }
                    }
                }
            }
        }
        if(redDotCount > 0){
            return true;
        }
        return false;
    }

    /**
     * Colors each character of target that appears anywhere in keyword, one span per character.
     * For keyword ab and target Cab, positions 1 and 2 are colored. The lowercased target is
     * compared against keyword exactly as passed, and the spans sit on the original-case text in
     * ss. Keywords of 20 or more characters return the plain text.
     */
    public static SpannableStringBuilder highlightChars(String keyword, String target, int color, int highColor) {
        SpannableStringBuilder ss = new SpannableStringBuilder();
        if(!TextUtils.isEmpty(target)){
            ss.append(target);
        }
        else{
            return ss;
        }
        target = target.toLowerCase();
        if(keyword.length() >= 20){
            return ss;
        }
        for (int i = 0; i < target.length(); i++) {
            char charI = target.charAt(i);
            char[] cs = keyword.toCharArray();
            boolean isValidIndex = false; //字符出现在搜索词中
            for (char key : cs) {
                if (charI == key) {
                    isValidIndex = true;
                    break;
                }
            }
            if (isValidIndex) {
                if (i >= 0) {
                    SpanUtils.getInstance().setSpan(ss, new ForegroundColorSpan(highColor), i, i+1,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return ss;
    }

    /**
     * Colors every non-overlapping occurrence of keyword in target onto the caller's ss, which
     * must hold target's text at the same offsets. Example: keyword ab in abxab colors [0,2) and
     * [3,5), because each search resumes at the previous match's end.
     */
    public static SpannableStringBuilder highlightSubstring(String keyword, String target, SpannableStringBuilder ss, int highColor) {
        if(!TextUtils.isEmpty(target)){
            int indexOfKeyword = 0;
            int offset=0;
            while (indexOfKeyword!= -1){
                indexOfKeyword = target.indexOf(keyword,offset);
                if(indexOfKeyword==-1){
                    return ss;
                }
                else{
                    //计算出来的位置，都是关键字在原字符串中的位置
                    int end = keyword.length()+indexOfKeyword;
                    SpanUtils.getInstance().setSpan(ss, new ForegroundColorSpan(highColor), indexOfKeyword, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    offset=end;
                }
            }
        }
        return ss;
    }

    /**
     * Like highlightSubstring, but it first copies target into a new builder. The search is
     * case-sensitive, so Ab in xab finds nothing and the plain text comes back. An empty target
     * returns an empty builder.
     */
    public static SpannableStringBuilder highlightMatches(String keyword, String target, int color, int highColor) {
        SpannableStringBuilder ss = new SpannableStringBuilder();
        if(!TextUtils.isEmpty(target)){
            ss.append(target);
        }
        else{
            return ss;
        }
        int indexOfKeyword = 0;
        int offset=0;
        int keywordSize = target.length();
        while (indexOfKeyword!= -1){
            indexOfKeyword = target.indexOf(keyword,offset);
            if(indexOfKeyword==-1){
                return ss;
            }
            else{
                //计算出来的位置，都是关键字在原字符串中的位置
                int end = keyword.length()+indexOfKeyword;
                SpanUtils.getInstance().setSpan(ss, new ForegroundColorSpan(highColor), indexOfKeyword, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                offset=end;
            }
        }
        return ss;
    }

    /**
     * 打开webview
     * @param context
     * @param url
     * @param title
     */
    private static void openWebviewPage(final Context context, final String url, final String title) {
        // Called from the delayed lambda in parseScheme.
        WebviewActivity.startActivity(context, url, title);
    }

    /**
     * 处理外部scheme跳转，目前只处理mainpage/openWebview
     * @param context
     * @param intent
     */
    public void parseScheme(final Context context, final Intent intent) {
        // Handles two sources in one intent: a mainpage URI whose path contains openWebview, and
        // an ARouter raw-URI extra. They are checked independently, so one intent can trigger
        // both.
        Log.i("CommonUtils", "parseScheme");
        if (intent != null && context != null) {
            String scheme = intent.getScheme();
            String data = intent.getDataString();
            Log.i("CommonUtils", "scheme==" + scheme + ",dataString==" +  data);
            Uri uri = intent.getData();
            if (uri != null) {
                //host
                String host = uri.getHost();
                String path = uri.getPath();

                // The host match ignores case, but the path test is a plain contains, so any path
                // holding openWebview qualifies; the url parameter must also pass the bridge
                // whitelist.
                if ("mainpage".equalsIgnoreCase(host) && !TextUtils.isEmpty(path) && path.contains("openWebview")) {
                    final String urlVal = uri.getQueryParameter("url");
                    final String titleVal = uri.getQueryParameter("title");
                    Log.i("CommonUtils", "url==" + urlVal + " title==" + titleVal);
                    if (!TextUtils.isEmpty(urlVal) && WebViewBridgeHelper.getInstance().isInWhiteList(urlVal)) {
                        // new Handler() binds to the calling thread's looper, so this must run on
                        // a thread that has one; the page opens 300 ms later.
                        new Handler().postDelayed(() -> openWebviewPage(context, urlVal, titleVal), 300);
                    }
                }
            }
            // a push's router link, which PushUtil.openMainPage hands to /main/index (ARouter passes it as its raw uri)
            String pushLink = intent.getStringExtra(ARouter.RAW_URI);
            if (!TextUtils.isEmpty(pushLink)) {
                Common.getService(IRouterService.class).openPageByUrl(context, pushLink, "");
            }
        }
    }

    /**
     * Runs on the thread pool and acts only for a logged-in user whose pushToken or loginName is
     * empty. When both a cached city id and name exist, they are copied into those fields.
     * Otherwise the city is looked up by IP, and the result is stored in AccountCacheInfo and in
     * AccountCacheUtils, so later calls take the cache path.
     */
    public void loadCityInfo() {
        ThreadPoolUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                boolean loggedIn = AccountCacheInfo.isLoggedIn();
                if (loggedIn) {
                    //获取user的user_city_id
                    if (TextUtils.isEmpty(AccountCacheInfo.pushToken) || TextUtils.isEmpty(AccountCacheInfo.loginName)) {
                        String cityId = AccountCacheUtils.getInstance().getCityId();
                        String cityName = AccountCacheUtils.getInstance().getCityName();
                        if (!TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(cityId)) {
                            AccountCacheInfo.pushToken = cityId;
                            AccountCacheInfo.loginName = cityName;
                        } else {
                            String ip = NetWorkUtils.getIpAddress(MainApplication.getInstance());
                            RemoteDataSourceManager.getInstance().getCityByIp(ip, new BusinessApiCallback<PositionInfo>() {
                                @Override
                                public void onSuccess(final PositionInfo result) {
                                    AccountCacheInfo.pushToken = result.getCity_id();
                                    AccountCacheInfo.loginName = result.getCity_name();
                                    AccountCacheUtils.getInstance().setCityId(AccountCacheInfo.pushToken);
                                    AccountCacheUtils.getInstance().setCityName(AccountCacheInfo.loginName);
                                }

                                @Override
                                public void onFailure(final int errorCode, final String msg) {
                                    // Failures go to the base callback and leave both fields as
                                    // they were.
                                    super.onFailure(errorCode, msg);
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    public int getCurProcess() {
        if (curProcess == 0) {
            curProcess = PreferenceManager.getInstance().getInt("config_file", "cur_process");
        }
        return curProcess;
    }

    /**
     * 读取成byte数组
     * @param file
     * @return
     */
    public byte[] readFileBytes(File file) {
        // Reads the whole file into memory in 1024-byte chunks. Returns null when the path is not
        // a regular file or a read fails, so callers must handle null.
        if (file.isFile()) {
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(file);
                int count;
                byte data[] = new byte[1024];
                ByteArrayOutputStream bo = new ByteArrayOutputStream();

                while ((count = fileInputStream.read(data)) != -1) {
                    bo.write(data, 0, count);
                }

                return bo.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            Log.i("CommonUtils", "文件不存在！");
            return null;
        }
    }

    public long getFileSize(String path) {
        File file = new File(path);
        // A missing file reports 0, the same as an empty file.
        if (!file.exists()) {
            return 0;
        }
        return file.length();
    }

    /**
     * Decodes bounds only, so no pixel memory is allocated. Returns null for an empty path and {0,
     * 0} for a missing file; a file BitmapFactory cannot decode yields -1 for both sizes.
     */
    public int[] getImageSize(String path) {
        if (isEmptyString(path)) {
            return null;
        }
        File file = new File(path);
        if (!file.exists()) {
            return new int[]{0, 0};
        }
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, opts);
            int[] size = new int[]{opts.outWidth, opts.outHeight};
            return size;
        } catch (Exception e) {
            Log.printErrStackTrace("CommonUtils", e,"");
            return new int[]{0, 0};
        }
    }

    /**
     * 描述:判断是否为空
     *
     * @param info
     * @return True：为空  False：不为空
     */
    public boolean isEmptyString(String info) {
        // Treats null, empty, whitespace-only and the word null in any case as empty; e.g. NULL
        // and three spaces both return true.
        return TextUtils.isEmpty(info) || info.trim().equals("") || "null".equalsIgnoreCase(info);
    }

    /**
     * 描述: 解析表情自定义字符串，第0个是是否自定义（1=自定义，0=非自定义），第1个是表情，第2个是工作状态字符串
     *
     * @param message
     * @return
     */
    public String[] parseEmojiText(String message) {
        // Splits a status message into {custom flag, leading bracketed emoji, remaining text}.
        // Example: [自定义][ok]busy gives {1, [ok], busy}, and busy gives {0, empty, busy}. An empty
        // message returns all three slots as null, so callers must check before reading result[0].
        String[] result = new String[3];
        if (getInstance().isEmptyString(message)) {
            return result;
        }
        if (message.startsWith("[自定义]")) {
            // replace removes every occurrence of the tag, not only the leading one.
            message = message.replace("[自定义]", "");
            result[0] = "1";
        } else {
            result[0] = "0";
        }
        //若不包含表情，则直接返回整个字符串
        try {
            // Only a bracket at the very start counts as an emoji, and it runs up to the first ],
            // so [a]b]c gives [a] and b]c.
            if (message.startsWith("[") && message.contains("]")) {
                int indexOfEnd = message.indexOf("]");
                if (indexOfEnd != -1) {
                    result[1] = message.substring(0, indexOfEnd + 1);
                    result[2] = message.substring(indexOfEnd + 1);
                } else {
                    result[1] = "";
                    result[2] = message;
                }
            } else {
                result[1] = "";
                result[2] = message;
            }
        } catch (Exception e) {
            result[1] = "";
            result[2] = message;
        }
        // A remainder that is blank or the word null becomes an empty string.
        if (getInstance().isEmptyString(result[2])) {
            result[2] = "";
        }
        LogUtils.log("CommonUtils", result[0].equals("1") ? "自定义表情" : "非自定义表情");
        LogUtils.log("CommonUtils", "表情emoji=" + result[1] + ",工作状态字符串=" + result[2]);
        return result;
    }

    /**
     * 将消息设置到剪切板
     *
     * @param context
     * @param message
     */
    public void setClipboardText(final Context context, final String message) {
        // Unlike copyToClipboard, this calls setText on the manager instead of building a
        // ClipData.
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setText(message);
    }

    /**
     * Formats progress as current / total. Each value is shown in K below 1 MiB and in M from
     * there, with two decimals. Example: 512000 and 3145728 give 500.00 K / 3.00 M. String.format
     * uses the default locale, so the decimal separator can differ by device.
     */
    public String formatTwoSizes(long curSize, long totalSize) {
        float k = 1024f;

        StringBuilder sbTxt = new StringBuilder(50);
        float size1 = curSize / k;
        float size2 = size1 / k;
        if (size2 < 1) {
            sbTxt.append(String.format("%1$.2f K / ", size1));
        } else {
            sbTxt.append(String.format("%1$.2f M / ", size2));
        }
        size1 = totalSize / k;
        size2 = size1 / k;
        if (size2 < 1) {
            sbTxt.append(String.format("%1$.2f K ", size1));
        } else {
            sbTxt.append(String.format("%1$.2f M ", size2));
        }

        return sbTxt.toString();
    }

    /**
     * Same unit rule as formatTwoSizes for one value, with no space before the unit: 1536 gives
     * 1.50K and 2097152 gives 2.00M.
     */
    public String formatKbMb(long totalSize) {
        float k = 1024f;

        StringBuilder sbTxt = new StringBuilder(50);
        float size1 = totalSize / k;
        float size2 = size1 / k;
        if (size2 < 1) {
            sbTxt.append(String.format("%1$.2fK ", size1));
        } else {
            sbTxt.append(String.format("%1$.2fM ", size2));
        }
        return sbTxt.toString();
    }

    /**
     * 格式化网速
     *
     * @param curSizeKb
     * @return
     */
    public String formatSpeed(final long curSizeKb) {
        // Units step by 1024 from a base unit labelled b. Examples: 1536 gives 1.50k/s, 3145728
        // gives 3.00M/s, 500 gives 500b/s, and any value of 0 or less gives 0b/s.
        StringBuffer typeFlow = new StringBuffer();
        DecimalFormat fnum = new DecimalFormat("###.00");
        long unit = 1024;
        long multiUnit = unit * unit;
        if (curSizeKb >= multiUnit * unit) {
            typeFlow.append(fnum.format((double) curSizeKb / (multiUnit * unit)));
            typeFlow.append("G");
            typeFlow.append("/s");
        } else if (curSizeKb >= multiUnit) {
            typeFlow.append(fnum.format((double) curSizeKb / multiUnit));
            typeFlow.append("M");
            typeFlow.append("/s");
        } else if (curSizeKb >= unit) {
            typeFlow.append(fnum.format((double) curSizeKb / unit));
            typeFlow.append("k");
            typeFlow.append("/s");
        } else if (curSizeKb < unit) {
            if (curSizeKb <= 0) {
                typeFlow.append("0");
                typeFlow.append("b");
                typeFlow.append("/s");
            } else {
                typeFlow.append((int) curSizeKb);
                typeFlow.append("b");
                typeFlow.append("/s");
            }
        }
        return typeFlow.toString();
    }

    /**
     * 判断文件是否不小于50M
     *
     * @param length
     * @return
     */
    public boolean isLargeFile(long length) {
        // Divides by 1024 twice, so the threshold is 50 MiB: 52428800 returns true and 50000000
        // returns false.
        return length / 1024.0F / 1024.0F >= 50.0F;
    }

    /**
     * Only a JSON object counts as valid; a top-level array such as [1] fails this parse and
     * returns false.
     */
    public boolean isJsonValid(String content){
        try{
            JSONObject json = new JSONObject(content);
            return true;
        }
        catch(JSONException e){
            return false;
        }
    }

    /**
     * True only for the two exact, case-sensitive codes 1A and 1B.
     */
    public boolean isSpecialCode(String errorCode) {
        if (isEmptyString(errorCode)) {
            return false;
        }
        if ("1A".equals(errorCode) || "1B".equals(errorCode)) {
            return true;
        }
        return false;
    }

    public boolean isOwnUnsentMessage(ChatMsgEntity message) {
        // True when the current account sent the message and its send state is 0.
        return message.getSenderId() == AccountCacheInfo.getUin() && message.getSendState() == 0;
    }

    /**
     * Patterns shared by the formatters below; each call builds its own SimpleDateFormat, so no
     * formatter object is shared between threads.
     */
    private static final String sFormatDayTime = "HH:mm";
    private static final String sFormatDateTime = "yyyy/MM/dd HH:mm";
    private static final String sFormatChineseDate = "yyyy年MM月dd日";
    private static final String sFormatChineseMonthDay = "MM月dd日";
    private static final String sFormatSlashDate = "yyyy/MM/dd";
    private static final String sFormatSlashDayTime = "MM-dd";
    private static final String sFormatYearMonth = "yyyy年MM月";

    /**
     * 描述:格式化时间，得到中文时间
     *
     * @param date
     * @return
     */
    public static String formatChineseDate(final long date) {
        // A zero or negative time gives an empty string here, while the other guarded formatters
        // return null.
        if (date <= 0) {
            return "";
        }
        Date calendar = new Date(date);
        SimpleDateFormat formatter = new SimpleDateFormat(sFormatChineseDate);
        return formatter.format(calendar);
    }

    /**
     * 描述:格式化时间，得到时间
     *
     * @param date
     * @return
     */
    public static String formatTime(final long date) {
        if (date <= 0) {
            return null;
        }
        Date calendar = new Date(date);
        SimpleDateFormat formatter = new SimpleDateFormat(sFormatDayTime);
        return formatter.format(calendar);
    }

    /**
     * 描述:格式化时间，得到中文年月
     *
     * @param date
     * @return
     */
    public String formatYearMonth(final long date) {
        if (date <= 0) {
            return null;
        }
        Date calendar = new Date(date);
        SimpleDateFormat formatter = new SimpleDateFormat(sFormatYearMonth);
        return formatter.format(calendar);
    }

    /**
     * 描述:格式化时间，得到中文月日
     *
     * @param date
     * @return
     */
    public static String formatMonthDay(final long date) {
        if (date <= 0) {
            return null;
        }
        try {
            Date calendar = new Date(date);
            SimpleDateFormat formatter = new SimpleDateFormat(sFormatChineseMonthDay);
            return formatter.format(calendar);
        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace("CommonUtils", e,"");
        }
        return null;
    }

    /**
     * 描述:格式化时间，得到月-日
     *
     * @param date
     * @return
     */
    public String formatMonthDayDash(final long date) {
        // No guard on date: 0 formats as the epoch in the device's time zone, which is 01-01 in
        // zones at or ahead of UTC.
        Date calendar = new Date(date);
        SimpleDateFormat formatter = new SimpleDateFormat(sFormatSlashDayTime);
        return formatter.format(calendar);
    }

    /**
     * 描述:格式化时间，得到中文时间
     *
     * @param date
     * @return
     */
    public static String formatChineseDateSafe(final long date) {
        if (date <= 0) {
            return null;
        }
        try {
            Date calendar = new Date(date);
            SimpleDateFormat formatter = new SimpleDateFormat(sFormatChineseDate);
            return formatter.format(calendar);
        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace("CommonUtils", e,"");
        }
        return null;
    }

    /**
     * 描述:格式化时间，得到时间
     *
     * @param date
     * @return
     */
    public static String formatSlashDate(final long date) {
        if (date <= 0) {
            return null;
        }
        Date calendar = new Date(date);
        SimpleDateFormat formatter = new SimpleDateFormat(sFormatSlashDate);
        return formatter.format(calendar);
    }

    /**
     * 描述:格式化时间，得到时间，带秒
     *
     * @param date
     * @return
     */
    public String formatDateTimeSeconds(long date) {
        // Like formatMonthDayDash, there is no date guard, and the pattern is written inline
        // instead of as a shared constant.
        Date calendar = new Date(date);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(calendar);
    }

    /**
     * 描述:格式化时间，得到时间
     *
     * @param date
     * @return
     */
    public String formatDateTime(long date) {
        if (date <= 0) {
            return null;
        }
        Date calendar = new Date(date);
        SimpleDateFormat formatter = new SimpleDateFormat(sFormatDateTime);
        return formatter.format(calendar);
    }

    /**
     * 判断是否大约三十分钟
     *
     * @param date
     * @return
     */
    public boolean isOverThirtyMinutes(long date) {
        // These elapsed-time checks compare now minus date with a fixed span, inclusively: a date
        // exactly 30 minutes old returns true, and a future date never does.
        long nowTime = System.currentTimeMillis();
        return (nowTime - date) >= 30 * 60 * 1000;
    }

    /**
     * 判断是否大约1天
     *
     * @param date
     * @return
     */
    public boolean isOverOneDay(long date) {
        long nowTime = System.currentTimeMillis();
        // 24*60*60*1000 is 86,400,000, which fits in an int before it is widened for the long
        // comparison.
        return (nowTime - date) >= 24 * 60 * 60 * 1000;
    }

    /**
     * 判断是否大约两个小时
     *
     * @param date
     * @return
     */
    public boolean isOverTwoHours(long date) {
        long nowTime = System.currentTimeMillis();
        return (nowTime - date) >= 2 * 60 * 60 * 1000;
    }

    /**
     * 判断是否大约8个小时
     *
     * @param date
     * @return
     */
    public boolean isOverEightHours(long date) {
        long nowTime = System.currentTimeMillis();
        return (nowTime - date) >= 8 * 60 * 60 * 1000;
    }

    /**
     * Picks a label from elapsed milliseconds, not calendar days. Under 24 hours shows HH:mm,
     * under 48 hours the yesterday string, under 7 days the weekday, and anything older
     * yyyy/MM/dd. So a message from 23 hours ago shows its time even if sent the previous day, and
     * a future date also shows its time.
     */
    public static String formatRelativeTime(final long date) {
        if (date <= 0) {
            return null;
        }
        long nowTime = System.currentTimeMillis();
        String dateStr = null;
        int oneDay = 24 * 60 * 60 * 1000;
        if (nowTime - date < oneDay) {
            dateStr = formatTime(date);
        }
        else if (nowTime - date < oneDay * 2) {
            dateStr = MainApplication.getInstance().getString(R.string.yesterday);
        }
        else if (nowTime - date < oneDay * 7) {
            dateStr = getWeekday(date);
        }
        else {
            dateStr = formatSlashDate(date);
        }
        return dateStr;
    }

    /**
     * Both week checks are strict, so a date exactly 7 days old makes isWithinWeek and
     * isOlderThanWeek both false.
     */
    public boolean isWithinWeek(long date) {
        long nowTime = System.currentTimeMillis();
        long oneDay = 24 * 60 * 60 * 1000;
        return nowTime - date < oneDay * 7;
    }

    public boolean isOlderThanWeek(long date) {
        long nowTime = System.currentTimeMillis();
        long oneDay = 24 * 60 * 60 * 1000;
        return nowTime - date > oneDay * 7;
    }

    /**
     * Maps Calendar.DAY_OF_WEEK, where 1 is Sunday, to a Chinese weekday name in the default time
     * zone; non-positive dates return null.
     */
    public static String getWeekday(long date) {
        if (date <= 0) {
            return null;
        }
        Date calendar = new Date(date);
        Calendar cal = Calendar.getInstance();
        cal.setTime(calendar);

        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        String weekday = null;
        switch (dayOfWeek) {
            case 1:
                weekday = "星期日";
                break;
            case 2:
                weekday = "星期一";
                break;
            case 3:
                weekday = "星期二";
                break;
            case 4:
                weekday = "星期三";
                break;
            case 5:
                weekday = "星期四";
                break;
            case 6:
                weekday = "星期五";
                break;
            case 7:
                weekday = "星期六";
                break;
        }
        return weekday;
    }

    /**
     * Posted so the hit rect is read after layout. The rect is in the parent's coordinates and
     * becomes the parent's only TouchDelegate, so two calls for children of one parent leave only
     * the last child enlarged. Example: a 40x40 view with space 10 gets a 60x60 touch area.
     */
    public void expandTouchArea(final View view, final int space) {
        view.post(new Runnable() {
            @Override
            public void run() {
                final Rect rect = new Rect();
                view.getHitRect(rect);

                rect.left -= space;
                rect.right += space;
                rect.top -= space;
                rect.bottom += space;

                TouchDelegate touchDelegate = new TouchDelegate(rect, view);
                ((View) view.getParent()).setTouchDelegate(touchDelegate);
            }
        });
    }

    /**
     * 文件大小
     *
     * @param size
     * @return
     */
    public static String formatFileSize(long size) {
        // Below 1024 it shows raw bytes (500Byte), below 1 MiB whole KB truncated (1536 gives
        // 1KB), and above that whole MB truncated (1.5 MiB gives 1MB).
        float k = 1024f;

        StringBuilder sbTxt = new StringBuilder(50);
        float v = size / k;
        float s = v / k;
        if (v < 1) {
            sbTxt.append(size);
            sbTxt.append("Byte");
        } else {
            if (s < 1) {
                sbTxt.append((int) size / 1024);
                sbTxt.append("KB");
            } else {
                sbTxt.append((int) s);
                sbTxt.append("MB");
            }
        }
        return sbTxt.toString();
    }

    /**
     * Maps 0, 1 and 3 to 1, 2 and 3; any other value, including 2, becomes 1.
     */
    public int mapType1(int remindType) {
        switch (remindType) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 3:
                return 3;
            default:
                return 1;
        }
    }

    /**
     * Reverses mapType1 on 1, 2 and 3, giving 0, 1 and 3; anything else becomes 0.
     */
    public int mapType2(int remindType) {
        switch (remindType) {
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
                return 3;
            default:
                return 0;
        }
    }

    /**
     * Returns the text after the last slash: a/b/c.png gives c.png, a string with no slash comes
     * back whole, and a trailing slash gives an empty string.
     */
    public String getLastPathSegment(String url) {
        if (isEmptyString(url)) {
            return "";
        }
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * 获取uri和路径的最后一个/后的内容
     *
     * @param url
     * @return
     */
    public String getLastSegment(String url) {
        // Same extraction as getLastPathSegment without the empty check, so a null url throws
        // NullPointerException.
        return url.substring(url.lastIndexOf("/") + 1, url.length());
    }

    /**
     * 获取文件的长度
     * @param filePath
     * @return
     */
    public long getFileLength(String filePath) {
        // Same result as getFileSize, except that an empty or null-text path returns 0 before any
        // File is built.
        if(isEmptyString(filePath)){
            return 0;
        }
        File file = new File(filePath);
        if(!file.exists()){
            return 0;
        }
        return file.length();
    }
}
