/*
 * Shows a collected image message, either an animated GIF or a still image. initData stores the
 * message, and showImage works out a display size and resizes both the image view and the progress
 * overlay to it. showImage then loads the picture through ImageManager, and load callbacks switch
 * the spinner and the load-failed marker. Still images fall back from a missing local file to the
 * message URL, and a thumbnail is saved asynchronously when none exists on disk. setClickListener
 * must come after initData, because a click reads mMessage to open the preview or start a
 * download.
 */
package com.cylavik.im.main.ui.widget.msgCollectedRow.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.felipecsl.gifimageview.library.GifImageView;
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
import com.cylavik.im.main.utils.ThumbImageUtils;
import com.cylavik.im.main.widget.ProgressLayout;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.FileMsgEntity;
import com.makeramen.roundedimageview.RoundedImageView;

import java.io.File;
import java.util.ArrayList;

public class CollectedImageView extends LinearLayout {
    /**
     * Size used for any dimension reported as 0, so a message with unknown dimensions is treated
     * as 500x500.
     */
    private static final int IMAGE_DEFAULT_WIDTH_HEIGHT = 500;
    /**
     * MAX_WIDTH and MIN_WIDTH are converted to pixels once, when the class loads, so ScreenUtil
     * must be able to convert dp by then.
     */
    private static final int MAX_WIDTH = ScreenUtil.getInstance().dip2px(200);
    private static final int MIN_WIDTH = ScreenUtil.getInstance().dip2px(50);

    private Context mContext;
    private ChatMsgEntity mMessage;


    private RoundedImageView mFileImg;
    private GifImageView mGifImg;
    private ProgressBar mProgress;
    private ImageView mLoadFailed;
    private ProgressLayout mProgressLayout;

    public CollectedImageView( Context context) {
        this(context, null);
    }

    public CollectedImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CollectedImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        mContext = context;
        initLayout();
    }

    private void initLayout()
    {
        LayoutInflater.from(mContext).inflate(R.layout.view_collected_image,this);
        mFileImg = findViewById(R.id.iv_file_msg);
        mGifImg = findViewById(R.id.file_img_gif);
        mProgress = findViewById(R.id.file_img_progress);
        mLoadFailed = findViewById(R.id.file_img_load_failed);
        mProgressLayout = findViewById(R.id.file_img_sending);
    }

    public void initData(ChatMsgEntity message, boolean isPersonpage) {

        // A null message leaves the view showing whatever it showed before.
        if(message == null){
            return;
        }

        mMessage = message;


        // For this exact path value no load is attempted; only the image slot and the load-failed
        // marker are made visible.
        if("4".equals(mMessage.getFileMsg().getFilePath()))
        {
            if (isGifImage(mMessage.getFileMsg().getFilePath())) {
                mFileImg.setVisibility(View.GONE);
                mGifImg.setVisibility(View.VISIBLE);
                mLoadFailed.setVisibility(View.VISIBLE);
            } else {
                mFileImg.setVisibility(View.VISIBLE);
                mGifImg.setVisibility(View.GONE);
                mLoadFailed.setVisibility(View.VISIBLE);
            }
        } else {
            showImage(isPersonpage);
        }


    }

    protected String checkFilePath(String path, FileMsgEntity msg) {
        if (!CommonUtils.getInstance().isEmptyString(path) && !path.startsWith("http")) {
            if (!new File(path).exists() && !CommonUtils.getInstance().isEmptyString(msg.getUrl())) {
                path = msg.getUrl();
            }
        }
        return path;
    }

    private void showImage(boolean isPersonpage) {

        // isPersonpage chooses resizeWH, which keeps the raw pixel size unless the image is wider
        // than the screen, over resize, which clamps the size into the MIN_WIDTH..MAX_WIDTH range.
        float[] rs;
        if (isPersonpage) {
            rs = resizeWH(mMessage.getFileMsg().getWidth(), mMessage.getFileMsg().getHeight());
        } else {
            rs = resize(mMessage.getFileMsg().getWidth(), mMessage.getFileMsg().getHeight());
        }

        int width = (int) rs[0];
        int height = (int) rs[1];
        String path = mMessage.getFileMsg().getFilePath();
        // The spinner and failure marker are reset first, so a recycled view does not show state
        // left over from a previous message.
        mProgress.setVisibility(View.GONE);
        mLoadFailed.setVisibility(View.GONE);
        if (isGifImage(path)) {

            ViewGroup.LayoutParams lp = mGifImg.getLayoutParams();
            lp.width = width;
            lp.height = height;
            mGifImg.setLayoutParams(lp);
            // The same LayoutParams object is given to the progress overlay so that the overlay
            // covers exactly the image area.
            mProgressLayout.setLayoutParams(lp);

            mFileImg.setVisibility(View.GONE);
            mGifImg.setVisibility(View.VISIBLE);

            mProgressLayout.setBackgroundResource(R.color.bg_loading_color);
            showSendProgressLayout();

            ImageManager.loadGifWithListener(mContext, path, mGifImg, width, height,
                    new OnLoadImageListener() {
                        @Override
                        public void onLoadStart() {
                            mLoadFailed.setVisibility(View.GONE);
                            mProgress.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadComplete(boolean success) {
                            mProgress.setVisibility(View.GONE);
                            // The path is read again at completion, so if the view was rebound to
                            // a non-GIF message before the load finished, the markers are left
                            // alone.
                            if (isGifImage(mMessage.getFileMsg().getFilePath())) {
                                if (success) {
                                    mLoadFailed.setVisibility(View.GONE);
                                    // Animation is started only after a successful load, once the
                                    // GIF view has content.
                                    mGifImg.startAnimation();
                                } else {
                                    mLoadFailed.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });
        } else {
            ViewGroup.LayoutParams lp = mFileImg.getLayoutParams();
            lp.width = width;
            lp.height = height;
            mFileImg.setLayoutParams(lp);
            mProgressLayout.setLayoutParams(lp);

            mGifImg.setVisibility(View.GONE);
            mFileImg.setVisibility(View.VISIBLE);


            mProgressLayout.setBackgroundResource(R.drawable.progress_bg_shape);
            showSendProgressLayout();

            // A missing local file is swapped for the message URL before loading; the thumbnail
            // path is passed as well, for the loader to use.
            path = checkFilePath(path, mMessage.getFileMsg());
            ImageManager.loadLatestThumbnailOrPreview(mContext, path, mMessage.getFileMsg().getThumbPath(),
                    mFileImg, width, height,
                    new OnLoadImageListener() {
                        @Override
                        public void onLoadStart() {
                            mLoadFailed.setVisibility(View.GONE);
                            mProgress.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onLoadComplete(boolean success) {
                            mProgress.setVisibility(View.GONE);
                            // This mirrors the GIF callback: a completion is ignored if the view
                            // now holds a GIF message.
                            if (!isGifImage(mMessage.getFileMsg().getFilePath())) {
                                if (success) {
                                    mLoadFailed.setVisibility(View.GONE);
                                } else {
                                    mLoadFailed.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    });

            // A thumbnail is generated asynchronously when the message has no thumbnail path or
            // the file at that path is gone. This runs after the load request, so the display does
            // not wait for it.
            if (CommonUtils.getInstance().isEmptyString(mMessage.getFileMsg().getThumbPath())){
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
     * The overlay appears only when the file message asks for progress; it is hidden otherwise, so
     * recycled views do not keep it.
     */
    private void showSendProgressLayout() {
        if (mMessage.getFileMsg().isNeedShowProgress()) {
            mProgressLayout.setVisibility(View.VISIBLE);
        } else {
            mProgressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Matches only a lowercase or fully uppercase ".gif" suffix; a mixed-case ".Gif" is treated as
     * a still image.
     */
    protected boolean isGifImage(String filePath) {
        return !TextUtils.isEmpty(filePath) && (filePath.endsWith(".gif") || filePath.endsWith
                (".GIF"));
    }

    /**
     * Extreme aspect ratios (wider than 4:1 or taller than 1:4) snap to a fixed MAX_WIDTH by
     * MIN_WIDTH box, or the transpose. Other images are scaled proportionally so the short side
     * reaches at least MIN_WIDTH, or the long side stays within MAX_WIDTH. Example, where 50dp is
     * 100px: 120x40 has ratio 3 and a height under 100, so rHeight=100 and rWidth=100*120/40=300.
     */
    private static float[] resize(float width, float height) {
        float rWidth = 0;
        float rHeight = 0;
        if (width == 0) {
            width = IMAGE_DEFAULT_WIDTH_HEIGHT;
        }
        if (height == 0) {
            height = IMAGE_DEFAULT_WIDTH_HEIGHT;
        }
        // width and height are floats here, so the ratio is an exact division rather than integer
        // truncation.
        if (width / height > 4) {
            rWidth = MAX_WIDTH;
            rHeight = MIN_WIDTH;
        } else if (width / height < 0.25) {
            rWidth = MIN_WIDTH;
            rHeight = MAX_WIDTH;
        } else if (width > height) {
            if (height < MIN_WIDTH) {
                rHeight = MIN_WIDTH;
                rWidth = rHeight * width / height;
            } else if (width > MAX_WIDTH) {
                rWidth = MAX_WIDTH;
                rHeight = rWidth * height / width;
            } else {
                rWidth = width;
                rHeight = height;
            }
        } else if (width < MIN_WIDTH) {
            rWidth = MIN_WIDTH;
            rHeight = rWidth * height / width;
        } else if (height > MAX_WIDTH) {
            rHeight = MAX_WIDTH;
            rWidth = rHeight * width / height;
        } else {
            rWidth = width;
            rHeight = height;
        }
        return new float[]{rWidth, rHeight};
    }

    /**
     * The image is only shrunk when an Activity context is available to measure the real screen
     * width. Otherwise the raw size, with 0 replaced by 500, is returned.
     */
    private float[] resizeWH(int width, int height) {
        float modifyWidth = 500;
        float modifyHeight = 500;

        if (width == 0) {
            width = IMAGE_DEFAULT_WIDTH_HEIGHT;
        }
        if (height == 0) {
            height = IMAGE_DEFAULT_WIDTH_HEIGHT;
        }

        if (mContext instanceof Activity) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((Activity) mContext).getWindowManager().getDefaultDisplay().getRealMetrics(
                    displayMetrics);

            // wider than the screen: scale down to the default width, keeping the aspect ratio
            if (width > displayMetrics.widthPixels) {
                // width / modifyWidth divides an int by a float, so the scale is fractional.
                // Example: 2000x1000 on a 1080px-wide screen gives 1000/(2000/500)=250, then a
                // width of 500.
                modifyHeight = height / (width / modifyWidth);
                modifyWidth = IMAGE_DEFAULT_WIDTH_HEIGHT;
            } else {
                modifyWidth = width;
                modifyHeight = height;
            }
        } else {
            modifyWidth = width;
            modifyHeight = height;
        }

        return new float[]{modifyWidth, modifyHeight};
    }

    /**
     * A uin of 0 counts as the current user, as well as the uin cached in AccountCacheInfo.
     */
    protected boolean isMyself(long uin) {
        return uin == 0 || uin == AccountCacheInfo.getUin();
    }

    public void setClickListener() {
        mFileImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The resolved path is written back into the file message, so later reads see the
                // URL fallback.
                mMessage.getFileMsg().setFilePath(checkFilePath(mMessage.getFileMsg().getFilePath(), mMessage.getFileMsg()));
                // If the path is usable the image opens in preview at index 0 of a one-item list;
                // otherwise ChatMsgHelper is asked to download the file.
                if (mMessage.getFileMsg().isRightPath()) {
                    ArrayList<IImageFile> imageFileArrayList =
                            getCurrentImageFolder();
                    PreviewImageActivity.start(mContext, 0, false, imageFileArrayList, false);
                } else {
                    ChatMsgHelper.getInstance().downloadFileIfNeeded(mMessage);
                }
            }
        });
    }

    /**
     * Builds a preview list holding at most this one message. Only message types 101 and 111 with
     * a file message produce an item, marked as own-sent by isMyself. Any exception is printed,
     * and the list is returned as built so far.
     */
    private ArrayList<IImageFile> getCurrentImageFolder() {
        ArrayList<IImageFile> msgArray = new ArrayList<>();
        ChatMsgEntity message = mMessage;
        try {
            if (message.getMsgType() == 101 || message.getMsgType() == 111) {
                FileMsgEntity fileMsg = message.getFileMsg();
                if (fileMsg != null) {
                    IImageFile item = FileMsgHelper.getInstance().toImageFile(fileMsg);
                    item.setMySend(isMyself(message.getSenderId()));
                    item.setMessageId(message.getMsgSvrId());
                    item.setIsReadReceipt(true);
                    msgArray.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msgArray;
    }

}
