/*
 * Renders a chat message whose content is a JSON-encoded large expression as an image, and falls
 * back to the raw text when that JSON cannot be parsed. onSetUpView first draws the image through
 * showBigExp and then sets the sending indicators in updateSendState. When the URL maps to a
 * bundled resource id, the image comes from resources; otherwise it is loaded from the URL. Long
 * presses go to the shared item click listener, while a plain tap only acts in multi-select mode.
 */
package com.cylavik.im.main.ui.widget.chatrow;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.felipecsl.gifimageview.library.GifImageView;
import com.cylavik.im.image.ImageManager;
import com.cylavik.im.main.R;
import com.cylavik.im.main.utils.ExpressionUtils;
import com.cylavik.im.main.utils.ScreenUtil;
import com.cylavik.im.model.entity.BigExpEntity;
import com.cylavik.im.model.entity.ChatMsgEntity;

public class ChatRowBigExp extends BaseChatRow {

    private GifImageView mGifImg;
    private TextView mGifContentTv;

    public ChatRowBigExp(Context context, ChatMsgEntity message, int position, BaseAdapter adapter, int viewType, long convId) {
        super(context, message, position, adapter, viewType, convId);
    }

    @Override
    protected void onInflatView() {
        // Sent and received rows use separate layouts. Both layouts must contain gif_image_view
        // and gif_content_tv, because onFindViewById looks up those ids.
        mInflater.inflate(isMyself(mMessage.getSenderId()) ? R.layout.item_row_sent_big_exp : R.layout.item_row_received_big_exp, this);
    }

    @Override
    protected void onFindViewById() {
        mGifImg = (GifImageView) findViewById(R.id.gif_image_view);
        mGifContentTv = (TextView) findViewById(R.id.gif_content_tv);
    }

    @Override
    public void onSetUpView() {
        showBigExp();
        updateSendState();
    }

    @Override
    protected void onUpdateView() {
        // The row is not updated in place; instead the whole adapter is asked to rebind.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setClickListener() {
        super.setClickListener();
        mGifImg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onBubbleLongClick(mMessage);
                }
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
        mGifImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside multi-select mode, a tap on the image does nothing.
                if (mIsMultiSelected) {
                    handleMultiForward();
                }
            }
        });
    }

    private void showBigExp() {
        BigExpEntity bigExpEntity = new BigExpEntity().parseEntityFromJSON(mMessage.getContent());
        // A null result means the content could not be turned into an entity, so the row shows the
        // content as plain text instead.
        if (bigExpEntity == null) {
            showBigExpError();
            return;
        }
        String imageUrl = bigExpEntity.getExp_url();
        mGifImg.setVisibility(VISIBLE);
        mGifContentTv.setVisibility(GONE);
        // A positive id means the URL matches a bundled large expression, which is drawn at a
        // fixed 120dp square rather than at its declared size.
        int resId = ExpressionUtils.getLargeResId(imageUrl);
        int defaultSize = ScreenUtil.getInstance().dpToPx(120);
        if (resId > 0) {
            if (isGifImage(imageUrl)) {
                mGifImg.startAnimation();
                ImageManager.loadResourceGif(mContext, resId, mGifImg, defaultSize, defaultSize);
            } else {
                ImageManager.loadResourceImage(mContext, resId, mGifImg, defaultSize, defaultSize);
            }
        } else {
            int width = defaultSize;
            int height = defaultSize;
            // Declared dimensions are used only when both are positive. For example, a width of
            // 200 with a height of 0 falls back to 120dp for both sides.
            if (bigExpEntity.getWidth() > 0 && bigExpEntity.getHeight() > 0) {
                width = bigExpEntity.getWidth();
                height = bigExpEntity.getHeight();
            }
            // GIFs go through the GIF loader with animation started; any other format is loaded as
            // a static thumbnail.
            if (isGifImage(imageUrl)) {
                mGifImg.startAnimation();
                ImageManager.loadGifWithListener(mContext, imageUrl, mGifImg, width, height, null);
            } else {
                ImageManager.loadLatestThumbnail(mContext, imageUrl, mGifImg, width, height, null);
            }
        }
    }

    private void showBigExpError() {
        mGifImg.setVisibility(GONE);
        mGifContentTv.setVisibility(VISIBLE);
        mGifContentTv.setText(mMessage.getContent());
    }

    private void updateSendState() {
        //非本人消息或者类型为108的消息不更新状态
        if(!isMyself(mMessage.getSenderId()) || mMessage.getMsgType() == 108){
            return;
        }
        //消息状态  1:正在发送；-1:发送失败
        int state = mMessage.getSendState();
        switch (state) {
            // State 0 hides both the warning icon and the progress bar. Any state other than 0, 1
            // or -1 leaves both views as they were.
            case 0:
                mStatusView.setVisibility(GONE);
                mProgressBar.setVisibility(GONE);
                break;
            case 1:
                mStatusView.setVisibility(GONE);
                mProgressBar.setVisibility(VISIBLE);
                break;
            case -1:
                mStatusView.setVisibility(VISIBLE);
                mProgressBar.setVisibility(GONE);
                mStatusView.setImageResource(R.drawable.msg_warning);
                break;
            default:
                break;
        }
    }


}
