/*
 * Holds one media folder: its name, path, cover item and item list. Two folders are equal when
 * path and name match ignoring case; a non-folder argument is logged and falls back to identity
 * comparison.
 */
package com.cylavik.im.gallery.bean;

import com.tencent.mars.xlog.Log;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 自定义比较equals函数：按路径和名字比较
 */
public class ImageFolder implements Serializable {
    private static final String TAG = "ImageFolder";
    public String name;         //当前文件夹的名字
    public String path;         //文件夹路径
    public ImageItem cover;     //封面图片
    public ArrayList<ImageItem> images; //文件夹下的所有图片集合

    @Override
    public boolean equals(Object obj) {
        try {
            ImageFolder toObj = (ImageFolder) obj;
            return path.equalsIgnoreCase(toObj.path) && name.equalsIgnoreCase(toObj.name);
        } catch (ClassCastException e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        }
        return super.equals(obj);
    }
}
