/*
 * Supplies the pages of a ViewPager that previews chat media: each entry of the image list becomes
 * either a video page backed by a VideoHelper or an image page inflated from a layout.
 * instantiateItem chooses the page kind from the path and the stored dimensions (.mp4 video, tall
 * long image, GIF, or ordinary image). For originals sent by others, a page shows an already
 * downloaded local copy or offers a progress button that downloads the original through
 * FileManager, with ProgressManager listeners feeding its progress. Long presses open a bottom
 * popup whose buttons dismiss the popup held in the popupWindow field. Video players are tracked
 * in videoHelpers from creation until destroyItem, so pauseVideos reaches all of them.
 */
package com.cylavik.im.main.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.zxing.Result;
import com.cylavik.im.baselib.account.AccountCacheInfo;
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
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.ui.activity.ChatFileActivity;
import com.cylavik.im.main.ui.activity.PreviewImageActivity;
import com.cylavik.im.main.utils.ToastUtils;
import com.cylavik.im.main.utils.crcode.QRUtil;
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
 * Description: 浏览图片聊天消息ViewPage Adapter
 */
public class ViewPageAdapter extends PagerAdapter {

    /**
     * Backing list, kept as the reference passed to the constructor; getCount reads its size and
     * instantiateItem indexes it by page position.
     */
    private List<IImageFile> images;
    /**
     * Used as the context for inflation, loaders, toasts, broadcasts and activity launches, and
     * finished by the video close action and the find-in-chat button.
     */
    private Activity activity;
    /**
     * Target size handed to the image loaders; screenHeight also sets the height a picture must
     * reach before it is treated as a long image.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Page tap handler, attached to the long-image view and, through the photo tap listener, to
     * the PhotoView.
     */
    private View.OnClickListener itemClickListener;
    /**
     * Latest popup created by showSavePopup or showVideoSavePopup; every popup button dismisses
     * whatever popup this field holds when it is tapped.
     */
    private PopupWindow popupWindow;
    /**
     * Used to post the download-error toast and the delayed QR detection of each image page.
     */
    private Handler handler;
    /**
     * When false, long presses open no popup and the save button on image pages does nothing.
     */
    private boolean longPressEnabled;
    /**
     * Holds the player of every instantiated video page, so pauseVideos can reach all of them and
     * not only the visible page.
     */
    private List<VideoHelper> videoHelpers;
    /**
     * Together with autoPlayPending, makes the video at this position start once when its page is
     * first instantiated; the flag is then cleared so later rebuilds of that page do not autoplay.
     */
    private int initialPosition;
    private boolean autoPlayPending;


    public interface QRResultRunnable {

    }


    /**
     * Actions offered by the long-press popup; showSavePopup calls the matching method before
     * dismissing, and the save callback gets no file because each caller already holds the bitmap
     * or path to save.
     */
    public interface OnOperationListener {

        void onSaveClick();

        void onLocateClick(IImageFile imageFile);

        void onForwardClick(IImageFile imageFile);

        void onCloudClick(IImageFile imageFile);
    }

    /**
     * Target of every forward action, from the popups and from the transmit button.
     */
    public void onForward(IImageFile imageFile) {
    }

    /**
     * Target of every locate action in the popups.
     */
    public void onLocate(IImageFile imageFile) {
    }

    /**
     * Pauses the player of every video page that is still instantiated.
     */
    public void pauseVideos() {
        if (videoHelpers.size() > 0) {
            for (VideoHelper videoHelper : videoHelpers) {
                videoHelper.pause();
            }

        }
    }

    /**
     * Opens ChatFileActivity for the first entry whose message id equals msgId and stops there; if
     * no entry matches, nothing is opened.
     */
    private void findAndOpenChatFile(List<ChatFile> response, long msgId) {
        for (ChatFile chatFile : response) {
            if (chatFile.getMsgId() == msgId) {
                ChatFileActivity.startActivity(activity, 3, PreviewImageActivity.mConvType, PreviewImageActivity.mConvId, ChatMsgHelper.getInstance().convertToUserFile(chatFile));
                break;
            }
        }
    }

    /**
     * Asks the media scanner to index the file so it shows up in galleries; a path that does not
     * exist sends no broadcast.
     */
    private void scanMediaFile(String localPath) {
        File file = new File(localPath);
        if (file.exists()) {
            Uri uri = Uri.fromFile(file);
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            activity.sendBroadcast(scanIntent);
        }
    }

    /**
     * Cancel icon shown beside a running download; tapping it hides the progress, restores the
     * original-size label and stops the download of this remote path, the same steps as a second
     * tap on the progress button.
     */
    private void bindStopButton(ImageView stopIv, ProgressButton progressBtn, IImageFile imageFile) {
        stopIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBtn.setShowProgress(false);
                stopIv.setVisibility(View.GONE);
                String originSize = FormatSizeUtils.getInstance().formatSize(imageFile.getOriginal_size());
                progressBtn.setText(activity.getString(R.string.check_origin_size, originSize));
                FileManager.getInstance().cancelDownload(imageFile.getPath());//停止下载原图
                FileManager.getInstance().deleteCachedFile(imageFile.getPath());
            }
        });
    }

    /**
     * Shows an image file already on disk in the subsampling view, with no screen-size limits;
     * used once the original is downloaded or found locally.
     */
    private void loadLongImage(IImageFile imageFile, String url, SubsamplingScaleImageView imageView, ProgressBar progressBar) {
        ImageManager.loadLocalLongImage(activity, url, imageView, new OnLongImageLoadListener<File>() {
            @Override
            public void run(File file) {
                // The long-click handler is attached only when the loader reports the file, so a
                // long press before loading completes opens no popup.
                imageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        if (longPressEnabled) {
                            // Decodes the full file on each long press; the popup's save action
                            // saves this bitmap.
                            final Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                            showSavePopup(imageView, imageFile, new OnOperationListener() {
                                @Override
                                public void onSaveClick() {
                                    ImageManager.saveBitmap(activity, bitmap);
                                }

                                @Override
                                public void onLocateClick(IImageFile imageFile) {
                                    onLocate(imageFile);
                                }

                                @Override
                                public void onForwardClick(IImageFile imageFile) {
                                    onForward(imageFile);
                                }

                                @Override
                                public void onCloudClick(IImageFile imageFile) {
                                    // The cloud action passes the message id and sender flag of
                                    // the file the popup belongs to.
                                    requestChatFiles(imageFile.getMessageId(), imageFile.isMySend(), "1");
                                }
                            });
                            // Both branches return false, so the long click is not reported as
                            // consumed.
                            return false;
                        }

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
            public void onLoadComplete(boolean show) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Long-image loader bounded by the screen size; checkOriginal is passed through to the loader,
     * false for one's own originals and true otherwise.
     */
    private void loadLongImageScaled(IImageFile imageFile, String url, boolean checkOriginal, SubsamplingScaleImageView imageView, ProgressBar progressBar) {
        ImageManager.loadLongImage(activity, url, screenWidth, screenHeight, checkOriginal, imageView, new OnLongImageLoadListener<File>() {
            @Override
            public void run(File file) {
                imageView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        if (longPressEnabled) {
                            final Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                            showSavePopup(imageView, imageFile, new OnOperationListener() {
                                @Override
                                public void onSaveClick() {
                                    ImageManager.saveBitmap(activity, bitmap);
                                }

                                @Override
                                public void onLocateClick(IImageFile imageFile) {
                                    onLocate(imageFile);
                                }

                                @Override
                                public void onForwardClick(IImageFile imageFile) {
                                    onForward(imageFile);
                                }

                                @Override
                                public void onCloudClick(IImageFile imageFile) {
                                    requestChatFiles(imageFile.getMessageId(), imageFile.isMySend(), "1");
                                }
                            });
                            return false;
                        }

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
            public void onLoadComplete(boolean show) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Readies the original-download button of a long image: the label shows the formatted original
     * size, and once the download finishes the local copy replaces the preview.
     */
    private void bindDownloadOriginal(ProgressButton progressBtn, IImageFile imageFile, SubsamplingScaleImageView imageView, ProgressBar progressBar, ImageView stopIv) {
        progressBtn.setVisibility(View.VISIBLE);
        stopIv.setVisibility(View.GONE);
        String originSize = FormatSizeUtils.getInstance().formatSize(imageFile.getOriginal_size());
        progressBtn.setText(activity.getString(R.string.check_origin_size, originSize));
        // Same image-directory path and hashed name that instantiateItem tests with isFileExists,
        // so a finished download is found directly the next time this page is built.
        final String localPath = FileUtils.getInstance().getImageDir() + "/" + FileUtils.getInstance().getHashedFileName(imageFile.getPath());
        // On finish the button shows the done text and is hidden, the downloaded file is loaded
        // into the long-image view, and the media scanner is told about it.
        progressBtn.setOnFinishListener(new ProgressButton.OnFinishListener() {
            @Override
            public void onFinish() {
                progressBtn.setText(activity.getResources().getString(R.string.has_download_finish));
                loadLongImage(imageFile, localPath, imageView, progressBar);
                progressBtn.setVisibility(View.GONE);
                stopIv.setVisibility(View.GONE);
                scanMediaFile(localPath);
            }
        });
        progressBtn.setOnClickListener(new View.OnClickListener() {
            // A tap starts the download into the image directory when the button shows no
            // progress; otherwise it cancels the download and restores the size label.
            boolean isDownload = false;

            @Override
            public void onClick(View v) {
                // The button toggles: with no progress showing a tap starts the download into the
                // image directory; while progress shows, a tap cancels it, deletes the cached file
                // and restores the size label.
                isDownload = !progressBtn.isShowProgress();
                if (isDownload) {
                    progressBtn.setShowProgress(true);
                    FileManager.getInstance().downloadFile(activity, imageFile.getPath(), FileUtils.getInstance().getImageDir());
                } else {
                    progressBtn.setShowProgress(false);
                    stopIv.setVisibility(View.GONE);
                    progressBtn.setText(activity.getString(R.string.check_origin_size, originSize));
                    FileManager.getInstance().cancelDownload(imageFile.getPath());//停止下载原图
                    FileManager.getInstance().deleteCachedFile(imageFile.getPath());
                }
            }
        });
    }

    /**
     * Progress listener for one page's download; it drives the progress button and shows the
     * cancel icon only while the button is in progress mode.
     */
    private ProgressListener createProgressListener(ProgressButton progressBtn, ImageView stopIv) {
        return new ProgressListener() {
            @Override
            public void onProgress(ProgressInfo progressInfo) {
                int percent = progressInfo.getPercent();
                // A percent below 100 updates the bar; 100 is left to the finish branch below,
                // which also hides the cancel icon.
                if (percent != 100) {
                    progressBtn.setProgress(percent);
                    if (progressBtn.isShowProgress()) {
                        stopIv.setVisibility(View.VISIBLE);
                    }
                }

                // On finish the bar is forced to 100, covering a final report whose percent is not
                // 100.
                if (progressInfo.isFinish()) {
                    Log.i("PriviewPagerAdapter", "下载完成");
                    progressBtn.setProgress(100);
                    stopIv.setVisibility(View.GONE);

                }

                Log.d("PriviewPagerAdapter", "--Download-- " + percent + " %  ");
            }

            @Override
            public void onError(long id, Exception e) {
                // The error toast is posted through the adapter's handler instead of being shown
                // from the listener's own call.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, activity.getResources().getString(R.string.download_error), Toast.LENGTH_LONG).show();
                    }
                });
            }
        };
    }


    /**
     * Counterpart of bindDownloadOriginal for ordinary images: after the download, the local file
     * is loaded into the PhotoView instead of the long-image view.
     */
    private void bindLookOrigin(ProgressButton progressBtn, IImageFile imageFile, ImageView imageView, ProgressBar progressBar, ImageView stopIv) {
        progressBtn.setVisibility(View.VISIBLE);
        stopIv.setVisibility(View.GONE);
        String originSize = FormatSizeUtils.getInstance().formatSize(imageFile.getOriginal_size());
        progressBtn.setText(activity.getString(R.string.check_origin_size, originSize));
        final String localPath = FileUtils.getInstance().getImageDir() + "/" + FileUtils.getInstance().getHashedFileName(imageFile.getPath());

        progressBtn.setOnFinishListener(new ProgressButton.OnFinishListener() {
            @Override
            public void onFinish() {
                Log.i("PriviewPagerAdapter", "showLookOrigin finish");
                progressBtn.setText(activity.getResources().getString(R.string.has_download_finish));
                // Reloads from the downloaded file so the original replaces the preview shown
                // before.
                loadLocalImage(localPath, imageView, progressBar);
                progressBtn.setVisibility(View.GONE);
                stopIv.setVisibility(View.GONE);
                scanMediaFile(localPath);
            }
        });

        progressBtn.setOnClickListener(new View.OnClickListener() {
            boolean isDownload = false;

            @Override
            public void onClick(View v) {
                // Same toggle as the long-image button: start when no progress shows, otherwise
                // cancel, delete the cached file and show the size label again.
                isDownload = !progressBtn.isShowProgress();
                if (isDownload) {
                    progressBtn.setShowProgress(true);
                    FileManager.getInstance().downloadFile(activity, imageFile.getPath(), FileUtils.getInstance().getImageDir());
                } else {
                    progressBtn.setShowProgress(false);
                    progressBtn.setText(activity.getString(R.string.check_origin_size, originSize));
                    stopIv.setVisibility(View.GONE);
                    FileManager.getInstance().cancelDownload(imageFile.getPath());
                    FileManager.getInstance().deleteCachedFile(imageFile.getPath());
                }
            }
        });

    }

    /**
     * Loads a local file through the no-cache loader, so the page shows what is on disk at load
     * time.
     */
    private void loadLocalImage(String localPath, ImageView imageView, ProgressBar progressBar) {
        ImageManager.loadBitmapNoCache(activity, localPath, imageView, new OnLoadImageListener() {
            @Override
            public void onLoadStart() {
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLoadComplete(boolean show) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * 初始化长按弹框
     */
    private View showSavePopup(View anchor, final IImageFile imageFile, final OnOperationListener listener) {
        // Inflates the shared popup layout; each action button calls the listener, when there is
        // one, and then dismisses, while cancel and the image-save row only dismiss.
        View view = LayoutInflater.from(activity).inflate(R.layout.popu_save_image, null);
        View forward = view.findViewById(R.id.forward_tv);
        View save = view.findViewById(R.id.save);
        View cancel = view.findViewById(R.id.cancel);
        View cloud = view.findViewById(R.id.cloud);
        View loc = view.findViewById(R.id.loc);
        View imageSave = view.findViewById(R.id.ll_image_save);
        forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onForwardClick(imageFile);
                }
                popupWindow.dismiss();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSaveClick();
                }
                popupWindow.dismiss();
            }
        });

        cloud.setOnClickListener(new View.OnClickListener() {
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

        imageSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        loc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLocateClick(imageFile);
                }
                popupWindow.dismiss();
            }
        });
        // Focusable popup as wide as the screen; assigning the field here is what lets the button
        // handlers above dismiss this popup.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // Showing is posted to the anchor's message queue, so it runs after the current touch
        // callback returns.
        anchor.post(new Runnable() {
            public void run() {
                popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
            }
        });
        // The inflated view is returned so showSavePopupWithQr can reach its QR row.
        return view;
    }

    /**
     * 初始化长按弹框
     */
    private void showSavePopupWithQr(View anchor, final IImageFile imageFile, final OnOperationListener listener, final String qrCode) {
        // Builds the ordinary popup first, then turns on the QR row only for a non-empty decoded
        // text; with an empty qrCode the row keeps its layout visibility.
        View view = showSavePopup(anchor, imageFile, listener);
        View qr = view.findViewById(R.id.qr_sacn);
        if (!TextUtils.isEmpty(qrCode)) {
            qr.setVisibility(View.VISIBLE);
            qr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // no QR result handler is ever set, so the scan action fails
                    throw new NullPointerException();
                }
            });
        }

    }

    /**
     * Stores its arguments as given; videoHelpers starts empty and fills as video pages are
     * instantiated.
     */
    public ViewPageAdapter(Activity activity, int screenWidth, int screenHeigh, List<IImageFile> lists, View.OnClickListener itemClickListener, Handler handler, boolean longPressEnabled) {
        this.activity = activity;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeigh;
        this.itemClickListener = itemClickListener;
        this.images = lists;
        this.handler = handler;
        this.longPressEnabled = longPressEnabled;
        this.videoHelpers = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // A null list yields zero pages.
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Pages are the views themselves, since instantiateItem returns the view it adds.
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The view is detached; a video page's player is paused and dropped from videoHelpers.
        container.removeView((View) object);
        // Iterates from the end so that removing an entry does not shift the indexes still to be
        // visited.
        for (int i = videoHelpers.size() - 1; i >= 0; i--) {
            if (videoHelpers.get(i).getView() == object) {
                videoHelpers.get(i).pause();
                videoHelpers.remove(i);
            }
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Because every page reports POSITION_NONE, each notifyDataSetChanged destroys and
        // re-instantiates all live pages, which runs the player cleanup in destroyItem and builds
        // fresh players.
        return POSITION_NONE;   // 这个方法用来告诉PagerAdapter有关页面关系的改变。每次调用 notifyDataSetChanged()时，PagerAdapter总是会调用这个方法以获得每个Item新的位置。  POSITION_NONE意味着该页面已经从adapter中删除
    }

    /**
     * Loads the remote path into the PhotoView bounded by the screen size; originMode is passed
     * straight to the loader.
     */
    private void loadImage(IImageFile imageFile, boolean originMode, ImageView imageView, ProgressBar progressBar) {
        ImageManager.loadBitmapWithListener(activity, imageFile.getPath(), imageView, screenWidth, screenHeight, originMode, new OnLoadImageListener() {
            @Override
            public void onLoadStart() {
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLoadComplete(boolean show) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Only a lowercase or uppercase extension counts, so "a.gif" and "a.GIF" are GIFs but "a.Gif"
     * is not; an empty or null path is not.
     */
    private boolean isGifPath(String path) {
        return !TextUtils.isEmpty(path) && (path.endsWith(".gif") || path.endsWith(".GIF"));
    }

    /**
     * Video variant of the long-press popup: save, cloud, forward and locate each act and then
     * dismiss the popup held in popupWindow.
     */
    private View showVideoSavePopup(IImageFile imageFile, View anchor, String localPath) {
        View view = LayoutInflater.from(activity).inflate(R.layout.popu_save_image, null);
        TextView save = (TextView) view.findViewById(R.id.save);
        TextView loc = (TextView) view.findViewById(R.id.loc);
        TextView cloud = (TextView) view.findViewById(R.id.cloud);
        View forward = view.findViewById(R.id.forward_tv);
        // Relabels the shared save button for videos.
        save.setText("保存视频");
        View cancel = view.findViewById(R.id.cancel);

        // Uses "11" where image popups pass "1".
        cloud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestChatFiles(imageFile.getMessageId(), imageFile.isMySend(), "11");
                popupWindow.dismiss();
            }
        });

        forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onForward(imageFile);
                popupWindow.dismiss();
            }
        });
        loc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLocate(imageFile);
                popupWindow.dismiss();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A path not starting with "http" is treated as a local file and copied; any other
                // path is downloaded below.
                if (!localPath.startsWith("http")) {
                    try {
                        //创建被观察者（上游）
                        Observable observable = Observable.create(new ObservableOnSubscribe<String>() {
                            @Override
                            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                                // The copy goes into the video directory under the hashed name of
                                // the source path, on the io scheduler.
                                String saveLocPath = FileUtils.getInstance().getVideoDir() + "/" + FileUtils.getInstance().getHashedFileName(localPath);
                                Utils.copyFile(localPath, saveLocPath);
                                File saveLocFile = new File(saveLocPath);
                                // The directory is emitted only if the copy exists, so a failed
                                // copy shows no toast.
                                if (saveLocFile.exists()) {
                                    emitter.onNext(FileUtils.getInstance().getVideoDir());
                                }
                            }
                        });
                        //被观察者订阅观察者
                        observable.subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<String>() {
                                    @Override
                                    public void accept(String s) throws Exception {
                                        if (activity != null) {
                                            Toast.makeText(activity, "视频保存至:" + s + " 文件夹", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });
                        // Returns so a local file is not also sent to the downloader; only an
                        // exception thrown while setting up the copy falls through to the
                        // download.
                        popupWindow.dismiss();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Downloads the remote video into the video directory; on success the file is
                // copied to the album and scanned, and the toast is posted to the main looper.
                FileManager.getInstance().downloadFileWithListener(activity, localPath, FileUtils.getInstance().getVideoDir(), new FileManager.onCompleteListener() {
                    @Override
                    public void success(String localPath) {
                        //视频保存系统相册
                        File saveLoc = new File(localPath);
                        ImageManager.copyFileToAlbum(activity, saveLoc, 1);

                        if (activity != null) {
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                            Uri.fromFile(saveLoc)));
                                    Toast.makeText(activity, "视频已保存", Toast.LENGTH_LONG).show();
                                }
                            });
                        }

                    }
                });
                popupWindow.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Replaces the field, so the handlers above dismiss this popup.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        anchor.post(new Runnable() {
            public void run() {
                popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
            }
        });
        return view;
    }

    /**
     * Opens the chat-file screen for the message: without a network it shows a toast and stops;
     * otherwise it fetches the conversation's chat files and looks for msgId among them.
     */
    private void requestChatFiles(long msgId, boolean mySend, String convType) {
        //判断网络是否可用
        if (!NetStatusUtil.isNetworkConnected(MainApplication.getInstance())) {
            ToastUtils.showShortText(MainApplication.getInstance(), "暂无网络");
            return;
        }
        String singleId = "";
        String groupId = "";
        // Conversation type 1 fills the single-chat id and 2 the group id; any other type sends
        // both ids empty.
        if (PreviewImageActivity.mConvType == 1) {
            singleId = PreviewImageActivity.mConvId + "";
            groupId = "";
        } else if (PreviewImageActivity.mConvType == 2) {
            groupId = PreviewImageActivity.mConvId + "";
            singleId = "";
        }
        // The account uin is sent as a string and the sender flag as "true" or "false".
        RemoteDataSourceManager.getInstance().getChatFile(String.valueOf(AccountCacheInfo.getUin()), singleId, groupId, null,
                Boolean.toString(mySend), "", "20", "0", new BusinessApiCallback<List<ChatFile>>() {
                    @Override
                    public void onSuccess(List<ChatFile> response) {
                        // A null or empty response only logs, so nothing opens.
                        if (null == response || response.isEmpty()) {
                            Log.i("PriviewPagerAdapter", "save cloud null == response || response.isEmpty()");
                            return;
                        }
                        findAndOpenChatFile(response, msgId);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                    }
                });
    }

    private void onQrResultClick(Result qrResult, View view) {

    }

    /**
     * Shows the QR icon of a page only if its current bitmap decodes as a QR code; a page with no
     * drawable yet hides the icon.
     */
    private void detectQrCode(PhotoView photoView, ImageView imageView) {
        BitmapDrawable drawable = (BitmapDrawable) photoView.getDrawable();
        if (drawable == null) {
            imageView.setVisibility(View.GONE);
            return;
        }
        Bitmap bitmap = drawable.getBitmap();

        // A failed decode is retried once on a scaled copy of the bitmap.
        Result result = QRUtil.decodeQrCode(bitmap);
        if (result == null) {
            result = QRUtil.decodeQrCode(BitMapUtil.scaleBitmap(bitmap, activity));
        }
        // A result without text counts as no code.
        if ((result == null) || (result.getText() == null)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            final Result qrResult = result;
            imageView.setOnClickListener(v -> onQrResultClick(qrResult, v));
        }
    }

    /**
     * Builds the page for a position and adds it to the container; each kind of page returns the
     * view it added.
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view;
        // Dimensions come from the message data, not from the decoded bitmap, and drive the
        // long-image test below.
        final IImageFile imageFile = images.get(position);
        int imageHeight = imageFile.getHeight();
        int imageWidth = imageFile.getWidth();
        final String path = imageFile.getPath();
        String url = imageFile.getThumbUrl();

        // The length is truncated to an int before being widened to a long.
        long duration = imageFile.getVideoLenght().intValue();


        //视频文件处理
        if (path.endsWith(".mp4")) {
            // Each video page gets a new player, which is set up and registered before its view is
            // added.
            final VideoHelper videoHelper = new VideoHelper(activity);
            videoHelper.setDuration(duration);
            videoHelper.setVideoUrl(path);
            if (url != null && !TextUtils.isEmpty(url)) {
                videoHelper.setPreviewUrl(url);
            }
            // Pauses every player already created, so only the page being built or one started
            // later plays.
            if (videoHelpers.size() > 0) {
                pauseVideos();
            }
            if (!videoHelpers.contains(videoHelper)) {
                videoHelpers.add(videoHelper);
            }
            view = videoHelper.getView();
            final View videoView = view;
            // Long press opens the video popup with the file's own path, only when long press is
            // enabled.
            videoHelper.setLongClickListener(new VideoHelper.VideoLongClickListener() {
                @Override
                public void onLongClick() {
                    if (longPressEnabled) {
                        showVideoSavePopup(imageFile, videoView, path);
                    }
                }
            });

            // The player's close action finishes the hosting activity.
            videoHelper.setClickListener(new VideoHelper.VideoClickListener() {
                @Override
                public void close() {
                    if (activity instanceof Activity) {
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                }
            });

            // On playback start the played event is sent only while the message has no read
            // receipt, passing that false flag.
            videoHelper.setStartListener(new VideoHelper.VideoStartListener() {
                @Override
                public void onStart() {
                    if (!imageFile.getReadReceipt()) {
                        ImageCallbackManager.getInstance().dispatchVideoPlayed(imageFile.getMessageId(), imageFile.getReadReceipt());
                    }
                }
            });
            container.addView(view);
            // Autoplay fires once, for the initial position, and clears the pending flag.
            if (initialPosition == position && autoPlayPending) {
                videoHelper.playVideo();
                autoPlayPending = false;
            }

            return view;
        }
        // Image pages share one layout holding both a subsampling view for long images and a
        // PhotoView for the rest; each branch shows one and hides the other.
        view = LayoutInflater.from(activity).inflate(R.layout.item_preview_image, null);
        SubsamplingScaleImageView subsamplingScaleImageView = (SubsamplingScaleImageView) view.findViewById(R.id.sub_image_preview);
        final PhotoView photoView = (PhotoView) view.findViewById(R.id.photo_image_preview);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress_preview);
        final ProgressButton progressBtn = (ProgressButton) view.findViewById(R.id.progress_btn_origin_preview);
        final ImageView stopIv = (ImageView) view.findViewById(R.id.iv_cancel);
        View downS = (ImageView) view.findViewById(R.id.iv_viewFindImage);
        View downF = (ImageView) view.findViewById(R.id.iv_viewDownImage);
        ImageView qrCodeView = (ImageView) view.findViewById(R.id.iv_viewQrImage);
        View transmit = (ImageView) view.findViewById(R.id.iv_viewSendImage);

        // Opens the chat-file screen in mode 1 for this message, then closes the preview when it
        // is a PreviewImageActivity that is not already finishing.
        downS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long msgId = imageFile.getMessageId();
                ChatFileActivity.startActivity(activity, 1, PreviewImageActivity.mConvType, PreviewImageActivity.mConvId, null, msgId);
                if(activity != null && activity instanceof PreviewImageActivity && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        });
        transmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onForward(imageFile);
            }
        });
        // Saves the bitmap now shown in the PhotoView; with no drawable yet it does nothing.
        downF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (longPressEnabled) {
                    BitmapDrawable drawable = (BitmapDrawable) photoView.getDrawable();
                    if (drawable == null) {
                        return;
                    }
                    Bitmap bitmap = drawable.getBitmap();
                    ImageManager.saveBitmap(activity, bitmap);
                }
            }
        });

        // The spinner starts hidden; the load callbacks turn it on and off.
        progressBar.setVisibility(View.GONE);   //加载Progress

        // Single pass loop: the long-image branch returns on its own, while the GIF branch breaks
        // out to the shared tap listener, QR detection and addView below. A long image needs a
        // height of at least the screen height and a height-to-width ratio of at least 3 by
        // integer division, so 3000 by 1000 qualifies and 2999 by 1000 gives 2 and does not.
        do {
            //长图处理
            if (imageHeight >= screenHeight && (imageHeight / imageWidth) >= 3) {
                subsamplingScaleImageView.setVisibility(View.VISIBLE);
                photoView.setVisibility(View.GONE);
                progressBtn.setVisibility(View.GONE);
                stopIv.setVisibility(View.GONE);

                // Originals take the paths below; non-original long images load scaled with
                // checkOriginal true.
                if (imageFile.isIs_original()) {
                    //我发的消息
                    if (imageFile.isMySend()) {
                        progressBtn.setVisibility(View.GONE);
                        stopIv.setVisibility(View.GONE);
                        // One's own original loads scaled with checkOriginal false and no download
                        // button.
                        loadLongImageScaled(imageFile, path, false, subsamplingScaleImageView, progressBar);
                        //从自己或者朋友发的消息中选择下载原图方式
                    } else {
                        // A local copy of the original, if any, sits in the image directory under
                        // the hashed name of the remote path.
                        String localPath = FileUtils.getInstance().getImageDir() + "/" + FileUtils.getInstance().getHashedFileName(imageFile.getPath());
                        if (FileUtils.getInstance().isFileExists(localPath)) {      //本地已下载了原图
                            progressBtn.setVisibility(View.GONE);
                            stopIv.setVisibility(View.GONE);
                            loadLongImage(imageFile, localPath, subsamplingScaleImageView, progressBar);
                        } else {  //本地暂无此图
                            // 10 * 1024 * 50 is 512000 bytes; only originals above this get the
                            // download button, smaller ones load straight away.
                            if (imageFile.getOriginal_size() > 10 * 1024 * 50) {  //原图大于500KB
                                // Registers the progress listener under the remote path before
                                // loading, so progress for this path reaches this page's button
                                // and cancel icon.
                                ProgressManager.getInstance().addListener(path, createProgressListener(progressBtn, stopIv));
                                // Loads a scaled preview first; the long-press popup is attached
                                // once the file is known, as in loadLongImageScaled.
                                ImageManager.loadLongImage(activity, path, screenWidth, screenHeight, true, subsamplingScaleImageView, new OnLongImageLoadListener<File>() {
                                    @Override
                                    public void run(File file) {
                                        subsamplingScaleImageView.setOnLongClickListener(new View.OnLongClickListener() {
                                            @Override
                                            public boolean onLongClick(View v) {
                                                if (longPressEnabled) {
                                                    final Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                                                    showSavePopup(subsamplingScaleImageView, imageFile, new OnOperationListener() {
                                                        @Override
                                                        public void onSaveClick() {
                                                            ImageManager.saveBitmap(activity, bitmap);
                                                        }

                                                        @Override
                                                        public void onLocateClick(IImageFile imageFile) {
                                                            onLocate(imageFile);
                                                        }

                                                        @Override
                                                        public void onForwardClick(IImageFile imageFile) {
                                                            onForward(imageFile);
                                                        }

                                                        @Override
                                                        public void onCloudClick(IImageFile imageFile) {
                                                            requestChatFiles(imageFile.getMessageId(), imageFile.isMySend(), "1");
                                                        }
                                                    });
                                                    return false;
                                                }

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
                                    public void onLoadComplete(boolean show) {
                                        progressBar.setVisibility(View.GONE);
                                        // The download button is readied only after the preview
                                        // load completes, so it appears with an image already on
                                        // screen.
                                        bindDownloadOriginal(progressBtn, imageFile, subsamplingScaleImageView, progressBar, stopIv);
                                    }
                                });
                            } else {
                                progressBtn.setVisibility(View.GONE);
                                // Originals of 512000 bytes or less load scaled without offering a
                                // download.
                                loadLongImageScaled(imageFile, path, true, subsamplingScaleImageView, progressBar);
                            }
                        }
                    }
                } else {
                    //原图按钮
                    progressBtn.setVisibility(View.GONE);
                    loadLongImageScaled(imageFile, path, true, subsamplingScaleImageView, progressBar);
                }
                // The long-image view gets the page tap handler here because this branch returns
                // before the PhotoView tap listener is set.
                subsamplingScaleImageView.setOnClickListener(itemClickListener);
                bindStopButton(stopIv, progressBtn, imageFile);
                // The long-image page is added and returned without scheduling QR detection.
                container.addView(view);
                return view;
            }
            //GIF动图
            if (isGifPath(path)) {
                // GIFs use the PhotoView with zoom turned off and no download button.
                subsamplingScaleImageView.setVisibility(View.GONE);
                photoView.setVisibility(View.VISIBLE);
                progressBtn.setVisibility(View.GONE);
                stopIv.setVisibility(View.GONE);
                photoView.setZoomable(false);
                ImageManager.loadGifWithCallback(activity, path, photoView, screenWidth, screenHeight, new OnLoadImageListener() {
                    @Override
                    public void onLoadStart() {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadComplete(boolean show) {
                        progressBar.setVisibility(View.GONE);
                    }
                });
                photoView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (longPressEnabled) {
                            showSavePopup(photoView, imageFile, new OnOperationListener() {
                                @Override
                                public void onSaveClick() {
                                    // GIF save passes the path to saveNetImage instead of a
                                    // decoded bitmap, keeping the file as it is.
                                    ImageManager.saveNetImage(activity, path);
                                }

                                @Override
                                public void onLocateClick(IImageFile imageFile) {
                                    onLocate(imageFile);
                                }

                                @Override
                                public void onForwardClick(IImageFile imageFile) {
                                    onForward(imageFile);
                                }

                                @Override
                                public void onCloudClick(IImageFile imageFile) {
                                    requestChatFiles(imageFile.getMessageId(), imageFile.isMySend(), "1");
                                }
                            });
                            return false;
                        }


                        return false;
                    }
                });
                // Skips the ordinary-image setup and continues with the shared steps after the
                // loop.
                break;
            }
            //普通图片
            subsamplingScaleImageView.setVisibility(View.GONE);
            // Ordinary images use the zoomable PhotoView.
            photoView.setVisibility(View.VISIBLE);
            stopIv.setVisibility(View.GONE);
            photoView.setZoomable(true);

            //判断是否原图
            if (imageFile.isIs_original()) {
                //我发的消息
                if (imageFile.isMySend()) {
                    progressBtn.setVisibility(View.GONE);
                    // One's own original loads with originMode false and no download button.
                    loadImage(imageFile, false, photoView, progressBar);
                } else {
                    //对方发的消息或者转发的自己的消息
                    String localPath = FileUtils.getInstance().getImageDir() + "/" + FileUtils.getInstance().getHashedFileName(imageFile.getPath());
                    // An original already downloaded is shown from disk instead of being loaded
                    // again.
                    if (FileUtils.getInstance().isFileExists(localPath)) {
                        //本地已下载了原图
                        progressBtn.setVisibility(View.GONE);
                        loadLocalImage(localPath, photoView, progressBar);
                    } else {
                        //本地暂无此图
                        if (imageFile.getOriginal_size() > 10 * 1024 * 50) {  //原图大于500KB
                            //本地暂无此图
                            ProgressManager.getInstance().addListener(path, createProgressListener(progressBtn, stopIv));
                            // Originals above 512000 bytes show a preview first; the look-origin
                            // button is readied once that load completes.
                            ImageManager.loadBitmapWithListener(activity, path, photoView, screenWidth, screenHeight, true, new OnLoadImageListener() {
                                @Override
                                public void onLoadStart() {
                                    if (progressBar != null) {
                                        progressBar.setVisibility(View.VISIBLE);
                                    }
                                }

                                @Override
                                public void onLoadComplete(boolean show) {
                                    progressBar.setVisibility(View.GONE);
                                    // Ties the button to this PhotoView so a finished download
                                    // replaces the preview.
                                    bindLookOrigin(progressBtn, imageFile, photoView, progressBar, stopIv);
                                }
                            });
                        } else {
                            //本地暂无此图
                            progressBtn.setVisibility(View.GONE);
                            // Originals of 512000 bytes or less load with originMode true and no
                            // button.
                            loadImage(imageFile, true, photoView, progressBar);
                        }
                    }
                }
            } else {
                //原图按钮
                progressBtn.setVisibility(View.GONE);
                // Non-original images load with originMode true.
                loadImage(imageFile, true, photoView, progressBar);
            }

            // A long press tries to decode a QR code from the shown bitmap, retrying on a scaled
            // copy, and opens the popup with any decoded text; with no drawable yet it does
            // nothing.
            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longPressEnabled) {
                        BitmapDrawable drawable = (BitmapDrawable) photoView.getDrawable();
                        if (drawable == null) {
                            return false;
                        }
                        Bitmap bitmap = drawable.getBitmap();

                        Result result = QRUtil.decodeQrCode(bitmap);
                        if (result == null) {
                            result = QRUtil.decodeQrCode(BitMapUtil.scaleBitmap(bitmap, activity));
                        }
                        // Stays empty when nothing decodes, which keeps the QR row of the popup
                        // off.
                        String qrCode = "";
                        if ((result != null) && (result.getText() != null)) {
                            qrCode = result.getText();
                        }
                        final String finalQrCode = qrCode;
                        showSavePopupWithQr(photoView, imageFile, new OnOperationListener() {
                            @Override
                            public void onSaveClick() {
                                ImageManager.saveBitmap(activity, bitmap);
                            }

                            @Override
                            public void onLocateClick(IImageFile imageFile) {
                                onLocate(imageFile);
                            }

                            @Override
                            public void onForwardClick(IImageFile imageFile) {
                                onForward(imageFile);
                            }

                            @Override
                            public void onCloudClick(IImageFile imageFile) {
                                requestChatFiles(imageFile.getMessageId(), imageFile.isMySend(), "1");
                            }
                        }, finalQrCode);
                    }
                    // The long click is never reported as consumed.
                    return false;
                }
            });
            // Binds the cancel icon for ordinary images; for GIFs the break above skips this step.
            bindStopButton(stopIv, progressBtn, imageFile);

        } while (false);

        // Page taps on the PhotoView go to the shared item click handler, if one was given.
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float v, float v1) {
                if (itemClickListener != null) {
                    itemClickListener.onClick(view);
                }
            }
        });
        // QR detection runs half a second later through the handler; if no drawable is set by
        // then, the QR icon stays hidden.
        handler.postDelayed(() -> detectQrCode(photoView, qrCodeView), 500);

        // Adds the GIF or ordinary page and returns it as its own key, matching isViewFromObject.
        container.addView(view);
        return view;

    }

}
