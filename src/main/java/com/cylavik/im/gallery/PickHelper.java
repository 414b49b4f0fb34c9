/*
 * Applies preset picker configurations to the shared ImagePicker singleton and seeds a
 * single-image preview. Each configure method sets the loader, the crop flag, the select mode, the
 * limit and the crop shape. Only configureDefault and configureCustomSize also set the crop box
 * size, so the other two keep whatever size was set before. setPreviewImage wraps one path in a
 * one-item list, stores it in a fresh DataHolder under a fixed key and points the picker at folder
 * 0.
 */
package com.cylavik.im.gallery;

import com.cylavik.im.gallery.bean.ImageItem;
import com.cylavik.im.gallery.loader.PickerImageLoader;
import com.cylavik.im.gallery.view.CropImageView;

import java.util.ArrayList;
import java.util.List;

public final class PickHelper {

    /**
     * One loader object is shared by every preset, so repeated configure calls create no new
     * loaders.
     */
    private static final PickerImageLoader imageLoader = new PickerImageLoader();

    public static void configureDefault() {
        //configure the params
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(imageLoader);  //设置图片加载器
        imagePicker.setCrop(false);              //关闭裁剪功能
        imagePicker.setMultiMode(true);
        imagePicker.setSaveRectangle(true);  //保存裁剪图片为矩形
        // Multi-select mode is turned on while the limit is 1.
        imagePicker.setSelectLimit(1);    //选中数量限制
        imagePicker.setCropStyle(CropImageView.Style.RECTANGLE); //裁剪框的形状
        imagePicker.setCropWidth(750);                            //裁剪框的宽度
        imagePicker.setCropHeight(750);                          //裁剪框的高度
    }

    public static void configureCustomSize(int width, int height) {
        //configure the params
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(imageLoader);  //设置图片加载器
        imagePicker.setCrop(false);              //关闭裁剪功能
        imagePicker.setMultiMode(true);
        imagePicker.setSaveRectangle(true);  //保存裁剪图片为矩形
        imagePicker.setSelectLimit(1);    //选中数量限制
        imagePicker.setCropStyle(CropImageView.Style.RECTANGLE); //裁剪框的形状
        imagePicker.setCropWidth(width);                            //裁剪框的宽度
        imagePicker.setCropHeight(height);                          //裁剪框的高度
    }

    public static void configureSingleSelect() {
        //configure the params
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(imageLoader);  //设置图片加载器
        imagePicker.setCrop(false);              //关闭裁剪功能
        imagePicker.setMultiMode(false);
        imagePicker.setSaveRectangle(true);  //保存裁剪图片为矩形
        // Single-select mode is set, yet the limit is 9, and the crop box size is left unchanged.
        imagePicker.setSelectLimit(9);    //选中数量限制
        imagePicker.setCropStyle(CropImageView.Style.RECTANGLE); //裁剪框的形状
    }

    public static void configureCrop(int limit) {
        //configure the params
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(imageLoader);  //设置图片加载器
        imagePicker.setCrop(true);              //打开裁剪功能
        imagePicker.setMultiMode(false);
        imagePicker.setSaveRectangle(true);  //保存裁剪图片为矩形
        // The limit is passed through unchecked, and the crop box size keeps its earlier value.
        imagePicker.setSelectLimit(limit);    //选中数量限制
        imagePicker.setCropStyle(CropImageView.Style.RECTANGLE); //裁剪框的形状
    }

    public static void setPreviewImage(String localPath) {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(imageLoader);  //设置图片加载器
        List<ImageItem> list = new ArrayList<>();
        // Only path is set; every other ImageItem field keeps its default.
        ImageItem item = new ImageItem();
        item.path = localPath;
        list.add(item);
        // 当前文件夹下标
        imagePicker.setCurrentFolderIndex(0);
        // Dropping the holder first discards the lists stored under every key, so the new holder
        // contains only this one-item list.
        DataHolder.clearInstance();
        // The key must match exactly the one the reader passes to getItems, since the lookup is a
        // plain HashMap get.
        DataHolder.getInstance().putItems("dh_current_image_folder_items", list);
    }
}
