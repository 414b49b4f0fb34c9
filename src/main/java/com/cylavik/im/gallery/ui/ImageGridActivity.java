/*
 * Main picker screen: a 4-column grid of the device's images, and optionally videos, grouped by
 * folder. onCreate lets the pickerstate for IMAGEPICKERTYPE configure the shared ImagePicker, then
 * checks storage permission and starts loading. Loading runs in up to two phases through
 * onImageVideoLoaded: images first, then videos merged into the same folder list, and only then is
 * the grid filled. Selection lives in ImagePicker, and this screen listens to it to update its
 * buttons. Previews get their items through DataHolder or an extra and report back through
 * onActivityResult. complete() turns the picker's selection into the screen result, unless
 * QRHelper takes over.
 */
package com.cylavik.im.gallery.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cylavik.im.baselib.utils.CameraTransform;
import com.cylavik.im.gallery.DataHolder;
import com.cylavik.im.gallery.ImageDataSource;
import com.cylavik.im.gallery.ImagePicker;
import com.cylavik.im.gallery.OnImageVideoLoadedListener;
import com.cylavik.im.gallery.R;
import com.cylavik.im.gallery.VideoDataSource;
import com.cylavik.im.gallery.adapter.GridDivider;
import com.cylavik.im.gallery.adapter.ImageFolderAdapter;
import com.cylavik.im.gallery.adapter.ImageRecyclerAdapter;
import com.cylavik.im.gallery.bean.ImageFolder;
import com.cylavik.im.gallery.bean.ImageItem;
import com.cylavik.im.gallery.pickerstate.StateDefault;
import com.cylavik.im.gallery.util.QRHelper;
import com.cylavik.im.gallery.view.FolderPopUpWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册选择页。
 * 入参：IMAGEPICKERTYPE(type_head/type_QR/type_web…，经 pickerstate 配置 ImagePicker)、
 * extrasParamsBundle(type_web 的 count)、extra_is_need_video(同时列出视频)。
 * 结果：resultCode 1004，extra_result_items 为选中的 ImageItem(IImageFile) 列表，isOrigin 为是否原图；
 * type_QR 时改为识别选中图片里的二维码(QRHelper，resultCode 102，extra "result")。
 */
public class ImageGridActivity extends ImageBaseActivity implements View.OnClickListener,
        OnImageVideoLoadedListener, ImageRecyclerAdapter.OnImageItemClickListener,
        ImagePicker.OnImageSelectedListener {

    public static final int RESULT_CODE_ITEMS = 1004;
    private static final int REQUEST_PERMISSION_STORAGE = 0x01;
    private static final int REQUEST_CODE_CAMERA = 1001;
    private static final int REQUEST_CODE_PREVIEW = 1003;

    private ImagePicker imagePicker;
    private ImageRecyclerAdapter mRecyclerAdapter;
    private ImageFolderAdapter mImageFolderAdapter;
    private FolderPopUpWindow mFolderPopupWindow;
    private RecyclerView mRecyclerView;
    private Button mBtnOk;
    private TextView mBtnDir;
    private TextView mBtnPre;
    private View mFooterBar;
    /**
     * Whether the user chose to send originals. It is updated from preview results and written
     * onto every returned item.
     */
    private boolean isOrigin = false;
    private boolean needVideo = false;
    /**
     * Set once video loading has started. The next onImageVideoLoaded callback then fills the grid
     * instead of starting another load.
     */
    private boolean videoLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ImageBaseActivity 已转去重启应用
        if (isFinishing()) {
            // Returns before imagePicker is assigned, which is why onDestroy checks it for null.
            return;
        }
        setContentView(R.layout.activity_image_grid);

        imagePicker = ImagePicker.getInstance();
        Intent intent = getIntent();
        String type = intent.getStringExtra("IMAGEPICKERTYPE");
        Bundle params = intent.getBundleExtra("extrasParamsBundle");
        // The picker must be configured before onImageSelected below reads its select limit.
        new StateDefault(type, params).attachPicker(imagePicker).handle(params);
        needVideo = intent.getBooleanExtra("extra_is_need_video", false);
        imagePicker.addOnImageSelectedListener(this);

        findViewById(R.id.btn_back).setOnClickListener(this);
        mBtnOk = (Button) findViewById(R.id.btn_ok);
        mBtnOk.setOnClickListener(this);
        mBtnDir = (TextView) findViewById(R.id.tv_dir);
        mBtnDir.setOnClickListener(this);
        mBtnPre = (TextView) findViewById(R.id.btn_preview);
        mBtnPre.setOnClickListener(this);
        mFooterBar = findViewById(R.id.footer_bar);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mRecyclerView.addItemDecoration(new GridDivider(this));

        mRecyclerAdapter = new ImageRecyclerAdapter(this, null, false, false);
        mRecyclerAdapter.setOnImageItemClickListener(this);
        mRecyclerView.setAdapter(mRecyclerAdapter);
        mImageFolderAdapter = new ImageFolderAdapter(this, null);
        // Sets the OK and preview buttons to their empty-selection state before any media is
        // loaded.
        onImageSelected(0, null, false);

        // Android 13 and later split media access into separate image and video permissions. Video
        // access is requested only when videos are wanted.
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (checkPermission(permission)) {
            loadMedia();
        } else {
            ActivityCompat.requestPermissions(this, needVideo && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    ? new String[]{permission, Manifest.permission.READ_MEDIA_VIDEO}
                    : new String[]{permission}, REQUEST_PERMISSION_STORAGE);
        }
    }

    private void loadMedia() {
        // Android 13 起视频另有权限，没授予就只列图片
        if (needVideo && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !checkPermission(Manifest.permission.READ_MEDIA_VIDEO)) {
            // Cleared so that onImageVideoLoaded skips the video phase and shows the images only.
            needVideo = false;
        }
        new ImageDataSource(this, null, this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_STORAGE) {
            // Only the first result, the image permission, decides whether to load. loadMedia
            // checks video access separately.
            if (grantResults.length > 0 && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                loadMedia();
            } else {
                showToast(getString(R.string.permission_refuse_sd));
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (imagePicker != null) {
            imagePicker.removeOnImageSelectedListener(this);
        }
        super.onDestroy();
    }

    @Override
    public void onImageVideoLoaded(List<ImageFolder> folders) {
        // 图片加载完后再把视频并进来(VideoDataSource 读的就是 ImagePicker 里的文件夹列表)
        if (needVideo && !videoLoading) {
            videoLoading = true;
            new VideoDataSource(this, null, this);
            return;
        }
        // Every completed load resets the picker to the first folder.
        imagePicker.setCurrentFolderIndex(0);
        if (folders == null || folders.isEmpty()) {
            // Clears the grid when nothing was found.
            mRecyclerAdapter.setItems(null);
        } else {
            mRecyclerAdapter.setItems(folders.get(0).images);
            mBtnDir.setText(folders.get(0).name);
        }
        mImageFolderAdapter.refreshData(folders);
    }

    @Override
    public void onImageItemClick(View view, ImageItem imageItem, int position) {
        // 相机格占第 0 位
        int index = imagePicker.isCrop() ? position - 1 : position;
        List<ImageFolder> folders = imagePicker.getImageFolders();
        if (folders == null || folders.isEmpty()) {
            return;
        }
        // Hands the items of the folder marked in the folder list to the preview screen. The
        // preview reads them back under the same key, because extra_from_items is false.
        DataHolder.getInstance().putItems("dh_current_image_folder_items",
                folders.get(mImageFolderAdapter.getSelectIndex()).images);
        Intent intent = new Intent(this, ImagePreviewActivity.class);
        // When crop is on this index is one lower than the adapter position, and -1 is possible.
        // The preview resets any out-of-range index to 0.
        intent.putExtra("selected_image_position", index);
        intent.putExtra("isOrigin", isOrigin);
        intent.putExtra("extra_from_items", false);
        startActivityForResult(intent, REQUEST_CODE_PREVIEW);
    }

    @Override
    public void onImageSelected(int position, ImageItem item, boolean selected) {
        int count = imagePicker.getSelectedCount();
        if (count > 0) {
            mBtnOk.setText(getString(R.string.select_complete, count, imagePicker.getSelectLimit()));
            mBtnOk.setEnabled(true);
            mBtnPre.setEnabled(true);
            mBtnPre.setText(getString(R.string.preview_count, count));
        } else {
            mBtnOk.setText(getString(R.string.complete));
            mBtnOk.setEnabled(false);
            mBtnPre.setEnabled(false);
            mBtnPre.setText(getString(R.string.image_preview));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.btn_ok) {
            complete();
        } else if (id == R.id.btn_preview) {
            Intent intent = new Intent(this, ImagePreviewActivity.class);
            intent.putExtra("selected_image_position", 0);
            // Passes a copy of the current selection, so the preview works on a list that picker
            // changes do not alter.
            intent.putExtra("extra_image_items", new ArrayList<>(imagePicker.getSelectedImages()));
            intent.putExtra("isOrigin", isOrigin);
            intent.putExtra("extra_from_items", true);
            startActivityForResult(intent, REQUEST_CODE_PREVIEW);
        } else if (id == R.id.tv_dir) {
            showFolders();
        }
    }

    private void showFolders() {
        if (imagePicker.getImageFolders() == null || imagePicker.getImageFolders().isEmpty()) {
            return;
        }
        // The pop-up is built once and reused. Its click handler keeps four things in step: the
        // adapter mark, the picker's current folder, the grid items and the folder label.
        if (mFolderPopupWindow == null) {
            mFolderPopupWindow = new FolderPopUpWindow(this, mImageFolderAdapter, mFooterBar);
            mFolderPopupWindow.setOnItemClickListener(new FolderPopUpWindow.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mImageFolderAdapter.setSelectIndex(position);
                    imagePicker.setCurrentFolderIndex(position);
                    mFolderPopupWindow.dismiss();
                    ImageFolder imageFolder = (ImageFolder) parent.getAdapter().getItem(position);
                    if (imageFolder != null) {
                        mRecyclerAdapter.setItems(imageFolder.images);
                        mBtnDir.setText(imageFolder.name);
                    }
                }
            });
        }
        // Refreshes the rows so the check mark matches getSelectIndex before the pop-up opens.
        mImageFolderAdapter.notifyDataSetChanged();
        mFolderPopupWindow.setSelection(mImageFolderAdapter.getSelectIndex());
        mFolderPopupWindow.showAtLocation(mFooterBar, 0, 0, 0);
    }

    /**
     * 返回选中结果；扫一扫时改为识别二维码
     */
    private void complete() {
        // Does nothing with an empty selection. The preview screen selects its current item before
        // returning, so this check passes after a preview.
        if (imagePicker.getSelectedCount() == 0) {
            return;
        }
        // When QRHelper returns true it has handled the pick, and this screen sets no item result.
        if (QRHelper.scanPickedQrImages(this)) {
            return;
        }
        // The copy is shallow, so setting isOrigin below also changes the items held in the
        // picker's selection.
        ArrayList<ImageItem> result = new ArrayList<>(imagePicker.getSelectedImages());
        for (ImageItem item : result) {
            item.isOrigin = isOrigin;
        }
        Intent data = new Intent();
        data.putParcelableArrayListExtra("extra_result_items", result);
        data.putExtra("isOrigin", isOrigin);
        setResult(RESULT_CODE_ITEMS, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PREVIEW) {
            if (data != null) {
                // If no data comes back, as when the preview is closed with back, the previous
                // isOrigin is kept.
                isOrigin = data.getBooleanExtra("isOrigin", isOrigin);
            }
            if (resultCode == RESULT_CODE_ITEMS) {
                complete();
            } else {
                // The preview may have changed the selection, so the grid checks and the buttons
                // are redrawn.
                mRecyclerAdapter.notifyDataSetChanged();
                onImageSelected(0, null, false);
            }
        } else if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {
            // Builds a one-item result from the camera photo path. File.length gives 0 if the file
            // is missing.
            ImageItem imageItem = new ImageItem();
            imageItem.path = CameraTransform.getInstance().getImagePath(this);
            imageItem.name = new java.io.File(imageItem.path).getName();
            imageItem.size = new java.io.File(imageItem.path).length();
            imageItem.mimeType = "image/jpeg";
            imageItem.addTime = System.currentTimeMillis() / 1000;
            // Replaces any earlier selection so that only the photo is returned.
            imagePicker.clearSelectedImages();
            imagePicker.selectImage(0, imageItem, true);
            complete();
        }
    }
}
