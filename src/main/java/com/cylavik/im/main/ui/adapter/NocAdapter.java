/*
 * Shows a list of EventProgressBean entries as timeline rows. Each getView call inflates
 * item_noc_timeline and fills in the event time, handler, description, progress text and status
 * icon from the entry at that position.
 */
package com.cylavik.im.main.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylavik.im.main.R;
import com.cylavik.im.model.remote.bean.EventProgressBean;
import com.cylavik.im.upload.utils.DateUtil;

import java.text.MessageFormat;
import java.util.List;

public class NocAdapter extends BaseAdapter {
    private Context mContext;
    private  List<EventProgressBean> datas;

    public NocAdapter(Context context,List<EventProgressBean> data){
        mContext = context;
        datas =  data;
    }

    @Override
    public int getCount() {
        // datas is not null-checked, so a null list passed to the constructor throws here.
        return datas.size();
    }

    @Override
    public EventProgressBean getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A new view is inflated on every call and the recycled view is ignored; because of this,
        // the time and icon, which are set only under some conditions, never keep values from an
        // earlier row.
        View nocView = View.inflate(mContext, R.layout.item_noc_timeline,null);
        EventProgressBean data = datas.get(position);

        ImageView ivStatus  = nocView.findViewById(R.id.iv_noc_item_status_img);
        TextView tvStatusDesc  = nocView.findViewById(R.id.tv_noc_item_status_content);
        TextView tvStatusTime  = nocView.findViewById(R.id.tv_noc_item_status_time);
        TextView tvHandler  = nocView.findViewById(R.id.tv_noc_item_name);
        TextView tvHandlerMsg  = nocView.findViewById(R.id.tv_noc_item_detail);

        // A time of 0 counts as absent and leaves the layout's default text; otherwise the time
        // shows as hour:minute followed by month-day.
        if(0 != data.getEventTime()) {
            tvStatusTime.setText(DateUtil.getFormatTime(data.getEventTime(),"HH:mm MM-dd"));
        }
        // Adds a colon after the handler, e.g. a handler "Ops" shows as "Ops: ".
        tvHandler.setText(MessageFormat.format("{0}: ",data.getEventHandler()));
        tvHandlerMsg.setText(data.getEventDescription());
        tvStatusDesc.setText(data.getEventProgress());

        // Only status 1 changes the icon; any other status keeps the image defined in the layout.
        if(1 == data.getEventStatus()){
            ivStatus.setImageResource(R.drawable.icon_noc_status_done);
        }

        return nocView;
    }
}
