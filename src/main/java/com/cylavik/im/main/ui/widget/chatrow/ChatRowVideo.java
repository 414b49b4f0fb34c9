/*
 * Renders one video message row in the chat list. It inflates a sent or received layout, sizes the
 * thumbnail box from the stored thumbnail dimensions, loads the thumbnail, and shows the duration,
 * send state and a progress overlay. onSetUpView drives the display through showImage, which uses
 * resize, checkThumbnailFilePath and showSendProgressLayout, and then calls updateSendState. A tap
 * either opens the preview screen over the conversation's messages collected by
 * getCurrentImageFolder, or asks for a download when the file path is not usable. The highlight
 * flash reads and then clears a static message id on ChatActivity, so after a match that id is
 * reset to 0.
 */
package com.cylavik.im.main.ui.widget.chatrow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylavik.im.image.ImageManager;
import com.cylavik.im.image.bean.IImageFile;
import com.cylavik.im.image.listener.OnLoadImageListener;
import com.cylavik.im.main.R;
import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.model.helper.FileMsgHelper;
import com.cylavik.im.main.ui.activity.ChatActivity;
import com.cylavik.im.main.ui.activity.PreviewImageActivity;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.ScreenUtil;
import com.cylavik.im.main.widget.ProgressLayout;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.FileMsgEntity;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChatRowVideo extends BaseChatRow {
    private static final String TAG = "ChatRowVideo";
    private ImageView mVideoFlagImg;
    private RoundedImageView mFileImg;
    private ProgressBar mProgress;
    private ImageView mLoadFailed;
    private RelativeLayout mChatPop;
    private ProgressLayout mProgressLayout;

    private TextView mVideoLengthTv;
    private View mVideoShadow;
    /**
     * Duration in milliseconds of each frame of the highlight flash. Four frames of 600 ms give a
     * flash of about 2.4 seconds.
     */
    int DELAY = 600;

    // 消息方框的最大宽度和最小宽度
    private static final int MAX_WIDTH = ScreenUtil.getInstance().dp2px(200);
    /**
     * MIN_WIDTH and MAX_WIDTH are pixel values converted from dp. resize uses them as the lower
     * and upper bounds for either side of the thumbnail box, not only for its width.
     */
    private static final int MIN_WIDTH = ScreenUtil.getInstance().dp2px(50);
    /**
     * Fallback in raw units, used when the stored thumbnail width or height is zero. It is not
     * converted from dp.
     */
    private static final int IMAGE_DEFAULT_WIDTH_HEIGHT = 500;

    public ChatRowVideo(Context context, ChatMsgEntity message, int position,
                        BaseAdapter adapter, int currUserBiz, long convId) {
        super(context, message, position, adapter, currUserBiz, convId);
    }

    @Override
    protected void onInflatView() {
        // The sender id decides which of the two layouts is inflated, so every view looked up
        // later must exist in both layouts.
        mInflater.inflate(isMyself(mMessage.getSenderId()) ? R.layout.item_row_sent_video : R.layout.item_row_received_video, this);
    }

    @Override
    protected void onFindViewById() {
        mChatPop = (RelativeLayout) findViewById(R.id.chat_pop);
        mFileImg = (RoundedImageView) findViewById(R.id.iv_file_msg);
        mProgress=(ProgressBar) findViewById(R.id.file_img_progress);
        mLoadFailed=(ImageView) findViewById(R.id.file_img_load_failed);
        mProgressLayout= (ProgressLayout) findViewById(R.id.file_img_sending);

        mVideoLengthTv= (TextView) findViewById(R.id.video_length_tv);
        mVideoShadow=findViewById(R.id.video_shadow);
        mVideoFlagImg = (ImageView) findViewById(R.id.video_flag_img);
    }

    @Override
    public void onSetUpView() {
        // convertVideoContent runs only when the file URL is empty, and it runs before any other
        // file field is read in this method.
        if (CommonUtils.getInstance().isEmptyString(mMessage.getFileMsg().getUrl())) {
            ChatMsgHelper.getInstance().convertVideoContent(mMessage);
        }
        // When the file path is the string "4", no thumbnail is loaded: only the image view and
        // the failed icon are made visible, and the duration text is not set.
        if ("4".equals(mMessage.getFileMsg().getFilePath())) {
            mFileImg.setVisibility(View.VISIBLE);
            mLoadFailed.setVisibility(VISIBLE);
        }else {
            showImage();
            mVideoLengthTv.setText(mMessage.getFileMsg().getVideoLenght()+"s");
        }
        // For the sender's own messages this visibility is set again by updateSendState, which
        // runs at the end of this method.
        if (mMessage.getSendState()== 0){
            mVideoFlagImg.setVisibility(VISIBLE);
        }else{
            mVideoFlagImg.setVisibility(GONE);
        }
        // The row whose server id matches the clicked id resets that id to 0, so rebinding the
        // same row does not replay the flash.
        if (ChatActivity.clickedMsgSvrId== mMessage.getMsgSvrId()){
            ChatActivity.clickedMsgSvrId=0;
            mChatPop.setBackgroundColor(Color.parseColor("#ffdbf2ea"));
            ColorDrawable grayColor=new ColorDrawable(0xffdbf2ea);
            ColorDrawable transparentColor=new ColorDrawable(Color.TRANSPARENT);
            ColorDrawable grayColor2=new ColorDrawable(0xffdbf2ea);
            ColorDrawable transparentColor2=new ColorDrawable(Color.TRANSPARENT);
            // The frames alternate between a coloured and a transparent drawable. One-shot mode
            // stops the animation on its last frame, so the bubble ends transparent.
            final AnimationDrawable animDrawable=new AnimationDrawable();
            animDrawable.addFrame(grayColor,DELAY);
            animDrawable.addFrame(transparentColor,DELAY);
            animDrawable.addFrame(grayColor2,DELAY);
            animDrawable.addFrame(transparentColor2,DELAY);
            animDrawable.setOneShot(true);
            mChatPop.setBackground(animDrawable);
            animDrawable.start();
        }else {
            mChatPop.setBackgroundColor(getResources().getColor(R.color.translucent));
        }
        // Called last so that, for own messages, its flag and status visibility replace the values
        // set above.
        updateSendState();
    }

    @Override
    protected void onUpdateView() {
        // Refreshes the whole list through the adapter rather than this row alone.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setClickListener() {
        super.setClickListener();
        mFileImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 多选状态下单击执行多选转发
                if (mIsMultiSelected) {
                    handleMultiForward();
                    return;
                }
                // 编辑文件路径, 根据不同情况选择路径
                mMessage.getFileMsg().setFilePath(checkFilePath(mMessage.getFileMsg()
                        .getFilePath(), mMessage.getFileMsg()));
                // 判断此文件是否需要下载
                if (mMessage.getFileMsg().isRightPath()) {
                    // 开大图
                    ArrayList<IImageFile> imageFileList = new ArrayList<IImageFile>();
                    // The index points into imageFileList as built by getCurrentImageFolder, so
                    // the preview opens on this message.
                    int currentIndex = getCurrentImageFolder(mMessage.getConvId(), mMessage.getMsgLocalId(), imageFileList);
                    PreviewImageActivity.start(mContext, currentIndex, imageFileList, true, mMessage.getConvType(), mMessage.getConvId(), false);
                } else {
                    // When the path check fails, the tap only requests a download and no preview
                    // opens.
                    ChatMsgHelper.getInstance().downloadFileIfNeeded(mMessage);
                }

            }
        });

        mFileImg.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Always returns true, so a long press is consumed and no click follows it.
                if(mItemClickListener != null) {
                    mItemClickListener.onBubbleLongClick(mMessage);
                }
                return true;
            }
        });
    }
    /**
     * 根据消息发送状态设置失败状态按钮、ProgressBar和视频标识的显示.
     */
    private void updateSendState() {
        // 当消息是自己发出, 并且消息类型不是108, 需要显示发送状态
        if (isMyself(mMessage.getSenderId()) && mMessage.getMsgType() != 108) {
            // Send states other than 0, -1 and 1 leave the status view, progress bar and flag
            // unchanged. A failed send (-1) keeps the video flag visible.
            switch (mMessage.getSendState()) {
                case 0:
                    // 消息发送中, 隐藏失败状态按钮和ProgressBar, 显示视频标识
                    mStatusView.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.GONE);
                    mVideoFlagImg.setVisibility(VISIBLE);

                    break;
                case -1:
                    // 消息发送失败, 显示失败状态按钮, 隐藏ProgressBar
                    mStatusView.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.GONE);
                    mVideoFlagImg.setVisibility(VISIBLE);
                    mStatusView.setImageResource(R.drawable.msg_warning);

                    break;
                case 1:
                    // 消息发送成功, 隐藏ProgressBar, 隐藏发送状态按钮
                    mStatusView.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.GONE);
                    mVideoFlagImg.setVisibility(GONE);

                    break;
            }
        }

    }


    /**
     * 开大图: 收集会话中的图片和视频消息, 返回当前消息在列表中的位置
     */
    private int getCurrentImageFolder(long convId,  long localMsgId, List<IImageFile> imageFileList) {
        // Stays 0 when the current message is not found or an exception is thrown, so the preview
        // then opens on the first item.
        int currentIndex = 0;
        try {
            List<ChatMsgEntity> chatMsgEntityList = ConversationManager.getInstance().getConversationById(convId).getChatMsgEntityList();
            // i counts the collected items that come before the current message. Example: with
            // collected messages A, B (current), C, A raises i to 1, B sets currentIndex to 1, and
            // C raises i again without changing currentIndex.
            int i = 0;
            for (ChatMsgEntity chatMsgEntity  : chatMsgEntityList) {
                // Only messages of type 101 or 111 are collected.
                if (chatMsgEntity.getMsgType() == 101 || chatMsgEntity.getMsgType() == 111) {
                    FileMsgEntity fileMsgInfo = chatMsgEntity.getFileMsg();
                    // Messages without file data are skipped and not counted, which keeps the
                    // index aligned with the list.
                    if (fileMsgInfo == null) {
                        continue;
                    }
                    IImageFile iImageFile = FileMsgHelper.getInstance().toImageFile(fileMsgInfo);
                    iImageFile.setMySend(isMyself(chatMsgEntity.getSenderId()));
                    iImageFile.setMessageId(chatMsgEntity.getMsgSvrId());
                    // A null read-receipt flag is treated as false.
                    if (chatMsgEntity.getIsReadReceipt() == null) {
                        iImageFile.setIsReadReceipt(false);
                    } else {
                        iImageFile.setIsReadReceipt(chatMsgEntity.getIsReadReceipt());
                    }
                    imageFileList.add(iImageFile);

                    if (chatMsgEntity.getMsgLocalId() == localMsgId) {
                        currentIndex = i;
                    } else {
                        i++;
                    }

                }
            }

        } catch (Exception e) {
            // Any exception, for example from the conversation lookup, is only logged. The list
            // may then be partly filled, and the index returned is 0 or the one already found.
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        }
        return currentIndex;
    }



    /**
     * 本地缩略图路径不存在且不是网络地址时, 改用缩略图URL
     */
    private String checkThumbnailFilePath(String localPath, FileMsgEntity message) {
        // The URL is returned only when all four conditions hold. Example: a missing
        // "/sdcard/a.jpg" with a thumbnail URL set returns the URL. A path starting with "http",
        // an existing file, or an empty path is returned unchanged.
        if (!CommonUtils.getInstance().isEmptyString(localPath)
                && !localPath.startsWith("http")
                && !new File(localPath).exists()
                && !CommonUtils.getInstance().isEmptyString(message.getVideoThumbnailUrl())) {
            return message.getVideoThumbnailUrl();
        }
        return localPath;
    }

    /**
     * Returns {width, height} for the thumbnail box while keeping the aspect ratio. Example with
     * MIN_WIDTH 100 and MAX_WIDTH 400: 1000x500 has ratio 2 and width over 400, giving 400x200.
     * 60x200 has ratio 0.3 and width under 100, giving 100x333.3. 1000x100 has ratio 10, giving
     * 400x100.
     */
    private static float[] resize(float width, float height) {
        // Each zero side becomes 500 on its own, so 0x0 gives a square with ratio 1, and the
        // division below never divides by zero.
        if(width == 0) {
            width = IMAGE_DEFAULT_WIDTH_HEIGHT;
        }
        if(height == 0) {
            height = IMAGE_DEFAULT_WIDTH_HEIGHT;
        }
        float aspectRatio = width / height;
        // Ratios beyond 4 or below 0.25 skip scaling and get a fixed long, thin box.
        if (aspectRatio > 4) {
            float h = MIN_WIDTH;
            float w = MAX_WIDTH;
            return new float[]{w, h};
        }
        if (aspectRatio < 0.25) {
            float h = MAX_WIDTH;
            float w = MIN_WIDTH;
            return new float[]{w, h};
        }
        // Square images take the else branch. Only one bound is applied per branch, and the other
        // side follows from the ratio.
        if (width > height) {
            if (height < MIN_WIDTH) {
                height = MIN_WIDTH;
                width = height * aspectRatio;
            } else if (width > MAX_WIDTH) {
                width = MAX_WIDTH;
                height = width / aspectRatio;
            }
        } else {
            if (width < MIN_WIDTH) {
                width = MIN_WIDTH;
                height = width / aspectRatio;
            } else if (height > MAX_WIDTH) {
                height = MAX_WIDTH;
                width = height * aspectRatio;
            }
        }
        return new float[]{width, height};
    }

    private void showImage() {
        float[] bounds = resize(mMessage.getFileMsg().getVideoThumbnailWidth(), mMessage.getFileMsg().getVideoThumbnailHeight());
        // Casting to int truncates, so 333.3 becomes 333.
        int imageWidth = (int) bounds[0];
        int imageHeight = (int) bounds[1];
        String reSizePath = mMessage.getFileMsg().getVideoThumbnailFilePath();
        mProgress.setVisibility(View.GONE);
        mLoadFailed.setVisibility(View.GONE);
        // The same LayoutParams instance is applied to the image, the progress layout and the
        // shadow, so all three share one size.
        ViewGroup.LayoutParams rParams = mFileImg.getLayoutParams();
        rParams.width = imageWidth;
        rParams.height = imageHeight;
        mFileImg.setLayoutParams(rParams);
        mProgressLayout.setLayoutParams(rParams);
        //遮罩层
        mVideoShadow.setLayoutParams(rParams);
        mFileImg.setVisibility(View.VISIBLE);
        mProgressLayout.setBackgroundResource(R.drawable.progress_bg_shape);
        showSendProgressLayout();
        // A missing local thumbnail falls back to the thumbnail URL before loading.
        String url = checkThumbnailFilePath(reSizePath, mMessage.getFileMsg());
        ImageManager.loadLatestThumbnail(mContext, url, mFileImg, imageWidth, imageHeight, new OnLoadImageListener() {

            @Override
            public void onLoadStart() {
                // Both callbacks return early when the activity is destroyed or finishing. A null
                // activity does not stop them.
                Activity activity = mActivity;
                if (activity != null && (activity.isDestroyed() || mActivity.isFinishing())) {
                    return;
                }
                mLoadFailed.setVisibility(View.GONE);
                mProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadComplete(boolean falg) {
                Activity activity = mActivity;
                if (activity != null && (activity.isDestroyed() || mActivity.isFinishing())) {
                    return;
                }
                mProgress.setVisibility(View.GONE);
                // The GIF check uses the local thumbnail path, not the URL that was loaded. For a
                // GIF path, the failed icon keeps its current state.
                if(!isGifImage(mMessage.getFileMsg().getVideoThumbnailFilePath())) {
                    if(falg) {
                        mLoadFailed.setVisibility(View.GONE);
                    }
                    else mLoadFailed.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    /**
     * 根据文件消息是否需要显示进度, 显示或隐藏发送进度布局.
     */
    private void showSendProgressLayout() {
        // The file message's isNeedShowProgress result alone decides whether the progress overlay
        // is shown.
        boolean isFileMsg = this.mMessage.getFileMsg().isNeedShowProgress();
        if (isFileMsg) {
            mProgressLayout.setVisibility(View.VISIBLE);
        } else {
            mProgressLayout.setVisibility(View.GONE);
        }
    }

}
