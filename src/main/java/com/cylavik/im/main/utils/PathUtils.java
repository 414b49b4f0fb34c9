/*
 * Turns Uris picked by the user into local file paths, or copies their content into a file.
 * getPathFromUri resolves storage access framework document Uris by provider authority. It queries
 * other content Uris for their file path column through getDataColumn, and takes a file Uri's path
 * directly. copyUriToTempFile instead streams the content into a fixed-name file, choosing the
 * extension from the MIME type via getExtensionForMimeType.
 */
package com.cylavik.im.main.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class PathUtils {

    /**
     * 用于将URI拷贝到临时文件: 其中文件名是"temp_select_file"
     */
    public static String copyUriToTempFile(Context context, Uri uri) {
        // Every call writes the same name in the app's external files directory, so a new copy
        // overwrites an earlier one with the same extension. Example: an image/png Uri gives
        // temp_select_file.png, while an unlisted type gives temp_select_file with no extension.
        // Any exception, including one from a null stream returned by openInputStream, makes the
        // method return null.
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            inputStream = resolver.openInputStream(uri);

            String mimeType = resolver.getType(uri);
            String extension = getExtensionForMimeType(mimeType);

            // 创建目标文件
            File outputFile = new File(context.getExternalFilesDir(null), "temp_select_file" + (extension != null ? "." + extension : ""));

            // 写入文件内容
            outputStream = new FileOutputStream(outputFile);
            // Copies in 1024-byte blocks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }

            // 关闭流
            inputStream.close();
            outputStream.close();
            return outputFile.getAbsolutePath();
        } catch (Exception e) {
            closeQuietly(inputStream);
            closeQuietly(outputStream);
            return null;
        }
    }

    /**
     * Closes a stream when present and ignores close failures, so cleanup on the error path never
     * throws.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 根据MIME类型查找扩展名
     */
    public static String getExtensionForMimeType(String mimeType) {
        // Null is handled first because switching on a null String throws. Matching is exact and
        // case-sensitive, so "image/JPEG" gives null, as does any type not listed.
        if (mimeType == null) {
            return null;
        }

        switch (mimeType) {
            case "image/jpeg":
                return "jpg";
            case "image/png":
                return "png";
            case "application/pdf":
                return "pdf";
            case "audio/mpeg":
                return "mp3";
            case "video/mp4":
                return "mp4";
            case "text/plain":
                return "txt";
            default:
                return null;
        }
    }

    /**
     * get path from Uri
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // Document Uris are resolved by their provider authority. Document Uris from any other
        // provider fall through and return null.
        final boolean isMediaDocument = DocumentsContract.isDocumentUri(context, uri);
        String realFilePath = null;
        if (isMediaDocument) {
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                String docId = DocumentsContract.getDocumentId(uri);
                // Document ids here take the form volume:relative path.
                String[] split = docId.split(":");
                String type = split[0];
                // Example: "primary:Download/a.txt" resolves under the shared external storage root;
                // "1234-5678:DCIM/x.jpg" gives "/storage/1234-5678/DCIM/x.jpg".
                if ("primary".equals(type)) {
                    realFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + split[1];
                } else {
                    realFilePath = "/storage/" + type + "/" + split[1];
                }
                return realFilePath;
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                String id = DocumentsContract.getDocumentId(uri);
                // Example: "raw:/storage/emulated/0/Download/a.pdf" returns the path after the
                // prefix. Other ids that are not numeric return null.
                if (id.startsWith("raw:")) {
                    return id.replaceFirst("raw:", "");
                }
                long downloadId;
                try {
                    downloadId = Long.parseLong(id);
                } catch (NumberFormatException e) {
                    return null;
                }
                // Numeric ids are looked up in the public downloads table by appending the id to
                // its Uri.
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                        downloadId);
                return getDataColumn(context, contentUri);

            } else if ("com.android.providers.media.documents".equals(authority)) {
                String id = DocumentsContract.getDocumentId(uri);

                // Ids take the form kind:row id; for example, "image:42" queries row 42 of the
                // external images table. Kinds other than image, video and audio return null.
                String[] split = id.split(":");
                String type = split[0];
                Uri contentUri = null;
                switch (type) {
                    case "image" : contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI ; break;
                    case "video" : contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI ; break;
                    case "audio" : contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI ; break;
                }
                if (contentUri == null) {
                    return null;
                }
                contentUri = ContentUris.withAppendedId(contentUri, Long.parseLong(split[1]));
                return  getDataColumn(context, contentUri);
            }
        } else if ("content".equals(uri.getScheme())) {
            // Other content Uris are queried directly for their file path column.
            return getDataColumn(context, uri);
        } else if ("file".equals(uri.getScheme())) {
            // A file Uri already carries the path; any other scheme returns null.
            realFilePath = uri.getPath();
        }
        return realFilePath;
    }

    /**
     * get file path from uri
     */
    private static String getDataColumn(Context context, Uri uri) {
        // Reads the "_data" column of the first row. An empty result, a null cursor or any query
        // error gives null, and the cursor is closed on every path.
        Cursor cursor = null;
        String filePath = null;
        String column = "_data";
        String[] strings = {column};
        try {
            cursor = context.getContentResolver().query(uri, strings, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int modeIndex = cursor.getColumnIndexOrThrow(column);
                filePath = cursor.getString(modeIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return filePath;
    }
}
