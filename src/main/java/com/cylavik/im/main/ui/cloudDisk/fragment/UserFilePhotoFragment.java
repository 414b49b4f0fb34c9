/*
 * Shows one image file full-screen and picks one of three display paths from the file's recorded
 * size and URL: a tiled long-image view for tall images, a non-zoomable gif in the photo view, or
 * a zoomable bitmap in the photo view. renderViewTree reads the arguments set by newInstance, then
 * initDisplay chooses the path. Each loader turns the shared progress bar on and off through its
 * start and complete callbacks, and these are skipped once the fragment is detached or being
 * removed. A long press opens one of two choice dialogs chosen by the func type, and the picked
 * action is handed to the hosting preview activity; a tap goes back.
 */
package com.cylavik.im.main.ui.cloudDisk.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.cylavik.im.image.ImageManager;
import com.cylavik.im.image.listener.OnLoadImageListener;
import com.cylavik.im.image.listener.OnLongImageLoadListener;
import com.cylavik.im.image.util.Utils;
import com.cylavik.im.image.widget.ProgressButton;
import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.presenter.fragment.UserFilesPhotoPresenter;
import com.cylavik.im.main.ui.cloudDisk.activity.UserFilesPreviewActivity;
import com.cylavik.im.main.ui.cloudDisk.widget.CloudDiskChoiceDialog;
import com.cylavik.im.main.ui.widget.ChatFileChoiceDialog;
import com.cylavik.im.model.remote.bean.UserFile;
import com.tencent.mars.xlog.Log;

import java.io.File;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class UserFilePhotoFragment extends SuperiorFragment<UserFilesPhotoPresenter> implements View.OnClickListener {

    private static final String TAG = UserFilePhotoFragment.class.getSimpleName();

    @BindView(R.id.sub_image_preview)
    SubsamplingScaleImageView mSubImageView;
    @BindView(R.id.photo_image_preview)
    PhotoView mPhotoView;
    @BindView(R.id.progress_preview)
    ProgressBar mProgressBar;
    @BindView(R.id.progress_btn_origin_preview)
    ProgressButton mProgressBtn;
    @BindView(R.id.iv_cancel)
    ImageView mStopIv;
    @BindView(R.id.rl_preview_bottom)
    RelativeLayout mBottom;
    /**
     * Read from the arguments; when it is null the screen backs out before any display code runs,
     * so later methods use it without null checks.
     */
    private UserFile mUserFile;
    /**
     * Screen size in pixels, passed to every loader as the target size; the height is also the
     * minimum height for the long-image path.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Chooses the long-press dialog: 1 opens the chat-file dialog, 2 the cloud-disk dialog, and
     * any other value opens nothing.
     */
    private int mFuncType;

    @Override
    protected void inject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected int getFragmentView() {
        return R.layout.item_preview_image;
    }

    @Override
    protected boolean isEmptyFragment() {
        return true;
    }

    @Override
    protected void renderViewTree() {

        // Missing arguments or a missing file end the screen through the activity's back handling
        // instead of rendering an empty view.
        Bundle bundle = getArguments();
        if (bundle == null) {
            mActivity.onBackPressed();
            return;
        }

        // Arguments without a func type fall back to 1, so such a fragment behaves as a chat file
        // on long press.
        mFuncType = bundle.getInt("func_type", 1);

        mUserFile = (UserFile) bundle.getSerializable("user_file");

        if (mUserFile == null) {
            mActivity.onBackPressed();
            return;
        }

        // The screen size must be stored before initDisplay, because the long-image test and all
        // loaders read it.
        DisplayMetrics displayMetrics = Utils.getDisplayMetrics();
        mScreenWidth = displayMetrics.widthPixels;
        mScreenHeight = displayMetrics.heightPixels;

        initDisplay();
    }

    private void triggerLongPress() {
        // A long press can arrive after the fragment has left; skipping it here avoids opening a
        // dialog for a fragment that is going away.
        if (isDetached() || isRemoving()) {
            return;
        }

        switch (mFuncType) {
            case 1:
                showChatFileChoiceDialog(mUserFile);
                break;
            case 2:
                showUserFileChoiceDialog(mUserFile);
                break;
            default:
                break;
        }
    }


    private void initDisplay() {
        mBottom.setVisibility(View.GONE);
        // Width and height come from the file's metadata, not from the decoded image, so a file
        // with zero width never takes the long-image path.
        int imgHeightPixels = mUserFile.getHeight();// 图片高度
        int imgWidthPixels = mUserFile.getWidth();// 图片宽度

        mProgressBar.setVisibility(View.GONE);
        // 展示滚动图
        if (imgHeightPixels >= mScreenHeight && imgWidthPixels > 0 && imgHeightPixels / imgWidthPixels >= 3) {// 图片是长图
            // Long path: height at least the screen height and an integer height/width ratio of 3
            // or more. Example on a 2340-pixel-high screen: 1080x3500 gives 3500/1080 = 3, so the
            // long path is used; 1080x3000 gives 2, so it goes to the photo view. The width > 0
            // check also prevents division by zero.
            mSubImageView.setVisibility(View.VISIBLE);
            mPhotoView.setVisibility(View.GONE);
            mProgressBtn.setVisibility(View.GONE);
            mStopIv.setVisibility(View.GONE);
            mProgressBtn.setVisibility(View.GONE);
            //展示长图
            showLongPreviewImage(true);
        } else {
            //展示gif
            if (isGifImage(mUserFile.getUrl())) {
                // Gifs are recognised only by URL suffix, and zoom is turned off for them.
                mSubImageView.setVisibility(View.GONE);
                mPhotoView.setVisibility(View.VISIBLE);
                mProgressBtn.setVisibility(View.GONE);
                mStopIv.setVisibility(View.GONE);
                mPhotoView.setZoomable(false);
                //加载gif
                ImageManager.loadGifWithCallback(mContext,
                        mUserFile.getUrl(),
                        mPhotoView,
                        mScreenWidth,
                        mScreenHeight,
                        new OnLoadImageListener() {
                            @Override
                            public void onLoadStart() {
                                // Loader callbacks can fire after the fragment has been detached
                                // or is being removed, so they return without touching views.
                                if (isDetached() || isRemoving()) {
                                    return;
                                }

                                // The view binding sets this field to null on unbind, and a late
                                // callback would otherwise throw.
                                if (mProgressBar != null) {
                                    mProgressBar.setVisibility(View.VISIBLE);
                                }

                            }

                            @Override
                            public void onLoadComplete(boolean isSucc) {
                                if (isDetached() || isRemoving()) {
                                    return;
                                }

                                if (mProgressBar != null) {
                                    mProgressBar.setVisibility(View.GONE);
                                }

                            }
                        });
                mPhotoView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        triggerLongPress();
                        // Returning false leaves the long click marked as not consumed.
                        return false;
                    }
                });
            } else {
                // For an ordinary image the photo view is zoomable, and the bitmap is requested in
                // its original form (isOrigine true).
                mSubImageView.setVisibility(View.GONE);
                mPhotoView.setVisibility(View.VISIBLE);
                mStopIv.setVisibility(View.GONE);
                mPhotoView.setZoomable(true);
                //加载普通图片
                mProgressBtn.setVisibility(View.GONE);
                showPreviewImage(true);

                mPhotoView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        triggerLongPress();
                        return false;
                    }
                });
            }

            // 点击图片返回
            mPhotoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View view, float x, float y) {
                    // A tap on the photo view goes back. The long-image view gets no tap listener
                    // here; its taps reach onClick instead.
                    mActivity.onBackPressed();
                }
            });
        }

    }


    /**
     * 是否是gif
     *
     * @param url 图片的url
     * @return 是否是gif
     */
    private boolean isGifImage(String url) {
        // Null or empty URLs are not gifs. Only the exact suffixes ".gif" and ".GIF" match, so any
        // other casing or text after the extension counts as not a gif.
        return !TextUtils.isEmpty(url) && (url.endsWith(".gif") || url.endsWith(".GIF"));
    }

    /**
     * The generated binding wires this method to the long-image view, so a tap on a long image
     * goes back like a tap on the photo view.
     */
    @OnClick(R.id.sub_image_preview)
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sub_image_preview) {
            mActivity.onBackPressed();
        }
    }


    /**
     * The keys here must match those read in renderViewTree. Arguments are stored on the fragment,
     * so they are read again if the fragment is recreated.
     */
    public static UserFilePhotoFragment newInstance(int funcType, UserFile chatMsg) {
        UserFilePhotoFragment fragment = new UserFilePhotoFragment();
        Bundle bun = new Bundle();
        bun.putInt("func_type", funcType);
        bun.putSerializable("user_file", chatMsg);
        fragment.setArguments(bun);
        return fragment;
    }

    private void showChatFileChoiceDialog(final UserFile file) {
        // Item codes 0 to 3 map to locate-in-chat, forward, transfer-save and save-to-phone; other
        // codes are ignored. The casts require the host activity to be a UserFilesPreviewActivity.
        ChatFileChoiceDialog dialog = new ChatFileChoiceDialog(mActivity, file);
        dialog.setOnItemClickListener(new ChatFileChoiceDialog.ItemClickListener() {
            @Override
            public void onItemClick(int type) {
                switch (type) {
                    case 0:
                        Log.i(TAG, "聊天文件长按弹窗--定位到聊天位置");
                        ((UserFilesPreviewActivity) mActivity).locationChatPos(file);
                        break;
                    case 1:
                        Log.i(TAG, "聊天文件长按弹窗--转发");
                        ((UserFilesPreviewActivity) mActivity).forwardMsg(file);
                        break;
                    case 2://长按item在弹出的菜单中，选择“转存”
                        Log.i(TAG, "聊天文件长按弹窗--转存");
                        ((UserFilesPreviewActivity) mActivity).transferSave(file);
                        break;
                    case 3:
                        Log.i(TAG, "聊天文件长按弹窗--保存至手机");
                        ((UserFilesPreviewActivity) mActivity).saveToPhone(file);
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.show();
    }

    private void showLongPreviewImage(boolean isOrigin) {
        // The long-press listener is attached only in the file callback, so before that callback
        // runs a long press on the long image does nothing.
        ImageManager.loadLongImage(mContext,
                mUserFile.getUrl(),
                mScreenWidth,
                mScreenHeight,
                isOrigin,
                mSubImageView,
                new OnLongImageLoadListener<File>() {
                    @Override
                    public void run(File file) {
                        if (mSubImageView != null) {
                            mSubImageView.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(final View v) {
                                    triggerLongPress();
                                    return false;
                                }
                            });
                        }
                    }
                },
                new OnLoadImageListener() {
                    @Override
                    public void onLoadStart() {
                        if (isDetached() || isRemoving()) {
                            return;
                        }

                        if (mProgressBar != null) {
                            mProgressBar.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onLoadComplete(boolean isSucc) {
                        if (isDetached() || isRemoving()) {
                            return;
                        }

                        if (mProgressBar != null) {
                            mProgressBar.setVisibility(View.GONE);
                        }

                    }
                });
    }

    private void showPreviewImage(boolean isOrigine) {
        // Uses the same progress-bar handling and detach guards as the other loaders.
        ImageManager.loadBitmapWithListener(
                mContext,
                mUserFile.getUrl(),
                mPhotoView,
                mScreenWidth,
                mScreenHeight,
                isOrigine, new OnLoadImageListener() {
                    @Override
                    public void onLoadStart() {
                        if (isDetached() || isRemoving()) {
                            return;
                        }

                        if (mProgressBar != null) {
                            mProgressBar.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onLoadComplete(boolean isSucc) {
                        if (isDetached() || isRemoving()) {
                            return;
                        }

                        if (mProgressBar != null) {
                            mProgressBar.setVisibility(View.GONE);
                        }

                    }
                });
    }

    private void showUserFileChoiceDialog(final UserFile file) {
        // Only operation codes 1 (forward), 3 (save to phone) and 5 (delete) do anything; any
        // other code is ignored.
        CloudDiskChoiceDialog dialog = new CloudDiskChoiceDialog(mActivity, file);
        dialog.setOnItemClickListener(new CloudDiskChoiceDialog.ItemClickListener() {
            @Override
            public void onOperation(int operate) {
                switch (operate) {
                    case 1: //长按item在弹出的菜单中，选择“转发”
                        Log.i(TAG, "我的云盘长按弹窗--转发" );
                        ((UserFilesPreviewActivity) mActivity).forwardMsg(file);
                        break;
                    case 3: //长按item在弹出的菜单中，选择保存至手机
                        Log.i(TAG, "我的云盘长按弹窗--保存至手机" );
                        ((UserFilesPreviewActivity) mActivity).saveToPhone(file);
                        break;
                    case 5: //长按item在弹出的菜单中，选择删除
                        Log.i(TAG, "我的云盘长按弹窗--删除" );
                        ((UserFilesPreviewActivity) mActivity).delete(file);
                        break;
                    default:
                        break;
                }
            }
        });
        dialog.show();
    }
}
