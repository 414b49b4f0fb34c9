/*
 * Crops one image and returns it as a new JPEG file. onCreate picks the source path, either from
 * the "url" extra or from the picker's first selected image. It then sizes the crop frame from the
 * extras or from picker defaults, works out the output height, and decodes the file down-sampled
 * to screen size. Pressing OK asks CropImageView for the cropped bitmap at the output size and
 * writes it to the picker's crop cache folder with saveBitmap. It then returns a one-item list
 * built from the saved file. The decoded bitmap is owned by this screen and recycled in onDestroy.
 */
package com.cylavik.im.gallery.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylavik.im.gallery.ImagePicker;
import com.cylavik.im.gallery.R;
import com.cylavik.im.gallery.bean.ImageItem;
import com.cylavik.im.gallery.view.CropImageView;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 裁剪页。
 * 入参：url(要裁的图片，缺省取 ImagePicker 已选的第一张)、IMAGEPICKERTYPE；自定义外框时 resource
 * (盖在裁剪框上的外框图)、outline_width/outline_height(裁剪框大小，px)。
 * 结果：resultCode 1004，extra_result_items 为裁好的一张 ImageItem(JPEG，存在裁剪缓存目录)。
 */
public class ImageCropActivity extends ImageBaseActivity implements View.OnClickListener {
    private static final String TAG = "ImageCropActivity";

    private CropImageView mCropImageView;
    /**
     * Source bitmap decoded in onCreate. It stays alive until onDestroy because each OK press
     * crops from it again.
     */
    private Bitmap mBitmap;
    private ImagePicker imagePicker;
    /**
     * Output size in pixels passed to getCropBitmap. The height is derived from the width and the
     * crop-frame ratio.
     */
    private int mOutputX;
    private int mOutputY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ImageBaseActivity 已转去重启应用
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_image_crop);
        imagePicker = ImagePicker.getInstance();

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.tv_des);
        title.setText(getString(R.string.photo_crop));
        mCropImageView = (CropImageView) findViewById(R.id.cv_crop_image);

        Intent intent = getIntent();
        String imagePath = intent.getStringExtra("url");
        // The "url" extra takes precedence. With no url and no selection the screen closes without
        // setting a result.
        if (TextUtils.isEmpty(imagePath) && imagePicker.getSelectedCount() > 0) {
            imagePath = imagePicker.getSelectedImages().get(0).path;
        }
        if (TextUtils.isEmpty(imagePath)) {
            finish();
            return;
        }

        int focusWidth = intent.getIntExtra("outline_width", imagePicker.getCropWidth());
        int focusHeight = intent.getIntExtra("outline_height", imagePicker.getCropHeight());
        int outline = intent.getIntExtra("resource", 0);
        ImageView outlineView = (ImageView) findViewById(R.id.iv_outline);
        if (outline != 0) {
            outlineView.setImageResource(outline);
            outlineView.setVisibility(View.VISIBLE);
        } else {
            outlineView.setVisibility(View.GONE);
        }
        // 输出宽取设置的输出宽，高按裁剪框比例
        mOutputX = imagePicker.getOutputWidth();
        // For example, an output width of 800 with a 300×200 frame gives 800*200/300 = 533 after
        // integer division. A frame width of 0 or less falls back to the picker's output height
        // and avoids dividing by zero.
        mOutputY = focusWidth > 0 ? mOutputX * focusHeight / focusWidth : imagePicker.getOutputHeight();

        mCropImageView.setFocusStyle(imagePicker.getCropStyle());
        mCropImageView.setFocusWidth(focusWidth);
        mCropImageView.setFocusHeight(focusHeight);

        // 按屏幕大小采样，避免大图 OOM
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the image dimensions into options, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        options.inSampleSize = calculateInSampleSize(options, dm.widthPixels, dm.heightPixels);
        options.inJustDecodeBounds = false;
        // If the file cannot be decoded, the result is null, and the screen shows a toast and
        // closes.
        mBitmap = BitmapFactory.decodeFile(imagePath, options);
        if (mBitmap == null) {
            showToast(getString(R.string.img_upload_fail));
            finish();
            return;
        }
        mCropImageView.setImageBitmap(mBitmap);
    }

    /**
     * Doubles the sample size while the image, divided by the doubled value, still covers the
     * screen in both directions. For a 4320×7680 image on a 1080×1920 screen: 2 passes (2160,
     * 3840), 4 passes (1080, 1920), and 8 fails (540), so the result is 4. An unreadable file,
     * whose bounds are not positive, gets 1.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (id == R.id.btn_ok) {
            Bitmap cropped = mCropImageView.getCropBitmap(mBitmap, mOutputX, mOutputY, imagePicker.isSaveRectangle());
            // A failed save leaves the screen open after the toast, so the user can press OK
            // again.
            File file = saveBitmap(cropped);
            if (file == null) {
                showToast(getString(R.string.img_upload_fail));
                return;
            }
            ImageItem imageItem = new ImageItem();
            imageItem.path = file.getAbsolutePath();
            imageItem.name = file.getName();
            imageItem.size = file.length();
            imageItem.width = cropped.getWidth();
            imageItem.height = cropped.getHeight();
            imageItem.mimeType = "image/jpeg";
            // addTime is in seconds, not milliseconds.
            imageItem.addTime = System.currentTimeMillis() / 1000;
            ArrayList<ImageItem> result = new ArrayList<>();
            result.add(imageItem);
            Intent data = new Intent();
            data.putParcelableArrayListExtra("extra_result_items", result);
            // Uses the same result code as the grid screen, so callers treat a crop like a normal
            // pick.
            setResult(ImageGridActivity.RESULT_CODE_ITEMS, data);
            finish();
        }
    }

    /**
     * Returns null when there is no bitmap, when the cache folder is missing and cannot be
     * created, or when writing throws. The file name comes from the current time in milliseconds.
     */
    private File saveBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File folder = imagePicker.getCropCacheFolder(this);
        if (!folder.exists() && !folder.mkdirs()) {
            return null;
        }
        File file = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90. try-with-resources closes the stream on both success and
            // failure.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, "save crop failed");
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }
}
