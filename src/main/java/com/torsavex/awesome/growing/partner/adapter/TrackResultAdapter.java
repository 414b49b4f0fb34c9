/*
 * Lists tracking records held as JSON objects, one card per record, each with a collapsible body.
 * A record's key_data object is flattened into a string map and shown through two nested
 * TrackCellAdapter lists. The full list holds every key, and the short list holds up to five fixed
 * keys whose values are non-empty. Only one list is visible at a time. The choice is stored in the
 * record itself under key_fold, so toggling writes back into the JSON object and a rebound or
 * reused card shows the same state. Cards alternate two background colours by position.
 */
package com.torsavex.awesome.growing.partner.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torsavex.awesome.growing.partner.R;
import com.torsavex.awesome.growing.partner.util.FloatViewUtil;
import com.torsavex.awesome.utils.EmptyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackResultAdapter extends RecyclerView.Adapter<TrackResultAdapter.MyHolder> {
    private List<JSONObject> items;
    private Context context;

    public TrackResultAdapter(Context context, List<JSONObject> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Swaps in the new list reference and redraws every card. Fold flags live inside the objects,
     * so passing the same objects again keeps each card's state.
     */
    public void setItems(List<JSONObject> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Only the exact string 1 expands the card. An empty flag, which optString returns for an
     * absent key, shows the short list.
     */
    private void applyFoldState(MyHolder holder, String foldState) {
        if ("1".equals(foldState)) {
            MyHolder.getFullCellList(holder).setVisibility(View.VISIBLE);
            MyHolder.getShortCellList(holder).setVisibility(View.GONE);
            MyHolder.getFoldText(holder).setText("全部");
            MyHolder.getFoldIcon(holder).setBackgroundResource(R.drawable.icon_up_gray);
        } else {
            MyHolder.getFullCellList(holder).setVisibility(View.GONE);
            MyHolder.getShortCellList(holder).setVisibility(View.VISIBLE);
            MyHolder.getFoldText(holder).setText("概要");
            MyHolder.getFoldIcon(holder).setBackgroundResource(R.drawable.icon_down_gray);
        }
    }

    private List<String> getVisibleKeys(HashMap<String, String> dataMap) {
        List<String> keys = new ArrayList<>();
        if (EmptyUtil.isEmptyMap(dataMap)) {
            return keys;
        }
        // The order added here is the order of the short list. Keys whose value is null or empty
        // are then removed, so a map holding only eventid and an empty mti yields just eventid.
        keys.add("pagetype");
        keys.add("tracking_type");
        keys.add("eventid");
        keys.add("mti");
        keys.add("local_timestamp");

        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (TextUtils.isEmpty(dataMap.get(key))) {
                iterator.remove();
            }
        }

        return keys;
    }

    private void toggleFold(JSONObject dataObj, MyHolder holder, View view) {
        String foldState = dataObj.optString("key_fold");
        // Turns 1 into 0 and any other value into 1, updates the views, then stores the new flag
        // so later binds of this record agree.
        foldState = "1".equals(foldState) ? "0" : "1";
        applyFoldState(holder, foldState);
        try {
            dataObj.putOpt("key_fold", foldState);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        if (EmptyUtil.isEmptyList(items)) {
            return;
        }
        if (position < 0 || position >= items.size()) {
            return;
        }
        // Even positions get red_color and odd positions get un_press_color, which gives
        // alternating stripes.
        if (position % 2 == 0) {
            MyHolder.getItemLayout(holder).setBackgroundColor(context.getResources().getColor(R.color.red_color));
        } else {
            MyHolder.getItemLayout(holder).setBackgroundColor(context.getResources().getColor(R.color.un_press_color));
        }
        JSONObject dataObj = items.get(position);
        if (dataObj == null) {
            return;
        }


        // A missing key_data gives null, which jsonToMap turns into an empty map, so both nested
        // lists then show no rows.
        JSONObject keyData = dataObj.optJSONObject("key_data");
        HashMap<String, String> dataMap = new HashMap<>();
        HashMap<String, String> tempMap = FloatViewUtil.jsonToMap(keyData);
        if (!EmptyUtil.isEmptyMap(tempMap)) {
            dataMap.putAll(tempMap);
        }

        String fold = dataObj.optString("key_fold");
        applyFoldState(holder, fold);
        // The listener is replaced on every bind and captures this position's record, so a reused
        // card toggles the record it currently shows.
        MyHolder.getFoldLayout(holder).setOnClickListener(v -> {
            toggleFold(dataObj, holder, v);
        });
        // New nested adapters are built on each bind. The full list follows the map's own key
        // order, and the short list follows the filtered fixed keys.
        MyHolder.getFullCellList(holder).setAdapter(new TrackCellAdapter(context, dataMap));
        List<String> visibleKeys = getVisibleKeys(dataMap);
        MyHolder.getShortCellList(holder).setAdapter(new TrackCellAdapter(context, dataMap, visibleKeys));
    }

    @Override
    public TrackResultAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_track_result, null);
        return new MyHolder(view);
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private RecyclerView fullCellList;
        private RecyclerView shortCellList;
        private RelativeLayout itemLayout;
        private TextView foldText;
        private ImageView foldIcon;
        private LinearLayout foldLayout;

        public MyHolder(View itemView) {
            super(itemView);
            fullCellList = (RecyclerView) itemView.findViewById(R.id.recylerview_all);
            shortCellList = (RecyclerView) itemView.findViewById(R.id.recylerview_short);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.ll_item);
            foldText = (TextView) itemView.findViewById(R.id.tv_fold);
            foldIcon = (ImageView) itemView.findViewById(R.id.iv_fold);
            foldLayout = (LinearLayout) itemView.findViewById(R.id.ll_fold);

            // Both nested lists are single-column vertical grids with nested scrolling turned off,
            // so they move with the outer list.
            fullCellList.setLayoutManager(new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false));
            fullCellList.setNestedScrollingEnabled(false);
            shortCellList.setLayoutManager(new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false));
            shortCellList.setNestedScrollingEnabled(false);
        }

        static RelativeLayout getItemLayout(MyHolder holder) {
            return holder.itemLayout;
        }

        static ImageView getFoldIcon(MyHolder holder) {
            return holder.foldIcon;
        }

        static TextView getFoldText(MyHolder holder) {
            return holder.foldText;
        }

        static LinearLayout getFoldLayout(MyHolder holder) {
            return holder.foldLayout;
        }

        static RecyclerView getFullCellList(MyHolder holder) {
            return holder.fullCellList;
        }

        static RecyclerView getShortCellList(MyHolder holder) {
            return holder.shortCellList;
        }
    }
}
