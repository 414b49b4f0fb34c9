/*
 * Turns a millisecond duration into a zero-padded clock string: it rounds to whole seconds, then
 * prints "mm:ss", adding an hours field once the value reaches an hour.
 */
package com.cylavik.im.player.media;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class Utils {

    public static String formatDuration(long duration) {
        StringBuilder sb = new StringBuilder();
        // Rounds to the nearest second, so 61,500 ms becomes 62 s and prints "01:02", while
        // 3,725,000 ms prints "01:02:05".
        long totalSeconds = Math.round(duration / 1000.0f);
        long days = totalSeconds / 86400L;
        long hours = totalSeconds % 86400L / 3600L;
        long minutes = totalSeconds % 3600L / 60L;
        long seconds = totalSeconds % 60L;

        NumberFormat numberFormat = new DecimalFormat("00");
        if (days <= 0 && hours <= 0) {
            sb.append(numberFormat.format(minutes)).append(":").append(numberFormat.format(seconds));
        } else {
            sb.append(numberFormat.format(hours)).append(":").append(numberFormat.format(minutes)).append(":")
                    .append(numberFormat.format(seconds));
        }
        return sb.toString();
    }
}
