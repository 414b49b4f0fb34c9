/*
 * Sets a new avatar in two stages. The chosen images go to cloud storage through ImageManager, and
 * the upload callbacks post a Message to a Handler. On failure the Handler restores the view from
 * the cached user. On success it sends the first uploaded URL to the server. Once the server
 * accepts it, the cached user record, the database row and the user's conversations all take the
 * new avatar URL.
 */
package com.cylavik.im.main.presenter.activity;

import android.os.Handler;
import android.os.Message;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.image.ImageManager;
import com.cylavik.im.image.bean.IImageFile;
import com.cylavik.im.image.storage.CloudStorageUploadListener;
import com.cylavik.im.image.storage.CloudStorageUploadResult;
import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorPresenter;
import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.model.source.local.database.DBHelper;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.presenter.contract.activity.AvatarDisplayContract;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class AvatarDisplayPresenter extends SuperiorPresenter<AvatarDisplayContract.View> {
    private static final String TAG = "AvatarDisplayPresenter";
    /**
     * Built without a Looper argument, so it is bound to the thread that created the presenter and
     * every view call made in handleMessage runs there. A what of -1 marks failure. Any other
     * value, including the default 0 from Message.obtain, means msg.obj holds the upload result.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // On failure, the avatar stored locally for the current uin is shown again, replacing
            // the pending image. If no user is cached, the view is left as it is.
            if (msg.what == -1) {
                view.dismissDialog();
                view.showToast(R.string.avatar_upload_fail);
                UserEntity user = DataManager.getInstance().getUser(AccountCacheInfo.getUin());
                if (null != user) {
                    view.displayAvatar(user);
                }
            } else {
                // Only the success callback posts a message with what left at 0, so the cast holds
                // for every message reaching this branch.
                updateAvatar((CloudStorageUploadResult) msg.obj);
            }
        }
    };

    @Inject
    public AvatarDisplayPresenter() {
    }


    /**
     * 修改头像
     */
    private void updateAvatar(final CloudStorageUploadResult uploadResult) {
        // Only a successful upload reaches the server call.
        if (uploadResult.isSuccess()) {
            view.showDialog();
            // Only the URL from getFirstUrl is sent, even when several images were uploaded. The
            // first argument is always the string "0".
            RemoteDataSourceManager.getInstance().uploadAvatar(String.valueOf(0), uploadResult.getFirstUrl(), new BusinessApiCallback<Object>() {
                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    super.onFailure(errorCode, errorMsg);
                    // The request may finish after the view has detached. The attach check keeps a
                    // detached view from being touched.
                    if (isViewAttached()) {
                        view.dismissDialog();
                        view.showToast("头像上传失败");
                    }
                }

                @Override
                public void onSuccess(Object data) {
                    if (isViewAttached()) {
                        view.dismissDialog();
                        view.showToast("头像上传成功");
                        // If no cached user exists, the NullPointerException is caught and logged.
                        // The server has accepted the avatar, but the local database and the
                        // conversations keep the old one.
                        try {
                            UserEntity user = DataManager.getInstance().getUser(AccountCacheInfo.getUin());
                            user.setAvatar(uploadResult.getFirstUrl());
                            DBHelper.getInstance().updateEntity(user);
                            //修改本地数据库的会话
                            ConversationManager.getInstance().updateConversation(user, true);
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            Log.printErrStackTrace(TAG, e, "");
                        }
                    }
                }
            });
        }
    }


    public void uploadImages(List<IImageFile> mImages) {
        List<String> list = new ArrayList<>();
        // Paths are collected in list order. Only these paths, not the IImageFile objects, reach
        // ImageManager.
        for (IImageFile image : mImages) {
            list.add(image.getPath());
        }

        ImageManager.uploadImageList(list, new CloudStorageUploadListener() {
            @Override
            public void onSuccess(CloudStorageUploadResult uploadResult) {
                // Nothing is posted once the view is detached, so a late upload result is dropped
                // and the server is never called.
                if (isViewAttached()) {
                    Message message = Message.obtain();
                    message.obj = uploadResult;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onFail(CloudStorageUploadResult uploadResult) {
                if (isViewAttached()) {
                    // The dialog is dismissed here and again by the Handler's failure branch.
                    view.dismissDialog();
                    Message message = Message.obtain();
                    message.what = -1;
                    handler.sendMessage(message);
                }
            }
        }, true);
    }
}
