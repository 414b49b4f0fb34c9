/*
 * Reports device identity and hardware facts (build fields, Android ID, boot time, RAM and storage
 * size, user agent, tablet, emulator and root checks) through static methods that share one
 * application Context. Memory and storage are first read as byte counts and turned into readable
 * strings by Formatter. The label methods then pass that string through RegexUtil.extractNumber,
 * parse it, round it up and pick a size resource. Because appContext is a static final set when
 * the class initializes, UtilsConfiguration must already hold a context before any member here is
 * first used.
 */
package com.torsavex.awesome.utils.android;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import com.torsavex.awesome.utils.R;
import com.torsavex.awesome.utils.UtilsConfiguration;
import com.torsavex.awesome.utils.regex.RegexUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Android 设备基本特征工具集
 */
final public class DeviceUtil {

    private static void logException(Throwable e){
        // Logs the exception message and full stack trace under the class tag.
        Log.e(logTag, e.getMessage(), e);
    }
    private static final String logTag = "DeviceUtil";
    /**
     * Captured once at class initialization and reused by getAndroidId, the label methods, the
     * formatters, getUserAgent and isTablet.
     */
    private static final Context appContext = UtilsConfiguration.getInstance().getContext();


    /**
     * Get device brand
     */
    static public String getBrand() {
        String result = Build.BRAND;
        // TextUtils.isEmpty covers both null and "", so callers get the literal "unknown" instead
        // of either.
        if(TextUtils.isEmpty(result)){
            result = "unknown";
        }
        return result;
    }


    /**
     * 获取Android ID
     */
    static public String getAndroidId() {
        String androidId = null;
        try {
            // Any failure here, such as a missing resolver, is logged and leaves androidId null;
            // the check below turns null or empty into "", so this method never returns null.
            androidId = Settings.Secure.getString(
                    appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            logException(e);
        }
        if (TextUtils.isEmpty(androidId))
            androidId = "";
        return androidId;
    }

    /**
     * 获取设备总运存
     */
    static public String getTotalMemoryLabel() {

        // readTotalMemory yields a formatted size string, so the number is taken back out of it
        // before rounding.
        String totalMemory = RegexUtil.extractNumber(DeviceUtil.readTotalMemory());
        Log.e(logTag, "totalMemory = " + totalMemory);
        // Math.ceil rounds up before truncation, e.g. 5.5 becomes 6 and picks memory_6gb; text
        // that does not parse as a double throws NumberFormatException here, uncaught.
        int memoryRegion = (int) Math.ceil(Double.parseDouble(totalMemory));

        String label = "";
        // Thresholds are tested from the top down and the first match wins, e.g. 5 skips to the >=
        // 4 branch.
        if (memoryRegion >= 64) {
            label = appContext.getString(R.string.memory_64gb);
        } else if (memoryRegion >= 32) {
            label = appContext.getString(R.string.memory_32gb);
        } else if (memoryRegion >= 16) {
            label = appContext.getString(R.string.memory_16gb);
        } else if (memoryRegion >= 128) {
            label = appContext.getString(R.string.memory_64gb);
        } else if (memoryRegion >= 8) {
            label = appContext.getString(R.string.memory_8gb);
        } else if (memoryRegion >= 6) {
            label = appContext.getString(R.string.memory_6gb);
        } else if (memoryRegion >= 4) {
            label = appContext.getString(R.string.memory_4gb);
        } else if (memoryRegion >= 3) {
            label = appContext.getString(R.string.memory_3gb);
        } else {
            // Values below 3 get no resource; the rounded number itself is used, e.g. 2 gives
            // "2GB".
            label = memoryRegion + "GB";
        }

        return label;
    }


    /**
     * 获取设备总存储大小
     */
    static public String getTotalStorageLabel() {
        String totalStorage = RegexUtil.extractNumber(DeviceUtil.readTotalStorage());
        Log.e(logTag, "totalStorage = " + totalStorage);
        // Same scheme as the memory label: the number from the formatted total is rounded up, e.g.
        // 200.3 becomes 201.
        int strorageRegion = (int) Math.ceil(Double.parseDouble(totalStorage));

        String label = "";
        // First match wins, e.g. 201 fails >= 256 but passes >= 128 and gets storage_256gb.
        if (strorageRegion >= 1024) {
            label = appContext.getString(R.string.storage_1t);
        } else if (strorageRegion >= 256) {
            label = appContext.getString(R.string.storage_512gb);
        } else if (strorageRegion >= 128) {
            label = appContext.getString(R.string.storage_256gb);
        } else if (strorageRegion >= 64) {
            label = appContext.getString(R.string.storage_128gb);
        } else if (strorageRegion >= 32) {
            label = appContext.getString(R.string.storage_64gb);
        } else if (strorageRegion >= 16) {
            label = appContext.getString(R.string.storage_32gb);
        } else if (strorageRegion >= 8) {
            label = appContext.getString(R.string.storage_16gb);
        } else {
            // Below 8 the rounded value is printed directly, e.g. "5GB".
            label = strorageRegion + "GB";
        }

        return label;
    }

    /**
     * Get device manufacturer
     */
    static public String getManufacturer() {
        String result = Build.MANUFACTURER;
        if(TextUtils.isEmpty(result)){
            result = "unknown";
        }
        return result;
    }

    /**
     * Get device model
     */
    static public String getModel() {
        String result = Build.MODEL;
        if(TextUtils.isEmpty(result)){
            result = "unknown";
        }
        return result;
    }

    /**
     * Get boot time stamp
     */
    static public long getBootTimeMillis() {
        // Subtracting time since boot from the wall clock gives the boot instant in epoch
        // milliseconds, so the result shifts whenever the wall clock is changed.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    /**
     * Get elapsed time since system uptime, in milliseconds
     */
    static public long getElapsedRealtime() {
        // Counts from boot and keeps running through deep sleep.
        return SystemClock.elapsedRealtime();
    }

    /**
     * Get os version
     */
    static public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Read memory size string
     */
    static public String readTotalMemory() {
        Reader fileReader = null;
        BufferedReader bufferedReader = null;
        long initial_memory = 0L;
        try {
            // The first line of /proc/meminfo is read, expected in the form "MemTotal: <n> kB".
            fileReader = new FileReader("/proc/meminfo");
            bufferedReader = new BufferedReader(fileReader, 8192);
            String memTotalLine = bufferedReader.readLine();

            // Splitting on runs of whitespace puts the number at index 1, e.g. "MemTotal: 3906250
            // kB" gives 3906250, and 3906250 * 1024 = 4000000000 bytes.
            String[] arrayOfString = memTotalLine.split("\\s+");
            for (String num : arrayOfString) {
                Log.i(memTotalLine, num + "\t");
            }
            Log.e("str2", arrayOfString[1]);
            initial_memory = Long.valueOf(arrayOfString[1]) * 1024;  // get the memory info and translate to byte unit.
        } catch (IOException e) {
            logException(e);
        }finally {
            try {
                fileReader.close();
                bufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // On an IOException initial_memory stays 0, so a zero size is formatted.
        return Formatter.formatFileSize(appContext, initial_memory);
    }


    /**
     * Read total storage size of device
     */
    static public String readTotalStorage() {

        // Total capacity is block size times block count, e.g. 4096 * 15000000 = 61440000000
        // bytes.
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = statFs.getBlockSizeLong();
        long blockCount = statFs.getBlockCountLong();
        return Formatter.formatFileSize(appContext, blockSize * blockCount);
    }


    /**
     * Get user agent
     */
    static public String getUserAgent() {
        String userAgent = null;
        try {
            // Produces "<package>/<versionName>(os/<release> brand/... manufacture/...
            // model/...)"; brand, manufacturer and model go through the "unknown" fallbacks above.
            userAgent = String.format("%s/%s(os/%s brand/%s manufacture/%s model/%s)",
                    appContext.getPackageName(), PackageUtil.getVersionName(), Build.VERSION.RELEASE, getBrand(), getManufacturer(), getModel());
        } catch (Exception e) {
            // Any exception while building the string, e.g. from PackageUtil, switches to the
            // system http.agent property, which may itself be null.
            userAgent = System.getProperty("http.agent");
        }

        return userAgent;
    }


    //super user runnable discovery
    static private boolean canExecuteSu(String path) {
        Process process = null;
        try {
            // Runs "ls -l" on the path and reads only the first output line.
            process = Runtime.getRuntime().exec("ls -l " + path);
            BufferedReader r = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = r.readLine();
            // The length check guards charAt(3), the owner-execute slot of a permission string
            // such as "-rwsr-xr-x"; 's' (setuid with execute) or 'x' both count.
            if (line != null && line.length() >= 4) {
                char flag = line.charAt(3);
                if (flag == 's' || flag == 'x') {
                    //su program exists, now let's try to launch it
                    Runtime.getRuntime().exec("su ").destroy();
                    return true;
                }
            }
        } catch (Exception e) {
            //noop, simply return false
        } finally {
            // The ls process is destroyed on every exit path, including the early return true.
            if (process != null) {
                process.destroy();
            }
        }
        return false;
    }

    /**
     * Detect whether it is running in simulator environment
     */
    public static boolean isEmulator(){
        // Any one signal is enough: "sdk" in model or product, "test-keys" in TAGS or FINGERPRINT,
        // or either of them lacking "release-keys".
        boolean checkMode = Build.MODEL.contains("sdk");
        boolean checkProduct = Build.PRODUCT.contains("sdk");
        String[] tags = {
                Build.TAGS,
                Build.FINGERPRINT,
        };
        boolean missingReleaseKey = false;
        boolean devKey = false;
        for (String tag : tags) {
            if (!tag.contains("release-keys")) {
                missingReleaseKey = true;
            }
            if (tag.contains("test-keys")) {
                devKey = true;
            }
        }
        return checkMode || checkProduct || devKey || missingReleaseKey;
    }

    /**
     * 设备屏幕尺寸不小于 large，则认为是平板
     */
    public static boolean isTablet(){
        // Masking keeps only the screen-size bits, so both large and xlarge layouts count as
        // tablet.
        return (appContext.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }


    /**
     * whether the device is rooted
     */
    public static boolean isRooted() {

        // Each su path must both exist and pass canExecuteSu; the second path is checked only when
        // the first fails.
        return (new File("/system/bin/su").exists() && canExecuteSu("/system/bin/su")) ||
                (new File("/system/xbin/su").exists() && canExecuteSu("/system/xbin/su"));
    }


}
