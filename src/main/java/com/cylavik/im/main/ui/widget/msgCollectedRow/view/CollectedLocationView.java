/*
 * Shows a collected location message as an address line above a static map image. initData parses
 * the message content as JSON into a Location with GsonUtil, falling back to an empty Location
 * when that fails. It then sets the address text, builds the map image URL from the stored
 * coordinates and loads it into the rounded image view.
 */
package com.cylavik.im.main.ui.widget.msgCollectedRow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.image.ImageManager;
import com.cylavik.im.main.R;
import com.cylavik.im.main.model.entity.Location;
import com.cylavik.im.main.utils.ScreenUtil;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.makeramen.roundedimageview.RoundedImageView;

public class CollectedLocationView extends LinearLayout {

    private Context mContext;
    private TextView mContentView;
    /**
     * Request template for the map picture. Each "{lng,lat}" marker in it is filled with the
     * coordinates by getStaticImageUrl.
     */
    private String STATIC_IMAGE_URL = "http://api.map.baidu.com/staticimage/v2?ak=YOUR_BAIDU_MAP_AK&mcode=YOUR_BAIDU_MAP_MCODE&center={lng,lat}&&markers={lng,lat}&markerStyles=l,A,0xFF0000&width=250&height=160&zoom=18&scale=2";
    private Location mLocation;
    private TextView mAddressTv;
    private RoundedImageView mLocationImg;

    public CollectedLocationView( Context context) {
        this(context, null);
    }

    public CollectedLocationView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CollectedLocationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        mContext = context;
        initLayout();
    }

    private String getStaticImageUrl() {
        // String.replace substitutes every occurrence, so both the centre and the marker get the
        // same "lng,lat" pair. mLocation must already be set, which initData ensures before
        // calling showImage.
        return STATIC_IMAGE_URL.replace("{lng,lat}", mLocation.getLng() + "," + mLocation.getLat());
    }

    private void initLayout()
    {
        LayoutInflater.from(mContext).inflate(R.layout.view_collected_location,this);
        mLocationImg = findViewById(R.id.location_img);
        mAddressTv = findViewById(R.id.address_tv);
    }


    public void initData(ChatMsgEntity msg) {

        mLocation = GsonUtil.toBean(msg.getContent(),Location.class);
        // The empty Location keeps the address and URL code from dereferencing null when the
        // content does not parse.
        if(mLocation == null){
            mLocation = new Location();
        }
        mAddressTv.setText(mLocation.getAddress());
        showImage();
    }

    private void showImage() {
        // The requested load size is 240 by 153 dp, converted to pixels for the current screen
        // density.
        int requestWidth = ScreenUtil.getInstance().dip2px(240);
        int requestHeight = ScreenUtil.getInstance().dip2px(153);
        String imgUrl = getStaticImageUrl();
        // The image view is made visible before every load, so a reused view always shows the map
        // slot.
        mLocationImg.setVisibility(View.VISIBLE);
        ImageManager.loadMapImage(mContext, imgUrl, mLocationImg, requestWidth, requestHeight);
    }

}
