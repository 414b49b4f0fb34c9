/*
 * Renders an image or GIF entry inside a merged-forward chat record and opens a one-image preview
 * when it is tapped. onSetUpView parses the entry's JSON into a LocalImageBean and either shows
 * the load-failed marker or calls showImage. showImage fits the stored dimensions into a bounded
 * box with resize and sizes the static or GIF view to match. It then loads the image with a
 * listener that toggles the progress and failure views. The click handlers rebuild a chat message
 * from the merged entry and wrap it with getCurrentImageFolder for PreviewImageActivity.
 */
package com.cylavik.im.main.ui.widget.mergeChatRow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.felipecsl.gifimageview.library.GifImageView;
import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.image.ImageManager;
import com.cylavik.im.image.bean.IImageFile;
import com.cylavik.im.image.listener.OnLoadImageListener;
import com.cylavik.im.main.R;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.model.helper.FileMsgHelper;
import com.cylavik.im.main.ui.activity.PreviewImageActivity;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.ScreenUtil;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.LocalImageBean;
import com.cylavik.im.model.remote.bean.MergeForwardBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;

public class MergeChatRowImage extends BaseMergeChatRow {
    private static final String TAG = "MergeChatRowImage";

    /**
     * 图片默认宽、高
     */
    private static final int IMAGE_DEFAULT_WIDTH_HEIGHT = 500;

    /**
     * 最大宽度
     */
    private static final int MAX_WIDTH = ScreenUtil.getInstance().dp2px(200);
    /**
     * 最小宽度
     */
    private static final int MIN_WIDTH = ScreenUtil.getInstance().dp2px(50);

    private RoundedImageView mFileImg;
    private GifImageView mGifImg;
    private ProgressBar mProgress;
    private ImageView mLoadFailed;

    /**
     * Parsed content of the current entry; showImage and both load callbacks read it, so it must
     * be set before showImage runs.
     */
    private LocalImageBean mLocalImageBean;

    public MergeChatRowImage(Context context, MergeForwardBean msg, int id, BaseAdapter adapter, int type, long conversationId) {
        super(context, msg, id, adapter, type, conversationId);
    }

    @Override
    protected void onFindViewById() {
        mFileImg = (RoundedImageView) findViewById(R.id.iv_file_msg);
        mGifImg = findViewById(R.id.file_img_gif);
        mProgress = findViewById(R.id.file_img_progress);
        mLoadFailed = findViewById(R.id.file_img_load_failed);
    }

    @Override
    protected void onInflatView() {
        mInflater.inflate(R.layout.item_merge_image, this);
    }

    @Override
    protected void onSetUpView() {
        try {
            mLocalImageBean = GsonUtil.toBean(mMessage.getContent(), LocalImageBean.class);
        } catch (Exception e) {
            mLocalImageBean = null;
            Log.printErrStackTrace(TAG, e, "");
        }

        // A bean that fails to parse and a bean with an empty URL get the same treatment: both
        // image views are hidden and only the failure marker shows.
        if (mLocalImageBean == null) {
            mFileImg.setVisibility(GONE);
            mGifImg.setVisibility(GONE);
            mLoadFailed.setVisibility(VISIBLE);
        } else {
            if (CommonUtils.getInstance().isEmptyString(mLocalImageBean.getUrl())) {
                mFileImg.setVisibility(GONE);
                mGifImg.setVisibility(GONE);
                mLoadFailed.setVisibility(VISIBLE);
            } else {
                showImage();
            }
        }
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
                // Each tap rebuilds the chat message, so the preview always reflects the current
                // mMessage.
                ChatMsgEntity chatMsgEntity = ChatMsgHelper.getInstance().createMsgFromMergeForward(Long.parseLong(mMessage.getChatId()), mMessage);
                ArrayList<IImageFile> imageFolder = getCurrentImageFolder(chatMsgEntity);

                // The folder holds this one image at most, so the preview always opens at position
                // 0.
                int currentFilePos = 0;
                PreviewImageActivity.start(mContext, currentFilePos, false, imageFolder, false);
            }
        });

        // A GIF tap takes the same path as a static image tap.
        mGifImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatMsgEntity chatMsgEntity = ChatMsgHelper.getInstance().createMsgFromMergeForward(Long.parseLong(mMessage.getChatId()), mMessage);
                ArrayList<IImageFile> imageFolder = getCurrentImageFolder(chatMsgEntity);

                int currentFilePos = 0;
                PreviewImageActivity.start(mContext, currentFilePos, false, imageFolder, false);
            }
        });
    }

    /**
     * Builds the preview list from a rebuilt chat message. Only message types 101 and 111 that
     * carry a file part add an entry, so any other message gives an empty list. A null message
     * throws inside the try and also returns an empty list.
     */
    private ArrayList<IImageFile> getCurrentImageFolder(ChatMsgEntity chatMsgEntity) {
        ArrayList<IImageFile> imageFolder = new ArrayList<>();
        try {
            if (chatMsgEntity.getMsgType() != 101 && chatMsgEntity.getMsgType() != 111) {
                //do nothing
            } else {
                if (chatMsgEntity.getFileMsg() != null) {
                    IImageFile file = FileMsgHelper.getInstance().toImageFile(chatMsgEntity.getFileMsg());
                    // Sender ownership, server message id and a read-receipt flag are copied onto
                    // the image file for the preview screen.
                    file.setMySend(isMyself(chatMsgEntity.getSenderId()));
                    file.setMessageId(chatMsgEntity.getMsgSvrId());
                    file.setIsReadReceipt(true);
                    imageFolder.add(file);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        }
        return imageFolder;
    }

    /**
     * 按比例缩放为最大和最小的区间
     *
     * @param wd 文件宽度
     * @param ht 文件高度
     * @return 宽高数组
     */
    private static float[] resize(float wd, float ht) {
        // A zero dimension is replaced by 500. For example, 0x0 becomes 500x500 and then follows
        // the normal bounds below.
        if (wd == 0f) {
            wd = IMAGE_DEFAULT_WIDTH_HEIGHT;
        }

        if (ht == 0f) {
            ht = IMAGE_DEFAULT_WIDTH_HEIGHT;
        }

        float width = wd;
        float height = ht;
        // Aspect ratio is width over height. Values strictly above 4 or below 0.25 are forced into
        // a fixed long box, and the aspect is not kept. If MAX_WIDTH is 400 px and MIN_WIDTH is
        // 100 px, a 1000x200 image (ratio 5) becomes 400x100.
        float ratio = wd / ht;
        if (ratio > 4) {
            width = MAX_WIDTH;
            height = MIN_WIDTH;
        } else if (ratio < 0.25) {
            width = MIN_WIDTH;
            height = MAX_WIDTH;
        } else if (wd > ht) {
            if (ht < MIN_WIDTH) {
                height = (float) MIN_WIDTH;
                width = height * ratio;
            } else if (wd > MAX_WIDTH) {
                width = (float) MAX_WIDTH;
                height = width / ratio;
            }
        } else if (wd < MIN_WIDTH) {
            width = (float) MIN_WIDTH;
            height = width / ratio;
        } else if (ht > MAX_WIDTH) {
            height = (float) MAX_WIDTH;
            width = height * ratio;
        }
        return new float[]{width, height};
    }

    protected void showImage() {
        // The float sizes are truncated to whole pixels before they are used for the layout and
        // the loader.
        float[] dimensions = resize(mLocalImageBean.getWidth(), mLocalImageBean.getHeight());
        int width = (int) dimensions[0];
        int height = (int) dimensions[1];
        String imageUrl = mLocalImageBean.getUrl();
        mProgress.setVisibility(View.GONE);
        mLoadFailed.setVisibility(View.GONE);
        // The matching view is resized before loading starts, so the loader receives the same
        // width and height the view will occupy.
        if (isGifImage(imageUrl)) {
            ViewGroup.LayoutParams layoutParams = mGifImg.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            mGifImg.setLayoutParams(layoutParams);

            mFileImg.setVisibility(View.GONE);
            mGifImg.setVisibility(View.VISIBLE);
            ImageManager.loadGifWithListener(mContext, imageUrl, mGifImg, width, height, new OnLoadImageListener() {
                @Override
                public void onLoadStart() {
                    // Callbacks that arrive after the host activity is finishing or destroyed are
                    // dropped. When mActivity is null the update still goes ahead.
                    if (mActivity != null && (mActivity.isDestroyed() || mActivity.isFinishing())) {
                        return;
                    }
                    mLoadFailed.setVisibility(View.GONE);
                    mProgress.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadComplete(boolean isOk) {
                    if (mActivity != null && (mActivity.isDestroyed() || mActivity.isFinishing())) {
                        return;
                    }
                    mProgress.setVisibility(View.GONE);
                    // This re-reads mLocalImageBean rather than the URL captured at load time. If
                    // a later onSetUpView has replaced the bean with a non-GIF one, the result of
                    // this GIF load is ignored. The GIF only starts animating after a successful
                    // load.
                    if (isGifImage(mLocalImageBean.getUrl())) {
                        if (isOk) {
                            mLoadFailed.setVisibility(View.GONE);
                            mGifImg.startAnimation();
                        } else {
                            mLoadFailed.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        } else {
            ViewGroup.LayoutParams layoutParams = mFileImg.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            mFileImg.setLayoutParams(layoutParams);

            mGifImg.setVisibility(View.GONE);
            mFileImg.setVisibility(View.VISIBLE);
            final String localUrl = mLocalImageBean.getUrl();
            // Non-GIF images go through the thumbnail-or-preview loader, sized to the resized box.
            ImageManager.loadLatestThumbnailOrPreview(mContext, localUrl, null, mFileImg, width, height, new OnLoadImageListener() {
                @Override
                public void onLoadStart() {
                    if (mActivity != null && (mActivity.isDestroyed() || mActivity.isFinishing())) {
                        return;
                    }
                    mLoadFailed.setVisibility(View.GONE);
                    mProgress.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadComplete(boolean isOk) {
                    if (mActivity != null && (mActivity.isDestroyed() || mActivity.isFinishing())) {
                        return;
                    }

                    mProgress.setVisibility(View.GONE);
                    // This mirrors the GIF check above: a non-GIF load updates the failure marker
                    // only while the current bean's URL is still not a GIF.
                    if (isGifImage(mLocalImageBean.getUrl())) {
                        // do nothing
                    } else {
                        if (isOk) {
                            mLoadFailed.setVisibility(View.GONE);
                        } else {
                            mLoadFailed.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }
}
