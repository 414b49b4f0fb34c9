/*
 * Previews one chat message's image or video and offers save, forward, locate, cloud-file and
 * QR-code actions on it. onCreate reads an IImageFile and a ChatPhotoBean from the arguments, and
 * initData copies their fields into member state. onCreateView then picks a display: a VideoHelper
 * view when the path names an .mp4 or .MOV file, a SubsamplingScaleImageView for very tall images,
 * and a PhotoView for GIFs and ordinary images. For a received original over 512000 bytes with no
 * local copy, a preview loads first, and a ProgressButton then downloads the original into the
 * original-image directory and swaps it in. Long presses open a bottom PopupWindow held in the
 * shared popupWindow field. mHandler carries the delayed QR scan, the bottom-bar hide and error
 * toasts, and onDestroyView and setUserVisibleHint clear it.
 */
package com.cylavik.im.main.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.torsavex.crm.tech.utils.android.ScreenUtil;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.zxing.Result;
import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.baselib.permission.RxPermissionUtils;
import com.cylavik.im.baselib.utils.FormatSizeUtils;
import com.cylavik.im.image.ImageCallbackManager;
import com.cylavik.im.image.ImageManager;
import com.cylavik.im.image.bean.IImageFile;
import com.cylavik.im.image.download.FileManager;
import com.cylavik.im.image.download.FileUtils;
import com.cylavik.im.image.download.ProgressListener;
import com.cylavik.im.image.download.ProgressManager;
import com.cylavik.im.image.download.body.ProgressInfo;
import com.cylavik.im.image.listener.OnLoadImageListener;
import com.cylavik.im.image.listener.OnLongImageLoadListener;
import com.cylavik.im.image.util.BitMapUtil;
import com.cylavik.im.image.util.Utils;
import com.cylavik.im.image.widget.ProgressButton;
import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.model.entity.ChatPhotoBean;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.model.source.local.database.DBHelper;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.ui.activity.ChatFileActivity;
import com.cylavik.im.main.ui.activity.PreviewImageActivity;
import com.cylavik.im.main.ui.adapter.ViewPageAdapter;
import com.cylavik.im.main.utils.ToastUtils;
import com.cylavik.im.main.utils.crcode.QRUtil;
import com.cylavik.im.model.entity.FileMsgEntity;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.model.remote.bean.ChatFile;
import com.cylavik.im.player.ui.VideoHelper;
import com.tencent.mars.comm.NetStatusUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Implements View.OnClickListener so that a tap on the tall-image view, or a photo tap on the
 * PhotoView, goes back through the host activity's onBackPressed.
 */
public class ChatPhotoViewFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onAttach and cleared in onDetach. Download, network and image-load callbacks can
     * arrive after detach, so most of them check this field for null before they touch the
     * activity.
     */
    protected Activity mActivity;
    /**
     * Set together with mActivity in onAttach but not cleared in onDetach. The video helper and
     * the bottom save button use it.
     */
    protected Context mContext;
    /**
     * Filled from Utils.getDisplayMetrics in initData and passed to the image loaders as the
     * target size. showLongOriginImage declares locals with the same names and reads them from
     * ScreenUtil instead.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * The media path or URL. It is tested for video and GIF suffixes, passed to every loader, and
     * used as the ProgressManager key for download progress.
     */
    private String path;
    /**
     * Pixel size reported by the image file. Together with screenHeight it decides whether the
     * tall-image view is used.
     */
    private int height;
    private int width;
    private String thumbUrl;
    /**
     * Taken from getVideoLenght through intValue, so it is narrowed to int before it is widened
     * back to long. It is passed only to VideoHelper.setDuration.
     */
    private long size;
    /**
     * Holds the most recently built popup. Each showPopWindow or showVideoPopWindow call replaces
     * it, and every popup button dismisses whatever this field points to when it is clicked.
     */
    private PopupWindow popupWindow;
    private OnImageListener imageListener;

    /**
     * Main-looper handler for the 700 ms QR scan, the 4000 ms bottom-bar hide and the
     * download-error toast. removeCallbacksAndMessages(null) drops all of these at once. When the
     * page becomes invisible, that call also cancels a QR scan that has not run yet.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Video helpers created by this fragment's onCreateView calls. onPause pauses the ones that
     * are playing, and onStop and onDestroyView stop all of them.
     */
    private List<VideoHelper> videoList = new ArrayList<>();
    private static final String KEY_CURRENT_POSITION = "key_current_pos";
    /**
     * Argument keys: newInstance writes the image file and photo bean under these keys, and
     * onCreate reads them back.
     */
    private static final String KEY_CHAT_PHOTO_ENTITY = "key_chat_photo_entity";
    private static final String KEY_NEED_LONG_CLICK = "key_need_long_click";
    private static final String KEY_IMAGE_FILE = "key_image_file";
    /**
     * These defaults stay in effect when initData returns early because an argument is missing.
     */
    private int defaultPos = 0;
    /**
     * One-shot auto-play flag. It is cleared after the first auto-play, so a view recreated later
     * in this fragment's life does not start playback again.
     */
    private boolean isFirstPlayer = false;
    private boolean isShowBottom = true;
    private ChatPhotoBean mPhotoBean;
    private RelativeLayout mBottomLayout;
    /**
     * Gates every long-press popup and the bottom save button. When false, those handlers return
     * without doing anything.
     */
    private boolean mNeedLongClick = true;
    /**
     * This page's index. It is compared with defaultPos for auto-play and with
     * PreviewImageActivity.mCurrentPosition before the bottom bar is shown or hidden.
     */
    private int mCurrentPosition = 0;
    private static final String TAG = "ChatPhotoViewFragment";


    /**
     * Takes the message's id and sender flag, looks up the conversation's chat files and opens the
     * one whose msgId matches. The isAlbum argument is not read in this body. If the match is not
     * in the returned list, nothing opens.
     */
    private void doSave(long messageId, boolean isMyMsg, String isAlbum) {
        // Offline: shows a short toast and returns before any request is made.
        if (!NetStatusUtil.isNetworkConnected(MainApplication.getInstance())) {
            ToastUtils.showShortText(MainApplication.getInstance(), "暂无网络");
            return;
        }
        String u = "";
        String g = "";
        // The conversation type chooses which query field carries the id. For example, type 2 with
        // id 88 sends u "" and g "88". Any other type leaves both fields empty.
        if (PreviewImageActivity.mConvType == 1) {
            u = PreviewImageActivity.mConvId + "";
        } else if (PreviewImageActivity.mConvType == 2) {
            g = PreviewImageActivity.mConvId + "";
        }

        // The request passes the current account's uin, the sender flag as "true"/"false", and the
        // fixed string arguments "20" and "0". The callback runs processData with the message id
        // captured here.
        RemoteDataSourceManager.getInstance().getChatFile(String.valueOf(AccountCacheInfo.getUin()), u, g, null, Boolean.toString(isMyMsg), "", "20", "0", new BusinessApiCallback<List<com.cylavik.im.model.remote.bean.ChatFile>>() {
            @Override
            public void onSuccess(List<com.cylavik.im.model.remote.bean.ChatFile> response) {
                // An empty or null list is only logged, and the user sees nothing.
                if (null == response || response.isEmpty()) {
                    Log.i(TAG, "save cloud null == response || response.isEmpty()");
                    return;
                }

                processData(response, messageId);
            }

            @Override
            public void onFailure(int errCode, String message) {
                // A failure goes only to the base callback, and this fragment shows no message of
                // its own.
                super.onFailure(errCode, message);
            }
        });
    }

    /**
     * Builds a progress listener bound to one origin button and its cancel icon. A percent below
     * 100 moves the bar, and it shows the cancel icon only while the button is in progress mode. A
     * finished report pins the bar at 100 and hides the icon. onProgress changes views directly,
     * while onError posts its toast through mHandler.
     */
    private ProgressListener getDownloadListener(ProgressButton progressButton, ImageView iconView) {

        return new ProgressListener() {
            @Override
            public void onProgress(ProgressInfo progressInfo) {
                int progress = progressInfo.getPercent();
                // A report of 100 that is not yet finished changes nothing. The bar reaches 100
                // only through the isFinish branch. For example, percent 100 with isFinish false
                // is only logged.
                if (progress != 100) {
                    progressButton.setProgress(progress);
                    if (progressButton.isShowProgress()) {
                        iconView.setVisibility(View.VISIBLE);
                    }
                }
                if (progressInfo.isFinish()) {
                    Log.i(TAG, "下载完成");
                    progressButton.setProgress(100);
                    iconView.setVisibility(View.GONE);
                }
                Log.d(TAG, "--Download-- " + progress + " %  ");
            }

            @Override
            public void onError(long id, Exception e) {
                // Posted so the toast runs on the main looper. The null check inside covers a
                // detach between the post and its run.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != mActivity) {
                            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.download_error), Toast.LENGTH_LONG).show();
                        }

                    }
                });
            }
        };
    }

    /**
     * Matches only a literal ".gif" or ".GIF" at the very end. "a.Gif" and "a.gif?x=1" both return
     * false, and those images go to the static-image path.
     */
    private boolean isGifImage(String url) {
        return !TextUtils.isEmpty(url) && (url.endsWith(".gif") || url.endsWith(".GIF"));
    }

    /**
     * Copies the argument objects into fields before onCreateView reads them. If either argument
     * is null it returns at once and every field keeps its default.
     */
    private void initData() {
        if (mImageFile == null || mPhotoBean == null) {
            return;
        }
        // Screen size is read here, from onCreate, so that it is set before onCreateView passes it
        // to the loaders.
        DisplayMetrics displayMetrics = Utils.getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        height = mImageFile.getHeight();
        width = mImageFile.getWidth();
        path = mImageFile.getPath();
        thumbUrl = mImageFile.getThumbUrl();
        size = mImageFile.getVideoLenght().intValue();
        // The position, long-press, auto-play and bottom-bar settings all come from the
        // ChatPhotoBean, and none of them come from the image file.
        mCurrentPosition = mPhotoBean.getCurrentPosition();
        mNeedLongClick = mPhotoBean.isNeedLongClick();
        defaultPos = mPhotoBean.getDefaultPos();
        isFirstPlayer = mPhotoBean.isFirstPlayer();
        isShowBottom = mPhotoBean.isShowBottom();
    }

    /**
     * The only way shown to build this fragment with arguments. Both objects go into the Bundle
     * through putSerializable, and onCreate casts them back using the same keys.
     */
    public static ChatPhotoViewFragment newInstance(IImageFile imageFile, ChatPhotoBean bean) {
        ChatPhotoViewFragment fragment = new ChatPhotoViewFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_IMAGE_FILE, imageFile);
        bundle.putSerializable(KEY_CHAT_PHOTO_ENTITY, bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Pauses only the helpers that report they are playing, and leaves the others as they are.
     */
    private void onPauseVideo() {
        if (videoList.size() > 0) {
            for (VideoHelper helper : videoList) {
                if (helper.isVideoPlaying()) {
                    helper.pause();
                }
            }
        }
    }

    /**
     * Stops every helper whatever its state. It runs on onStop and onDestroyView, and before a
     * newly created helper is added.
     */
    private void onStopVideo() {
        if (videoList.size() > 0) {
            for (VideoHelper helper : videoList) {
                helper.stop();
            }
        }
    }

    /**
     * Scans the returned files in order and opens ChatFileActivity in mode 3 for the first one
     * whose msgId matches. It breaks at that match, so any later duplicate is ignored. If the
     * fragment has detached by the time the response arrives, it does nothing.
     */
    private void processData(List<ChatFile> imgFileList, long messgeId) {
        if (null == mActivity) {
            return;
        }
        for (ChatFile file : imgFileList) {
            if (file.getMsgId() == messgeId) {
                ChatFileActivity.startActivity(mActivity, 3, PreviewImageActivity.mConvType, PreviewImageActivity.mConvId, ChatMsgHelper.getInstance().convertToUserFile(file));
                break;
            }
        }
    }

    /**
     * Sends a media-scanner broadcast for a file that exists, so the downloaded original is
     * indexed. A missing file or a detached fragment makes this a no-op.
     */
    private void scanSDCard(String imagePath) {
        File file = new File(imagePath);
        if (file.exists()) {
            if (null != mActivity) {
                mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            }

        }
    }

    /**
     * Wires the cancel icon that sits next to the origin button. A click leaves progress mode,
     * restores the "view original (size)" label, cancels the download keyed by the image path and
     * deletes its cached file.
     */
    private void setOnStopListener(final ImageView mStopIv, final ProgressButton mProgressBtn,
                                   final IImageFile imageFile) {
        mStopIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProgressBtn.setShowProgress(false);
                mStopIv.setVisibility(View.GONE);
                String originSize = FormatSizeUtils.getInstance()
                        .formatSize(imageFile.getOriginal_size());
                mProgressBtn.setText(mActivity.getString(R.string.check_origin_size, originSize));
                FileManager.getInstance().cancelDownload(imageFile.getPath());
                FileManager.getInstance().deleteCachedFile(imageFile.getPath());
            }
        });
    }

    /**
     * Shows a downloaded long original from localPath in the subsampling view. Once the file is
     * ready it chooses the scaling mode and installs a long-press menu whose save action uses a
     * bitmap decoded from that file.
     */
    private void showLongOriginImage(IImageFile imageFile, String localPath,
                                     SubsamplingScaleImageView imageView, ProgressBar progressBar) {
        ImageManager.loadLocalLongImage(mActivity, localPath, imageView, new OnLongImageLoadListener<File>() {
            @Override
            public void run(final File file) {
                // The load callback can arrive after the page is gone, so it stops if either the
                // field or getActivity is null.
                if (null == mActivity || null == getActivity()) {
                    return;
                }
                // Each decodeFile call decodes the full bitmap only to read one dimension, so the
                // width and the height cost one decode each.
                int bitMapWidth = BitmapFactory.decodeFile(file.getAbsolutePath()).getWidth();
                int bitMapHeight = BitmapFactory.decodeFile(file.getAbsolutePath()).getHeight();
                WindowManager wm1 = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
                // These locals hide the screenWidth and screenHeight fields and are read from
                // ScreenUtil.
                int screenWidth = ScreenUtil.getScreenWidth(mActivity);
                int screenHeight = ScreenUtil.getScreenHeight(mActivity);
                // Fit-width scale. For example, a 720-pixel-wide image on a 1080-pixel screen
                // gives 1080 / 720 = 1.5.
                float scale = screenWidth / (float)bitMapWidth;
                // The ratios here are compared as floats, so 720×2000 against a 1080×2340 screen
                // compares about 2.78 with 2.17 and is not "less". The first branch uses the custom minimum
                // scale with centred double-tap zoom. The second branch opens at the fit-width
                // scale from the line above.
                if (bitMapHeight < screenHeight || ((float) bitMapHeight / bitMapWidth) < ((float) screenHeight / screenWidth)) {
                    imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
                    imageView.setImage(ImageSource.uri(Uri.fromFile(file)));
                    imageView.setDoubleTapZoomStyle(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER_IMMEDIATE);
                } else {
                    imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                    // Starts at the computed scale, with a PointF(0, 0) centre and orientation 0,
                    // under the centre-crop minimum.
                    imageView.setImage(ImageSource.uri(Uri.fromFile(file)), new ImageViewState(scale, new PointF(0, 0), 0));
                }
                // The bitmap is decoded at press time, not at load time. The listener returns
                // false, so the press is not consumed.
                imageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (!mNeedLongClick) {
                            return false;
                        }
                        final Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        showPopWindow(imageView, imageFile, new ViewPageAdapter.OnOperationListener() {

                            @Override
                            public void onSaveClick() {
                                ImageManager.saveBitmap(mActivity, bitmap);
                            }

                            @Override
                            public void onLocateClick(IImageFile imageFile) {
                                handleLocate(imageFile);
                            }

                            @Override
                            public void onForwardClick(IImageFile imageFile) {
                                handleForward(imageFile);
                            }

                            @Override
                            public void onCloudClick(IImageFile imageFile) {
                                doSave(imageFile.getMessageId(), imageFile.isMySend(), "1");
                            }
                        });
                        return false;
                    }
                });
            }
        }, new OnLoadImageListener() {
            @Override
            public void onLoadStart() {
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLoadComplete(boolean success) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Loads a long image from the given path at screen size and installs the same long-press menu
     * as showLongOriginImage. The call sites pass false for the user's own sent originals and true
     * for the thumbnail cases, and the loader receives that flag unchanged.
     */
    private void showLongPreviewImage(IImageFile imageFile, String path, boolean type,
                                      SubsamplingScaleImageView imageView, ProgressBar progressBar) {
        ImageManager.loadLongImage(mActivity, path, screenWidth, screenHeight, type, imageView,  new OnLongImageLoadListener<File>() {
            @Override
            public void run(final File file) {
                imageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (!mNeedLongClick) {
                            return false;
                        }
                        final Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        showPopWindow(imageView, imageFile, new ViewPageAdapter.OnOperationListener() {

                            @Override
                            public void onSaveClick() {
                                ImageManager.saveBitmap(mActivity, bitmap);
                            }

                            @Override
                            public void onLocateClick(IImageFile imageFile) {
                                handleLocate(imageFile);
                            }

                            @Override
                            public void onForwardClick(IImageFile imageFile) {
                                handleForward(imageFile);
                            }

                            @Override
                            public void onCloudClick(IImageFile imageFile) {
                                doSave(imageFile.getMessageId(), imageFile.isMySend(), "1");
                            }
                        });
                        return false;
                    }
                });
            }
        }, new OnLoadImageListener() {
            @Override
            public void onLoadStart() {
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLoadComplete(boolean success) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The tall-image twin of showLookOrigin. It shows the origin button labelled with the
     * formatted original size, downloads on click, and on finish shows the file with
     * showLongOriginImage and asks the media scanner to index it.
     */
    private void showLookLongOrigin(final ProgressButton progressButton,
                                    final IImageFile imageFile, final SubsamplingScaleImageView imageView,
                                    final ProgressBar progressBar, final ImageView iconView) {
        if (null == mActivity) {
            return;
        }
        progressButton.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.GONE);
        final String originSize = FormatSizeUtils.getInstance()
                .formatSize(imageFile.getOriginal_size());
        progressButton.setText(mActivity.getString(R.string.check_origin_size,
                originSize));
        // Built the same way as the existence check in onCreateView, so the file the finish
        // listener reads is the file a later visit will find.
        final String localPath = FileUtils.getInstance().getOriginImageDir()
                + "/" + FileUtils.getInstance().getHashedFileName(imageFile.getPath());
        // Runs when the button reports it has finished. It re-checks mActivity, because the
        // download can outlive the fragment.
        progressButton.setOnFinishListener(new ProgressButton.OnFinishListener() {
            @Override
            public void onFinish() {
                if (null == mActivity) {
                    return;
                }
                progressButton.setText(mActivity.getResources().getString(R.string.has_download_finish));
                showLongOriginImage(imageFile, localPath, imageView, progressBar);
                progressButton.setVisibility(View.GONE);
                iconView.setVisibility(View.GONE);
                scanSDCard(localPath);
            }
        });
        progressButton.setOnClickListener(new View.OnClickListener() {
            // Toggle state that belongs to this listener instance. Odd clicks start the download
            // and even clicks cancel it. For example, the first click downloads, the second
            // cancels and deletes the cache, and the third downloads again.
            boolean isDownload = false;

            @Override
            public void onClick(View v) {
                isDownload = !isDownload;
                if (isDownload) {
                    progressButton.setShowProgress(true);
                    FileManager.getInstance().downloadFile(getActivity(), imageFile.getPath(),
                            FileUtils
                                    .getInstance()
                                    .getOriginImageDir());
                } else {
                    progressButton.setShowProgress(false);
                    iconView.setVisibility(View.GONE);
                    progressButton.setText(mActivity.getString(R.string.check_origin_size,
                            originSize));
                    FileManager.getInstance().cancelDownload(imageFile.getPath());
                    FileManager.getInstance().deleteCachedFile(imageFile.getPath());
                }
            }
        });
    }

    /**
     * Static-image version of the origin-download button. It is the same as showLookLongOrigin,
     * except that on finish it shows the file in the PhotoView through showOriginImage.
     */
    private void showLookOrigin(final ProgressButton progressButton,
                                final IImageFile imageFile, final ImageView imageView,
                                final ProgressBar progressBar, final ImageView iconView) {
        if (null == mActivity) {
            return;
        }
        progressButton.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.GONE);
        final String originSize = FormatSizeUtils.getInstance()
                .formatSize(imageFile.getOriginal_size());
        progressButton.setText(mActivity.getString(R.string.check_origin_size,
                originSize));
        final String localPath = FileUtils.getInstance().getOriginImageDir()
                + "/" + FileUtils.getInstance().getHashedFileName(imageFile.getPath());
        progressButton.setOnFinishListener(new ProgressButton.OnFinishListener() {
            @Override
            public void onFinish() {
                Log.i(TAG, "showLookOrigin finish");
                if (null == mActivity) {
                    return;
                }
                progressButton.setText(mActivity.getResources().getString(R.string.has_download_finish));
                // Shows the finished file in the PhotoView, then hides the button and icon and
                // asks the media scanner to index the file.
                showOriginImage(localPath, imageView, progressBar);
                progressButton.setVisibility(View.GONE);
                iconView.setVisibility(View.GONE);
                scanSDCard(localPath);
            }
        });
        progressButton.setOnClickListener(new View.OnClickListener() {
            boolean isDownload = false;

            @Override
            public void onClick(View v) {
                isDownload = !isDownload;
                if (isDownload) {
                    // Starts the download into the original-image directory, the same directory
                    // the finish listener reads localPath from.
                    progressButton.setShowProgress(true);
                    FileManager.getInstance().downloadFile(mActivity, imageFile.getPath(),
                            FileUtils
                                    .getInstance()
                                    .getOriginImageDir());
                } else {
                    progressButton.setShowProgress(false);
                    progressButton.setText(mActivity.getString(R.string.check_origin_size,
                            originSize));
                    iconView.setVisibility(View.GONE);
                    FileManager.getInstance().cancelDownload(imageFile.getPath());
                    FileManager.getInstance().deleteCachedFile(imageFile.getPath());
                }
            }
        });
    }

    /**
     * Loads a local file through loadBitmapNoCache and shows the progress bar from load start to
     * load complete.
     */
    private void showOriginImage(String localPath, ImageView imageView, ProgressBar progressBar) {
        ImageManager.loadBitmapNoCache(getActivity(), localPath, imageView, new OnLoadImageListener() {
            @Override
            public void onLoadStart() {
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLoadComplete(boolean success) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Builds the standard image popup and, when QR text was decoded, shows its QR row. Clicking
     * that row passes the text to handleQrResult and dismisses the popup. When the text is empty,
     * the row keeps the visibility set in the layout.
     */
    private void showPopWindow(View anchorView, IImageFile imageFile, ViewPageAdapter.OnOperationListener listener, final String text) {
        View view = showPopWindow(anchorView, imageFile, listener);
        View qrScanView = view.findViewById(R.id.qr_sacn);
        if (!TextUtils.isEmpty(text)) {
            qrScanView.setVisibility(View.VISIBLE);
            qrScanView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleQrResult(text);
                    popupWindow.dismiss();
                }
            });
        }
    }

    /**
     * Loads imageFile's own path at screen size. The call sites pass false for the user's own sent
     * originals and true for the thumbnail cases.
     */
    private void showPreviewImage(IImageFile imageFile, boolean original,
                                  ImageView imageView, ProgressBar progressBar) {
        ImageManager.loadBitmapWithListener(getActivity(), imageFile.getPath(), imageView, screenWidth, screenHeight, original, new OnLoadImageListener() {
            @Override
            public void onLoadStart() {
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLoadComplete(boolean success) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Builds the video long-press menu from the same layout as the image popup and relabels the
     * save row. The cloud row passes "11" where image popups pass "1". Every action dismisses the
     * popup, which is shown after the anchor's pending work.
     */
    private View showVideoPopWindow(IImageFile imageFile, View anchorView, String url) {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        final View popupView = inflater.inflate(R.layout.popu_save_image, null);
        TextView saveTv = popupView.findViewById(R.id.save);
        final TextView locTv = (TextView) popupView.findViewById(R.id.loc);
        final TextView cloudTv = (TextView) popupView.findViewById(R.id.cloud);
        View forwardView = popupView.findViewById(R.id.forward_tv);
        saveTv.setText("保存视频");
        View cancelView = popupView.findViewById(R.id.cancel);
        cloudTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSave(imageFile.getMessageId(), imageFile.isMySend(), "11");
                popupWindow.dismiss();
            }
        });
        forwardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleForward(imageFile);
                popupWindow.dismiss();
            }
        });
        locTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleLocate(imageFile);
                popupWindow.dismiss();
            }
        });
        saveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Held in a local so the background copy and the download callback still have an
                // activity to pass on after onDetach nulls the field.
                final Activity activity = mActivity;
                //本地视频
                if (!url.startsWith("http")) {
                    // A path not starting with "http" is treated as a local file. It is copied
                    // into the video directory under its hashed name on an IO thread, and the
                    // toast appears only if the copy exists. An exception thrown while setting up
                    // falls through to the download path below; an error in the copy is logged.
                    try {
                        Observable.create(new ObservableOnSubscribe<String>() {
                            @Override
                            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                                // The destination is the video directory plus the hashed name of
                                // the source path, so saving the same local video again writes to
                                // the same file.
                                String localPath = FileUtils.getInstance().getVideoDir() + "/" + FileUtils.getInstance().getHashedFileName(url);
                                Utils.copyFile(url, localPath);
                                File file = new File(localPath);
                                // The emission is what triggers the toast, so it appears only when
                                // the copy exists. The album copy below runs either way.
                                if (file.exists()) {
                                    emitter.onNext(FileUtils.getInstance().getVideoDir());
                                }
                                // Runs on the IO scheduler, off the main thread.
                                ImageManager.copyFileToAlbum(activity, file, 1);
                            }
                        }).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<String>() {
                                    @Override
                                    public void accept(String s) throws Exception {
                                        if (mActivity != null) {
                                            Toast.makeText(mActivity, "视频已保存", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        throwable.printStackTrace();
                                    }
                                });
                        // Dismisses the popup and returns, so a local video never reaches the
                        // download branch.
                        popupWindow.dismiss();
                        return;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // Reached for paths starting with "http", or when setting up the local copy threw.
                // On success the file is copied to the album on the callback's thread. The scan
                // broadcast, database update and toast are posted to the main looper.
                FileManager.getInstance().downloadFileWithListener(mActivity, url, FileUtils.getInstance().getVideoDir(), new FileManager.onCompleteListener() {
                    @Override
                    public void success(final String path) {
                        final File file = new File(path);
                        ImageManager.copyFileToAlbum(activity, file, 1);
                        if (null != mActivity) {
                            // The null check is repeated inside the runnable because the fragment
                            // can detach between the post and its run.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (null == mActivity) {
                                        return;
                                    }
                                    mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                                    // Records the saved path on the message's FileMsgEntity when
                                    // one exists. A missing entity only skips this update.
                                    FileMsgEntity entity = DBHelper.getInstance().getFileMsg(imageFile.getMessageId());
                                    if (entity != null) {
                                        entity.setFilePath(file.getPath());
                                        DBHelper.getInstance().updateEntity(entity);
                                    }
                                    Toast.makeText(mActivity, "视频已保存", Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }
                });
                // Dismisses the popup at once while the download continues in the background.
                popupWindow.dismiss();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // A focusable popup the full width of the screen. It is shown through anchorView.post, so
        // it is displayed in a later main-thread pass instead of during the long-press callback.
        popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        anchorView.post(new Runnable() {
            @Override
            public void run() {
                popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
            }
        });
        return popupView;
    }

    /**
     * Holds the subsampling view from the latest image-branch onCreateView. The video branch never
     * sets it.
     */
    private SubsamplingScaleImageView subImageView;

    /**
     * Sends a broadcast with the message id and the forward action, and leaves the preview open. A
     * null file or a detached fragment makes it a no-op.
     */
    public void handleForward(IImageFile imageFile) {
        if (imageFile == null) {
            return;
        }
        Intent extra = new Intent("preview_forward_action");
        extra.putExtra("extra_message_id", imageFile.getMessageId());
        if (null != mActivity) {
            mActivity.sendBroadcast(extra);
        }
    }

    /**
     * Sends the same kind of broadcast with the locate action and then finishes the host activity.
     */
    public void handleLocate(IImageFile imageFile) {
        if (imageFile == null) {
            return;
        }
        Intent extra = new Intent("preview_locate_action");
        extra.putExtra("extra_message_id", imageFile.getMessageId());
        if (null != mActivity) {
            mActivity.sendBroadcast(extra);
            mActivity.finish();
        }
    }

    /**
     * The intent is built before the detach check. Text containing the marker string finishes the
     * activity with no result. Any other text is returned as RESULT_OK under "qrCode" before the
     * activity finishes.
     */
    public void handleQrResult(String context) {
        Intent intent = new Intent();
        intent.putExtra("qrCode", context);
        if (null == mActivity) {
            return;
        }
        if (context.contains("ggqr=gcf1cbbebe85ddde5z")) {
            mActivity.finish();
            return;
        }
        mActivity.setResult(Activity.RESULT_OK, intent);
        mActivity.finish();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        // Both references are set before super.onAttach, so they exist from the moment the
        // fragment attaches.
        this.mActivity = activity;
        mContext = activity;
        super.onAttach(activity);
    }

    @Override
    public void onClick(View v) {
        // Bound to the tall-image click and the PhotoView photo tap, so tapping an image goes
        // back.
        if (null != mActivity) {
            mActivity.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is used without a null check, so the fragment has to be created through
        // newInstance.
        mImageFile = (IImageFile) getArguments().getSerializable(KEY_IMAGE_FILE);
        mPhotoBean = (ChatPhotoBean) getArguments().getSerializable(KEY_CHAT_PHOTO_ENTITY);
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Uses contains with exact case, so "clip.mp4" and even "x.mp4.jpg" count as video while
        // "clip.MP4" does not.
        if (!TextUtils.isEmpty(path) && (path.contains(".mp4") || path.contains(".MOV"))) {//视频播放
            final VideoHelper helper = new VideoHelper(mContext);
            helper.setDuration(size);
            helper.setVideoUrl(path);
            if (null != thumbUrl && !TextUtils.isEmpty(thumbUrl)) {
                helper.setPreviewUrl(thumbUrl);
            }
            // Stops helpers left from an earlier view of this fragment before the new one is
            // tracked.
            if (videoList.size() > 0) {
                onStopVideo();
            }
            if (!videoList.contains(helper)) {
                videoList.add(helper);
            }
            final View videoView = helper.getView();
            // The video popup gets the same path the helper plays, so saving uses that path or
            // URL.
            helper.setLongClickListener(new VideoHelper.VideoLongClickListener() {
                @Override
                public void onLongClick() {
                    if (!mNeedLongClick) {
                        return;
                    }
                    showVideoPopWindow(mImageFile, videoView, path);
                }
            });
            helper.setClickListener(new VideoHelper.VideoClickListener() {
                @Override
                public void close() {
                    if (null != mActivity) {
                        mActivity.finish();
                    }
                }
            });
            // On playback start, reports the message as played only when its read receipt is still
            // false.
            helper.setStartListener(new VideoHelper.VideoStartListener() {
                @Override
                public void onStart() {
                    if (!mImageFile.getReadReceipt()) {
                        ImageCallbackManager.getInstance().dispatchVideoPlayed(mImageFile.getMessageId(), mImageFile.getReadReceipt());
                    }
                }
            });
            // Auto-plays only on the page the preview opened on, and only once per fragment.
            if (defaultPos == mCurrentPosition && isFirstPlayer) {
                helper.playVideo();
                isFirstPlayer = false;
            }
            return videoView;
        } else { //图片
            View view = inflater.inflate(R.layout.item_preview_image, container, false);
            subImageView = (SubsamplingScaleImageView) view.findViewById(R.id.sub_image_preview);
            // Allows zooming up to 15 times on the tall-image view.
            subImageView.setMaxScale(15);
            subImageView.setZoomEnabled(true);
            subImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
            final PhotoView photoView = (PhotoView) view.findViewById(R.id.photo_image_preview);
            ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress_preview);
            final ProgressButton originBtn = (ProgressButton) view.findViewById(R.id.progress_btn_origin_preview);
            final ImageView mStopIv = (ImageView) view.findViewById(R.id.iv_cancel);
            final ImageView mviewFindImage = (ImageView) view.findViewById(R.id.iv_viewFindImage);
            final ImageView mviewDownImage = (ImageView) view.findViewById(R.id.iv_viewDownImage);
            final ImageView mviewQrImage = (ImageView) view.findViewById(R.id.iv_viewQrImage);
            final ImageView mviewSendImage = (ImageView) view.findViewById(R.id.iv_viewSendImage);

            mBottomLayout = (RelativeLayout) view.findViewById(R.id.rl_preview_bottom);
            // Initial bottom-bar state. setUserVisibleHint later shows the bar and hides it again
            // after 4000 ms.
            if (isShowBottom) {
                mBottomLayout.setVisibility(View.VISIBLE);
            } else {
                mBottomLayout.setVisibility(View.GONE);
            }

            mviewFindImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long messageId = mImageFile.getMessageId();
                    // Opens ChatFileActivity in mode 1 with this message's id, then finishes the
                    // host only when it is a PreviewImageActivity that is not already finishing.
                    ChatFileActivity.startActivity(mActivity, 1, PreviewImageActivity.mConvType, PreviewImageActivity.mConvId, null, messageId);
                    if (mActivity != null && mActivity instanceof PreviewImageActivity && !mActivity.isFinishing()) {
                        mActivity.finish();
                    }
                }
            });
            mviewSendImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleForward(mImageFile);
                }
            });
            mviewDownImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bottom save button obeys the same long-press flag as the popups.
                    if (!mNeedLongClick) {
                        return;
                    }
                    // a GIF is shown as a GifDrawable, which has no single bitmap to save
                    if (!(photoView.getDrawable() instanceof BitmapDrawable)) {
                        return;
                    }
                    BitmapDrawable drawable = (BitmapDrawable) photoView.getDrawable();
                    final Bitmap bitmap = drawable.getBitmap();
                    // Below Android Q the storage permissions are requested first, and the save
                    // runs in onGranted. On Q and later it saves at once.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        RxPermissionUtils.getInstance().requestPermissionModels(getActivity(), true, new RxPermissionUtils.PermissionCallBack() {
                            @Override
                            public void onGranted() throws SecurityException {
                                ImageManager.saveBitmap(mContext, bitmap);
                            }
                        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                    } else {
                        ImageManager.saveBitmap(mContext, bitmap);
                    }

                }
            });
            progressBar.setVisibility(View.GONE);
            // Integer division. For example, a 1080×3300 image gives 3, so it takes this branch
            // when the screen is at most 3300 high. A 1080×3200 image gives 2 and goes to the
            // PhotoView instead.
            if (height >= screenHeight && height / width >= 3) {
                // The other views are hidden first. Only the branch below that finds no local
                // original and a size over 512000 bytes shows the origin button again, and it does
                // so after the preview loads.
                subImageView.setVisibility(View.VISIBLE);
                photoView.setVisibility(View.GONE);
                originBtn.setVisibility(View.GONE);
                mStopIv.setVisibility(View.GONE);
                if (mImageFile.isIs_original()) { // 发的是原图
                    if (mImageFile.isMySend()) { // 自己发的
                        originBtn.setVisibility(View.GONE);
                        mStopIv.setVisibility(View.GONE);
                        showLongPreviewImage(mImageFile, path, false, subImageView, progressBar);
                    } else {
                        // 收到的
                        String localPath = FileUtils.getInstance().getOriginImageDir()
                                + "/" + FileUtils.getInstance().getHashedFileName(mImageFile.getPath());
                        // A previously downloaded original is found under its hashed name in the
                        // original-image directory.
                        if (FileUtils.getInstance().isFileExists(localPath)) {
                            originBtn.setVisibility(View.GONE);
                            mStopIv.setVisibility(View.GONE);
                            showLongOriginImage(mImageFile, localPath, subImageView, progressBar);
                        } else { // 本地不存在原图
                            // 机制 大于500K使用显示原图 否则图片默认为缩略图
                            if (mImageFile.getOriginal_size() > 512000L) {
                                // The progress listener is registered under this path before any
                                // download can start, so the button receives every update for it.
                                ProgressManager.getInstance().addListener(path, getDownloadListener(originBtn, mStopIv));
                                ImageManager.loadLongImage(mActivity, path, screenWidth, screenHeight, true, subImageView,  new OnLongImageLoadListener<File>() {
                                    @Override
                                    public void run(final File file) {
                                        subImageView.setOnLongClickListener(new View.OnLongClickListener() {
                                            @Override
                                            public boolean onLongClick(View v) {
                                                if (!mNeedLongClick) {
                                                    return false;
                                                }
                                                final Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                                                showPopWindow(subImageView, mImageFile, new ViewPageAdapter.OnOperationListener() {

                                                    @Override
                                                    public void onSaveClick() {
                                                        ImageManager.saveBitmap(mActivity, bitmap);
                                                    }

                                                    @Override
                                                    public void onLocateClick(IImageFile imageFile) {
                                                        handleLocate(imageFile);
                                                    }

                                                    @Override
                                                    public void onForwardClick(IImageFile imageFile) {
                                                        handleForward(imageFile);
                                                    }

                                                    @Override
                                                    public void onCloudClick(IImageFile imageFile) {
                                                        doSave(imageFile.getMessageId(), imageFile.isMySend(), "1");
                                                    }
                                                });
                                                return false;
                                            }
                                        });
                                    }
                                }, new OnLoadImageListener() {
                                    @Override
                                    public void onLoadStart() {
                                        progressBar.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onLoadComplete(boolean success) {
                                        progressBar.setVisibility(View.GONE);
                                        // The origin button is set up on load completion whether
                                        // or not the load succeeded.
                                        showLookLongOrigin(originBtn, mImageFile, subImageView, progressBar, mStopIv);
                                    }
                                });
                            } else {
                                originBtn.setVisibility(View.GONE);
                                showLongPreviewImage(mImageFile, path, true, subImageView, progressBar);
                            }
                        }
                    }
                } else { // 默认是缩略图
                    originBtn.setVisibility(View.GONE);
                    showLongPreviewImage(mImageFile, path, true, subImageView, progressBar);
                }
                // Both the click listener and the cancel icon are set for every tall-image case,
                // including those where the button stays hidden.
                subImageView.setOnClickListener(this);
                setOnStopListener(mStopIv, originBtn, mImageFile);
            } else {
                if (isGifImage(path)) { // gif 图
                    subImageView.setVisibility(View.GONE);
                    photoView.setVisibility(View.VISIBLE);
                    originBtn.setVisibility(View.GONE);
                    mStopIv.setVisibility(View.GONE);
                    // Zooming is turned off for GIFs, while static images are zoomable.
                    photoView.setZoomable(false);
                    ImageManager.loadGifWithCallback(mActivity, path, photoView,  screenWidth, screenHeight, new OnLoadImageListener() {
                        @Override
                        public void onLoadStart() {
                            progressBar.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadComplete(boolean success) {
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                    photoView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (!mNeedLongClick) {
                                return false;
                            }
                            showPopWindow(photoView, mImageFile, new ViewPageAdapter.OnOperationListener() {

                                @Override
                                public void onSaveClick() {
                                    // GIF save hands the path to saveNetImage instead of saving a
                                    // bitmap.
                                    ImageManager.saveNetImage(mActivity, path);
                                }

                                @Override
                                public void onLocateClick(IImageFile imageFile) {
                                    handleLocate(imageFile);
                                }

                                @Override
                                public void onForwardClick(IImageFile imageFile) {
                                    handleForward(imageFile);
                                }

                                @Override
                                public void onCloudClick(IImageFile imageFile) {
                                    doSave(imageFile.getMessageId(), imageFile.isMySend(), "1");
                                }
                            });
                            return false;
                        }
                    });
                } else {
                    subImageView.setVisibility(View.GONE);
                    photoView.setVisibility(View.VISIBLE);
                    mStopIv.setVisibility(View.GONE);
                    photoView.setZoomable(true);
                    if (mImageFile.isIs_original()) { // 原图
                        if (mImageFile.isMySend()) { // 自己发的
                            originBtn.setVisibility(View.GONE);
                            showPreviewImage(mImageFile, false, photoView, progressBar);
                        } else {
                            String localPath = FileUtils.getInstance().getOriginImageDir()
                                    + "/" + FileUtils.getInstance().getHashedFileName(mImageFile.getPath());
                            if (FileUtils.getInstance().isFileExists(localPath)) { // 本地原图存在
                                originBtn.setVisibility(View.GONE);
                                showOriginImage(localPath, photoView, progressBar);
                            } else { // 本地原图不存在
                                //机制 大于500K使用显示原图 否则图片默认为缩略图
                                if (mImageFile.getOriginal_size() > 512000L) {
                                    // Same order as the tall-image case: register progress, load
                                    // the preview, and only then offer the origin button.
                                    ProgressManager.getInstance().addListener(path, getDownloadListener(originBtn, mStopIv));
                                    ImageManager.loadBitmapWithListener(mActivity, path, photoView, screenWidth, screenHeight, true, new OnLoadImageListener() {
                                        @Override
                                        public void onLoadStart() {
                                            if (progressBar != null) {
                                                progressBar.setVisibility(View.VISIBLE);
                                            }
                                        }

                                        @Override
                                        public void onLoadComplete(boolean success) {
                                            progressBar.setVisibility(View.GONE);
                                            showLookOrigin(originBtn, mImageFile, photoView, progressBar, mStopIv);
                                        }
                                    });
                                } else { // 小于500K 显示缩略图
                                    originBtn.setVisibility(View.GONE);
                                    showPreviewImage(mImageFile, true, photoView, progressBar);
                                }
                            }
                        }

                    } else {
                        originBtn.setVisibility(View.GONE);
                        showPreviewImage(mImageFile, true, photoView, progressBar);
                    }
                    // Decodes any QR code before the popup opens. It tries the displayed bitmap
                    // first and then a scaled copy, and passes the text so the popup's QR row
                    // appears only when something was found.
                    photoView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (!mNeedLongClick) {
                                return false;
                            }
                            // A missing drawable ends the long press without a popup.
                            BitmapDrawable drawable = (BitmapDrawable) photoView.getDrawable();
                            if (drawable == null) {
                                return false;
                            }
                            final Bitmap bitmap = drawable.getBitmap();
                            Result result = QRUtil.decodeQrCode(bitmap);
                            if (result == null) {
                                result = QRUtil.decodeQrCode(BitMapUtil.scaleBitmap(bitmap, mActivity));
                            }
                            String str = "";
                            if (null != result && null != result.getText()) {
                                str = result.getText();
                            }
                            final String text = str;
                            showPopWindow(photoView, mImageFile, new ViewPageAdapter.OnOperationListener() {

                                @Override
                                public void onSaveClick() {
                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                        RxPermissionUtils.getInstance().requestPermissionModels(getActivity(), true, new RxPermissionUtils.PermissionCallBack() {
                                            @Override
                                            public void onGranted() throws SecurityException {
                                                ImageManager.saveBitmap(getActivity(), bitmap);
                                            }
                                        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                                    } else {
                                        ImageManager.saveBitmap(getActivity(), bitmap);
                                    }

                                }

                                @Override
                                public void onLocateClick(IImageFile imageFile) {
                                    handleLocate(imageFile);
                                }

                                @Override
                                public void onForwardClick(IImageFile imageFile) {
                                    handleForward(imageFile);
                                }

                                @Override
                                public void onCloudClick(IImageFile imageFile) {
                                    doSave(imageFile.getMessageId(), imageFile.isMySend(), "1");
                                }
                            }, text);
                            return false;
                        }
                    });
                    // The cancel icon is wired for static images, while GIFs keep it hidden.
                    setOnStopListener(mStopIv, originBtn, mImageFile);
                }

                // Both GIF and static pages go back on a photo tap.
                photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                    @Override
                    public void onPhotoTap(View view, float x, float y) {
                        onClick(view);
                    }
                });
                // After 700 ms, by which time a loader may have set a drawable, this scans the
                // shown image for a QR code. A bitmap is scanned directly and a GIF through its
                // first frame, and each gets a second try on a scaled copy. The bottom QR icon is
                // shown only when text is found, and it is hidden otherwise.
                mHandler.postDelayed(() -> {
                    BitmapDrawable drawable = null;
                    GifDrawable gifDrawable = null;

                    if (photoView.getDrawable() != null && photoView.getDrawable() instanceof BitmapDrawable) {
                        drawable = (BitmapDrawable) photoView.getDrawable();
                    }

                    if (photoView.getDrawable() != null && photoView.getDrawable() instanceof GifDrawable) {
                        gifDrawable = (GifDrawable) photoView.getDrawable();
                    }

                    if (null == drawable && null == gifDrawable) {
                        mviewQrImage.setVisibility(View.GONE);
                    } else if (null != drawable) {
                        final Bitmap bitmap = drawable.getBitmap();
                        Result result = QRUtil.decodeQrCode(bitmap);
                        if (result == null) {
                            result = QRUtil.decodeQrCode(BitMapUtil.scaleBitmap(bitmap, mActivity));
                        }
                        if (result == null || result.getText() == null) {
                            mviewQrImage.setVisibility(View.GONE);
                        } else {
                            final Result qrResult = result;
                            mviewQrImage.setVisibility(View.VISIBLE);
                            mviewQrImage.setOnClickListener(v -> handleQrResult(qrResult.getText()));
                        }
                    } else if (null != gifDrawable) {
                        // A GIF with no first frame hides the QR icon and stops here.
                        final Bitmap bitmap = gifDrawable.getFirstFrame();

                        if (null == bitmap) {
                            mviewQrImage.setVisibility(View.GONE);
                            return;
                        }

                        Result result = QRUtil.decodeQrCode(bitmap);
                        if (result == null) {
                            result = QRUtil.decodeQrCode(BitMapUtil.scaleBitmap(bitmap, mActivity));
                        }
                        if (result == null || result.getText() == null) {
                            mviewQrImage.setVisibility(View.GONE);
                        } else {
                            final Result qrResult = result;
                            mviewQrImage.setVisibility(View.VISIBLE);
                            mviewQrImage.setOnClickListener(v -> handleQrResult(qrResult.getText()));
                        }
                    } else {
                        mviewQrImage.setVisibility(View.GONE);
                    }
                }, 700);
            }
            return view;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Videos are stopped and every pending handler task is dropped before the view hierarchy
        // is torn down.
        onStopVideo();
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
        }

        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared after super.onDetach. Every null check on mActivity in the callbacks depends on
        // this.
        mActivity = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing leaves videos resumable, while onStop stops them.
        onPauseVideo();
    }

    @Override
    public void onStop() {
        super.onStop();
        onStopVideo();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Pages built without a bottom bar ignore visibility changes completely.
        if (!isShowBottom) {
            return;
        }
        if (isVisibleToUser) {
            // The bar is shown only when the activity's current position is this page.
            // mBottomLayout can still be null if the hint arrives before onCreateView.
            if (PreviewImageActivity.mCurrentPosition == mCurrentPosition && null != mBottomLayout) {
                mBottomLayout.setVisibility(View.VISIBLE);
            }
            if (null != mHandler) {
                // Hides the bar after 4000 ms, but only if this page is still the current one when
                // the task runs.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (PreviewImageActivity.mCurrentPosition == mCurrentPosition && null != mBottomLayout) {
                            mBottomLayout.setVisibility(View.GONE);
                        }
                    }
                }, 4000);
            }
        } else {
            if (null != mHandler) {
                // Clears every pending task on this handler, not only the hide task.
                mHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * Read from the arguments in onCreate. initData and most view listeners read it, and none of
     * them reassign it.
     */
    private IImageFile mImageFile;

    /**
     * Builds the shared image popup. The forward, save, cloud and locate rows call the listener
     * when it is non-null and then dismiss. The cancel row and the image-save row only dismiss.
     * The inflated view is returned so the QR overload can reach its QR row.
     */
    private View showPopWindow(View anchorView, IImageFile imageFile,
                               final ViewPageAdapter.OnOperationListener listener) {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        final View popupView = inflater.inflate(R.layout.popu_save_image, null);
        View forwardView = popupView.findViewById(R.id.forward_tv);
        View saveView = popupView.findViewById(R.id.save);
        View cancel = popupView.findViewById(R.id.cancel);
        View cloudTv = popupView.findViewById(R.id.cloud);
        View locTv = popupView.findViewById(R.id.loc);
        View imagesvaeTv = popupView.findViewById(R.id.ll_image_save);

        forwardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onForwardClick(imageFile);
                }
                popupWindow.dismiss();
            }
        });

        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSaveClick();
                }
                popupWindow.dismiss();
            }
        });
        cloudTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCloudClick(imageFile);
                }
                popupWindow.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        imagesvaeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });


        locTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLocateClick(imageFile);
                }
                popupWindow.dismiss();
            }
        });

        // Replaces popupWindow before the show is posted, so every button's dismiss call reaches
        // this popup unless another popup is built first.
        popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        anchorView.post(new Runnable() {
            @Override
            public void run() {
                popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
            }
        });

        return popupView;
    }

    public interface OnImageListener {
    }

    public void setOnImageListener(OnImageListener listener) {
    }

}
