/*
 * Holds a shared mutable static label that starts as an empty string, and the five-constant
 * ImageModule enum.
 */
package com.cylavik.im.main.newVersion.utils;

import com.meituan.robust.ChangeQuickRedirect;

public class StaticProperty {
    public static String label="";
    public enum ImageModule {
        WELCOME,
        MAIN,
        MENU,
        GUIDE_AD,
        MARKTING;

        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
