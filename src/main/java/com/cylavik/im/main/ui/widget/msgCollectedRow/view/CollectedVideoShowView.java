/*
 * Shows a collected video as a thumbnail sized from its stored aspect ratio, with a spinner while
 * it loads and a failure icon if loading fails. initData stores the message and lets ChatMsgHelper
 * fill in video content when the file URL is empty. It then sizes and loads the thumbnail through
 * showImage and resize. The click listener set at inflation reads the same stored message: a tap
 * opens PreviewImageActivity or asks ChatMsgHelper to download the file, so initData must run
 * before the first tap.
 */
package com.cylavik.im.main.ui.widget.msgCollectedRow.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.image.ImageManager;
import com.cylavik.im.image.bean.IImageFile;
import com.cylavik.im.image.listener.OnLoadImageListener;
import com.cylavik.im.main.R;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.model.helper.FileMsgHelper;
import com.cylavik.im.main.ui.activity.PreviewImageActivity;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.ScreenUtil;
import com.cylavik.im.main.widget.ProgressLayout;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.FileMsgEntity;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * 视频/视频展示的页面
 */
public class CollectedVideoShowView extends LinearLayout {
    /**
     * These bounds are converted to pixels once, when the class loads. MAX_WIDTH is four times
     * MIN_WIDTH in dp, which keeps the sizes clamped by resize inside both bounds.
     */
    private static final int MAX_WIDTH = ScreenUtil.getInstance().dpToPx(200);

    private static final int MIN_WIDTH = ScreenUtil.getInstance().dpToPx(50);
    /**
     * Size in pixels that resize uses for a thumbnail width or height recorded as zero, so a 0 by
     * 0 thumbnail starts as a 500 by 500 square.
     */
    private final static int IMAGE_DEFAULT_WIDTH_HEIGHT = 500;

    private ChatMsgEntity mMessage;
    private Context mContext;
    private RoundedImageView mFileImg;
    private ProgressBar mProgress;
    private ImageView mLoadFailed;
    private ProgressLayout mProgressLayout;
    private View mVideoShadow;
    private ImageView mVideoFlagImg; // 视频标识

    public CollectedVideoShowView(Context context) {
        this(context, null);
    }

    public CollectedVideoShowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollectedVideoShowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initLayout();
    }

    private void setClickListener() {
        mFileImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path is rewritten before the check and stored back into the file message: a
                // local path whose file is gone is swapped for the remote URL.
                mMessage.getFileMsg().setFilePath(checkFilePath(mMessage.getFileMsg().getFilePath(), mMessage.getFileMsg()));
                if (mMessage.getFileMsg().isRightPath()) {
                    // The preview opens at index 0 of a list that holds at most this one message.
                    ArrayList<IImageFile> currentImages = getCurrentImages();
                    PreviewImageActivity.start(mContext, 0, currentImages, false);
                } else {
                    ChatMsgHelper.getInstance().downloadFileIfNeeded(mMessage);
                }
            }
        });
    }

    /**
     * Builds the list handed to the preview: one image entry for message types 101 or 111 that
     * have a file message, otherwise an empty list. Exceptions are printed and the list is
     * returned as it stands.
     */
    private ArrayList<IImageFile> getCurrentImages() {
        ArrayList<IImageFile> chatFiles = new ArrayList<>();
        try {
            ChatMsgEntity message = mMessage;
            if ((message.getMsgType() == 101 || message.getMsgType() == 111) &&
                    message.getFileMsg() != null) {
                FileMsgHelper helper = FileMsgHelper.getInstance();
                IImageFile iImageFile = helper.toImageFile(message.getFileMsg());
                iImageFile.setMySend(isMyself(message.getSenderId()));
                iImageFile.setMessageId(message.getMsgSvrId());
                iImageFile.setIsReadReceipt(true);
                chatFiles.add(iImageFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chatFiles;
    }

    /**
     * getFileMsg() must be non-null here; the file path may be null. convertVideoContent runs only when the
     * URL is empty, and always before the file fields below are read.
     */
    public void initData(ChatMsgEntity message) {
        if (message == null) {
            return;
        }
        mMessage = message;
        FileMsgEntity fileMsg = mMessage.getFileMsg();
        if (CommonUtils.getInstance().isEmptyString(fileMsg.getUrl())) {
            ChatMsgHelper.getInstance().convertVideoContent(message);
        }
        // A file path equal to the string "4" skips thumbnail loading. The image stays visible
        // with the failure icon on top, and it is not resized.
        if ("4".equals(mMessage.getFileMsg().getFilePath())) {
            mFileImg.setVisibility(VISIBLE);
            mLoadFailed.setVisibility(VISIBLE);
        } else {
            showImage();
        }
        // The video flag shows only for send state 0; any other state hides it, which also resets
        // a reused view.
        if (message.getSendState() == 0) {
            mVideoFlagImg.setVisibility(VISIBLE);
        } else {
            mVideoFlagImg.setVisibility(GONE);
        }
    }

    /**
     * A sender id of 0 counts as the current user, as does the cached account uin.
     */
    protected boolean isMyself(long uin) {
        return uin == 0 || uin == AccountCacheInfo.getUin();
    }

    /**
     * Runs from the constructor, so the click listener is attached before any message is set.
     */
    protected void initLayout() {
        LayoutInflater.from(mContext).inflate(R.layout.view_collected_video_show, this);
        mFileImg = (RoundedImageView) findViewById(R.id.iv_file_msg);
        mProgress = (ProgressBar) findViewById(R.id.file_img_progress);
        mLoadFailed = (ImageView) findViewById(R.id.file_img_load_failed);
        mProgressLayout = (ProgressLayout) findViewById(R.id.file_img_sending);
        mVideoShadow = findViewById(R.id.video_shadow);
        mVideoFlagImg = (ImageView) findViewById(R.id.video_flag_img);
        setClickListener();
    }

    private void showImage() {
        // The stored thumbnail width and height go to the loader unchanged, while the view's
        // on-screen size comes from their resized values.
        String filePath = mMessage.getFileMsg().getVideoThumbnailFilePath();
        int width = mMessage.getFileMsg().getVideoThumbnailWidth();
        int height = mMessage.getFileMsg().getVideoThumbnailHeight();
        // Both indicators are cleared first, so a reused view does not show the previous message's
        // state.
        mProgress.setVisibility(GONE);
        mLoadFailed.setVisibility(GONE);
        // The thumbnail's stored width and height are clamped by resize. The image, progress
        // layout and shadow all share this one params object.
        ViewGroup.LayoutParams params = mFileImg.getLayoutParams();
        float[] size = resize(width, height);
        params.width = (int) size[0];
        params.height = (int) size[1];
        mFileImg.setLayoutParams(params);
        mProgressLayout.setLayoutParams(params);
        mVideoShadow.setLayoutParams(params);
        mFileImg.setVisibility(VISIBLE);
        mProgressLayout.setBackgroundResource(R.drawable.progress_bg_shape);
        // A thumbnail path whose local file is gone is swapped for the thumbnail URL.
        filePath = checkThumbnailFilePath(filePath, mMessage.getFileMsg());
        ImageManager.loadLatestThumbnail(mContext, filePath, mFileImg, width, height, new
                OnLoadImageListener() {

            @Override
            public void onLoadStart() {
                mLoadFailed.setVisibility(GONE);
                mProgress.setVisibility(VISIBLE);
            }

            @Override
            public void onLoadComplete(boolean success) {
                mProgress.setVisibility(GONE);
                // The GIF test uses the stored thumbnail path, not the possibly swapped one. For
                // GIF paths the failure icon stays as onLoadStart left it.
                boolean isGif = isGifImage(mMessage.getFileMsg().getVideoThumbnailFilePath());
                if (!isGif) {
                    if (success) {
                        mLoadFailed.setVisibility(GONE);
                    } else {
                        mLoadFailed.setVisibility(VISIBLE);
                    }
                }
            }
        });
    }

    protected boolean isGifImage(String path) {
        return !TextUtils.isEmpty(path) && (path.endsWith(".gif") || path.endsWith(".GIF"));
    }

    /**
     * Returns the remote URL only when all four hold: the local path is non-empty, it does not
     * already start with http, it names no existing file, and the URL is non-empty. For example, a
     * deleted local file with a URL gives the URL, while a null path comes back null.
     */
    protected String checkFilePath(String localPath, FileMsgEntity msgEntity) {
        if (!CommonUtils.getInstance().isEmptyString(localPath) && !localPath.startsWith("http")
                && !new File(localPath).exists()
                && !CommonUtils.getInstance().isEmptyString(msgEntity.getUrl())) {
            localPath = msgEntity.getUrl();
        }
        return localPath;
    }

    /**
     * Same rule as checkFilePath, but it falls back to the video thumbnail URL.
     */
    protected String checkThumbnailFilePath(String localPath, FileMsgEntity msgEntity) {
        if (!CommonUtils.getInstance().isEmptyString(localPath) && !localPath.startsWith("http")
                && !new File(localPath).exists()
                && !CommonUtils.getInstance().isEmptyString(msgEntity.getVideoThumbnailUrl())) {
            localPath = msgEntity.getVideoThumbnailUrl();
        }
        return localPath;
    }

    // 按宽高比将尺寸限制在 MIN_WIDTH 与 MAX_WIDTH 之间
    private static float[] resize(float width, float height) {
        if (width == 0) {
            width = IMAGE_DEFAULT_WIDTH_HEIGHT;
        }
        if (height == 0) {
            height = IMAGE_DEFAULT_WIDTH_HEIGHT;
        }
        float newWidth = width;
        float newHeight = height;
        float imageRatio = width / height;
        // Ratios above 4 or below 0.25 are pinned to MAX_WIDTH by MIN_WIDTH in the matching
        // orientation. Ratios of exactly 4 or 0.25 fall to the middle branch. With MAX_WIDTH at
        // 400 and MIN_WIDTH at 100 px, 1000×100 (ratio 10) becomes 400×100.
        if (imageRatio > 4) {
            newWidth = MAX_WIDTH;
            newHeight = MIN_WIDTH;
        } else if (imageRatio < 0.25) {
            newWidth = MIN_WIDTH;
            newHeight = MAX_WIDTH;
        } else {
            // Only one side is clamped, and the ratio is kept. With the same bounds, 800×400 has
            // its width cut to 400 and its height to 200, and 120×30 has its height raised to 100
            // and its width to 400. A 0×0 thumbnail becomes 500×500 and then 400×400, since
            // squares take the else branch.
            if (width > height) {
                if (height < MIN_WIDTH) {
                    newHeight = MIN_WIDTH;
                    newWidth = newHeight * imageRatio;
                } else if (width > MAX_WIDTH) {
                    newWidth = MAX_WIDTH;
                    newHeight = newWidth / imageRatio;
                }
            } else {
                if (width < MIN_WIDTH) {
                    newWidth = MIN_WIDTH;
                    newHeight = newWidth / imageRatio;
                } else if (height > MAX_WIDTH) {
                    newHeight = MAX_WIDTH;
                    newWidth = newHeight * imageRatio;
                }
            }
        }
        return new float[]{newWidth, newHeight};
    }
}
