/*
 * Holds process-wide share settings: a string key for each share channel, mutable static fields
 * for the shared title, link, summary and image, and two maps that turn a channel key into a
 * drawable resource and a display label.
 */
package com.torsavex.awesome.socialize.base;

import com.torsavex.awesome.socialize.R;

import java.util.HashMap;

public class SocializeConfig {

    // 分享渠道标识
    // 复制链接
    public static final String PLATFORM_COPY = "copy-link";

    // QQ
    public static final String PLATFORM_QQ = "share-qq-friend";

    // QQ空间
    public static final String PLATFORM_QZONE = "share-qq-moments";

    // 微信
    public static final String PLATFORM_WECHAT = "share-wx-friend";

    // 朋友圈
    public static final String PLATFORM_FRIENDS = "share-wx-moments";

    // 微博
    public static final String PLATFORM_WEIBO = "share-sina-weibo";

    // 刷新类
    public static final String PLATFORM_REFRESH = "refresh";

    // 是否开启分享
    public static boolean enabled = false;

    // 分享标题
    public static String shareTitle = "";

    // 分享链接
    public static String shareUrl = "";

    // 分享摘要
    public static String shareContent = "";

    // 分享的图片链接
    public static String shareImageUrl = "";

    // 分享的渠道--图片
    public static HashMap<String, Integer> shareIconMap = new HashMap<>();

    // 分享的渠道--文字
    public static HashMap<String, String> shareLabelMap = new HashMap<>();

    static {
        // Each channel key gets one icon, but "custom" appears only in the label map, so
        // shareIconMap.get("custom") returns null.
        shareIconMap.put(PLATFORM_WECHAT, R.drawable.share_wechat);
        shareIconMap.put(PLATFORM_FRIENDS, R.drawable.share_friends_circle);
        shareIconMap.put(PLATFORM_QQ, R.drawable.share_qq);
        shareIconMap.put(PLATFORM_QZONE, R.drawable.share_kongjian);
        shareIconMap.put(PLATFORM_WEIBO, R.drawable.share_sina);
        shareIconMap.put(PLATFORM_COPY, R.drawable.share_link);
        shareIconMap.put(PLATFORM_REFRESH, R.drawable.refresh);

        // Labels are fixed string literals, not string resources, so they stay the same whatever
        // the device locale.
        shareLabelMap.put(PLATFORM_WECHAT, "微信");
        shareLabelMap.put(PLATFORM_FRIENDS, "朋友圈");
        shareLabelMap.put(PLATFORM_QQ, "QQ");
        shareLabelMap.put(PLATFORM_QZONE, "QQ空间");
        shareLabelMap.put(PLATFORM_WEIBO, "微博");
        shareLabelMap.put(PLATFORM_COPY, "复制链接");
        shareLabelMap.put(PLATFORM_REFRESH, "刷新");
        // "custom" has no PLATFORM constant; callers must use this literal key to get its label.
        shareLabelMap.put("custom", "其他");
    }
}
