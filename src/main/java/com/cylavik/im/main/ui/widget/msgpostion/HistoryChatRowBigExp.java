/*
 * Shows a large expression message as an image in a history row, falling back to the raw message
 * content as text. showBigExp parses the content, then looks up the full expression in the local
 * catalog by its id. If either step fails, the text is shown instead. The catalog entry supplies
 * the drawable resource. The URL from the message decides whether it loads as an animated GIF or a
 * still image, both at 120 dp square.
 */
package com.cylavik.im.main.ui.widget.msgpostion;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.felipecsl.gifimageview.library.GifImageView;
import com.cylavik.im.image.ImageManager;
import com.cylavik.im.main.R;
import com.cylavik.im.main.utils.DateFormatHelper;
import com.cylavik.im.main.utils.ExpressionUtils;
import com.cylavik.im.main.utils.ScreenUtil;
import com.cylavik.im.model.entity.BigExpEntity;
import com.cylavik.im.model.entity.ChatMsgEntity;

public class HistoryChatRowBigExp extends BaseHistoryChatRow {

    private TextView mGifContentTv;
    private GifImageView mGifImg;

    public HistoryChatRowBigExp(Context context, ChatMsgEntity message, int position, BaseAdapter adapter, long convId) {
        super(context, message, position, adapter, convId);
    }

    @Override
    protected void onFindViewById() {
        mGifImg = (GifImageView) findViewById(R.id.gif_image_view);
        mGifContentTv = (TextView) findViewById(R.id.gif_content_tv);
    }

    @Override
    protected void onInflatView() {
        mInflater.inflate(R.layout.item_history_big_exp, this);
    }

    @Override
    public void onSetUpView() {
        showBigExp();
        // Relies on the layout providing the name and time views, since these lines, unlike the
        // base class, do not check them for null. The time shown is the same one the base class
        // already set.
        mUserNameTv.setVisibility(VISIBLE);
        mTimeStampTv.setVisibility(VISIBLE);
        mTimeStampTv.setText(DateFormatHelper.formatDateTime(mMessage.getCreateTime()));
    }

    private void showBigExp() {
        BigExpEntity bigExpEntity = new BigExpEntity().parseEntityFromJSON(mMessage.getContent());
        if (bigExpEntity == null) {
            showBigExpError();
            return;
        }
        // Kept before the entity is replaced by the catalog entry, so the GIF check below uses the
        // message's URL.
        String expUrl = bigExpEntity.getExp_url();
        bigExpEntity = ExpressionUtils.bigExpsById.get(bigExpEntity.getExp_id());
        if (bigExpEntity == null) {
            showBigExpError();
            return;
        }
        mGifImg.setVisibility(VISIBLE);
        mGifContentTv.setVisibility(GONE);

        String bigExpResName = bigExpEntity.getNative_large();
        int drawableResId = ExpressionUtils.getDrawableId(mContext, bigExpResName);
        if (isGifImage(expUrl)) {
            mGifImg.startAnimation();
            ImageManager.loadResourceGif(mContext, drawableResId,
                mGifImg, ScreenUtil.getInstance().dp2px(120), ScreenUtil.getInstance().dp2px(120));
        } else {
            ImageManager.loadResourceImage(mContext, drawableResId,
                mGifImg, ScreenUtil.getInstance().dp2px(120), ScreenUtil.getInstance().dp2px(120));
        }
    }

    private void showBigExpError() {
        mGifImg.setVisibility(GONE);
        mGifContentTv.setVisibility(VISIBLE);
        // The unparsed content is shown as is.
        mGifContentTv.setText(mMessage.getContent());
    }
}
