/*
 * Supplies the log location and file naming: a directory resolved once on first request, a file
 * name that changes per day, and how many days of files to keep. On Android 11 and later the
 * directory is the app's external Pictures folder; on earlier versions it is a fixed folder under
 * shared external storage. In both cases the folder is created if it does not exist.
 */
package com.torsavex.beetle.mp.bsl.base.log;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.torsavex.awesome.utils.Singleton;
import com.torsavex.galaxy.common.base.Common;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RLogConfig {

    private final String namePrefix = "sample";
    private final String dateFormat = "yyyyMMdd";
    private final String fileExtension = ".log";
    private final String defaultDir = "/sample/logs/";
    private String logDir;
    private int keepDays = 7;

    private RLogConfig() {
    }

    private static final Singleton<RLogConfig> sInstance =
            new Singleton<RLogConfig>() {
                @Override
                protected RLogConfig create() {
                    return new RLogConfig();
                }
            };

    private void initLogDir() {
        // The branch depends on the API level of the device running the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            logDir = Common.getInstance().getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                    .getAbsolutePath();
        } else {
            logDir = Environment.getExternalStorageDirectory().getAbsolutePath() + defaultDir;
        }
        File dir = new File(logDir);
        if (!dir.exists()) {
            // mkdirs also creates any missing parent folders.
            dir.mkdirs();
        }
    }

    private String formatDate(String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(new Date());
    }

    public static RLogConfig getInstance() {
        return sInstance.get();
    }

    public String getLogDir() {
        // Resolves and creates the directory on the first call, then keeps it cached in logDir.
        if (TextUtils.isEmpty(logDir)) {
            initLogDir();
        }
        return logDir;
    }

    public String getFileName() {
        // Produces "sample_" followed by eight digits for the current date and then ".log", so the
        // name changes each calendar day in the default time zone.
        return namePrefix + "_" + formatDate(dateFormat) + fileExtension;
    }

    public int getKeepDays() {
        // Fixed at 7; nothing in this class changes it or deletes old files.
        return keepDays;
    }
}
