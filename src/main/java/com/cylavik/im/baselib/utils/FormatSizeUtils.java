/*
 * Turns a byte count into a two-decimal string in B, KB, MB or GB, using 1024-based thresholds,
 * through one shared instance.
 */
package com.cylavik.im.baselib.utils;

public class FormatSizeUtils {

    private static class FormatSizeUtilsHolder {
        private static FormatSizeUtils instance = new FormatSizeUtils();
    }

    public static FormatSizeUtils getInstance() {
        return FormatSizeUtilsHolder.instance;
    }

    private FormatSizeUtils() {

    }

    //1024表示KB单位 或 1024表示MB单位：
    //大于1024单位转换成小单位，并利用String.format进行格式化
    public String formatSize(long fileS) {
        // Negative sizes yield an empty string.
        if (fileS < 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        if (fileS < 1024) {
            sb.append(String.format("%.2f", (float)fileS));
            sb.append("B");
        } else if (fileS < 1048576) {
            // For example, 1536 bytes gives 1536 / 1024 = 1.5, formatted as 1.50KB; String.format
            // uses the default locale, so the decimal separator may be a comma.
            sb.append(String.format("%.2f", (float)fileS / 1024.0f));
            sb.append("KB");
        } else if (fileS < 1073741824) {
            sb.append(String.format("%.2f", (float)fileS / 1024.0f / 1024.0f));
            sb.append("MB");
        } else {
            sb.append(String.format("%.2f", (float)fileS / 1024.0f / 1024.0f / 1024.0f));
            sb.append("GB");
        }
        return sb.toString();
    }
}
