/*
 * Runs a camera screen that captures one photo, optionally crops it to an on-screen outline, saves
 * it as a file and hands the file path back to the caller. CameraStart puts the type and title
 * into the intent, and onCreate reads the type and then sets up the outline and overlay for it. A
 * tap on the shutter passes the picture bytes to a background task that decodes, rotates, crops
 * and saves them, then opens CameraPreviewAct with request code 1. When that screen confirms,
 * onActivityResult forwards its result intent to the original caller and closes this screen.
 */
package com.cylavik.im.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cylavik.im.camera.util.CamParaUtil;
import com.cylavik.im.camera.util.FileUtil;
import com.cylavik.im.camera.util.Utils;
import com.cylavik.im.camera.widget.BackGroundWithHole;
import com.cylavik.im.camera.widget.CustomCameraPreview;
import com.cylavik.im.image.download.ThreadUtils;
import com.cylavik.im.statistics.annotation.ThrottleClick;
import com.tencent.mars.xlog.Log;

public class CameraAct extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "CameraAct";
    private CustomCameraPreview customCameraPreview;
    private ImageView btn_takephone;
    private ImageView img_close;
    private ImageView holeImage;
    private View top_bg;
    private View bottom_bg;
    private BackGroundWithHole backGroundWithHole;

    /**
     * Camera type from the launching intent, or -1 when the extra is absent. With -1, initView
     * shows the plain top and bottom bars and initImage leaves the outline view as the layout
     * defines it.
     */
    private int type;
    /**
     * Title passed on to the preview screen. initView sets it only for types 1 to 4, so for type 0
     * or an unknown type it stays null.
     */
    private String previewTitle;

    /**
     * @param activity   context
     * @param cameraType 0 - default 1 - head 2 - bank card 3 - id card front 4 - id card back
     */
    public static void CameraStart(Activity activity, int cameraType, String previewTitle, int requestCode) {
        // These extra keys must match the ones read in initData and initView. The caller gets the
        // photo path back under "pic_path" in its onActivityResult once the preview is confirmed.
        Intent intent = new Intent(activity, CameraAct.class);
        intent.putExtra("cameraType", cameraType);
        intent.putExtra("previewTitle", previewTitle);
        activity.startActivityForResult(intent, requestCode);
    }

    private void initData() {
        type = getIntent().getIntExtra("cameraType", -1);
    }

    /**
     * 挖孔图片
     */
    private void initImage(int type) {
        // Sizes the outline view from the screen width in pixels before choosing its drawable.
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        float screenWidth = display.getWidth();

        // Card types keep the view as wide as the screen and take the height from the screen width
        // less 34dp, times the card ratio, plus 30dp of bottom padding. For example, on a 1080px
        // screen where 34dp and 30dp come to 102px and 90px, the height is 978 × 0.6268 + 90 ≈
        // 703px. The 17dp side padding adds up to the 34dp taken off, so the drawable fills
        // exactly that narrower width.
        if (type > 1 && type <= 4) { //银行卡 or 身份证：高宽比 0.626780626780627
            float width = screenWidth - Utils.dp2px(this, 34);
            float height = width * 0.626780626780627f + Utils.dp2px(this, 30);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holeImage.getLayoutParams();
            layoutParams.width = (int) screenWidth;
            layoutParams.height = (int) height;
            holeImage.setLayoutParams(layoutParams);
            holeImage.setPadding(Utils.dp2px(this, 17), 0, Utils.dp2px(this, 17), Utils.dp2px(this, 30));
            holeImage.setScaleType(ImageView.ScaleType.FIT_XY);
        } else if (type == 1) { //头像： 高宽比 1.51184834123223
            // The head type narrows the view itself by 100dp and uses the taller ratio, again
            // adding 30dp of bottom padding below the drawable.
            float width = screenWidth - Utils.dp2px(this, 100);
            float height = width * 1.51184834123223f + Utils.dp2px(this, 30);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holeImage.getLayoutParams();
            layoutParams.width = (int) width;
            layoutParams.height = (int) height;
            holeImage.setLayoutParams(layoutParams);
            holeImage.setPadding(0, 0, 0, Utils.dp2px(this, 30));
            holeImage.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        // Type 0 hides the outline; unknown types leave the drawable unchanged.
        switch (type) {
            case 0:
                holeImage.setVisibility(View.GONE);
                break;
            case 1:
                holeImage.setImageResource(R.drawable.outlin_head);
                break;
            case 2:
                holeImage.setImageResource(R.drawable.outline_bank_card);
                break;
            case 3:
                holeImage.setImageResource(R.drawable.outline_idcard_front);
                break;
            case 4:
                holeImage.setImageResource(R.drawable.outline_idcard_back);
                break;
            default:
                break;
        }
    }

    private void initView() {
        img_close = (ImageView) findViewById(R.id.close);
        holeImage = (ImageView) findViewById(R.id.outline);
        top_bg = findViewById(R.id.top_bg);
        bottom_bg = findViewById(R.id.bottom_bg);
        backGroundWithHole = (BackGroundWithHole) findViewById(R.id.hole);

        initImage(type);
        // Types 1 to 4 use the overlay with a hole that follows the outline view. initImage has
        // already sized that view, so this must run after it. The subtitle array is indexed by
        // type directly, so it needs at least five entries.
        if (type > 0 && type <= 4) {
            String subtitle = getResources().getStringArray(R.array.camera_subtitle)[type];
            previewTitle = getIntent().getStringExtra("previewTitle");
            backGroundWithHole.setSubtitle(subtitle);
            backGroundWithHole.setVisibility(View.VISIBLE);
            backGroundWithHole.setReferView(holeImage);
            top_bg.setVisibility(View.GONE);
            bottom_bg.setVisibility(View.GONE);
        } else {
            backGroundWithHole.setVisibility(View.GONE);
            top_bg.setVisibility(View.VISIBLE);
            bottom_bg.setVisibility(View.VISIBLE);
        }
        customCameraPreview = (CustomCameraPreview) findViewById(R.id.camera_surface);
        btn_takephone = (ImageView) findViewById(R.id.btn_takephone);
        btn_takephone.setOnClickListener(this);
        img_close.setOnClickListener(this);
    }

    private void takePhoto() {
        // Clicks on the preview are turned off while the capture runs.
        customCameraPreview.setClickable(false);
        customCameraPreview.takePhoto(new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(final byte[] data, final Camera camera) {
                // Decoding, cropping and file writing run on a ThreadUtils worker so that the
                // camera callback returns quickly.
                ThreadUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        String path = "";
                        Bitmap bitmap = null;
                        Bitmap shotImg = null;
                        if (data != null) {
                            shotImg = BitmapFactory.decodeByteArray(data, 0,
                                    data.length);
                            // bitmap keeps the decoded original so it can still be recycled after
                            // shotImg is replaced by a rotated copy.
                            bitmap = shotImg;
                            // A landscape frame is turned 90 degrees so its axes match the
                            // portrait overlay that the crop is measured against.
                            if (shotImg.getWidth() > shotImg.getHeight()) {
                                shotImg = CamParaUtil.rotateBitmap(shotImg, 90);
                            }
                            camera.stopPreview();
                        }
                        // With null data nothing is decoded and the preview is not stopped, so the
                        // code goes straight to updateTakePicState at the end.
                        if (null != shotImg) {
                            if (backGroundWithHole.getVisibility() == View.VISIBLE) {
                                // Each hole edge is taken as a fraction of the overlay's size and
                                // applied to the photo's size. For example, a hole from 51 to 1029
                                // on a 1080-wide overlay over a 3000-wide photo gives x ≈ 141.7
                                // and width ≈ 2716.7.
                                float actualX = backGroundWithHole.getHoleParams()[0] / backGroundWithHole.getWidth() * shotImg.getWidth();
                                float actualY = backGroundWithHole.getHoleParams()[1] / backGroundWithHole.getHeight() * shotImg.getHeight();
                                float actualWidth = (backGroundWithHole.getHoleParams()[2] / backGroundWithHole.getWidth()
                                        - backGroundWithHole.getHoleParams()[0] / backGroundWithHole.getWidth()) * shotImg.getWidth();
                                float actualHeight = (backGroundWithHole.getHoleParams()[3] / backGroundWithHole.getHeight()
                                        - backGroundWithHole.getHoleParams()[1] / backGroundWithHole.getHeight()) * shotImg.getHeight();
                                int width = shotImg.getWidth() < 0 ? 0 : shotImg.getWidth();
                                int height = shotImg.getHeight() < 0 ? 0 : shotImg.getHeight();
                                // The right and bottom edges are pulled back inside the photo. The
                                // left and top edges are only clamped to zero in the createBitmap
                                // call below, and the size is not reduced to match.
                                if (actualX + actualWidth > width) {
                                    actualWidth = width - actualX;
                                }
                                if (actualY + actualHeight > height) {
                                    actualHeight = height - actualY;
                                }
                                Bitmap temp = null;
                                // createBitmap throws when the rectangle is still out of bounds or
                                // empty. The exception is logged, temp stays null and the path
                                // stays empty.
                                try {
                                    temp = Bitmap.createBitmap(shotImg, actualX < 0 ? 0 : (int) actualX, actualY < 0 ? 0 : (int) actualY, (int) actualWidth, (int) actualHeight);
                                } catch (Exception e) {
                                    Log.printErrStackTrace(TAG, e, "");
                                }
                                if (temp != null) {
                                    // The crop is saved before either bitmap is recycled, because
                                    // compress needs live pixel data.
                                    path = FileUtil.saveBitmap(temp);
                                }
                                if (bitmap != null && !bitmap.isRecycled()) {
                                    bitmap.recycle();
                                }
                                if (temp != null && !temp.isRecycled()) {
                                    temp.recycle();
                                }
                                // 下面步骤为了定位问题
                                if (temp == null || TextUtils.isEmpty(path)) {
                                    Log.e(TAG, "path : %s, width : %d, height : %d, actualX : %f, actualY : %f, actualWidth : %f, actualHeight : %f", new Object[]{path,
                                            width, height, actualX, actualY, actualWidth, actualHeight});
                                }
                            } else {
                                path = FileUtil.saveBitmap(shotImg);
                            }

                            // An empty path means decoding, cropping or saving failed. A toast is
                            // posted to the UI thread, capture is re-enabled here, and the early
                            // return skips the updateTakePicState call at the end.
                            if (TextUtils.isEmpty(path)) {
                                try {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(CameraAct.this, R.string.takePicFailed, Toast.LENGTH_LONG).show();
                                        }
                                    });
                                    customCameraPreview.setClickable(false);
                                    customCameraPreview.updateTakePicState(true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.printErrStackTrace(TAG, e, "");
                                }
                                return;
                            }
                            Activity act = CameraAct.this;
                            if (act != null) {
                                Intent intent = new Intent(act, CameraPreviewAct.class);
                                intent.putExtra("pic_path", path);
                                intent.putExtra("title", previewTitle);
                                // Request code 1 is the value onActivityResult checks for.
                                startActivityForResult(intent, 1);
                            }
                            customCameraPreview.post(new Runnable() {
                                @Override
                                public void run() {
                                    customCameraPreview.setClickable(false);
                                }
                            });
                        }
                        // Reached after a successful save and when data was null; it puts the
                        // preview back into its ready-to-shoot state.
                        customCameraPreview.updateTakePicState(true);
                    }
                });
            }
        });
    }

    /**
     * 拍照回调
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only a confirmed preview closes this screen, and the preview's intent carrying
        // "pic_path" is passed on unchanged. The preview's back and retake buttons finish without
        // a result, so the camera stays open for another shot.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            setResult(resultCode, data);
            finish();
        }
    }

    @ThrottleClick
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_takephone) {
            takePhoto();
        } else if (v.getId() == R.id.close) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // setContentView must come before the view lookups, and initData must run before initView
        // because initView reads type.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_camera);
        initData();
        initView();
    }
}
