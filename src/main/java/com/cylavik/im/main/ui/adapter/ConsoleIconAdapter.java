/*
 * Binds a list of Workspace3Apps to grid cells. Each cell shows an icon, a name cut to six
 * characters and an unread marker. Apps of type 1 get no unread marker and show plugin status
 * instead: a status label, a progress bar or a blue point. That status is looked up from BeanUtil
 * by app id every time a cell is bound, so calling notifiProcessChange redraws the grid with the
 * latest status. Apps of other types hide all three status views. addData swaps in a whole new
 * list.
 */
package com.cylavik.im.main.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cylavik.im.main.R;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.widget.RectProgressBar;
import com.cylavik.im.model.remote.bean.Workspace3Apps;
import com.cylavik.im.platform.remote.bean.BeanUtil;
import com.cylavik.im.platform.remote.bean.PluginStatus;
import com.cylavik.im.ui.base.BadgeView;

import java.util.List;

public class ConsoleIconAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    private List<Workspace3Apps> mApps;
    private List<PluginStatus> statuselist;

    /**
     * Counts above this limit are shown as the cap followed by "+", so 150 becomes "99+".
     */
    private static final int MAX_COUNT = 99;  //消息角标最多显示99

    public ConsoleIconAdapter(Context context, List<Workspace3Apps> list) {
        inflater = LayoutInflater.from(context);
        mContext = context;
        mApps = list;
    }

    /**
     * Replaces the list reference rather than merging into it; a null list gives an empty grid
     * because getCount returns 0.
     */
    public void addData(List<Workspace3Apps> list){
        mApps = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mApps == null ? 0 : mApps.size();
    }

    @Override
    public Workspace3Apps getItem(int position) {
        return mApps == null ? null : mApps.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // A position past the end of the list gives no view.
        if(mApps == null || mApps.isEmpty() || mApps.size() <= position) {
            return null;
        }
        Workspace3Apps app = mApps.get(position);
        ViewHolder viewHolder = null;
        if(convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_console_app, null);
            viewHolder.appImg = (ImageView) convertView.findViewById(R.id.app_img);
            viewHolder.appName = (TextView) convertView.findViewById(R.id.app_name_tv);
            viewHolder.badge = convertView.findViewById(R.id.badge_tv);
            viewHolder.redDot = convertView.findViewById(R.id.red_dot);
            viewHolder.statusText = convertView.findViewById(R.id.icon_status);
            viewHolder.progressBar = convertView.findViewById(R.id.progress);
            viewHolder.bluePoint = convertView.findViewById(R.id.blue_point);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        int count = app.getCount();
        // Type 1 apps never show the numeric badge or the red dot, whatever their count.
        if(app.getAppType() == 1) {
            viewHolder.badge.hide();
            viewHolder.redDot.setVisibility(View.GONE);
        }else {
            if(count > 0) {
                // A tip type of 3 shows the number and hides the dot; a type of 2 shows only the
                // dot.
                if(3 == app.getTipShowType()) {
                    String text = count + "";
                    if(count > MAX_COUNT){
                        text = MAX_COUNT + "+";
                    }
                    viewHolder.badge.setText(text);
                    viewHolder.badge.show();
                    viewHolder.redDot.setVisibility(View.GONE);
                }else if(2 == app.getTipShowType()) {
                    viewHolder.badge.hide();
                    viewHolder.redDot.setVisibility(View.VISIBLE);
                }
            }else {
                viewHolder.badge.hide();
                viewHolder.redDot.setVisibility(View.GONE);
            }
        }

        String appName = "";
        if(!TextUtils.isEmpty(app.getAppName())) {
            // Names longer than six characters are cut and given an ellipsis, so "ABCDEFGH" shows
            // as "ABCDEF..."; an empty or null name shows as empty text.
            if(app.getAppName().length() > 6) {
                appName = app.getAppName().substring(0, 6) + "...";
            }else {
                appName = app.getAppName();
            }
        }
        viewHolder.appName.setText(appName);


        if(app.getAppType() ==1) {
            PluginStatus pluginStatus = BeanUtil.getPluginStatusByAppid(app.getAppId());
            if (pluginStatus != null) {
                int status = pluginStatus.getStatus();
                // Status 1 shows only the label, 2 and 5 show only the progress bar, 3 shows only
                // the blue point, and 4 hides all three.
                switch (status) {
                    case 1:
                        viewHolder.statusText.setVisibility(View.VISIBLE);
                        viewHolder.progressBar.setVisibility(View.GONE);
                        viewHolder.bluePoint.setVisibility(View.GONE);
                        break;
                    case 2:
                        viewHolder.statusText.setVisibility(View.GONE);
                        viewHolder.progressBar.setVisibility(View.VISIBLE);
                        // Multiplying by 1.0 makes the division floating-point before scaling to a
                        // percentage, so 30 downloaded of 120 gives 0.25 × 100 = 25.
                        int progressValue = (int) (pluginStatus.getDownloadProgress() * 1.0 / pluginStatus.getTotalProgress() * 100);
                        viewHolder.progressBar.setProgress(progressValue);
                        viewHolder.bluePoint.setVisibility(View.GONE);
                        break;
                    case 3:
                        viewHolder.statusText.setVisibility(View.GONE);
                        viewHolder.progressBar.setVisibility(View.GONE);
                        viewHolder.bluePoint.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        viewHolder.statusText.setVisibility(View.GONE);
                        viewHolder.progressBar.setVisibility(View.GONE);
                        viewHolder.bluePoint.setVisibility(View.GONE);
                        break;
                    case 5:
                        viewHolder.statusText.setVisibility(View.GONE);
                        viewHolder.progressBar.setVisibility(View.VISIBLE);
                        int progressValue2 = (int) (pluginStatus.getDownloadProgress() * 1.0 / pluginStatus.getTotalProgress() * 100);
                        viewHolder.progressBar.setProgress(progressValue2);
                        viewHolder.bluePoint.setVisibility(View.GONE);
                        break;
                }
            }
        }else {
            viewHolder.statusText.setVisibility(View.GONE);
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.bluePoint.setVisibility(View.GONE);
        }


        String iconUrl = app.getIconUrl();
        // Only URLs that start with "http", which also covers "https", go to Glide. Any other
        // value clears pending Glide work on the reused view and uses a local drawable instead.
        if(!CommonUtils.getInstance().isEmptyString(iconUrl) && iconUrl.startsWith("http")) {
            Glide.with(mContext).asBitmap().load(app.getIconUrl()).into(viewHolder.appImg);
        }else {
            Glide.with(mContext).clear(viewHolder.appImg);
            // The entry whose app id equals "LOCAL_ADD_APP_ID" gets the add-apps icon in place of
            // the empty placeholder.
            if("LOCAL_ADD_APP_ID".equals(app.getAppId())) {
                viewHolder.appImg.setImageResource(R.drawable.ic_add_apps);
            }else {
                viewHolder.appImg.setImageResource(R.drawable.empty_image);
            }
        }
        return convertView;
    }

    class ViewHolder {
        ImageView appImg;
        TextView appName;
        BadgeView badge;
        View redDot;
        TextView statusText;
        RectProgressBar progressBar;
        View bluePoint;
    }

    /**
     * Redraws the grid so every bound cell reads its plugin status again, which refreshes the
     * progress bars.
     */
    public void notifiProcessChange(){
        notifyDataSetChanged();
    }

}
