/*
 * Renders a video message as a history row. If the file entity has no URL, setup asks
 * ChatMsgHelper to download the file. When the file path is the literal "4", the row shows the
 * image view with the failed icon. Otherwise it loads a thumbnail, falling back from a missing
 * local file to the thumbnail URL. Load callbacks switch the progress and failure icons, but skip
 * the update once the hosting activity is destroyed or finishing. Tapping the thumbnail rewrites
 * the entity's file path, then either opens the preview page or hands the message to ChatMsgHelper
 * for conversion.
 */
package com.cylavik.im.main.ui.widget.msgpostion;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylavik.im.image.ImageManager;
import com.cylavik.im.image.bean.IImageFile;
import com.cylavik.im.image.listener.OnLoadImageListener;
import com.cylavik.im.main.R;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.model.helper.FileMsgHelper;
import com.cylavik.im.main.ui.activity.PreviewImageActivity;
import com.cylavik.im.main.ui.fragment.HistoryMsgFragment;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.DateFormatHelper;
import com.cylavik.im.main.widget.ProgressLayout;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.FileMsgEntity;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.util.ArrayList;

/**
 * 视频消息聊天信息
 */

public class HistoryChatRowVideo extends BaseHistoryChatRow {
    private static final String TAG = HistoryChatRowVideo.class.getSimpleName();
    private LinearLayout mfileTypeLayout;
    private RoundedImageView mFileImg;
    private ProgressBar mProgress;
    private ImageView mLoadFailed;
    private ProgressLayout mProgressLayout;
    private TextView mVideoLengthTv;
    private View mVideoShadow;
    private ImageView mVideoFlagImg;
    private RelativeLayout mMainLayout;
    public HistoryChatRowVideo(Context context, ChatMsgEntity msg, int pos, BaseAdapter adapter, long mills) {
        super(context, msg, pos, adapter, mills);
    }

    /**
     * Returns at most one item. The list is empty when the message type is neither 101 nor 111,
     * when there is no file entity, or when the conversion throws.
     */
    private ArrayList<IImageFile> getCurrentImageFolder() {
        ArrayList<IImageFile> files = new ArrayList<IImageFile>();
        ChatMsgEntity msg = mMessage;
        try {
            if (msg.getMsgType() == 101
                    || msg.getMsgType() == 111) {
                FileMsgEntity fileEntity = msg.getFileMsg();
                if (fileEntity != null) {
                    IImageFile file = FileMsgHelper.getInstance().toImageFile(fileEntity);
                    boolean isMe = isMyself(msg.getSenderId());
                    file.setMySend(isMe);
                    file.setMessageId(msg.getMsgSvrId());
                    file.setIsReadReceipt(true);
                    files.add(file);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        }
        return files;
    }

    private void showImage() {
        String videoThumbnailPath = mMessage.getFileMsg().getVideoThumbnailFilePath();
        mProgress.setVisibility(GONE);
        mLoadFailed.setVisibility(GONE);

        mFileImg.setVisibility(VISIBLE);
        mProgressLayout.setBackgroundResource(R.drawable.progress_bg_shape);
        videoThumbnailPath = checkThumbnailFilePath(videoThumbnailPath, mMessage.getFileMsg());
        ImageManager.loadLatestThumbnail(mContext, videoThumbnailPath, mFileImg, -1, -1, new OnLoadImageListener() {
            @Override
            public void onLoadStart() {
                // A null mActivity does not block the update; only a destroyed or finishing
                // activity does.
                if (mActivity != null &&
                        (mActivity.isDestroyed() || mActivity.isFinishing())) {
                    return;
                }
                HistoryChatRowVideo.this.mLoadFailed.setVisibility(GONE);
                HistoryChatRowVideo.this.mProgress.setVisibility(VISIBLE);
            }

            @Override
            public void onLoadComplete(boolean success) {
                if (mActivity != null &&
                        (mActivity.isDestroyed() || mActivity.isFinishing())) {
                    return;
                }
                HistoryChatRowVideo.this.mProgress.setVisibility(GONE);
                // Checks the raw stored thumbnail path for GIF, not the adjusted path. For GIF
                // thumbnails, the failure icon keeps the state set at load start.
                if (!isGifImage(mMessage.getFileMsg().getVideoThumbnailFilePath())) {
                    if (success) {
                        HistoryChatRowVideo.this.mLoadFailed.setVisibility(GONE);
                    } else {
                        HistoryChatRowVideo.this.mLoadFailed.setVisibility(VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * 本地缩略图不存在时改用缩略图地址
     */
    protected String checkThumbnailFilePath(String checkFilePath, FileMsgEntity fileMsg) {
        // Only non-empty paths that don't start with "http" are checked on disk. A missing local
        // file is swapped for the thumbnail URL when that URL is non-empty. In every other case,
        // the input path comes back unchanged.
        if (!CommonUtils.getInstance().isEmptyString(checkFilePath) && !checkFilePath.startsWith("http")) {
            File filePath = new File(checkFilePath);
            if (!filePath.exists() && !CommonUtils.getInstance().isEmptyString(fileMsg.getVideoThumbnailUrl())) {
                checkFilePath = fileMsg.getVideoThumbnailUrl();
            }
        }
        return checkFilePath;
    }

    @Override
    protected void onFindViewById() {
        mFileImg = (RoundedImageView) findViewById(R.id.iv_file_msg);
        mProgress = (ProgressBar) findViewById(R.id.file_img_progress);
        mLoadFailed = (ImageView) findViewById(R.id.file_img_load_failed);
        mProgressLayout = (ProgressLayout) findViewById(R.id.file_img_sending);
        mVideoLengthTv = (TextView) findViewById(R.id.video_length_tv);
        mVideoShadow = findViewById(R.id.video_shadow);
        mVideoFlagImg = (ImageView) findViewById(R.id.video_flag_img);
        mMainLayout = (RelativeLayout) findViewById(R.id.chat_pop);
        mfileTypeLayout = (LinearLayout) findViewById(R.id.ll_card);

    }

    @Override
    protected void onInflatView() {
        mInflater.inflate(R.layout.item_history_video, this);
    }

    @Override
    public void onSetUpView() {
        FileMsgEntity videoEntity = mMessage.getFileMsg();
        // A download is requested only when the file entity has no URL.
        if (CommonUtils.getInstance().isEmptyString(videoEntity.getUrl())) {
            ChatMsgHelper.getInstance().downloadFileIfNeeded(mMessage);
        }

        // In this branch no thumbnail is loaded and the length text is not set.
        if("4".equals(mMessage.getFileMsg().getFilePath())){
            mFileImg.setVisibility(VISIBLE);
            mLoadFailed.setVisibility(VISIBLE);
        }else{
            showImage();

            mVideoLengthTv.setText(mMessage.getFileMsg().getVideoLenght() + "s");
        }


        // The flag icon shows only when the send state is 0.
        if (mMessage.getSendState() == 0) {
            mVideoFlagImg.setVisibility(VISIBLE);
        } else {
            mVideoFlagImg.setVisibility(GONE);
        }

        mUserNameTv.setVisibility(VISIBLE);
        mTimeStampTv.setVisibility(VISIBLE);
        mTimeStampTv.setText(DateFormatHelper.formatDateTime(mMessage.getCreateTime()));

        // Looked up on every setup call, apart from mVideoLengthTv. Both show the length with an
        // "s" suffix, e.g. 15 becomes "15s".
        TextView lengthTv = (TextView) findViewById(R.id.radioTimeTv);
        lengthTv.setText(mMessage.getFileMsg().getVideoLenght() + "s");
        String findId = HistoryMsgFragment.mMsgId;
        String msgId = "" + mMessage.getMsgSvrId();
        if (findId.equals(msgId)) {
            mMainLayout.setBackgroundColor(getResources().getColor(R.color.gray_bg));
            mfileTypeLayout.setBackgroundResource(R.drawable.history_msg_bg_white);
        } else {
            mMainLayout.setBackgroundColor(getResources().getColor(R.color.white));
        }

    }

    @Override
    protected void setClickListener() {
        super.setClickListener();
        mFileImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                FileMsgEntity fileMsgEntity = mMessage.getFileMsg();
                String fileMsgPath = mMessage.getFileMsg().getFilePath();
                // Stores the adjusted path on the shared message entity before isRightPath runs,
                // so the check sees the new path.
                fileMsgEntity.setFilePath(checkFilePath(fileMsgPath, mMessage.getFileMsg()));
                if(mMessage.getFileMsg().isRightPath()) {
                    ArrayList<IImageFile> imageFiles = getCurrentImageFolder();
                    int position = 0;
                    // Position 0, since the list holds at most this one video.
                    PreviewImageActivity.start(mContext, position, imageFiles, false);
                }else {
                    ChatMsgHelper.getInstance().convertVideoContent(mMessage);
                }
            }
        });
    }
}
