/*
 * Renders a shared location message in the chat history as a static map picture with an address
 * line. onSetUpView parses the message content into a Location, and that object feeds the address
 * text, the map URL and the map screen opened on tap.
 */
package com.cylavik.im.main.ui.widget.msgpostion;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.image.ImageManager;
import com.cylavik.im.main.R;
import com.cylavik.im.main.model.entity.Location;
import com.cylavik.im.main.ui.activity.LocationActivity;
import com.cylavik.im.main.utils.DateFormatHelper;
import com.cylavik.im.main.utils.ScreenUtil;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.makeramen.roundedimageview.RoundedImageView;

public class HistoryChatRowLocation extends BaseHistoryChatRow {

    private RoundedImageView mLocationImg;
    private TextView mAddressTv;

    /**
     * Template for the static map request. Every {lng,lat} placeholder is filled by
     * getStaticImageUrl.
     */
    private String STATIC_IMAGE_URL = "http://api.map.baidu.com/staticimage/v2?ak=YOUR_BAIDU_MAP_AK&mcode="
            + "YOUR_BAIDU_MAP_MCODE&"
            + "center={lng,lat}&&markers={lng,lat}&"
            + "markerStyles=l,A,0xFF0000&width=250&height=160&zoom=18&scale=2";
    private Location mLocation;

    public HistoryChatRowLocation(Context context, ChatMsgEntity msg, int position, BaseAdapter adapter, long convId) {
        super(context, msg, position, adapter, convId);
    }

    @Override
    protected void onInflatView() {
        mInflater.inflate(R.layout.item_history_location, this);
    }

    @Override
    protected void onFindViewById() {
        mLocationImg = (RoundedImageView) findViewById(R.id.location_img);
        mAddressTv = (TextView) findViewById(R.id.address_tv);
    }

    @Override
    public void onSetUpView() {
        // When parsing yields null, an empty Location is used instead, so the address, URL and
        // click code never handle a null object.
        mLocation = GsonUtil.toBean(mMessage.getContent(), Location.class);
        if (mLocation == null) {
            mLocation = new Location();
        }
        mAddressTv.setText(mLocation.getAddress());
        mUserNameTv.setVisibility(VISIBLE);
        mTimeStampTv.setVisibility(VISIBLE);
        mTimeStampTv.setText(DateFormatHelper.formatDateTime(mMessage.getCreateTime()));
        showImage();
    }

    @Override
    protected void setClickListener() {
        super.setClickListener();
        mLocationImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LocationActivity.startActivity(mContext, mLocation);
            }
        });
    }

    private String getStaticImageUrl() {
        // String.replace fills both the centre and the marker placeholder: longitude 116.4 and
        // latitude 39.9 give "116.4,39.9" in each spot.
        return STATIC_IMAGE_URL.replace("{lng,lat}", mLocation.getLng() + "," + mLocation.getLat());
    }

    private void showImage() {
        // The map picture is always loaded at 240×153 dp, whatever the location.
        final int width = ScreenUtil.getInstance().dp2px(240);
        final int height = ScreenUtil.getInstance().dp2px(153);
        final String url = getStaticImageUrl();
        mLocationImg.setVisibility(VISIBLE);
        ImageManager.loadMapImage(mContext, url, mLocationImg, width, height);
    }

}
