/*
 * Supports the home screen. It fetches news categories from the server and caches them as JSON,
 * reads that cache back, inflates the top medal and menu image views, and sorts menus. Sorting
 * uses an optional comma-separated list of ids, then recommendation, then each menu's own order,
 * then id. requestNewsTypes feeds saveNewsTypes, and loadCachedNewsTypes reads what saveNewsTypes
 * wrote, so the two must agree on the JSON form GsonUtil produces.
 */
package com.cylavik.im.main.newVersion.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.altavio.eimapp.utils.ArraysUtil;
import com.cylavik.im.httplib.callback.RemoteApiCallback;
import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.main.R;
import com.cylavik.im.main.model.source.local.sharedpreferences.BusinessCacheUtils;
import com.cylavik.im.main.newVersion.realm.model.Menu;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.model.remote.bean.NewsTypeBean;
import com.tencent.mars.xlog.Log;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HomeFragmentUtils {
    private static final String tag = "HomeFragmentUtils";

    /**
     * Takes a raw List and hands it on as a list of NewsTypeBean without checking the elements.
     */
    static void saveNewsTypesFromList(List list) {
        saveNewsTypes(list);
    }

    @SuppressLint("InflateParams")
    public static ImageView inflateMedalView(@NonNull Activity activity, ViewGroup container) {
        return (ImageView) LayoutInflater.from(activity)
                .inflate(R.layout.home_top_medal, container, false);
    }

    @SuppressLint("InflateParams")
    public static ImageView inflateMenuView(@NonNull Activity activity, ViewGroup container) {
        return (ImageView) LayoutInflater.from(activity)
                .inflate(R.layout.home_top_menu, container, false);
    }

    private static void saveNewsTypes(List<NewsTypeBean> newsTypes) {
        // A null or empty list, or a failed serialization, stores an empty string. That overwrites
        // any earlier cache with nothing.
        String newsTypesJson = "";
        if (newsTypes != null) {
            try {
                if (newsTypes.size() > 0) {
                    newsTypesJson = GsonUtil.toJson(newsTypes);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 保存到缓存里面
        BusinessCacheUtils.getInstance().setNewsType(newsTypesJson);
    }

    public static List<NewsTypeBean> loadCachedNewsTypes() {
        // Returns null when nothing is cached or the stored JSON cannot be parsed, so callers must
        // handle null.
        List<NewsTypeBean> cachedNewsTypes = null;
        try {
            String newsTypesJson = BusinessCacheUtils.getInstance().getNewsType();
            if (!TextUtils.isEmpty(newsTypesJson)) {
                cachedNewsTypes = GsonUtil.jsonToList(newsTypesJson, NewsTypeBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cachedNewsTypes;
    }

    public static boolean isDynamicNews(String type) {
        return "dynamicnews".equals(type);
    }

    public static void requestNewsTypes() {
        RemoteDataSourceManager.getInstance().getNewsType(new RemoteApiCallback<List<NewsTypeBean>>() {
            @Override
            public void onSuccess(List<NewsTypeBean> data) {
                Log.i(tag, "loadNewsType success");
                HomeFragmentUtils.saveNewsTypesFromList(data);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, boolean needUpdate) {
                // do nothing.
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // Failures are only logged, and the existing cache is kept.
                Log.i(tag, "loadNewsType onfail errorCode==" + errorCode + "errorMsg=" + errorMsg);
            }
        });
    }

    private static void applyLocationOrder(List<Menu> menus, String locationOrderStr) {
        // Maps each listed id to its position. With "12,5,9", id 12 gets 0, 5 gets 1, 9 gets 2,
        // and every unlisted menu gets 3, which places it after all listed ones. An entry that is
        // not a plain integer, such as one with spaces, throws NumberFormatException out of
        // sortMenus.
        String[] orderIds = locationOrderStr.split(",");
        SparseIntArray locationOrder = new SparseIntArray();
        for (int index = 0; index < orderIds.length; index++) {
            locationOrder.put(Integer.parseInt(orderIds[index]), index);
        }

        for (Menu menu : menus) {
            menu.setLocationOrderBy(locationOrder.get(menu.getId(), orderIds.length));
        }
    }

    @SuppressLint("UseSparseArrays")
    public static void sortMenus(List<Menu> menus, String locationOrderStr) {
        if (ArraysUtil.isNullOrEmpty(menus)) {
            return;
        }

        // Without an order string, the locationOrderBy values already set on the menus are used as
        // they are.
        if (!StringUtil.isEmpty(locationOrderStr)) {
            applyLocationOrder(menus, locationOrderStr);
        }

        // The sort compares by location order ascending, then puts recommended menus (isRecommend
        // == 1) first, then by orderBy, then by id. The list is sorted in place.
        Collections.sort(menus, new Comparator<Menu>() {
            @Override
            public int compare(Menu menu1, Menu menu2) {
                int locationOrderBy1 = menu1.getLocationOrderBy();
                int locationOrderBy2 = menu2.getLocationOrderBy();
                if (locationOrderBy1 - locationOrderBy2 != 0) {
                    return locationOrderBy1 - locationOrderBy2;
                }
                // 推荐应用置顶，先通过推荐属性进行排序
                if (menu1.getIsRecommend() == 1 && menu2.getIsRecommend() != 1) {
                    return -1;
                } else if (menu1.getIsRecommend() != 1 && menu2.getIsRecommend() == 1) {
                    return 1;
                }
                // 优先排序之后，再通过同级别的orderBy属性进行排序
                if (menu1.getOrderBy() - menu2.getOrderBy() != 0) {
                    return menu1.getOrderBy() - menu2.getOrderBy();
                }
                return menu1.getId() - menu2.getId();
            }
        });
    }

    static String getTag() {
        return tag;
    }
}
