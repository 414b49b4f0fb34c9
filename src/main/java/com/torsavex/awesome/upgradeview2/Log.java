package com.torsavex.awesome.upgradeview2;

/**
 * Android Log 简单封装
 */
final class Log {

    /**
     * 打印错误信息
     *
     * @param tag tag
     * @param e   异常对象
     */
    public static void e(String tag, Throwable e) {
        // Logs at error level, with the tag repeated as the message and the throwable appended.
        android.util.Log.e(tag, tag, e);
    }

    /**
     * 打印信息日志
     *
     * @param tag tag
     * @param msg 消息
     */
    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

}
