/*
 * Decides from a URL's path whether it names a file of a given kind, and opens a local file in
 * another app through an ACTION_VIEW intent whose MIME type comes from the file's extension.
 */
package com.cylavik.im.main.utils;

import android.content.Context;
import android.content.Intent;
import android.webkit.MimeTypeMap;

import com.cylavik.im.main.newVersion.utils.FileProvider7;

import java.io.File;
import java.util.Locale;

/**
 * 文件类型判断与用外部应用打开文件
 */
public class OpenFileUtils {

    /**
     * url的路径（去掉?参数与#锚点）是否以types中的某个后缀（如".pdf"）结尾，不区分大小写
     */
    public static boolean matchesFileType(String url, String[] types) {
        if (url == null || types == null) {
            return false;
        }
        String path = url;
        // The fragment is cut before the query, so "a.pdf?x=1#y" becomes "a.pdf?x=1" and then
        // "a.pdf".
        int index = path.indexOf('#');
        if (index >= 0) {
            path = path.substring(0, index);
        }
        index = path.indexOf('?');
        if (index >= 0) {
            path = path.substring(0, index);
        }
        path = path.toLowerCase(Locale.ROOT);
        for (String type : types) {
            // Null or empty types are skipped, and both sides use the root locale, so ".PDF"
            // matches "report.pdf".
            if (type != null && type.length() > 0 && path.endsWith(type.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 用系统中能处理该类型的应用打开文件；没有可用应用时抛出异常
     */
    public static void openFile(Context context, File file) {
        String name = file.getName();
        // Only the text after the last dot counts, so "a.tar.GZ" gives "gz"; a name with no dot
        // looks up "".
        String extension = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT) : "";
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // An extension MimeTypeMap does not know falls back to the wildcard type.
        intent.setDataAndType(FileProvider7.getUri(context, file), type == null ? "*/*" : type);
        context.startActivity(intent);
    }
}
