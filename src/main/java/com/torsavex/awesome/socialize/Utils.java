/*
 * Helpers for the share code: one fills shared static SocializeConfig id fields from manifest
 * meta-data, one centers a bitmap on a white canvas, and one checks whether the QQ client is
 * installed. The Weibo and WeChat share classes read those SocializeConfig fields, so ensureAppIds
 * should run before them.
 */
package com.torsavex.awesome.socialize;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import com.torsavex.awesome.socialize.base.SocializeConfig;

import java.util.List;

class Utils {

    /**
     * Returns true at once when all four fields are non-empty, so meta-data is only read while
     * some value is still missing; otherwise it reloads all four and reports whether every one is
     * non-empty.
     */
    public static boolean ensureAppIds(Context context) {
        if (!TextUtils.isEmpty(SocializeConfig.shareTitle)
                && !TextUtils.isEmpty(SocializeConfig.shareUrl)
                && !TextUtils.isEmpty(SocializeConfig.shareContent)
                && !TextUtils.isEmpty(SocializeConfig.shareImageUrl)) {
            return true;
        }

        // Stays null if the package lookup fails, which leads to the false return below.
        ApplicationInfo applicationInfo=null;
        try {
            applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException ignored) { }

        if (applicationInfo != null && applicationInfo.metaData != null) {
            // Fields are filled by key: shareTitle from QQ_APP_ID, shareUrl from WEIBO_APP_ID,
            // shareContent from WEIXIN_APP_ID and shareImageUrl from MINI_PROGRAM_ID.
            SocializeConfig.shareTitle = idString(applicationInfo.metaData.get("QQ_APP_ID"));
            SocializeConfig.shareUrl = idString(applicationInfo.metaData.get("WEIBO_APP_ID"));
            SocializeConfig.shareContent = idString(applicationInfo.metaData.get("WEIXIN_APP_ID"));
            SocializeConfig.shareImageUrl = idString(applicationInfo.metaData.get("MINI_PROGRAM_ID"));

            return !TextUtils.isEmpty(SocializeConfig.shareTitle)
                    && !TextUtils.isEmpty(SocializeConfig.shareUrl)
                    && !TextUtils.isEmpty(SocializeConfig.shareContent)
                    && !TextUtils.isEmpty(SocializeConfig.shareImageUrl);
        }

        return false;
    }

    /**
     * Numeric meta-data values arrive as Integer or similar, so they are turned into text; a
     * missing key stays null and fails the emptiness check.
     */
    private static String idString(Object value) {
        return value == null ? null : String.valueOf(value);
    }

    /**
     * Centers source on a new white ARGB_8888 bitmap of the requested size; an 80x60 source on
     * 100x100 is drawn at (10, 20). A larger source gets negative offsets and only its middle part
     * is kept.
     */
    public static Bitmap padBitmapWithWhite(Bitmap source, int desWidth, int desHeight) {
        Bitmap newBitmap = Bitmap.createBitmap(desWidth, desHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#FFFFFF"));
        canvas.drawBitmap(newBitmap, 0, 0, paint);
        int srcWidth = source.getWidth();
        int srcHeight = source.getHeight();
        newBitmap.eraseColor(Color.WHITE);
        canvas.drawBitmap(source, (desWidth - srcWidth) / 2, (desHeight - srcHeight) / 2, paint);
        canvas.save();
        canvas.restore();
        return newBitmap;
    }


    public static boolean isQqInstalled(Context context) {
        // 是否安装有QQ的标志位
        boolean flag = false;
        PackageManager manager = context.getPackageManager();
        // 获取所有已经安装的包信息
        List<PackageInfo> infos = manager.getInstalledPackages(0);
        // Returns false when the list is null or no entry matches.
        if (infos != null) {
            // 循环 过滤集合 是否包含想要的QQ, 如果包含那么 标志位为true
            for (int i = 0; i < infos.size(); i++) {
                String packageName = infos.get(i).packageName;
                if (packageName.equals("com.tencent.mobileqq")) {
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

}
