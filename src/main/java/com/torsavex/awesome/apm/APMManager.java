/*
 * Collects performance tracks and decides when to upload them. addTrack accepts tracks only while
 * ready is true and hands each one to a one-thread executor, so tasks run one at a time in
 * submission order. Each task stores the track with appStartTime, then asks the cloud config
 * whether trackCount calls for an upload. upload goes ahead only if the database file is under 300
 * KB, the UploadLimit grants the attempt, and the network policy allows it.
 */
package com.torsavex.awesome.apm;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.torsavex.awesome.apm.cloudconfig.CylavikApmConfigManager;
import com.torsavex.awesome.apm.core.Config;
import com.torsavex.awesome.apm.track.BaseTrack;
import com.torsavex.awesome.apm.util.CommonUtils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 性能数据管理类
 */
public class APMManager {

    private static final String logTag = "APMManager";
    private static class Holder {
        private static final APMManager INSTANCE = new APMManager();
        private static APMManager getInstance() {
            return INSTANCE;
        }
    }
    private Context context;
    private long appStartTime;
    private ExecutorService executor = Executors.newFixedThreadPool(1);
    private volatile boolean ready = false;
    // 记录 track 存储次数
    private int trackCount = 0;
    // 限制上传
    @NonNull
    private final UploadLimit uploadLimit = new UploadLimit();
    // 记录上传次数
    private int uploadCount = 0;

    /**
     * 版本号转换为整数，每一段占两位十进制位；解析失败返回 0
     */
    public static int parseVersion(String version) {
        // Null and empty input both give 0 before any parsing starts.
        if (TextUtils.isEmpty(version)) {
            return 0;
        }

        version = version.toLowerCase();
        int index = version.indexOf("-");
        String mainVersion;
        // indexOf returns -1 when there is no dash, so the whole string is kept; otherwise
        // everything from the first dash on is dropped.
        if (0 <= index && index <= version.length() - 1) {
            mainVersion = version.substring(0, index);
        } else {
            mainVersion = version;
        }

        String[] numbers = mainVersion.split("\\.");
        int result = 0;
        try {
            int sum = 0;
            int scale = 1;
            // The loop walks segments from last to first, and each step to the left is worth 100
            // times more. For example, "1.2.3-beta" becomes 3 + 2×100 + 1×10000 = 10203; a segment
            // of 100 or more spills into its left neighbour.
            for (int i = numbers.length - 1; i >= 0; i--) {
                int number = Integer.parseInt(numbers[i]);
                number = number * scale;
                scale *= 100;
                sum += number;
            }
            // A non-numeric segment throws before this line, so the method returns 0 rather than a
            // partial sum.
            result = sum;
        } catch (NumberFormatException e) {
            // nothing to do.
        }
        return result;
    }

    /**
     * 获取单例
     * @return 单例对象
     */
    public static APMManager getInstance() {
        return Holder.getInstance();
    }

    public Config getConfig() {
        return null;
    }

    /**
     * Database 文件达到 300KB 时清空数据库并返回 false
     */
    private boolean checkDatabaseSize() {
        File database = context.getDatabasePath("apmdb");
        long databaseSize = 0;

        if (database != null) {
            // Integer division floors the size to whole KB, so 307200 bytes gives 300 and triggers
            // the clear; a file that does not exist reports length 0 and passes.
            databaseSize = database.length() / 1024;
            if (databaseSize >= 300) {
                clearDatabase();
                return false;
            }
        }
        return true;
    }

    public void addTrack(@NonNull BaseTrack track) {
        if (ready) {
            // Tracks sent before ready is set are logged and dropped rather than queued.
            executor.execute(new AddTrackTask(track));
        } else {
            Log.w(logTag, "APMManager is not ready, call init() function");
        }
    }

    class AddTrackTask implements Runnable {

        private final BaseTrack track;

        public AddTrackTask(BaseTrack track) {
            this.track = track;
        }

        @Override
        public void run() {
            APMManager.this.insertTrack(track, appStartTime);
            if (CylavikApmConfigManager.getInstance().getConfig().shouldUpload(trackCount)) {
                APMManager.this.upload();
            }
        }

    }

    public void insertTrack(BaseTrack track, long appStartTime) {
        throw null;
    }

    public void upload() {
        // Because || short-circuits, an oversized database is cleared without calling tryAcquire,
        // so the upload counter does not advance.
        if (!checkDatabaseSize() || !uploadLimit.tryAcquire()) {
            return;
        }
        boolean shouldUpload;
        // When wifiOnly is false, the upload proceeds on any network; when it is true, a Wi-Fi
        // connection is required.
        if (!CylavikApmConfigManager.getInstance().getConfig().uploadPolicy.wifiOnly || CommonUtils.isWifiConnected(context)) {
            shouldUpload = true;
        } else {
            shouldUpload = false;
        }
        if (!shouldUpload) {
            return;
        }
        throw null;
    }

    public void clearDatabase() {
        throw null;
    }

}
