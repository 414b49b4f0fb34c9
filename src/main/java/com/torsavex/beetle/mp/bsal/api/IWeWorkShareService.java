/*
 * Declares sharing of text, images, videos, files, web links and mini-program cards, each
 * reporting through an OnRespCallback. Image, video and file shares take a FragmentActivity. The
 * service also takes authorization settings through setConfig and activity results through
 * onActivityResult.
 */
package com.torsavex.beetle.mp.bsal.api;

import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.torsavex.galaxy.common.base.Service;

public interface IWeWorkShareService extends Service {

    int REQUEST_CODE_SELECT_FILE = 0x101;

    interface OnRespCallback {

        /**
         * The three outcome codes available to callback implementations.
         */
        enum RespCode {
            UNINSTALL, ERROR, FINISH
        }

    }

    /**
     * Each constant carries its string form in the field type, e.g. MINI_PROGRAM holds
     * "miniProgram".
     */
    enum MessageType {
        TEXT("text"),
        IMAGE("image"),
        FILE("file"),
        VIDEO("video"),
        LINK("link"),
        MINI_PROGRAM("miniProgram");

        public String type;

        MessageType(String type) {
            this.type = type;
        }
    }

    void shareText(String text, OnRespCallback callback);

    void shareImage(FragmentActivity activity, String filePath, OnRespCallback callback);

    void shareImage(FragmentActivity activity, String filePath, String content, OnRespCallback callback);

    void shareVideo(FragmentActivity activity, String filePath, OnRespCallback callback);

    void shareVideo(FragmentActivity activity, String filePath, String content, OnRespCallback callback);

    void shareFile(FragmentActivity host, String filePath, OnRespCallback callback);

    /**
     * @param filePath 文件路径
     * @param fileName 文件名
     */
    void shareFile(FragmentActivity host, String filePath, String fileName, OnRespCallback callback);

    void shareWeb(MessageLink messageLink, OnRespCallback callback);

    void shareMiniProgram(MessageMiniProgram messageMiniProgram, OnRespCallback callback);

    /**
     * 设置当前的授权参数
     */
    void setConfig(WWConfig config);

    /**
     * 回调
     */
    void onActivityResult(int requestCode, int resultCode, @Nullable Intent data);

    class WWConfig {
    }

    class MessageMiniProgram {

        /**
         * Stores the arguments in the given order: appId, userName, path, title, imageUrl; no
         * value is checked.
         */
        public MessageMiniProgram(String appId, String userName, String path, String title, String imageUrl) {
            this.appId = appId;
            this.userName = userName;
            this.path = path;
            this.title = title;
            this.imageUrl = imageUrl;
        }

        public String appId;
        public String userName;
        public String path;
        public String title;
        public String imageUrl;
    }

    class MessageLink {

        /**
         * Argument order is title, description, imageUrl, linkUrl; the fields stay public and can
         * be changed after construction.
         */
        public MessageLink(String title, String description, String imageUrl, String linkUrl) {
            this.title = title;
            this.description = description;
            this.imageUrl = imageUrl;
            this.linkUrl = linkUrl;
        }

        public String title;
        public String description;
        public String imageUrl;
        public String linkUrl;
    }


}
