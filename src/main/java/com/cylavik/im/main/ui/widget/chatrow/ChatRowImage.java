/*
 * Displays an image or GIF message inside a chat bubble. resize turns the stored width and height
 * into view bounds. The image is then loaded through ImageManager from a bundled resource id, a
 * GIF URL or a thumbnail/preview path, and the load callbacks show progress and a failure icon. A
 * tap opens PreviewImageActivity over every image message in the conversation, starts a download
 * when the file path isn't ready, or forwards in multi-select mode. A row whose server id equals
 * ChatActivity.clickedMsgSvrId clears that shared value and flashes its bubble once.
 */
package com.cylavik.im.main.ui.widget.chatrow;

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

import com.felipecsl.gifimageview.library.GifImageView;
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
import com.cylavik.im.main.utils.ThumbImageUtils;
import com.cylavik.im.main.widget.ProgressLayout;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChatRowImage extends BaseChatRow {
    private static final String TAG = "ChatRowImage";
    /**
     * Pixel bounds are computed once, when the class loads, from 200dp and 50dp. Every resized
     * image has each side between these two values.
     */
    private static final int MAX_WIDTH = ScreenUtil.getInstance().dpToPx(200);
    private static final int MIN_WIDTH = ScreenUtil.getInstance().dpToPx(50);
    /**
     * Used in place of a width or height of zero, so a message with no recorded size is treated as
     * square.
     */
    private static final int IMAGE_DEFAULT_WIDTH_HEIGHT = 500;

    private RoundedImageView mFileImg;
    private GifImageView mGifImg;
    private ProgressBar mProgress;
    private ImageView mLoadFailed;
    private ProgressLayout mProgressLayout;
    private RelativeLayout mChatPop;

    /**
     * Frame time in milliseconds for the highlight flash. Four frames make the flash last 2400 ms.
     */
    int DELAY = 600;

    public ChatRowImage(Context context, ChatMsgEntity msgEntity, int position, BaseAdapter adapter, int mCameFrom, long mConvId) {
        super(context, msgEntity, position, adapter, mCameFrom, mConvId);
    }


    @Override
    protected void onInflatView() {
        mInflater.inflate(isMyself(mMessage.getSenderId()) ? R.layout.item_row_sent_image : R.layout.item_row_received_image, this);
    }

    @Override
    protected void onFindViewById() {
        mChatPop = (RelativeLayout) findViewById(R.id.chat_pop);
        mFileImg = (RoundedImageView) findViewById(R.id.iv_file_msg);
        mGifImg = (GifImageView) findViewById(R.id.file_img_gif);
        mProgress = (ProgressBar) findViewById(R.id.file_img_progress);
        mLoadFailed = (ImageView) findViewById(R.id.file_img_load_failed);
        mProgressLayout = (ProgressLayout) findViewById(R.id.file_img_sending);
    }

    @Override
    public void onSetUpView() {
        // When the file path equals "4", nothing is loaded. The failure icon is shown over either
        // the GIF view or the static view, depending on isGifImage.
        if("4".equals(mMessage.getFileMsg().getFilePath())){
            if(isGifImage(mMessage.getFileMsg().getFilePath())) {
                mFileImg.setVisibility(View.GONE);
                mGifImg.setVisibility(View.VISIBLE);
                mLoadFailed.setVisibility(View.VISIBLE);
            }else{
                mFileImg.setVisibility(View.VISIBLE);
                mGifImg.setVisibility(View.GONE);
                mLoadFailed.setVisibility(View.VISIBLE);
            }
        }else {
            showImage();
        }
        // Clearing the shared id first means only one row flashes, and only once per stored id.
        if(ChatActivity.clickedMsgSvrId == (mMessage.getMsgSvrId())){
            ChatActivity.clickedMsgSvrId = 0;
            mChatPop.setBackgroundColor(Color.parseColor("#ffdbf2ea"));
            ColorDrawable colorDrawable1 =new ColorDrawable(0xffdbf2ea);
            ColorDrawable colorDrawable2 = new ColorDrawable(0x00000000);
            ColorDrawable colorDrawable3 =new ColorDrawable(0xffdbf2ea);
            ColorDrawable colorDrawable4 = new ColorDrawable(0x00000000);
            // The frames alternate between the highlight colour and transparent. Being one-shot,
            // the animation stops on its last, transparent frame.
            AnimationDrawable animationDrawable = new AnimationDrawable();

            animationDrawable.addFrame(colorDrawable1,DELAY);
            animationDrawable.addFrame(colorDrawable2,DELAY);
            animationDrawable.addFrame(colorDrawable3,DELAY);
            animationDrawable.addFrame(colorDrawable4,DELAY);
            animationDrawable.setOneShot(true);
            mChatPop.setBackground(animationDrawable);
            animationDrawable.start();
        }else{
            // Any row that isn't highlighted gets the plain translucent background.
            mChatPop.setBackgroundColor(getResources().getColor(R.color.translucent));
        }
        updateSendState();
    }

    @Override
    protected void onUpdateView() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setClickListener() {
        super.setClickListener();
        mFileImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPreviewImage();
            }
        });

        // Both long-click listeners return true, so releasing after a long press doesn't also
        // trigger the preview click.
        mFileImg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mItemClickListener != null) {
                    mItemClickListener.onBubbleLongClick(mMessage);
                }
                return true;
            }
        });

        mGifImg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mItemClickListener != null) {
                    mItemClickListener.onBubbleLongClick(mMessage);
                }
                return true;
            }
        });

        mGifImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPreviewImage();
            }
        });
    }

    protected void showImage() {
        float w = mMessage.getFileMsg().getWidth();
        float h = mMessage.getFileMsg().getHeight();
        // The float results are truncated to whole pixels.
        float[] size = resize(w, h);
        final int imageWidth = (int) size[0];
        final int imageHeight = (int) size[1];
        final String url = mMessage.getFileMsg().getFilePath();
        // Both indicators are reset before loading so that an earlier result doesn't stay visible.
        // The load callbacks turn them back on as needed.
        mProgress.setVisibility(View.GONE);
        mLoadFailed.setVisibility(View.GONE);
        int localRes = mMessage.getFileMsg().getLocalRes();
        // A positive local resource id means the picture is bundled, so no progress overlay or
        // callbacks are used. In this branch the GIF test reads the URL field, not the file path.
        if(localRes > 0){
            if(isGifImage(mMessage.getFileMsg().getUrl())) {
                ViewGroup.LayoutParams param = mGifImg.getLayoutParams();
                param.width = imageWidth;
                param.height = imageHeight;
                mGifImg.setLayoutParams(param);
                mFileImg.setVisibility(View.GONE);
                mGifImg.setVisibility(View.VISIBLE);
                mGifImg.startAnimation();
                ImageManager.loadResourceGif(mContext, localRes, mGifImg, imageWidth, imageHeight);
            }else{
                ViewGroup.LayoutParams param = mFileImg.getLayoutParams();
                param.width = imageWidth;
                param.height = imageHeight;
                mFileImg.setLayoutParams(param);
                mGifImg.setVisibility(View.GONE);
                mFileImg.setVisibility(View.VISIBLE);
                ImageManager.loadResourceImage(mContext, localRes, mFileImg, imageWidth, imageHeight);
            }
        }else {

            if (isGifImage(url)) {
                ViewGroup.LayoutParams param = mGifImg.getLayoutParams();
                param.width = imageWidth;
                param.height = imageHeight;
                mGifImg.setLayoutParams(param);
                // The progress overlay gets the same LayoutParams object as the GIF view, so it
                // covers exactly the resized area.
                mProgressLayout.setLayoutParams(param);
                mFileImg.setVisibility(View.GONE);
                mGifImg.setVisibility(View.VISIBLE);
                mProgressLayout.setBackgroundResource(R.color.bg_loading_color);
                showSendProgressLayout();
                ImageManager.loadGifWithListener(mContext, url, mGifImg, imageWidth, imageHeight,
                        new OnLoadImageListener() {
                            @Override
                            public void onLoadStart() {
                                // 当activity被销毁，不做处理
                                if (mActivity != null && (mActivity.isFinishing() || mActivity.isDestroyed())) {
                                    return;
                                }
                                mLoadFailed.setVisibility(View.GONE);
                                mProgress.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoadComplete(boolean result) {
                                // 当activity被销毁，不做处理
                                if (mActivity != null && (mActivity.isFinishing() || mActivity.isDestroyed())) {
                                    return;
                                }
                                mProgress.setVisibility(View.GONE);
                                // The message is read again when loading completes. The failure
                                // icon and animation change only if the file path still counts as
                                // a GIF.
                                if (isGifImage(mMessage.getFileMsg().getFilePath())) {
                                    if (result) {
                                        mLoadFailed.setVisibility(View.GONE);
                                        mGifImg.startAnimation();
                                    } else {
                                        mLoadFailed.setVisibility(View.VISIBLE);
                                    }

                                }
                            }
                        });
            } else {
                ViewGroup.LayoutParams param = mFileImg.getLayoutParams();
                param.width = imageWidth;
                param.height = imageHeight;
                mFileImg.setLayoutParams(param);
                mProgressLayout.setLayoutParams(param);
                mGifImg.setVisibility(View.GONE);
                mFileImg.setVisibility(View.VISIBLE);
                mProgressLayout.setBackgroundResource(R.drawable.progress_bg_shape);
                showSendProgressLayout();
                // The path goes through checkFilePath before loading. The existing thumbnail path
                // is passed along so that ImageManager can use the thumbnail or the preview.
                String fullPath = checkFilePath(url, mMessage.getFileMsg());
                ImageManager.loadLatestThumbnailOrPreview(mContext, fullPath, mMessage.getFileMsg().getThumbPath(), mFileImg, imageWidth, imageHeight,
                        new OnLoadImageListener() {
                            @Override
                            public void onLoadStart() {
                                // 当activity被销毁，不做处理
                                if (mActivity != null && (mActivity.isDestroyed() || mActivity.isFinishing())) {
                                    return;
                                }
                                mLoadFailed.setVisibility(View.GONE);
                                mProgress.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onLoadComplete(boolean result) {
                                // 当activity被销毁，不做处理
                                if (mActivity != null && (mActivity.isDestroyed() || mActivity.isFinishing())) {
                                    return;
                                }
                                mProgress.setVisibility(View.GONE);
                                if (!isGifImage(mMessage.getFileMsg().getFilePath())) {
                                    if (result) {
                                        mLoadFailed.setVisibility(View.GONE);
                                    } else {
                                        mLoadFailed.setVisibility(View.VISIBLE);

                                    }
                                }
                            }
                        });
                // If the thumbnail path is empty or its file no longer exists, a thumbnail is
                // saved asynchronously. The load just started still uses the old thumbnail path.
                if(CommonUtils.getInstance().isEmptyString(mMessage.getFileMsg().getThumbPath())){
                    ThumbImageUtils.getInstance().saveThumbPathAsync(mMessage);
                }else{
                    if(!new File(mMessage.getFileMsg().getThumbPath()).exists()){
                        ThumbImageUtils.getInstance().saveThumbPathAsync(mMessage);
                    }
                }

            }
        }
    }

    private void gotoPreviewImage(){
        if (mIsMultiSelected) {
            handleMultiForward();
        } else {
            // The path returned by checkFilePath is written back into the message, so later checks
            // such as isRightPath see the resolved value.
            mMessage.getFileMsg().setFilePath(checkFilePath(mMessage.getFileMsg().getFilePath(), mMessage.getFileMsg()));
            if(mMessage.getFileMsg().isRightPath()) {
                ArrayList<IImageFile> imageFileList = new ArrayList<>();
                int index = getCurrentImageFolder(mMessage.getConvId(), mMessage.getMsgLocalId(), imageFileList);
                // Conversation type 3 opens the preview with different flags and passes 0 in place
                // of the conversation type and id.
                if(mMessage.getConvType() == 3){
                    PreviewImageActivity.start(mContext, index, imageFileList, true, false,0,0L,false);
                }else {
                    PreviewImageActivity.start(mContext, index, imageFileList, true, true,mMessage.getConvType(),mMessage.getConvId(),true);
                }
            }else{
                ChatMsgHelper.getInstance().downloadFileIfNeeded(mMessage);
            }
        }
    }

    /**
     * Collects every type 101 or 111 message with file data into imageFileList and returns the
     * target's position in that list. For example, with images A, B (the target) and C, A raises
     * index to 1, B sets indexList to 1, and C raises index to 2, so 1 is returned. Any exception,
     * such as an unknown conversation, is logged. The method then returns the result so far: 0 if
     * the target wasn't reached, with the list holding the entries added before the failure.
     */
    public int getCurrentImageFolder(long mConvId, long msgId, List<IImageFile> imageFileList){
        int index = 0;
        int indexList = 0;
        try {
            for (ChatMsgEntity msg : ConversationManager.getInstance().getConversationById(mConvId).getChatMsgEntityList()) {
                // 101、111 为图片类消息
                if(msg.getMsgType() == 101 || (msg.getMsgType() == 111)) {
                    if (msg.getFileMsg() != null) {
                        IImageFile iImageFile = FileMsgHelper.getInstance().toImageFile(msg.getFileMsg());
                        iImageFile.setMySend(isMyself(msg.getSenderId()));
                        iImageFile.setMessageId(msg.getMsgSvrId());
                        // A null read-receipt flag is treated as false.
                        if (msg.getIsReadReceipt() == null) {
                            iImageFile.setIsReadReceipt(false);
                        } else {
                            iImageFile.setIsReadReceipt(msg.getIsReadReceipt());
                        }
                        imageFileList.add(iImageFile);
                        // If two messages share the local id, the later one's position wins.
                        if (msg.getMsgLocalId() == msgId) {
                            indexList = index;
                        } else {
                            index++;
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        }
        return indexList;
    }

    /**
     * Zero sides default to 500. A ratio above 4 gives a fixed MAX×MIN box, and a ratio below 0.25
     * gives MIN×MAX. Otherwise, a short side below MIN is raised to MIN, or a long side above MAX
     * is lowered to MAX, and the other side is scaled to keep the ratio. Because the ratio is at
     * most 4, raising the short side never pushes the long side past MAX. Square images take the
     * portrait branch.
     */
    private static float[] resize(float w,float h) {
        if (w == 0) {
            w = IMAGE_DEFAULT_WIDTH_HEIGHT;
        }

        if (h == 0) {
            h = IMAGE_DEFAULT_WIDTH_HEIGHT;
        }
        float rat = w / h;
        if (rat > 4) {
            w = MAX_WIDTH;
            h = MIN_WIDTH;
        } else if (rat < 0.25) {
            w = MIN_WIDTH;
            h = MAX_WIDTH;
        } else {
            // Example at density 3, with MIN=150 and MAX=600: 1000×500 has ratio 2, so w becomes
            // 600 and h becomes 300. 100×60 has ratio about 1.67, so h becomes 150 and w becomes
            // 250. 400×300 stays as it is.
            if (w > h) {
                if (h < MIN_WIDTH) {
                    h = MIN_WIDTH;
                    w = h * rat;
                } else if (w > MAX_WIDTH) {
                    w = MAX_WIDTH;
                    h = w / rat;
                }
            } else {
                if (w < MIN_WIDTH) {
                    w = MIN_WIDTH;
                    h = w / rat;
                } else if (h > MAX_WIDTH) {
                    h = MAX_WIDTH;
                    w = h * rat;
                }
            }
        }

        float[] sizePair = {w,h};
        return sizePair;
    }

    private void showSendProgressLayout(){
        // The sending overlay's visibility follows isNeedShowProgress on the file data.
        if(mMessage.getFileMsg().isNeedShowProgress()){
            mProgressLayout.setVisibility(View.VISIBLE);
        }else{
            mProgressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * update send state
     */
    private void updateSendState(){
        // Only the user's own messages are handled, and type 108 is skipped. States 0 and 1 hide
        // both indicators, and -1 shows the warning icon. The views are used without null checks,
        // so both must be present for own messages.
        if(!isMyself(mMessage.getSenderId())){
            return;
        }

        if(mMessage.getMsgType() == 108){
            return;
        }

        switch (mMessage.getSendState()){
            case 0:
                mStatusView.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.GONE);
                break;

            case 1:
                mStatusView.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.GONE);
                break;

            case -1:
                mStatusView.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
                mStatusView.setImageResource(R.drawable.msg_warning);
                break;

        }
    }
}
