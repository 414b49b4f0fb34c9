/*
 * Shows a collected video as a thumbnail with its length in seconds, a loading spinner and a
 * failure icon. initData stores the message and lets ChatMsgHelper fill in video content when the
 * file URL is empty. It then loads the thumbnail through showImage, which falls back to the
 * thumbnail URL when the local file is gone. Unlike CollectedVideoShowView, it sets no click
 * listener and leaves the thumbnail's size to the layout.
 */
package com.cylavik.im.main.ui.widget.msgCollectedRow.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cylavik.im.image.ImageManager;
import com.cylavik.im.image.listener.OnLoadImageListener;
import com.cylavik.im.main.R;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.widget.ProgressLayout;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.FileMsgEntity;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;

/**
 * 视频/视频展示的页面
 */
public class CollectedVideoView extends LinearLayout{
    private Context mContext;
    private RoundedImageView mFileImg;
    private ProgressBar mProgress;
    private ImageView mLoadFailed;
    private ProgressLayout mProgressLayout;
    private View mVideoShadow;
    private TextView mVideoLengthTv;
    private ImageView mVideoFlagImg; // 视频标识
    private ChatMsgEntity mMessage;

    public CollectedVideoView(Context context) {
        this(context, null);
    }

    public CollectedVideoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollectedVideoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initLayout();
    }


    /**
     * As in CollectedVideoShowView, getFileMsg() must be non-null; the file path may be null.
     * convertVideoContent runs only when the URL is empty.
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
        // A file path equal to "4" skips loading and shows the failure icon. video_length_tv is
        // then left as it was, while radioTimeTv below is set in every case.
        if ("4".equals(mMessage.getFileMsg().getFilePath())) {
            mFileImg.setVisibility(VISIBLE);
            mLoadFailed.setVisibility(VISIBLE);
        } else {
            showImage();
            mVideoLengthTv.setText(mMessage.getFileMsg().getVideoLenght() + "s");
        }
        // The video flag shows only for send state 0; any other state hides it.
        if (message.getSendState() == 0) {
            mVideoFlagImg.setVisibility(VISIBLE);
        } else {
            mVideoFlagImg.setVisibility(GONE);
        }
        
        // radioTimeTv is looked up on each call rather than kept in a field. The length gets an
        // "s" suffix, so 15 becomes "15s".
        TextView videoLengthTv = (TextView) findViewById(R.id.radioTimeTv);
        videoLengthTv.setText(mMessage.getFileMsg().getVideoLenght() + "s");
    }

    /**
     * Called from the constructor, so every view field is set before initData runs.
     */
    protected void initLayout() {
        LayoutInflater.from(mContext).inflate(R.layout.view_collected_video, this);
        mFileImg = (RoundedImageView) findViewById(R.id.iv_file_msg);
        mProgress = (ProgressBar) findViewById(R.id.file_img_progress);
        mLoadFailed = (ImageView) findViewById(R.id.file_img_load_failed);
        mProgressLayout = (ProgressLayout) findViewById(R.id.file_img_sending);
        mVideoLengthTv = (TextView)findViewById(R.id.video_length_tv);
        mVideoShadow = findViewById(R.id.video_shadow);
        mVideoFlagImg = (ImageView) findViewById(R.id.video_flag_img);
    }


    /**
     * Clears indicators left from a previous message before loading the thumbnail.
     */
    private void showImage() {
        String filePath = mMessage.getFileMsg().getVideoThumbnailFilePath();
        mProgress.setVisibility(GONE);
        mLoadFailed.setVisibility(GONE);
        mFileImg.setVisibility(VISIBLE);
        mProgressLayout.setBackgroundResource(R.drawable.progress_bg_shape);
        filePath = checkThumbnailFilePath(filePath, mMessage.getFileMsg());
        // Passes -1 for both sizes instead of the stored thumbnail width and height that
        // CollectedVideoShowView passes.
        ImageManager.loadLatestThumbnail(mContext, filePath, mFileImg, -1, -1, new
                OnLoadImageListener() {

            @Override
            public void onLoadStart() {
                mLoadFailed.setVisibility(GONE);
                mProgress.setVisibility(VISIBLE);
            }

            @Override
            public void onLoadComplete(boolean success) {
                mProgress.setVisibility(GONE);
                // For GIF thumbnail paths the failure icon keeps the state onLoadStart gave it.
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
     * Returns the thumbnail URL only when the local path is non-empty, does not start with http,
     * names no existing file, and the URL is non-empty. Otherwise the path comes back unchanged,
     * including null or empty paths.
     */
    protected String checkThumbnailFilePath(String localPath, FileMsgEntity msgEntity) {
        if (!CommonUtils.getInstance().isEmptyString(localPath) && !localPath.startsWith("http")
                && !new File(localPath).exists()
                && !CommonUtils.getInstance().isEmptyString(msgEntity.getVideoThumbnailUrl())) {
            localPath = msgEntity.getVideoThumbnailUrl();
        }
        return localPath;
    }


}
