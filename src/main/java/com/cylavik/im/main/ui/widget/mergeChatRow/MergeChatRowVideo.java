/*
 * Shows a video entry from a merged-forward list as a thumbnail with its length, and opens the
 * preview screen on tap. onSetUpView parses the content into LocalVideoBean. The click handler
 * rebuilds a ChatMsgEntity from the same message and turns it into an image list for
 * PreviewImageActivity.
 */
package com.cylavik.im.main.ui.widget.mergeChatRow;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.image.ImageManager;
import com.cylavik.im.image.bean.IImageFile;
import com.cylavik.im.image.listener.OnLoadImageListener;
import com.cylavik.im.main.R;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.model.helper.FileMsgHelper;
import com.cylavik.im.main.ui.activity.PreviewImageActivity;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.LocalVideoBean;
import com.cylavik.im.model.remote.bean.MergeForwardBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;

public class MergeChatRowVideo extends BaseMergeChatRow {

    private static final String TAG = MergeChatRowVideo.class.getSimpleName();

    private LinearLayout mVideoLayout;
    private RoundedImageView mVideoImg;
    private TextView mVideoNameTv;
    private TextView mLengthTv;

    private LocalVideoBean mLocalVideoBean;

    public MergeChatRowVideo(Context context, MergeForwardBean mergeForwardBean, int position, BaseAdapter adapter, int convType, long from) {
        super(context, mergeForwardBean, position, adapter, convType, from);
    }

    @Override
    protected void onFindViewById() {
        mVideoLayout = (LinearLayout) findViewById(R.id.video_layout);
        mVideoImg = (RoundedImageView) findViewById(R.id.video_img);
        mVideoNameTv = (TextView) findViewById(R.id.video_name_tv);
        mLengthTv = (TextView) findViewById(R.id.video_length_tv);
    }

    @Override
    protected void onInflatView() {
        mInflater.inflate(R.layout.item_merge_video, this);
    }

    @Override
    protected void onSetUpView() {
        // If the content does not parse to a bean, set-up stops here and the views keep their
        // inflated contents.
        mLocalVideoBean = GsonUtil.toBean(mMessage.getContent(), LocalVideoBean.class);
        if (mLocalVideoBean == null) {
            return;
        }

        // Width and height are passed as -1, and the listener's callbacks are empty, so load
        // success or failure changes nothing in this row.
        ImageManager.loadLatestThumbnail(mContext, mLocalVideoBean.getThumbnail(), mVideoImg, -1, -1, new OnLoadImageListener() {
            @Override
            public void onLoadStart() {
            }

            @Override
            public void onLoadComplete(boolean isSuccess) {
            }
        });
        // The length is shown with an s suffix, so 15 becomes "15s".
        mLengthTv.setText(mLocalVideoBean.getLength() + "s");
    }

    @Override
    protected void onUpdateView() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setClickListener() {
        super.setClickListener();
        mVideoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat id string is parsed to a long to build the entity, so the preview works
                // from a ChatMsgEntity, not from mLocalVideoBean.
                ChatMsgEntity chatMsgEntity = ChatMsgHelper.getInstance().createMsgFromMergeForward(Long.parseLong(mMessage.getChatId()), mMessage);
                final ArrayList<IImageFile> images = getCurrentImageFolder(chatMsgEntity);
                // The preview opens at index 0, the only position the list can hold an entry.
                PreviewImageActivity.start(mContext, 0, images, false);
            }
        });
    }

    private ArrayList<IImageFile> getCurrentImageFolder(ChatMsgEntity chatMsgEntity) {
        ArrayList<IImageFile> imageFileList = new ArrayList<>();
        try {
            // Only message types 101 and 111 with a non-null file message yield an entry; any
            // other type gives an empty list.
            if (chatMsgEntity.getMsgType() == 101 || chatMsgEntity.getMsgType() == 111) {
                if (chatMsgEntity.getFileMsg() != null) {
                    IImageFile imageFile = FileMsgHelper.getInstance().toImageFile(chatMsgEntity.getFileMsg());
                    // The image entry is marked as sent by the current user according to isMyself,
                    // carries the server message id, and is flagged as read-receipted.
                    imageFile.setMySend(isMyself(chatMsgEntity.getSenderId()));
                    imageFile.setMessageId(chatMsgEntity.getMsgSvrId());
                    imageFile.setIsReadReceipt(true);
                    imageFileList.add(imageFile);
                }
            }
        } catch (Exception e) {
            // Failures are logged, and the list built so far, empty or with one item, is returned.
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        }
        return imageFileList;
    }
}
