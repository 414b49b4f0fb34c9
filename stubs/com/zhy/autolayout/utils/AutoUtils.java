// Stand-in for AutoLayout's AutoUtils (com.zhy, not served): scales a size given in design pixels
// to the screen width. With no design width set, the size is taken as screen pixels.
package com.zhy.autolayout.utils;

import com.zhy.autolayout.config.AutoLayoutConifg;

public class AutoUtils {
    public static int getPercentWidthSize(int val) {
        AutoLayoutConifg config = AutoLayoutConifg.getInstance();
        int designWidth = config.getDesignWidth();
        if (designWidth <= 0) {
            return val;
        }
        return (int) (val * 1.0f / designWidth * config.getScreenWidth());
    }
}
