/*
 * Shows string key/value pairs from a map as rows of two text views, one row per entry in a key
 * list. The caller can supply that list, which fixes which keys appear and in what order.
 * Otherwise it is filled from the map's key set, whose order HashMap leaves undefined. Binding
 * looks each key up in the map. The local_timestamp value is turned from epoch milliseconds into
 * readable time text, and all other values are shown unchanged.
 */
package com.torsavex.awesome.growing.partner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torsavex.awesome.growing.partner.R;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TrackCellAdapter extends RecyclerView.Adapter<TrackCellAdapter.MyHolder> {
    private HashMap<String, String> dataMap;
    private List<String> keys = new ArrayList<>();
    private Context context;

    public TrackCellAdapter(Context context, HashMap<String, String> dataMap) {
        this.context = context;
        this.dataMap = dataMap;
        // Keys are copied once here, so keys added to the map afterwards get no row.
        keys.addAll(dataMap.keySet());
    }

    public TrackCellAdapter(Context context, HashMap<String, String> dataMap, List<String> keys) {
        this.context = context;
        this.dataMap = dataMap;
        // The caller's list is kept by reference, and a null list yields zero rows.
        this.keys = keys;
    }

    @Override
    public int getItemCount() {
        return keys != null ? keys.size() : 0;
    }

    /**
     * 将时间戳转为字符串yyyy-MM-dd HH:mm:ss
     */
    public static String formatTimestamp(String local_timestamp) {
        // Returns null for null input. Otherwise the text is parsed as milliseconds since the
        // epoch and formatted in the device's default time zone, so 60000 gives one minute past
        // the epoch.
        String res = null;
        long lt = (long) 0;
        if (local_timestamp != null) {
            lt = Long.parseLong(local_timestamp);
        }
        Format format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (local_timestamp != null) {
            try {
                res = format.format(lt);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        if (keys != null && keys.size() > 0) {
            String key = keys.get(position);
            MyHolder.getKeyView(holder).setText(key);
            String value = dataMap.get(key);
            // The key is matched exactly. For the timestamp key a missing map value reaches
            // formatTimestamp as null and comes back null.
            if (key != null && key.equals("local_timestamp")) {
                MyHolder.getValueView(holder).setText(formatTimestamp(value));
            } else {
                MyHolder.getValueView(holder).setText(value);
            }
        }
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_track_cell_result, parent, false);
        return new MyHolder(view);
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private LinearLayout container;
        private TextView keyView;
        private TextView valueView;

        public MyHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.ll_item);
            keyView = (TextView) itemView.findViewById(R.id.tv_key);
            valueView = (TextView) itemView.findViewById(R.id.tv_value);
        }

        static TextView getKeyView(MyHolder holder) {
            return holder.keyView;
        }

        static TextView getValueView(MyHolder holder) {
            return holder.valueView;
        }
    }
}
