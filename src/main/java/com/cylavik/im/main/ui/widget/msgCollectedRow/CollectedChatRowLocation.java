/*
 * Row for a location message. The tap parses the JSON content into a Location and opens
 * LocationActivity with it instead of the base detail page.
 */
package com.cylavik.im.main.ui.widget.msgCollectedRow;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.main.model.entity.Location;
import com.cylavik.im.main.ui.activity.LocationActivity;
import com.cylavik.im.main.ui.widget.msgCollectedRow.view.CollectedLocationView;
import com.cylavik.im.model.entity.ChatMsgEntity;

public class CollectedChatRowLocation extends BaseCollectedChatRow<CollectedLocationView> {
    public CollectedChatRowLocation(Context context, ChatMsgEntity message, int position, BaseAdapter adapter, long convId) {
        super(context, message, position, adapter, convId);
    }

    @Override
    protected View getMsgTypeView() {
        return new CollectedLocationView(mActivity);
    }

    @Override
    protected void initData(CollectedLocationView view) {
        view.initData(mMessage);
        // Set on every bind; it reads mMessage when tapped, so it follows the message bound last.
        mLinearLay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMessage == null) {
                    return;
                }
                Location location = GsonUtil.toBean(mMessage.getContent(), Location.class);
                // A null parse result is replaced by an empty Location, so LocationActivity always
                // receives a non-null object.
                if (location == null) {
                    location = new Location();
                }
                LocationActivity.startActivity(mContext, location);
            }
        });
    }
}
