/*
 * Shows a conversation's group avatar full-width and, when the group type and the user's role
 * allow it, lets the user replace it. onCreate resolves the conversation, group and peer from the
 * launch intent, then builds the title bar and preview. The title bar's right button opens a popup
 * menu that leads to the gallery picker or the camera, and either result is chained into the crop
 * screen. The cropped image is previewed locally, compressed and uploaded to cloud storage. The
 * upload result is passed through a main-thread Handler to the server icon update, which then
 * updates and persists the conversation in memory and in the database.
 */
package com.cylavik.im.main.ui.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.baselib.permission.RxPermissionUtils;
import com.cylavik.im.baselib.utils.CameraTransform;
import com.cylavik.im.gallery.ui.ImageCropActivity;
import com.cylavik.im.gallery.ui.ImageGridActivity;
import com.cylavik.im.image.ImageManager;
import com.cylavik.im.image.bean.IImageFile;
import com.cylavik.im.image.storage.CloudStorageUploadListener;
import com.cylavik.im.image.storage.CloudStorageUploadResult;
import com.cylavik.im.main.R;
import com.cylavik.im.main.base.BaseActivity;
import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.model.helper.GroupManagerHelper;
import com.cylavik.im.main.model.source.local.database.DBHelper;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.newVersion.utils.ImageUtil;
import com.cylavik.im.main.newVersion.utils.ToastUtils;
import com.cylavik.im.main.utils.Log;
import com.cylavik.im.main.utils.ScreenUtil;
import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.im.model.entity.PeerEntity;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.ui.base.NavigationBar;
import com.cylavik.im.wrapper.util.TypeConvert;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GroupAvatarActivity extends BaseActivity {
    private static final String TAG = "GroupAvatarActivity";
    public static final String EXTRA_CONV_ID = "extra_conv_id";
    private NavigationBar mNavi;
    private ImageView mAvatarView;
    private long mConvId;
    private ConversationEntity mConv;
    private PeerEntity mPeerEntity;
    private GroupEntity mGroupEntity;
    private ProgressDialog mDialog;
    /**
     * Message code for a failed upload; success messages keep Message.obtain's default what of 0,
     * so the handler routes them to the else branch.
     */
    private static final int UPLOAD_ERROR = -1;

    /**
     * Request codes that let onActivityResult tell the picker, camera and crop results apart.
     */
    private static int REQUEST_CODE_SELECT = 100;
    private static int REQUEST_CODE_CAMERA = 101;
    private static int REQUEST_CODE_CROP = 102;

    /**
     * Bound to the main looper so dialog, toast and network steps run on the UI thread, whatever
     * thread the upload listener calls back on.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == UPLOAD_ERROR) {
                dismissDialog();
                ToastUtils.showToastById(R.string.avatar_upload_fail);
            }else{
                // obj carries the CloudStorageUploadResult that uploadImage's onSuccess attached.
                CloudStorageUploadResult result = (CloudStorageUploadResult) msg.obj;
                uploadAvatar(result);
            }
        }
    };

    /**
     * With no intent or no extra, mConvId stays 0 and the lookups run with 0; renderViewTree
     * null-checks mGroupEntity, mConv and mPeerEntity before using them.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mConvId = intent.getLongExtra(EXTRA_CONV_ID, 0);
        }
        mConv = ConversationManager.getInstance().getConversationById(mConvId);
        // The group is looked up with the conversation id, so the same id serves as group id here.
        mGroupEntity = DataManager.getInstance().getGroup(mConvId);
        mPeerEntity = ConversationManager.getInstance().loadPeerEntity(mConv);
    }


    private void showAvatarMenu() {
        View contentView = LayoutInflater.from(GroupAvatarActivity.this).inflate(
                R.layout.dialog_avatar_menu, null);
        // Filling the whole screen lets view_parent act as a backdrop, so a tap outside the
        // buttons dismisses the menu.
        final PopupWindow pw = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });
        contentView.findViewById(R.id.btn_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On TIRAMISU and later the media-image and media-video permissions are requested,
                // and on earlier releases the storage permissions; both branches open the same
                // picker.
                if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                    RxPermissionUtils.getInstance().requestPermissions(GroupAvatarActivity.this, new RxPermissionUtils.PermissionCallBack() {
                        @Override
                        public void onGranted() throws SecurityException {
                            // check permission success
                            pw.dismiss();
                            Intent intent = new Intent(GroupAvatarActivity.this, ImageGridActivity.class);
                            intent.putExtra("IMAGEPICKERTYPE", "type_head");
                            startActivityForResult(intent, REQUEST_CODE_SELECT);
                        }
                    }, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
                } else {
                    RxPermissionUtils.getInstance().requestPermissions(GroupAvatarActivity.this, new RxPermissionUtils.PermissionCallBack() {
                        @Override
                        public void onGranted() throws SecurityException {
                            // check permission success
                            pw.dismiss();
                            Intent intent = new Intent(GroupAvatarActivity.this, ImageGridActivity.class);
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
                // Unlike the gallery path, the menu closes before the permission request, whatever
                // its outcome.
                pw.dismiss();
                RxPermissionUtils.getInstance().requestPermission(GroupAvatarActivity.this, new RxPermissionUtils.PermissionCallBack() {
                    @Override
                    public void onGranted() throws SecurityException {
                        // check permission success
                        CameraTransform.getInstance().startCapture(GroupAvatarActivity.this, REQUEST_CODE_CAMERA);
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
    protected Object getLayoutResource() {
        return R.layout.activity_avatar_layout;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A returned picker result is chained into cropping, and cropped results come back through
        // the RESULT_CODE_ITEMS branch.
        if (requestCode == REQUEST_CODE_SELECT && data != null) {
            Intent intent = new Intent(this, ImageCropActivity.class);
            intent.putExtra("extra_image_pick_bundle",true);
            startActivityForResult(intent, REQUEST_CODE_CROP);
        }else if(requestCode == REQUEST_CODE_CAMERA && resultCode == RESULT_OK){
            String path = CameraTransform.getInstance().getImagePath(this);
            Intent intent = new Intent(this, ImageCropActivity.class);
            intent.putExtra("IMAGEPICKERTYPE", "type_head");
            intent.putExtra("extra_image_pick_bundle",true);
            intent.putExtra("url", path);
            startActivityForResult(intent, REQUEST_CODE_CROP);
        }else if (resultCode == ImageGridActivity.RESULT_CODE_ITEMS) {
            // crop success, continue upload
            mDialog.show();
            final ArrayList<IImageFile> list = (ArrayList<IImageFile>) data.getSerializableExtra("extra_result_items");

            // Only the first item is previewed, at half the view's measured size; for a
            // 1080-pixel-wide screen the square view gives a 540 by 540 thumbnail.
            String path = new File(list.get(0).getPath()).getPath();
            ImageManager.loadImageWithThumbnailSize(this, path, mAvatarView, mAvatarView.getMeasuredWidth()/2, mAvatarView.getMeasuredHeight()/2);

            // The extra is read again, and the whole list goes to the upload.
            uploadImage((ArrayList<IImageFile>) data.getSerializableExtra(
                    "extra_result_items"));
        }
    }

    /**
     * The id passed here is what initData reads back as EXTRA_CONV_ID.
     */
    public static void startGroupAvatarActivity(Context context, long convId) {
        Intent intent = new Intent(context, GroupAvatarActivity.class);
        intent.putExtra(EXTRA_CONV_ID, convId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first because renderViewTree reads mGroupEntity, mConv and
        // mPeerEntity.
        initData();
        renderViewTree();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Drops pending upload messages so the handler cannot reach dialog or network code
            // after destruction.
            mHandler.removeCallbacksAndMessages(null);
        }

    }

    @Override
    protected void renderViewTree() {

        mNavi = (NavigationBar) findViewById(R.id.navigation_bar);
        mNavi.setTitle("群头像");
        // With no group entity, neither showTitleBar nor a right-button listener is set here. Type
        // 3 hides the button; type 4 shows it only to the owner or an admin; type 5 hides it when
        // the modify-icon flag is 1; any other type shows it.
        if(mGroupEntity != null) {
            if (mGroupEntity.getGroupType() == 3) {
                mNavi.showTitleBar("群头像", "", "", R.drawable.icon_back_new, 0);
            } else if (mGroupEntity.getGroupType() == 4) {
                // A null owner id becomes 0 so the comparison with the current uin never unboxes
                // null.
                long ownerId = mGroupEntity.getGroupOwnerId() != null ? mGroupEntity.getGroupOwnerId() : 0L;
                boolean isAdmin = GroupManagerHelper.getInstance().isAdmin(mGroupEntity.getGroupId());
                if (ownerId == AccountCacheInfo.getUin() || isAdmin) {
                    mNavi.showTitleBar("群头像", "", "", R.drawable.icon_back_new,
                            R.drawable.icon_selector_take_photo);
                    mNavi.setOnRightBtnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(isFinishing() && isDestroyed()) {
                                return;
                            }
                            showAvatarMenu();
                        }
                    });
                } else {
                    mNavi.showTitleBar("群头像", "", "", R.drawable.icon_back_new, 0);
                }
            } else if(mGroupEntity.getGroupType() == 5){
                // Only the value 1 hides the button; any other flag value shows it.
                int groupManageFlag = GroupManagerHelper.getInstance().getModifyIconFlag(mGroupEntity);
                if (groupManageFlag == 1) {
                    mNavi.showTitleBar("群头像", "", "", R.drawable.icon_back_new, 0);
                } else {
                    mNavi.showTitleBar("群头像", "", "", R.drawable.icon_back_new,
                            R.drawable.icon_selector_take_photo);
                    mNavi.setOnRightBtnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(isFinishing() && isDestroyed()) {
                                return;
                            }
                            showAvatarMenu();
                        }
                    });
                }
            }else {
                mNavi.showTitleBar("群头像", "", "", R.drawable.icon_back_new,
                        R.drawable.icon_selector_take_photo);
                mNavi.setOnRightBtnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(isFinishing() && isDestroyed()) {
                            return;
                        }
                        showAvatarMenu();
                    }
                });
            }
        }

        mNavi.setOnLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isFinishing() && isDestroyed()) {
                    return;
                }
                finish();
            }
        });
        mAvatarView = (ImageView) findViewById(R.id.iv_avatar);

        // The preview is a square whose side equals the screen width, centred in its parent.
        int width = ScreenUtil.getInstance().getScreenWidth();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mAvatarView.setLayoutParams(layoutParams);

        if (mConv != null && mPeerEntity != null) {
            // Posting defers the load until the view has been attached and laid out with the new
            // size.
            mAvatarView.post(new Runnable() {
                @Override
                public void run() {
                    ImageManager.loadAvatarPreview(GroupAvatarActivity.this, mPeerEntity.getAvatar(), mAvatarView);
                }
            });
        }
        // Not cancelable, so the dialog stays until a success or failure callback calls
        // dismissDialog.
        mDialog = new  ProgressDialog(this);
        mDialog.setMessage(getString(R.string.avatar_uploading));
        mDialog.setCancelable(false);
    }

    /**
     * Skips showing when the activity is finishing, so no dialog window is attached to a closing
     * activity.
     */
    public void showDialog() {
        if (mDialog != null) {
            if (isFinishing()) {
                return;
            }
            mDialog.show();
        }
    }

    public void dismissDialog() {
        // The isShowing check makes repeated calls harmless, as in onFail, which dismisses
        // directly and again through the handler.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }


    /**
     * A null or empty URL changes nothing. Otherwise the in-memory peer avatar and conversation
     * icon are set; writing to the database is left to the caller.
     */
    private void updateIcon(String cloudFileUrl) {

        if(TextUtils.isEmpty(cloudFileUrl)) return;
        if (mPeerEntity != null) {
            mPeerEntity.setAvatar(cloudFileUrl);
        }
        if (mConv != null) {
            mConv.setConvIcon(cloudFileUrl);
        }
    }

    private void uploadAvatar(CloudStorageUploadResult result) {
        // A failed result is only logged and the dialog closed, with no toast, unlike the
        // UPLOAD_ERROR path in the handler.
        if (!result.isSuccess()) {
            Log.logInChunks(TAG,"uploadAvatar fail url null -->");
            dismissDialog();
            return;
        }

        // Ids go to the server as strings, and only the first uploaded URL is used as the new
        // icon.
        RemoteDataSourceManager.getInstance().customGroupIcon(TypeConvert.longToString(mConv.getConvId()),
                result.getFirstUrl(), TypeConvert.longToString(AccountCacheInfo.getUin()), new BusinessApiCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {

                        // If the activity is gone by the time the server replies, the local icon
                        // update and database write are skipped as well.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        dismissDialog();
                        ToastUtils.showShortToast("头像上传成功");
                        updateIcon(result.getFirstUrl());
                        // Runs after updateIcon so the stored conversation carries the new icon
                        // URL.
                        DBHelper.getInstance().updateEntity(mConv);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        dismissDialog();
                        ToastUtils.showShortToast("头像上传失败");
                    }
                });
    }

    /**
     * Each image is compressed first; entries whose compression returns null or a non-regular file
     * are dropped, so the upload may receive fewer paths than items.
     */
    private void uploadImage(List<IImageFile> list) {
        List<String> paths = new ArrayList<>();
        for (IImageFile item: list) {
            File file =  ImageUtil.compressFile(item.getPath());
            if (file != null) {
                if (file.isFile()) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }

        ImageManager.uploadImageList(paths, new CloudStorageUploadListener() {
            @Override
            public void onSuccess(CloudStorageUploadResult result) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                // what stays 0, so handleMessage treats this as success and calls uploadAvatar.
                Message message = Message.obtain();
                message.obj = result;
                mHandler.sendMessage(message);
            }

            @Override
            public void onFail(CloudStorageUploadResult result) {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                // The dialog is dismissed here and again by the handler, which also shows the
                // failure toast.
                dismissDialog();
                Message message = Message.obtain();
                message.what = UPLOAD_ERROR;
                mHandler.sendMessage(message);
            }
        }, false);
    }
}
