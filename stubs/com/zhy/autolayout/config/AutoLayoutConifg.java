// Stand-in for AutoLayout's AutoLayoutConifg (com.zhy, not served): the design width/height from
// the manifest meta-data design_width / design_height, and the screen size.
package com.zhy.autolayout.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

public class AutoLayoutConifg {
    private static final String KEY_DESIGN_WIDTH = "design_width";
    private static final String KEY_DESIGN_HEIGHT = "design_height";
    private static final AutoLayoutConifg sInstance = new AutoLayoutConifg();

    private int mDesignWidth;
    private int mDesignHeight;

    public static AutoLayoutConifg getInstance() {
        return sInstance;
    }

    /**
     * Missing meta-data leaves both design sizes at 0 here, whereas AutoLayout throws a
     * RuntimeException when design_width or design_height is not above zero.
     */
    public void init(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                mDesignWidth = info.metaData.getInt(KEY_DESIGN_WIDTH);
                mDesignHeight = info.metaData.getInt(KEY_DESIGN_HEIGHT);
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("cannot read design_width / design_height", e);
        }
    }

    public int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public int getDesignWidth() {
        return mDesignWidth;
    }
}
