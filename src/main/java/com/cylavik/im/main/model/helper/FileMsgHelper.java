/*
 * Converts between chat file messages and the image beans used for browsing and sending, copying
 * fields one by one. toImageFile builds the browsable view of a file message, falling back to the
 * remote url when no local copy exists and replacing boxed nulls with false or 0. The two
 * toFileMsgEntity overloads build outgoing messages: a picked local image carries a file path,
 * while an expression image carries only a url. The instance is a lazily created singleton.
 */
package com.cylavik.im.main.model.helper;

import android.text.TextUtils;

import com.cylavik.im.image.bean.IImageFile;
import com.cylavik.im.image.bean.ImageBean;
import com.cylavik.im.main.widget.chatpanel.data.ImageExpItem;
import com.cylavik.im.model.entity.FileMsgEntity;

import java.io.File;

/**
 * 文件消息与图片浏览对象之间的转换
 */
public class FileMsgHelper {

    private static class Holder {
        private static final FileMsgHelper INSTANCE = new FileMsgHelper();
    }

    public static FileMsgHelper getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 文件消息 → 图片浏览对象：本地文件存在时用本地路径，否则用url
     */
    public IImageFile toImageFile(FileMsgEntity fileMsg) {
        ImageBean image = new ImageBean();
        // A null message yields an empty ImageBean instead of null, so callers always get an
        // object.
        if (fileMsg == null) {
            return image;
        }
        String filePath = fileMsg.getFilePath();
        // Uses the local path only if it is non-empty and the file is still on disk; e.g. a
        // deleted download falls back to the url.
        image.path = !TextUtils.isEmpty(filePath) && new File(filePath).exists() ? filePath : fileMsg.getUrl();
        image.name = fileMsg.getName();
        image.size = fileMsg.getSize();
        image.width = fileMsg.getWidth();
        image.height = fileMsg.getHeight();
        image.mimeType = fileMsg.getMimeType();
        image.addTime = fileMsg.getAddTime();
        // Boxed Boolean and Integer fields are unboxed only after a null check, with null becoming
        // false or 0.
        image.is_original = fileMsg.getIs_original() != null && fileMsg.getIs_original();
        image.original_size = fileMsg.getOriginal_size() == null ? 0 : fileMsg.getOriginal_size();
        // Prefers thumbPath and falls back to miniImgPath when thumbPath is null or empty.
        image.thumbnailUrl = !TextUtils.isEmpty(fileMsg.getThumbPath()) ? fileMsg.getThumbPath() : fileMsg.getMiniImgPath();
        image.messageId = fileMsg.getMsgId();
        image.videoLenght = fileMsg.getVideoLenght() == null ? 0 : fileMsg.getVideoLenght();
        return image;
    }

    /**
     * 选中的本地图片 → 待发送的文件消息
     */
    public FileMsgEntity toFileMsgEntity(ImageBean image) {
        FileMsgEntity fileMsg = new FileMsgEntity();
        // Only the local fields are copied; url, thumbnail and message id stay unset on the new
        // message.
        fileMsg.setFilePath(image.path);
        fileMsg.setName(image.name);
        fileMsg.setSize(image.size);
        fileMsg.setWidth(image.width);
        fileMsg.setHeight(image.height);
        fileMsg.setMimeType(image.mimeType);
        fileMsg.setAddTime(image.addTime);
        fileMsg.setIs_original(image.is_original);
        fileMsg.setOriginal_size(image.original_size);
        return fileMsg;
    }

    /**
     * 表情图片 → 文件消息（图片在服务端，只有url）
     */
    public FileMsgEntity toFileMsgEntity(ImageExpItem item) {
        FileMsgEntity fileMsg = new FileMsgEntity();
        // Size, MIME type and local path are not copied, so the message refers to the expression
        // image by its url alone.
        fileMsg.setUrl(item.url);
        fileMsg.setName(item.expName);
        fileMsg.setWidth(item.width);
        fileMsg.setHeight(item.height);
        fileMsg.setIs_original(item.is_original);
        fileMsg.setOriginal_size(item.original_size);
        return fileMsg;
    }
}
