/*
 * Decides whether a menu shows as a home shortcut. It must be a leaf at location value 4, have
 * shortcuts enabled, and have isShortcut equal to 1.
 */
package com.cylavik.im.main.newVersion.utils;

import com.cylavik.im.main.newVersion.realm.model.Menu;

public class HomeMenuUtils {

    public static boolean isHomeShortcut(Menu menu) {
        return menu.isLeaf() && 4 == menu.getLocation() &&
                menu.isEnableShortCut() && menu.getIsShortcut() == 1;
    }

}
