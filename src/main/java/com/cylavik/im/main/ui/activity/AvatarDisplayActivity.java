/*
 * Shows an avatar at full width and lets the user replace it from the gallery or the camera.
 * renderViewTree reads the avatar string from the intent and sets up the navigation bar and a
 * non-cancelable upload dialog. The menu button opens a bottom popup, which asks for the needed
 * permissions and starts the picker or the camera for a result. onActivityResult sends picked or
 * captured images to the crop screen, previews a returned image list and passes that list to the
 * presenter's uploadImages. The presenter answers through showToast, dismissDialog and
 * displayAvatar.
 */
package com.cylavik.im.main.ui.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.cylavik.im.baselib.permission.RxPermissionUtils;
import com.cylavik.im.baselib.utils.CameraTransform;
import com.cylavik.im.gallery.ui.ImageCropActivity;
import com.cylavik.im.gallery.ui.ImageGridActivity;
import com.cylavik.im.image.ImageManager;
import com.cylavik.im.image.bean.IImageFile;
import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorActivity;
import com.cylavik.im.main.model.helper.AvatarHelper;
import com.cylavik.im.main.presenter.activity.AvatarDisplayPresenter;
import com.cylavik.im.main.presenter.contract.activity.AvatarDisplayContract;
import com.cylavik.im.main.ui.fragment.MyFragment;
import com.cylavik.im.main.utils.ToastUtils;
import com.cylavik.im.model.entity.PeerEntity;
import com.cylavik.im.ui.base.NavigationBar;

import java.io.File;
import java.util.ArrayList;

public class AvatarDisplayActivity extends SuperiorActivity<AvatarDisplayPresenter> implements AvatarDisplayContract.View {

    private ProgressDialog mDialog;
    private ImageView mAvatarView;
    private String mAvatar;

    /**
     * Request codes link each started activity to its branch in onActivityResult, so they must
     * stay distinct.
     */
    private int REQUEST_CODE_SELECT = 100; //定义一个请求码
    private int REQUEST_CODE_CAMERA = 101;
    private int REQUEST_CODE_CROP = 102;

    @Override
    protected Object getLayoutResource() {
        return R.layout.activity_display_avatar;
    }


    private void loadAvatarImage() {
        if (mAvatarView != null) {
            // Posting waits until after layout, when getMeasuredWidth is known. The view is then
            // made square at that width before the avatar loads: a 1080-pixel-wide view becomes
            // 1080 by 1080.
            mAvatarView.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams layoutParams = mAvatarView.getLayoutParams();
                    layoutParams.height = mAvatarView.getMeasuredWidth();
                    layoutParams.width = mAvatarView.getMeasuredWidth();
                    mAvatarView.setLayoutParams(layoutParams);
                    ImageManager.loadAvatarPreview(AvatarDisplayActivity.this, mAvatar, mAvatarView);
                }
            });
        }
    }

    @Override
    protected void inject() {
        getActivityComponent().injectAvatarDisplayActivity(this);
    }

    @Override
    protected void renderViewTree() {
        Intent intent = getIntent();
        mAvatar = intent.getStringExtra("avatar");
        NavigationBar navigationBar = findViewById(R.id.navigation_bar);
        mAvatarView = findViewById(R.id.avatar_display);
        // Back icon on the left and a more icon on the right, with empty strings for the side
        // texts.
        navigationBar.showTitleBar(getString(R.string.personal_avatar), "", "", R.drawable.back, R.drawable.iv_more);

        loadAvatarImage();
        navigationBar.setOnLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        navigationBar.setOnRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAvatarMenu();
            }
        });
        // The dialog is non-cancelable, so the user cannot dismiss it while an upload runs; only
        // showDialog and dismissDialog control it.
        mDialog = new ProgressDialog(this);
        mDialog.setMessage(getString(R.string.avatar_uploading));
        mDialog.setCancelable(false);
    }

    @Override
    public void finish() {
        // Every call to finish, including from the back icon, sets RESULT_UPDATE_AVATAR, whether
        // or not an avatar was changed.
        setResult(MyFragment.RESULT_UPDATE_AVATAR);
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_SELECT && data != null) {
            Intent intent = new Intent(this, ImageCropActivity.class);
            startActivityForResult(intent, REQUEST_CODE_CROP);
        } else if (requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK) {
            // CameraTransform was given REQUEST_CODE_CAMERA when capture started, and it supplies
            // the saved photo's path. That path goes to the crop screen as url, with the head
            // picker type.
            String imagePath = CameraTransform.getInstance().getImagePath(this);
            Intent intent = new Intent(this, ImageCropActivity.class);
            intent.putExtra("IMAGEPICKERTYPE", "type_head");
            intent.putExtra("url", imagePath);
            startActivityForResult(intent, REQUEST_CODE_CROP);
        } else if (resultCode == ImageGridActivity.RESULT_CODE_ITEMS) {
            // This branch matches on the result code alone, whatever the request code. The dialog
            // is shown before the upload starts and stays up until dismissDialog runs.
            showDialog();
            // The first returned item is previewed at once at half the view's measured size, for
            // example 540 by 540 in a 1080-pixel view. The whole list then goes to the presenter.
            String imagePath = ((IImageFile) ((ArrayList) data.getSerializableExtra("extra_result_items")).get(0)).getPath();
            File file = new File(imagePath);
            String uploadFilePath = file.getPath();
            ImageManager.loadImageWithThumbnailSize(this, uploadFilePath, mAvatarView, mAvatarView.getMeasuredWidth() / 2, mAvatarView.getMeasuredHeight() / 2);
            ArrayList<IImageFile> uploadFiles = (ArrayList<IImageFile>) data.getSerializableExtra("extra_result_items");
            mPresenter.uploadImages(uploadFiles);
        }
    }

    private void showAvatarMenu() {
        final View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_avatar_menu, null);
        // A full-screen popup anchored to the bottom. Tapping the view_parent backdrop or the
        // cancel button dismisses it.
        final PopupWindow pw = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });
        contentView.findViewById(R.id.btn_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Android 13 (TIRAMISU) and later ask for the media image and video permissions;
                // earlier versions ask for external storage read and write. In both cases the
                // popup closes and the picker starts only after the permissions are granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                    RxPermissionUtils.getInstance().requestPermissions(AvatarDisplayActivity.this, new RxPermissionUtils.PermissionCallBack() {
                        @Override
                        public void onGranted() throws SecurityException {
                            pw.dismiss();
                            Intent intent = new Intent(AvatarDisplayActivity.this, ImageGridActivity.class);
                            intent.putExtra("IMAGEPICKERTYPE", "type_head");
                            startActivityForResult(intent, REQUEST_CODE_SELECT);
                        }
                    }, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
                }else {
                    RxPermissionUtils.getInstance().requestPermissions(AvatarDisplayActivity.this, new RxPermissionUtils.PermissionCallBack() {
                        @Override
                        public void onGranted() throws SecurityException {
                            pw.dismiss();
                            Intent intent = new Intent(AvatarDisplayActivity.this, ImageGridActivity.class);
                            intent.putExtra("IMAGEPICKERTYPE", "type_head");
                            startActivityForResult(intent, REQUEST_CODE_SELECT);
                        }
                    }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        });
        contentView.findViewById(R.id.btn_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera button closes the popup before asking for the permission, unlike the
                // gallery button, which waits for the grant.
                pw.dismiss();
                RxPermissionUtils.getInstance().requestPermission(AvatarDisplayActivity.this, new RxPermissionUtils.PermissionCallBack() {
                    @Override
                    public void onGranted() throws SecurityException {
                        CameraTransform.getInstance().startCapture(AvatarDisplayActivity.this, REQUEST_CODE_CAMERA);
                    }
                }, Manifest.permission.CAMERA);
            }
        });
        pw.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);

        contentView.findViewById(R.id.view_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a dialog that is still showing from outliving the activity's
        // window.
        dismissDialog();
    }

    @Override
    public void showToast(Object info) {
        ToastUtils.showAny(this, info);
    }

    @Override
    public void showDialog() {
        // Skipped while the activity is finishing, since showing a dialog for a closing window can
        // fail.
        if (mDialog != null && !isFinishing()) {
            mDialog.show();
        }
    }

    @Override
    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void displayAvatar(PeerEntity entity) {
        // AvatarHelper turns the presenter's peer entity into an avatar string, which is drawn as
        // a circle into the same view that held the square preview.
        ImageManager.loadDefaultCircleAvatar(this, AvatarHelper.getInstance().getPeerAvatar(entity), mAvatarView);
    }
}
