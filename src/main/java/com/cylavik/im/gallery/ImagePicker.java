/*
 * Keeps one process-wide picker state: configuration (camera, single or multi select, selection
 * limit, crop sizes and shape), the loaded folder list with the current folder index, the selected
 * items and the selection listeners. selectImage is the path that changes the selection and passes
 * each change on to the listeners. clear resets the loaded data, the selection and the listeners
 * but keeps the configuration. clearInstance drops the whole object, so the next getInstance
 * starts from the field defaults.
 */
package com.cylavik.im.gallery;

import android.content.Context;

import com.cylavik.im.gallery.bean.ImageFolder;
import com.cylavik.im.gallery.bean.ImageItem;
import com.cylavik.im.gallery.loader.ImageLoader;
import com.cylavik.im.gallery.view.CropImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择器
 */
public class ImagePicker {

    /**
     * 数据加载的回调接口，我们需要传入一个实现类，来加载显示我们的图片，方便扩展
     */
    private ImageLoader imageLoader;
    /**
     * 有相机
     */
    private boolean showCamera = true;
    /**
     * 单选或多选（selectMode：多选 ，singleMode：单选）
     */
    private boolean multiMode = true;
    /**
     * 多选数量
     */
    private int selectLimit = 9;
    /**
     * 裁剪
     */
    private boolean crop = false;
    /**
     * 保存裁剪的图片为矩形
     */
    private boolean saveRectangle = false;
    /**
     * 裁剪保存图片的宽度
     */
    private int outputWidth = 800;
    /**
     * 裁剪保存图片的高度
     */
    private int outputHeight = 800;
    /**
     * 裁剪尺寸的宽度
     */
    private int cropWidth = 280;
    /**
     * 裁剪尺寸的高度
     */
    private int cropHeight = 280;
    /**
     * 裁剪框形状
     */
    private CropImageView.Style cropStyle = CropImageView.Style.RECTANGLE;
    /**
     * 当前图片文件夹名称
     */
    private String folderName = "default";
    /**
     * 选中的图片集合
     */
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();
    /**
     * 全部视频和图片
     */
    private List<ImageFolder> imageFolders;
    /**
     * 当前选中的文件夹的index
     */
    private int currentFolderIndex = 0;

    /**
     * Created on the first add and set back to null by clear, which is why every method that uses
     * it checks for null first.
     */
    private List<OnImageSelectedListener> listeners; // 图片选中的监听回调
    /**
     * Built by the first getCropCacheFolder call and reused after that, even when a later call
     * passes a different Context.
     */
    private File cropCacheFolder;

    /**
     * Set to null by clearInstance; a caller still holding the old object keeps changing state
     * that new getInstance callers never see.
     */
    private static ImagePicker instance;

    private ImagePicker() {
    }

    /**
     * 清除单例
     */
    public static void clearInstance() {
        instance = null;
    }

    /**
     * 单例获取该对象
     */
    public static ImagePicker getInstance() {
        if (instance == null) {
            synchronized (ImagePicker.class) {
                if (instance == null) {
                    instance = new ImagePicker();
                }
            }
        }
        return instance;
    }

    /**
     * 是否有摄像
     *
     * @return boolean
     */
    public boolean isShowCamera() {
        return showCamera;
    }

    /**
     * 是否多选
     *
     * @return boolean
     */
    public boolean isMultiMode() {
        return multiMode;
    }

    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    /**
     * 图片文件夹改变
     */
    public void setCurrentFolderIndex(int currentFolderIndex) {
        // Not range-checked; getCurrentImageItems indexes the folder list with this value
        // directly.
        this.currentFolderIndex = currentFolderIndex;
    }

    public void setCropHeight(int cropHeight) {
        this.cropHeight = cropHeight;
    }

    public void setCropWidth(int cropWidth) {
        this.cropWidth = cropWidth;
    }

    public void setImageFolders(List<ImageFolder> imageFolders) {
        // Keeps the caller's list reference itself, so later edits made by either side are shared.
        this.imageFolders = imageFolders;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /**
     * 是否保存裁剪图片为矩形
     */
    public void setSaveRectangle(boolean saveRectangle) {
        this.saveRectangle = saveRectangle;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public void setCrop(boolean needCrop) {
        this.crop = needCrop;
    }

    public boolean isCrop() {
        return crop;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public void setCropStyle(CropImageView.Style cropStyle) {
        this.cropStyle = cropStyle;
    }

    /**
     * 添加图片选中监听
     *
     * @param l 回调
     */
    public void addOnImageSelectedListener(OnImageSelectedListener l) {
        // Duplicates are allowed, and a listener added twice is called twice for each change.
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(l);
    }

    /**
     * 移除图片的选中监听
     */
    public void removeOnImageSelectedListener(OnImageSelectedListener l) {
        if (listeners == null) {
            return;
        }
        listeners.remove(l);
    }

    /**
     * 图片被选中回调
     */
    private void notifyImageSelected(int position, ImageItem item, boolean selected) {
        if (listeners == null) {
            return;
        }
        // Listeners must not add or remove listeners inside onImageSelected, because this for-each
        // over the ArrayList would throw ConcurrentModificationException.
        for (OnImageSelectedListener l : listeners) {
            l.onImageSelected(position, item, selected);
        }
    }


    public interface OnImageSelectedListener {
        /**
         * 图片选中回调
         *
         * @param position 位置
         * @param item     图片项
         * @param selected 是否选中
         */
        void onImageSelected(int position, ImageItem item, boolean selected);
    }


    /**
     * It checks neither selectLimit nor multiMode. Adding an item that is already present stores
     * it a second time, and a remove drops only one occurrence. With isAdd true and a null item,
     * nothing is added: the else branch runs remove(null), and listeners are still told selected
     * is true.
     */
    public void selectImage(int position, ImageItem item, boolean isAdd) {
        if (isAdd && item != null) {
            selectedImages.add(item);
        } else {
            selectedImages.remove(item);
        }
        //回调通知
        notifyImageSelected(position, item, isAdd);
    }

    /**
     * Empties the folder list object before dropping it, so any other holder of that same list,
     * such as the folders field in VideoDataSource, sees it emptied too. selectedImages is cleared
     * but kept, so references obtained from getSelectedImages stay valid.
     */
    public void clear() {
        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }
        if (imageFolders != null) {
            imageFolders.clear();
            imageFolders = null;
        }
        if (selectedImages != null) {
            selectedImages.clear();
        }
        currentFolderIndex = 0;
    }

    public void clearSelectedImages() {
        if (selectedImages != null) {
            selectedImages.clear();
        }
    }

    /**
     * 裁剪图片的缓存目录
     */
    public File getCropCacheFolder(Context context) {
        if (cropCacheFolder == null) {
            // Only builds the File; the directory is not created here. The path is the app cache
            // directory followed by ImagePicker/cropTemp/.
            cropCacheFolder = new File(context.getCacheDir() + "/ImagePicker/cropTemp/");
        }
        return this.cropCacheFolder;
    }

    public ArrayList<ImageItem> getCurrentImageItems() {
        // Returns the live images list of the current folder, or null before any folders are set.
        // An index outside the list, including 0 when the list is empty, throws
        // IndexOutOfBoundsException.
        return imageFolders != null ? imageFolders.get(currentFolderIndex).images : null;
    }

    public int getCropHeight() {
        return cropHeight;
    }

    public int getCropWidth() {
        return cropWidth;
    }

    public List<ImageFolder> getImageFolders() {
        return imageFolders;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public int getOutputWidth() {
        return outputWidth;
    }

    public int getOutputHeight() {
        return outputHeight;
    }

    public int getSelectedCount() {
        return selectedImages == null ? 0 : selectedImages.size();
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    public ArrayList<ImageItem> getSelectedImages() {
        // Returns the live list, not a copy, so changes made through it skip listener
        // notification.
        return selectedImages;
    }

    public String getFolderName() {
        return folderName;
    }

    public CropImageView.Style getCropStyle() {
        return cropStyle;
    }

    /**
     * Looks for an item of type 1, the value VideoDataSource gives every video it loads. An empty
     * selection returns false.
     */
    public boolean hasVideo() {
        if (selectedImages != null && !selectedImages.isEmpty()) {
            for (ImageItem image : selectedImages) {
                //是否已经有视频被选中（类型 1 为视频）
                if (image.getType() == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isSaveRectangle() {
        return saveRectangle;
    }

    public boolean isSelected(ImageItem item) {
        return selectedImages.contains(item);
    }

}
