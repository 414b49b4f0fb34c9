/*
 * Static helpers that read, write and clear the system clipboard, each gated by the service's
 * clipboard-use flag, with reads filtered against the texts this app has copied.
 */
package com.torsavex.beetle.mp.cbl.copypassword;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.torsavex.beetle.mp.bsal.api.ICopyPasswordService;
import com.torsavex.galaxy.common.base.Common;

import java.util.ArrayList;
import java.util.List;

/**
 * 剪切板操作
 *
 */
public class CopyPasswordUtils {
    //本应用复制到剪切板的口令，读取剪切板时跳过
    public static final List<String> recentlyCopiedPasswords = new ArrayList<>();

    /**
     * 获取剪切板口令
     *
     * @param activity activity
     */
    public static String getClipboardPassword(final Activity activity) {
        // A null activity returns "" so callers always get a non-null string they can trim.
        if (activity == null) {
            return "";
        }
        ICopyPasswordService service = Common.getService(ICopyPasswordService.class);
        if (!service.isHaveClipboardPermission()) {
            return "";
        }
        final ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String result = "";
        if (clipboard != null && clipboard.hasPrimaryClip()) {
            ClipData clipData = clipboard.getPrimaryClip();
            if (clipData != null && clipData.getItemCount() > 0) {
                // Only the first item is used; an item without text leaves the result "".
                ClipData.Item firstItem = clipData.getItemAt(0);
                if (firstItem != null && firstItem.getText() != null) {
                    result = firstItem.getText().toString();
                }
            }
        }

        {
            //本应用复制过的口令不再识别
            boolean contains = recentlyCopiedPasswords.contains(result);
            // The match is exact: after copying "AB", clipboard text "AB" returns "" while " AB"
            // is returned unchanged.
            if (contains) {
                return "";
            }
        }
        return result;
    }

    /**
     * 复制到剪切板
     *
     * @param activity activity
     * @param text     text
     */
    public static void copyToClipboard(Activity activity, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ICopyPasswordService service = Common.getService(ICopyPasswordService.class);
        if (!service.isHaveClipboardPermission()) {
            return;
        }
        // activity must be non-null here, unlike in getClipboardPassword.
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", text);
        clipboard.setPrimaryClip(clip);
        // Recorded only after the clip is set; copying the same text twice adds it twice.
        recentlyCopiedPasswords.add(text);
    }

    /**
     * 清空剪切板
     *
     * @param activity activity
     */
    public static void clearClipboard(Activity activity) {
        ICopyPasswordService service = Common.getService(ICopyPasswordService.class);
        // With clipboard use off, the clipboard is left untouched.
        if (!service.isHaveClipboardPermission()) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            try {
                // Replaces the clip with an empty plain-text one; failures are printed, not
                // thrown.
                clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

}
