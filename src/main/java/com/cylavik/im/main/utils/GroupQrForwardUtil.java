/*
 * Sends one local image file to a group chat. The path must exist and have an image extension. The
 * file is wrapped in an ImageBean, given pixel dimensions from its header when they are missing,
 * converted to a file message entity and passed to ChatProvider. If any check fails, the call ends
 * quietly with nothing sent.
 */
package com.cylavik.im.main.utils;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.cylavik.im.image.bean.IImageFile;
import com.cylavik.im.image.bean.ImageBean;
import com.cylavik.im.main.model.helper.FileMsgHelper;
import com.cylavik.im.main.model.msg.ChatProvider;
import com.cylavik.im.model.entity.FileMsgEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * forward helper
 */
public class GroupQrForwardUtil {

    private static boolean isImagePath(String path) {
        // Takes the text after the last dot and lowercases it. When there is no dot, lastIndexOf
        // returns -1, so the whole path is compared. "a/b.JPG" gives "jpg" and passes.
        String sName = path.substring(path.lastIndexOf(".") + 1, path.length()).toLowerCase();
        return "jpg".equals(sName)
                || "png".equals(sName)
                || "jpeg".equals(sName)
                || "bmp".equals(sName);
    }

    private static List<ImageBean> buildImageBeans(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        List<ImageBean> imagePaths = null;
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }

        // An existing file that isn't an image gives an empty list, which forwardImageFile treats
        // the same as null.
        imagePaths = new ArrayList<>();
        if (GroupQrForwardUtil.isImagePath(file.getPath())) {
            ImageBean bean = new ImageBean();
            bean.name = file.getName();
            bean.path = file.getPath();
            bean.size = file.length();
            imagePaths.add(bean);
        }

        return imagePaths;
    }

    public void forwardImageFile(long groupId, String filePath) {
        ChatProvider chatProvider = new ChatProvider();
        chatProvider.setConvInfo(groupId, 2);

        List<ImageBean> filePathBeans = buildImageBeans(filePath);

        if (filePathBeans == null || filePathBeans.isEmpty()) {
            return;
        }

        List<FileMsgEntity> list = new ArrayList<>();
        for (IImageFile info : filePathBeans) {
            if (info != null) {
                ImageBean tmpInfo = new ImageBean(info);

                if (tmpInfo.width <= 0 || tmpInfo.height <= 0) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Reads only the header to fill outWidth and outHeight without allocating
                    // pixels; a file that can't be decoded leaves both at -1.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(tmpInfo.path, options);

                    tmpInfo.width = options.outWidth;
                    tmpInfo.height = options.outHeight;
                }
                list.add(FileMsgHelper.getInstance().toFileMsgEntity(tmpInfo));
            }
        }

        chatProvider.sendFileMessages(list, 101);
    }

}
