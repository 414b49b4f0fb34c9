/*
 * Turns a File into a content Uri through FileProvider, using the fixed authority
 * "com.cylavik.im.main".
 */
package com.cylavik.im.main.newVersion.utils;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class FileProvider7 {

    public static Uri getUri(Context context, File file) {
        return buildUri(context, file);
    }

    private static Uri buildUri(Context context, File file) {
        // getUriForFile throws IllegalArgumentException if the authority has no provider declared
        // or the file lies outside the provider's configured paths.
        return FileProvider.getUriForFile(context, "com.cylavik.im.main", file);
    }


}
