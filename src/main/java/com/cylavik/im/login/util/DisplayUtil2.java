/*
 * Static display helpers for sp conversion, status-bar styling, a tablet check and a
 * signing-certificate fingerprint. Both status-bar methods read the decor view's current system UI
 * flags and change only their own bits. Because of this they can be called in either order without
 * undoing each other.
 */
package com.cylavik.im.login.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.security.MessageDigest;

/**
 * 登录页的显示工具：sp 换算、沉浸式/浅色状态栏、平板判断
 */
public class DisplayUtil2 {

    public static float spToPx(Context context, int sp) {
        // applyDimension scales by scaledDensity, which includes the user's font scale. At density
        // 3 and font scale 1.0, 14sp gives 42px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /**
     * 内容延伸到状态栏下，状态栏透明
     */
    public static void setStatusBarTranslucent(Activity activity, boolean translucent) {
        Window window = activity.getWindow();
        // Below Lollipop the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (translucent) {
                // The translucent flag would make the system draw its own scrim.
                // DRAWS_SYSTEM_BAR_BACKGROUNDS is what lets setStatusBarColor take effect.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                // LAYOUT_FULLSCREEN lays content under the status bar, and LAYOUT_STABLE keeps the
                // insets constant while the bars change.
                flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            } else {
                // Only the fullscreen bit is removed. LAYOUT_STABLE and the transparent colour
                // stay as they were.
                flags &= ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            }
            decor.setSystemUiVisibility(flags);
        }
    }

    /**
     * 浅色状态栏(深色图标文字)，Android 6.0 起
     */
    public static void setStatusBarLightMode(Activity activity, boolean light) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (light) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }

    public static boolean isTablet(Context context) {
        // The mask keeps only the size bits, so LARGE and XLARGE count as a tablet while SMALL and
        // NORMAL do not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 应用签名证书的 SHA-1，形如 "03:11:2C:..."；取不到时为 null
     */
    public static String getSignature(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            // Only the first signer's certificate is hashed.
            byte[] digest = MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                if (i > 0) {
                    sb.append(':');
                }
                // A 20-byte SHA-1 becomes 20 uppercase hex pairs joined by 19 colons, which is 59
                // characters.
                sb.append(String.format("%02X", digest[i]));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
