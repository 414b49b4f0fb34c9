/*
 * Shows a chat message that carries a location as a row with an address line and a static map
 * picture. The layout depends on whether the current user sent the message. onSetUpView parses the
 * message content as JSON into a Location and shows its address. It then loads a map image from a
 * URL built from the location's coordinates, and updates the send-status views. Tapping the map
 * opens the location screen, or forwards the message while multi-select is on. A long press is
 * passed to the item listener.
 */
package com.cylavik.im.main.ui.widget.chatrow;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.image.ImageManager;
import com.cylavik.im.main.R;
import com.cylavik.im.main.model.entity.Location;
import com.cylavik.im.main.ui.activity.LocationActivity;
import com.cylavik.im.main.utils.ScreenUtil;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.makeramen.roundedimageview.RoundedImageView;

public class ChatRowLocation extends BaseChatRow {
    private RoundedImageView mLocationImg;
    private TextView mAddressTv;
    private Location mLocation;

    /**
     * URL template for the map picture. Both "{lng,lat}" placeholders are filled by
     * getStaticImageUrl, so the map's center and its marker are always the same point. Width,
     * height, zoom and scale are fixed here.
     */
    private String STATIC_IMAGE_URL = "http://api.map.baidu.com/staticimage/v2?ak=YOUR_BAIDU_MAP_AK&mcode=" +
            "YOUR_SIGNING_CERT_SHA1" +
            ";com.guazi.im.main&center={lng,lat}&&markers={lng,lat}&markerStyles=l,A,0xFF0000&width=250&height=160&zoom=18&scale=2";

    public ChatRowLocation(Context context, ChatMsgEntity message, int position, BaseAdapter adapter, int chatType, long conversationId) {
        super(context, message, position, adapter, chatType, conversationId);
    }

    @Override
    protected void onInflatView() {
        boolean isSendLoc = isMyself(mMessage.getSenderId());
        // The sent and received layouts must both contain location_img and address_tv, because
        // onFindViewById looks up those ids whichever layout was inflated.
        mInflater.inflate(isSendLoc ? R.layout.item_row_sent_location : R.layout.item_row_received_location, this);
    }

    @Override
    protected void onFindViewById() {
        mLocationImg = findViewById(R.id.location_img);
        mAddressTv = findViewById(R.id.address_tv);
    }

    @Override
    public void onSetUpView() {
        // If parsing gives null, an empty Location is used instead, so the address and coordinate
        // getters below still have an object to read.
        mLocation = GsonUtil.toBean(mMessage.getContent(), Location.class);
        if (mLocation == null) {
            mLocation = new Location();
        }

        mAddressTv.setText(mLocation.getAddress());
        showImage();
        updateSendState();
    }

    /**
     * 显示图片
     */
    private void showImage() {
        // The target size is converted from dp to pixels, 240 by 153, and passed to the image
        // loader with the URL.
        int w = ScreenUtil.getInstance().dp2px(240);
        int h = ScreenUtil.getInstance().dp2px(153);

        String url = getStaticImageUrl();
        mLocationImg.setVisibility(VISIBLE);
        ImageManager.loadMapImage(mContext, url, mLocationImg, w, h);
    }

    /**
     * 获取百度地图位置截图的地址
     */
    private String getStaticImageUrl() {
        // String.replace changes every occurrence, with longitude first. For example, lng 116.4
        // and lat 39.9 put "116.4,39.9" into both the center and markers parameters.
        return STATIC_IMAGE_URL.replace("{lng,lat}", mLocation.getLng() + "," + mLocation.getLat());
    }

    @Override
    protected void onUpdateView() {
        // A view update refreshes the whole list through the adapter, not just this row.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setClickListener() {
        super.setClickListener();
        mLocationImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否是多选转发
                if (mIsMultiSelected) {
                    handleMultiForward();
                    return;
                }
                LocationActivity.startActivity(mContext, mLocation);
            }
        });
        mLocationImg.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onBubbleLongClick(mMessage);
                }
                // Returning true consumes the long press, so the image's click listener does not
                // also fire when the finger is lifted.
                return true;
            }
        });

    }


    /**
     * 检查发送状态
     */
    private void updateSendState() {
        // Status views are only touched for messages the current user sent, and never for message
        // type 108.
        if (!isMyself(mMessage.getSenderId()) || mMessage.getMsgType() == 108) {
            return;
        }
        // State 1 shows the progress bar, 0 hides both views, and -1 shows the warning icon. Any
        // other value leaves both views as they were.
        switch (mMessage.getSendState()) {
            case 1:
                mStatusView.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
                break;
            case 0:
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
