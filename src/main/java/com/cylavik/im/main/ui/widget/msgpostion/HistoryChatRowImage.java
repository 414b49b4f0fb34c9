/*
 * Renders an image message as one row of the chat history list and opens a preview of it, or
 * starts a download, when it is tapped. The base row inflates the layout, binds the views and
 * calls onSetUpView; showImage then sizes the picture with resize and loads it as an animated GIF
 * or as a still thumbnail. Load callbacks and click handlers both read and rewrite the file path
 * on the shared message entity, so the path can change between the start of a load and its
 * completion.
 */
package com.cylavik.im.main.ui.widget.msgpostion;

import android.app.Activity;
import android.content.Context;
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
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.model.helper.FileMsgHelper;
import com.cylavik.im.main.ui.activity.PreviewImageActivity;
import com.cylavik.im.main.ui.fragment.HistoryMsgFragment;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.DateFormatHelper;
import com.cylavik.im.main.utils.ScreenUtil;
import com.cylavik.im.main.utils.ThumbImageUtils;
import com.cylavik.im.main.widget.ProgressLayout;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.FileMsgEntity;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.util.ArrayList;

public class HistoryChatRowImage extends BaseHistoryChatRow {

    private final static String TAG = HistoryChatRowImage.class.getSimpleName();

    /** 默认图片宽高（宽高未赋值情况下使用） */
    private static final int IMAGE_DEFAULT_WIDTH_HEIGHT = 500;

    private RoundedImageView mFileImg;
    private GifImageView mGifImg;
    private ProgressBar mProgress;
    private ImageView mLoadFailed;
    private ProgressLayout mProgressLayout;

    /**
     * Bubble container whose background colour marks the message the history screen is focused on.
     */
    private RelativeLayout mMainLayout;

    /** 最大宽高 **/
    private static final int MAX_WIDTH = ScreenUtil.getInstance().dp2px(200);

    /** 最小宽高 **/
    private static final int MIN_WIDTH = ScreenUtil.getInstance().dp2px(50);

    public HistoryChatRowImage(Context c, ChatMsgEntity msg, int position, BaseAdapter adapter, long convId) {
        super(c, msg, position, adapter, convId);
    }

    @Override
    protected void onInflatView() {
        mInflater.inflate(R.layout.item_history_image, this);
    }

    @Override
    protected void onFindViewById() {
        mFileImg = (RoundedImageView) findViewById(R.id.iv_file_msg);
        mGifImg = (GifImageView) findViewById(R.id.file_img_gif);
        mProgress = (ProgressBar) findViewById(R.id.file_img_progress);
        mLoadFailed = (ImageView) findViewById(R.id.file_img_load_failed);
        mProgressLayout = (ProgressLayout) findViewById(R.id.file_img_sending);
        mMainLayout = (RelativeLayout) findViewById(R.id.chat_pop);
    }

    @Override
    public void onSetUpView() {
        // 路径为 "4" 时直接显示加载失败
        if ("4".equals(mMessage.getFileMsg().getFilePath())) {
            // With the fixed failure path, no load is started; this only decides whether the GIF
            // view or the still image view carries the failure icon.
            if (isGifImage(mMessage.getFileMsg().getFilePath())) {
                mFileImg.setVisibility(GONE);
                mGifImg.setVisibility(VISIBLE);
                mLoadFailed.setVisibility(VISIBLE);
            } else {
                mFileImg.setVisibility(VISIBLE);
                mGifImg.setVisibility(GONE);
                mLoadFailed.setVisibility(VISIBLE);
            }
        } else {
            showImage();
        }
        mUserNameTv.setVisibility(VISIBLE);
        mTimeStampTv.setVisibility(VISIBLE);
        mTimeStampTv.setText(DateFormatHelper.formatDateTime(mMessage.getCreateTime()));

        // The row is highlighted grey only when its server id, as text, equals the id held by
        // HistoryMsgFragment. Both branches set a colour, so the background always matches the
        // current comparison.
        if(HistoryMsgFragment.mMsgId.equals("" + mMessage.getMsgSvrId())){
            mMainLayout.setBackgroundColor(getResources().getColor(R.color.gray_bg));
        }else{
            mMainLayout.setBackgroundColor(getResources().getColor(R.color.white));
        }

    }

    @Override
    protected void setClickListener() {
        super.setClickListener();
        // Before deciding, the click rewrites the stored file path with checkFilePath. A usable
        // path opens the previewer on a one-item list at index 0; otherwise the file is handed to
        // downloadFileIfNeeded and nothing is shown yet.
        mFileImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                mMessage.getFileMsg().setFilePath(checkFilePath(mMessage.getFileMsg().getFilePath(),
                        mMessage.getFileMsg()));
                if (mMessage.getFileMsg().isRightPath()) {
                    ArrayList<IImageFile> imgList = getCurrentImageFolder();
                    PreviewImageActivity.start(mContext, 0, false, imgList, false);
                } else {
                    ChatMsgHelper.getInstance().downloadFileIfNeeded(mMessage);
                }
            }
        });
        // Same flow as the still image click, so a GIF row behaves identically whichever view is
        // visible.
        mGifImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mMessage.getFileMsg().setFilePath(checkFilePath(mMessage.getFileMsg().getFilePath(),
                        mMessage.getFileMsg()));
                if (mMessage.getFileMsg().isRightPath()) {
                    ArrayList<IImageFile> imgList = getCurrentImageFolder();
                    PreviewImageActivity.start(mContext, 0, false, imgList,false);
                } else {
                    ChatMsgHelper.getInstance().downloadFileIfNeeded(mMessage);
                }
            }
        });
    }

    /** 获取当前消息的图片列表 */

    private ArrayList<IImageFile> getCurrentImageFolder() {
        ArrayList<IImageFile> imgList = new ArrayList<IImageFile>();
        final ChatMsgEntity message = mMessage;
        try {
            // Only message types 101 and 111 with a file part produce an entry; any other message
            // gives an empty list to the previewer. Any exception is logged and the list returned
            // as it stands.
            if (message.getMsgType() == 101 || message.getMsgType() == 111) {
                if (message.getFileMsg() != null) {
                    IImageFile file = FileMsgHelper.getInstance().toImageFile(message.getFileMsg());
                    file.setMySend(isMyself(message.getSenderId()));
                    file.setMessageId(message.getMsgSvrId());
                    file.setIsReadReceipt(true);
                    imgList.add(file);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.printErrStackTrace(TAG, ex, "");
        }

        return imgList;
    }

    /**
     * 获取图片的宽高
     */
    private static float[] resize(float width, float height) {

        // A missing dimension falls back to 500, so a 0×0 image becomes 500×500 with ratio 1
        // instead of dividing by zero.
        if (width == 0) {
            width = IMAGE_DEFAULT_WIDTH_HEIGHT;
        }

        if (height == 0) {
            height = IMAGE_DEFAULT_WIDTH_HEIGHT;
        }
        // Ratios beyond 4:1 are not scaled but forced to a fixed strip: 1000×100 (ratio 10)
        // becomes MAX_WIDTH × MIN_WIDTH, and 100×1000 becomes MIN_WIDTH × MAX_WIDTH.
        float divisor = (float) 4.0;
        float coefficient = width / height;

        if (coefficient > divisor / 1) {
            width = MAX_WIDTH;
            height = MIN_WIDTH;
        } else if (coefficient < 1 / divisor) {
            width = MIN_WIDTH;
            height = MAX_WIDTH;
        } else {
            // Within the 4:1 bound the ratio is kept and only one side is clamped. Because
            // MAX_WIDTH is about four times MIN_WIDTH, fixing the short side at the minimum keeps
            // the long side at or under the maximum. With dp equal to px, 1000×500 gives width 200
            // and height 100, and 500×500 gives 200×200.
            if (width > height) {
                if (height < MIN_WIDTH) {
                    height = MIN_WIDTH;
                    width = height * coefficient;
                } else if (width > MAX_WIDTH) {
                    width = MAX_WIDTH;
                    height = width / coefficient;
                }
            } else {
                if (width < MIN_WIDTH) {
                    width = MIN_WIDTH;
                    height = width / coefficient;
                } else if (height > MAX_WIDTH) {
                    height = MAX_WIDTH;
                    width = height * coefficient;
                }
            }
        }
        return new float[]{width, height};
    }

    /** 显示图片 */

    private void showImage() {

        // Sizes are truncated to whole pixels after resize, so the view may be up to one pixel
        // smaller than the computed float.
        float[] imageSize = resize((float) mMessage.getFileMsg().getWidth(), (float) mMessage.getFileMsg().getHeight());
        int width = (int) imageSize[0];
        int height = (int) imageSize[1];
        final String filePath = mMessage.getFileMsg().getFilePath();

        mProgress.setVisibility(GONE);
        mLoadFailed.setVisibility(GONE);

        if (isGifImage(filePath)) {
            // The same LayoutParams object is given to the progress overlay, so it takes the same
            // width and height as the picture view.
            ViewGroup.LayoutParams layoutParams = mGifImg.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            mGifImg.setLayoutParams(layoutParams);
            mProgressLayout.setLayoutParams(layoutParams);

            mFileImg.setVisibility(GONE);
            mGifImg.setVisibility(VISIBLE);
            mProgressLayout.setBackgroundResource(R.color.bg_loading_color);
            showSendProgressLayout();
            ImageManager.loadGifWithListener(mContext, filePath, mGifImg, width, height, new OnLoadImageListener() {
                @Override
                public void onLoadStart() {
                    // Callbacks can arrive after the hosting activity is finishing or destroyed;
                    // the views are left alone then. When mActivity is null the check is skipped
                    // and views are updated.
                    if (mActivity != null) {
                        if (mActivity.isDestroyed() || mActivity.isFinishing()) {
                            return;
                        }
                    }
                    mLoadFailed.setVisibility(GONE);
                    mProgress.setVisibility(VISIBLE);
                }

                @Override
                public void onLoadComplete(boolean isSuccess) {
                    if (mActivity != null) {
                        if (mActivity.isDestroyed() || mActivity.isFinishing()) {
                            return;
                        }
                    }
                    mProgress.setVisibility(GONE);
                    // The path is read again instead of using filePath, because a click can
                    // rewrite it before the load completes. Only a path still seen as a GIF
                    // updates the failure icon or starts the animation.
                    if (isGifImage(mMessage.getFileMsg().getFilePath())) {
                        if (isSuccess) {
                            mLoadFailed.setVisibility(GONE);
                            mGifImg.startAnimation();
                        } else {
                            mLoadFailed.setVisibility(VISIBLE);
                        }
                    }
                }
            });
        } else {
            ViewGroup.LayoutParams layoutParams = mFileImg.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            mFileImg.setLayoutParams(layoutParams);
            mProgressLayout.setLayoutParams(layoutParams);

            mGifImg.setVisibility(GONE);
            mFileImg.setVisibility(VISIBLE);
            mProgressLayout.setBackgroundResource(R.drawable.progress_bg_shape);
            showSendProgressLayout();

            // The still image loads from the path checkFilePath returns, together with the stored
            // thumbnail path, while filePath itself is left unchanged here.
            String path = checkFilePath(filePath, mMessage.getFileMsg());
            ImageManager.loadLatestThumbnailOrPreview(mContext, path, mMessage.getFileMsg().getThumbPath(), mFileImg, width, height, new OnLoadImageListener() {
                @Override
                public void onLoadStart() {
                    if (mActivity != null) {
                        if (mActivity.isDestroyed() || mActivity.isFinishing()) {
                            return;
                        }
                    }
                    mLoadFailed.setVisibility(GONE);
                    mProgress.setVisibility(VISIBLE);
                }

                @Override
                public void onLoadComplete(boolean isSuccess) {
                    if (mActivity != null) {
                        if (mActivity.isDestroyed() || mActivity.isFinishing()) {
                            return;
                        }
                    }
                    mProgress.setVisibility(GONE);
                    if (!isGifImage(mMessage.getFileMsg().getFilePath())) {
                        if (isSuccess) {
                            mLoadFailed.setVisibility(GONE);
                        } else {
                            mLoadFailed.setVisibility(VISIBLE);
                        }
                    }
                }
            });
            // A thumbnail is requested in the background when no thumbnail path is stored or its
            // file no longer exists. The load above has already started with the old value.
            if (CommonUtils.getInstance().isEmptyString(mMessage.getFileMsg().getThumbPath())) {
                ThumbImageUtils.getInstance().saveThumbPathAsync(mMessage);
            } else {
                File file = new File(mMessage.getFileMsg().getThumbPath());
                if (!file.exists()) {
                    ThumbImageUtils.getInstance().saveThumbPathAsync(mMessage);
                }
            }
        }
    }

    /**
     * 如果需要则显示发送中的进度条
     */
    private void showSendProgressLayout() {
        // Shows the overlay only while the file part reports that progress is needed; otherwise it
        // is hidden, so the setting is always reapplied.
        if (mMessage.getFileMsg().isNeedShowProgress()) {
            mProgressLayout.setVisibility(VISIBLE);
        } else {
            mProgressLayout.setVisibility(GONE);
        }
    }

}
