/*
 * Renders a shared location inside a merged-forward chat record and opens a location screen when
 * it is tapped. onSetUpView parses the entry's JSON into a Location and writes its address into
 * the row. The click listener passes that same parsed object to LocationActivity.
 */
package com.cylavik.im.main.ui.widget.mergeChatRow;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.main.R;
import com.cylavik.im.main.model.entity.Location;
import com.cylavik.im.main.ui.activity.LocationActivity;
import com.cylavik.im.model.remote.bean.MergeForwardBean;
import com.tencent.mars.xlog.Log;

public class MergeChatRowLocation extends BaseMergeChatRow {

    private static final String TAG = "MergeChatRowLocation";

    private TextView mAddressTv;

    private LinearLayout mLocationLayout;
    /**
     * Set by onSetUpView and read later by the click listener, so the listener always sees the
     * value from the most recent parse.
     */
    private Location mLocation;

    public MergeChatRowLocation(Context context, MergeForwardBean msg, int id, BaseAdapter adapter, int type, long conversationId) {
        super(context, msg, id, adapter, type, conversationId);
    }

    @Override
    protected void onFindViewById() {
        mAddressTv = (TextView) findViewById(R.id.address_tv);
        mLocationLayout = (LinearLayout) findViewById(R.id.location_layout);
    }

    @Override
    protected void onInflatView() {
        mInflater.inflate(R.layout.item_merge_location, this);
    }

    @Override
    protected void onSetUpView() {
        try {
            mLocation = GsonUtil.toBean(mMessage.getContent(), Location.class);
        } catch (Exception e) {
            mLocation = null;
            Log.printErrStackTrace(TAG, e, "");
        }

        // On a failed parse the address text is left as it was, and mLocation stays null for the
        // click listener.
        if (mLocation == null) {
            return;
        }

        mAddressTv.setText(mLocation.getAddress());
    }

    @Override
    protected void onUpdateView() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setClickListener() {
        super.setClickListener();

        mLocationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The object parsed in onSetUpView is passed through as it is, without being
                // parsed again.
                LocationActivity.startActivity(mContext, mLocation);
            }
        });
    }
}
