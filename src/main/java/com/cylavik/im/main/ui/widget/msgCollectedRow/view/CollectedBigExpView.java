/*
 * Shows a collected large-expression (sticker) message. initData parses the message content as
 * JSON into a BigExpEntity and looks up the local expression by its id in
 * ExpressionUtils.bigExpsById. It then loads that expression's bundled drawable into the GIF view
 * at 120dp square. If the JSON does not parse or the id is not in the map, the image is hidden and
 * the raw content text is shown instead. Every constructor inflates the layout, so initData can be
 * called right after construction.
 */
package com.cylavik.im.main.ui.widget.msgCollectedRow.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.felipecsl.gifimageview.library.GifImageView;
import com.cylavik.im.image.ImageManager;
import com.cylavik.im.main.R;
import com.cylavik.im.main.utils.ExpressionUtils;
import com.cylavik.im.main.utils.ScreenUtil;
import com.cylavik.im.model.entity.BigExpEntity;
import com.cylavik.im.model.entity.ChatMsgEntity;

public class CollectedBigExpView extends LinearLayout {

    private Context mContext;
    private GifImageView mGifImg;
    private TextView mGifContentTv;

    public CollectedBigExpView( Context context) {
        this(context,null);
    }

    public CollectedBigExpView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CollectedBigExpView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        mContext = context;
        initLayout();
    }

    private void initLayout()
    {
        // Inflating with this as the root attaches the layout's children to this LinearLayout,
        // which lets findViewById below find them.
        LayoutInflater.from(mContext).inflate(R.layout.view_collected_bigexp,this);
        mGifImg = findViewById(R.id.gif_image_view);
        mGifContentTv = findViewById(R.id.gif_content_tv);
    }

    public void initData(ChatMsgEntity msg) {
        showBigExp(msg);
    }

    private boolean isGifImage(String filePath) {
        return !TextUtils.isEmpty(filePath) && (filePath.endsWith(".gif") || filePath.endsWith
                (".GIF"));
    }

    private void showBigExp(ChatMsgEntity msg) {
        BigExpEntity model = new BigExpEntity();
        // The fresh BigExpEntity only serves as the receiver for parsing; a null result means the
        // content could not be read as an expression and sends the view to the text fallback.
        BigExpEntity exp = model.parseEntityFromJSON(msg.getContent());
        if(exp == null)
        {
            showBigExpError(msg);
            return;
        }
        // The URL is used only for its extension, to choose GIF or static loading; the picture
        // itself comes from the local resource named by native_large.
        String path = exp.getExp_url();
        BigExpEntity expModel = ExpressionUtils.bigExpsById.get(exp.getExp_id());
        if(expModel == null) {
            showBigExpError(msg);
            return;
        }
        // Both visibilities are set on every call so a view that earlier fell back to text shows
        // the image again.
        mGifImg.setVisibility(View.VISIBLE);
        mGifContentTv.setVisibility(View.GONE);
        int resId = ExpressionUtils.getDrawableId(mContext,expModel.getNative_large());
        if (isGifImage(path)) {
            mGifImg.startAnimation();
            ImageManager.loadResourceGif(mContext, resId, mGifImg, ScreenUtil.getInstance().dip2px(120), ScreenUtil.getInstance().dip2px(120));
        } else {
            ImageManager.loadResourceImage(mContext, resId, mGifImg, ScreenUtil.getInstance().dip2px(120), ScreenUtil.getInstance().dip2px(120));
        }
    }

    /**
     * Falls back to the raw message content as plain text, hiding the image slot.
     */
    private void showBigExpError(ChatMsgEntity msg) {
        mGifImg.setVisibility(View.GONE);
        mGifContentTv.setVisibility(View.VISIBLE);
        mGifContentTv.setText(msg.getContent());
    }
}
