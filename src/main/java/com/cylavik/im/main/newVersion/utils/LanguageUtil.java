/*
 * Singleton that turns the saved app language into a locale code, falling back to the device's
 * first locale; the holder class builds the instance on first request.
 */
package com.cylavik.im.main.newVersion.utils;

import android.os.LocaleList;

import java.util.Locale;

public class LanguageUtil {

    public static LanguageUtil getInstance() {
        return LanguageUtil.Holder.get();
    }

    public Locale getLocale() {
        Locale locale = LocaleList.getDefault().get(0);
        return locale;
    }

    /**
     * A setting of 0 follows the system (en* gives en_US, anything else zh_CN); 2 gives en_US; any
     * other value gives zh_CN.
     */
    public String getLanguageCode() {
        int language = SharedPrefUtils.getAppLanguage();
        if(language==0) {
            Locale locale = getLocale();
            if(locale.getLanguage().startsWith("en"))
                return "en_US";
            return "zh_CN";
        }else if(language==2)
            return "en_US";
        return "zh_CN";
    }


    private LanguageUtil() {
    }

    private static class Holder {
        private static LanguageUtil instance = new LanguageUtil();

        static LanguageUtil get() {
            return instance;
        }
    }
}
