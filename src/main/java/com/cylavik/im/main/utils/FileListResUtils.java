/*
 * Maps a file to a drawable resource id for list icons. getChatFileIcon and getUserFileIcon first
 * choose by content type, giving the image or video icon directly. For type 3 they fall back to a
 * suffix match: chat files through the JSON in their message content, user files through their
 * URL. The suffix matchers lowercase the string and test how it ends, and return the generic icon
 * when nothing matches or the input is empty.
 */
package com.cylavik.im.main.utils;

import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.main.R;
import com.cylavik.im.model.remote.bean.ChatFile;
import com.cylavik.im.model.remote.bean.UserFile;

/**
 * 用于获取文件列表中文件（聊天记录、我的文档）的图标
 */

public class FileListResUtils {

    /**
     * 用于聊天记录、消息展示文件时获取文件图标
     * @return
     */
    public static int getFileIconFromJson(String jsonString) {
        // The generic icon is returned for empty input, invalid JSON, an empty url and any ending
        // not listed below.
        int iconValue = R.drawable.ic_file_type_others;
        if(CommonUtils.getInstance().isEmptyString(jsonString)) {
            return iconValue;
        }
        if(CommonUtils.getInstance().isJsonValid(jsonString)) {
            // Only the parsed item's url is examined; the other fields in the JSON play no part in
            // the choice.
            ChatFile.FileItem fileItem = GsonUtil.toBean(jsonString, ChatFile.FileItem.class);
            String url = fileItem.getUrl();
            if(CommonUtils.getInstance().isEmptyString(url)) {
                return iconValue;
            }else {
                // Endings are tested without a dot, so "report.XLSX" and "file.xls" both get the
                // Excel icon; the first branch that matches wins.
                if (url.toLowerCase().endsWith("xls") || url.toLowerCase().endsWith("xlsx")) {
                    iconValue = R.drawable.ic_file_type_excel;
                } else if (url.toLowerCase().endsWith("doc") || url.toLowerCase().endsWith("docx")) {
                    iconValue = R.drawable.ic_file_type_word;
                } else if (url.toLowerCase().endsWith("ppt") || url.toLowerCase().endsWith("pptx")) {
                    iconValue = R.drawable.ic_file_type_ppt;
                } else if (url.toLowerCase().endsWith("zip")) {
                    iconValue = R.drawable.ic_file_type_zip;
                } else if (url.toLowerCase().endsWith("pdf")) {
                    iconValue = R.drawable.ic_file_type_pdf;
                }
            }
        }

        return iconValue;
    }

    /**
     * 用于获取文件图标（不考虑返回值是ChatFile的情形）
     * @param url
     * @return
     */
    public static int getFileIconByName(String url) {
        // Uses the same suffix table as getFileIconFromJson on the raw string, so a plain file
        // name works as well as a URL.
        int iconValue = R.drawable.ic_file_type_others;
        if(CommonUtils.getInstance().isEmptyString(url)) {
            return iconValue;
        }
        if (url.toLowerCase().endsWith("xls") || url.toLowerCase().endsWith("xlsx")) {
            iconValue = R.drawable.ic_file_type_excel;
        } else if (url.toLowerCase().endsWith("doc") || url.toLowerCase().endsWith("docx")) {
            iconValue = R.drawable.ic_file_type_word;
        } else if (url.toLowerCase().endsWith("ppt") || url.toLowerCase().endsWith("pptx")) {
            iconValue = R.drawable.ic_file_type_ppt;
        } else if (url.toLowerCase().endsWith("zip")) {
            iconValue = R.drawable.ic_file_type_zip;
        } else if (url.toLowerCase().endsWith("pdf")) {
            iconValue = R.drawable.ic_file_type_pdf;
        }

        return iconValue;
    }

    /**
     * 用于选择图片展示时获取媒体类型文件的图标
     * @return
     */
    public static int getMediaFileIcon(String url) {
        int iconValue = R.drawable.ic_file_type_others;
        if(CommonUtils.getInstance().isEmptyString(url)) {
            return iconValue;
        }
        // Adds mp4 for the video icon and jpg, jpeg or gif for the image icon to the document
        // table; for example, "clip.MP4" gets the video icon.
        if (url.toLowerCase().endsWith("xls") || url.toLowerCase().endsWith("xlsx")) {
            iconValue = R.drawable.ic_file_type_excel;
        } else if (url.toLowerCase().endsWith("doc") || url.toLowerCase().endsWith("docx")) {
            iconValue = R.drawable.ic_file_type_word;
        } else if (url.toLowerCase().endsWith("ppt") || url.toLowerCase().endsWith("pptx")) {
            iconValue = R.drawable.ic_file_type_ppt;
        } else if (url.toLowerCase().endsWith("zip")) {
            iconValue = R.drawable.ic_file_type_zip;
        } else if (url.toLowerCase().endsWith("pdf")) {
            iconValue = R.drawable.ic_file_type_pdf;
        } else if (url.toLowerCase().endsWith("mp4")) {
            iconValue = R.drawable.ic_file_type_video;
        } else if (url.toLowerCase().endsWith("jpg") || url.toLowerCase().endsWith("jpeg") || url.toLowerCase().endsWith("gif")) {
            iconValue = R.drawable.ic_file_type_image;
        }
        return iconValue;
    }

    public static int getChatFileIcon(ChatFile chatFile) {
        int iconValue = R.drawable.ic_file_type_others;
        // Any content type other than 1, 11 and 3 keeps the generic icon.
        switch (chatFile.getContentType()) {
            case 1:
                iconValue = R.drawable.ic_file_type_image;
                break;
            case 11:
                iconValue = R.drawable.ic_file_type_video;
                break;
            case 3:
                // For type 3 the message content is expected to hold the file item JSON; content
                // that isn't valid JSON gets the generic icon.
                iconValue = getFileIconFromJson(chatFile.getMsgContent());
                break;
        }
        return iconValue;
    }

    public static int getUserFileIcon(UserFile userFile) {
        int iconValue = R.drawable.ic_file_type_others;
        switch (userFile.getContentType()) {
            case 1:
                iconValue = R.drawable.ic_file_type_image;
                break;
            case 11:
                iconValue = R.drawable.ic_file_type_video;
                break;
            case 3:
                // Unlike getChatFileIcon, type 3 here matches the stored URL directly, with no
                // JSON parsing.
                iconValue = getFileIconByName(userFile.getUrl());
                break;
        }
        return iconValue;
    }
}
