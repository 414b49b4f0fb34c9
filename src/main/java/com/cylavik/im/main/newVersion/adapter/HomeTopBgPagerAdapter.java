/*
 * Feeds a ViewPager with banner images built from a list of image configs. With two or more
 * configs it reports Integer.MAX_VALUE pages and wraps each position back into the list, so paging
 * appears endless. With one config it reports a single page, and with none it reports zero. Each
 * page is a new full-size ImageView whose click records a statistics event and opens the config's
 * link. setImageConfigs replaces the list and notifies the pager, and getItemPosition forces every
 * page to be rebuilt.
 */
package com.cylavik.im.main.newVersion.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.app.hubert.guide.util.ScreenUtils;
import com.altavio.eimapp.utils.ArraysUtil;
import com.cylavik.im.image.ImageManager;
import com.cylavik.im.main.newVersion.UiController;
import com.cylavik.im.main.newVersion.realm.model.ImageConfig;
import com.cylavik.im.main.newVersion.utils.StringUtil;
import com.cylavik.im.statistics.StatisticsManager;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @ClassName HomeTopBgPagerAdapter
 * @Description 首页顶部bg
 */
public class HomeTopBgPagerAdapter extends PagerAdapter{
    /**
     * Used to create the page views, scope image loads, record statistics and open web pages.
     */
    private Activity activity;

    private List<ImageConfig> imageConfigs = new ArrayList<>();

    public HomeTopBgPagerAdapter(Activity activity) {
        this.activity = activity;
    }

    public int getImageCount() {
        return imageConfigs.size();
    }

    /**
     * Null or empty input is ignored, so the previous images stay in place rather than being
     * cleared.
     */
    public void setImageConfigs(List<ImageConfig> configs) {
        if (configs == null || configs.isEmpty()) {
            return;
        }
        imageConfigs.clear();
        imageConfigs.addAll(configs);
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * Returning POSITION_NONE makes the pager destroy and recreate every page after
     * notifyDataSetChanged, so replaced configs show at once.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    // more than one image pages endlessly
    @Override
    public int getCount() { return ArraysUtil.isNullOrEmpty(imageConfigs) ? 0 : imageConfigs.size() < 2 ? 1 : Integer.MAX_VALUE; }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Wraps the virtual position into the list; with 3 configs, position 7 maps to index 7 % 3
        // = 1.
        final ImageConfig config = imageConfigs.get(position % imageConfigs.size());
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Any exception from recording the event or opening the page is logged and
                // swallowed, so a click cannot crash the screen.
                try {
                    if (config != null && config.isValid()) {
                        String url = config.getGraphiclink();
                        if (!StringUtil.isEmpty(url)) {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("url", config.getGraphiclink());
                            StatisticsManager.getInstance().onEventWithParams(activity,
                                    "homepage_banner", params);
                            UiController.openWebPageNoTitle(activity, config.getGraphiclink());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.printErrStackTrace("HomeTopBgPagerAdapter", e, "");
                }
            }
        });

        // Decodes the image at screen width by 170dp rather than its full size.
        int screenWidth = ScreenUtils.getScreenWidth(activity);
        int height = DensityUtil.dp2px(170.0F);
        ImageManager.loadImageWithThumbnailSize(activity, config.getImgUrl(), imageView, screenWidth, height);

        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page key returned by instantiateItem is the ImageView itself, so identity comparison
        // is enough.
        return view == object;
    }
}
