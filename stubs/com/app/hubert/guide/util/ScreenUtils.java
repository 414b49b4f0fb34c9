// Stand-in for NewbieGuide's ScreenUtils (app.hubert, not served): screen size from the display.
package com.app.hubert.guide.util;

import android.content.Context;

public class ScreenUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
