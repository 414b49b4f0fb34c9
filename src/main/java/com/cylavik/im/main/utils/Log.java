/*
 * Writes a debug message through the xlog logger, splitting text longer than 2000 characters into
 * numbered pieces of at most 2000 characters each.
 */
package com.cylavik.im.main.utils;

public class Log {

    private static int chunkSize = 2000;

    /**
     * 将长字符串消息分块输出到日志
     */
    public static void logInChunks(String classTag, String content) {
        // A null content throws NullPointerException here. Content of 2000 characters or fewer is
        // logged whole, without a chunk prefix.
        if (content.length() > chunkSize) {
            // lastChunk is the final chunk index. For 4500 characters it is 2, giving chunks 0, 1
            // and 2 over ranges 0–2000, 2000–4000 and 4000–4500, each prefixed "chunk i of 2:".
            int lastChunk = content.length() / chunkSize;
            for (int i = 0; i <= lastChunk; i++) {
                int start = i * chunkSize;
                int end = start + chunkSize;

                // 防止越界
                if (end >= content.length()) {
                    com.tencent.mars.xlog.Log.d(classTag, new StringBuilder().append("chunk ").append(i).append(" of ").append(lastChunk).append(':').append(content.substring(start)).toString()); // 打印最后一部分
                } else {
                    com.tencent.mars.xlog.Log.d(classTag, new StringBuilder().append("chunk ").append(i).append(" of ").append(lastChunk).append(':').append(content.substring(start, end)).toString());
                }
            }
        } else {
            com.tencent.mars.xlog.Log.d(classTag, content);
        }
    }
}
