/*
 * Declares a local log store. It covers per-process initialization, writing tagged entries with a
 * level to files, flushing, uploading, reading back or clearing debug entries, and registering a
 * listener.
 */
package com.torsavex.beetle.mp.bsal.api;

import com.torsavex.galaxy.common.base.Service;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 反馈组现网日志
 *
 */
public interface IGLogService extends Service {

    /**
     * Level codes for the type argument of write, from 2 for verbose to 7 for wtf; they match the
     * android.util.Log priorities VERBOSE through ASSERT.
     */
    public static final int LOGAN_TYPE_LOG_V = 2;
    public static final int LOGAN_TYPE_LOG_D = 3;
    public static final int LOGAN_TYPE_LOG_I = 4;
    public static final int LOGAN_TYPE_LOG_W = 5;
    public static final int LOGAN_TYPE_LOG_E = 6;
    public static final int LOGAN_TYPE_LOG_WTF = 7;

    void init(boolean isMainProcess);

    /**
     * 写本地文件
     *
     * @param tag  日志tag
     * @param type 日志登记（前期我们使用 2 & 3）
     * @param msg  日志内容
     */
    void write(String tag, int type, String msg);

    /**
     * 写文三日志
     *
     * @param tag      日志tag
     * @param type     日志登记（前期我们使用 2 & 3）
     * @param msg      日志内容
     * @param sameFile 是否写在同一个性文：true：同一个性文，反之：按照天来写文
     */
    void write(String tag, int type, String msg, boolean sameFile);

    /**
     * 上传日志
     */
    void upload();

    void flush();

    public void clearDebugLocalLog();

    /**
     * One stored debug entry: its level code and its message text.
     */
    public static class LocalLogModel implements Serializable {
        public int type;
        public String msg;
    }

    Map<String, Long> getAllFilesInfo();

    List<HashMap<String, LocalLogModel>> getDebugLocalLogData();


    public static interface LogMsgListener {
    }

    public void addListener(LogMsgListener listener);
}
