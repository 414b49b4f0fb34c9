/*
 * Paints a text watermark onto a small tile and returns it as a repeating BitmapDrawable, which
 * applyWatermark sets as a view background. The tile is filled with a background color from a
 * resource, and the text is drawn in the water_mark color along a rising diagonal.
 */
package com.cylavik.im.main.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.cylavik.im.main.R;
import com.tencent.mars.xlog.Log;

public class WaterMarkUtils {

    private static final String logTag = "WaterMarkUtils";

    public BitmapDrawable createWatermarkDrawable(Context context, String str, int backGroundRes) {
        try {
            // The tile is 120x90 dp converted to pixels, so at a density factor of 2 it is 240x180
            // px. The path below uses raw pixel coordinates, so its slope within the tile changes
            // with density.
            Bitmap bmp = Bitmap.createBitmap(ScreenUtil.getInstance().dip2px(120), ScreenUtil.getInstance().dip2px(90), Bitmap.Config.ARGB_8888);  // 水印图片
            Canvas canvas = new Canvas(bmp);    // 根据位图的高宽创建画布
            canvas.drawColor(context.getResources().getColor(backGroundRes));    // 填充背景色
            Paint circlePaint = new Paint(); // 设置水印的样式
            circlePaint.setColor(ContextCompat.getColor(context, R.color.water_mark));
            circlePaint.setAntiAlias(true);
            circlePaint.setTextAlign(Paint.Align.LEFT); // 居左
            int size = 15; //size: 水印字体大小
            circlePaint.setTextSize(ScreenUtil.getInstance().dip2px(size));
            int offset = 30;  // offset: 水印距离顶部的位置
            Path path = new Path();
            path.moveTo(0, 150);   // path: 根据坐标位置画线
            path.lineTo(320, 0);
            // Characters follow the path from (0,150) to (320,0), shifted 30 dp away from it by
            // the vertical offset. Text that runs past the tile edges is cut off.
            canvas.drawTextOnPath(str, path, 0, ScreenUtil.getInstance().dip2px(offset), circlePaint);  // 沿路径绘制水印文字
            canvas.save();
            canvas.restore();
            BitmapDrawable drawable = new BitmapDrawable(bmp); // 创建一个根据图片大小的BitmapDrawable
            // REPEAT on both axes tiles the single watermark across the whole view instead of
            // stretching it.
            drawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            // TileMode.REPEAT: 水印循环
            drawable.setDither(true);
            return drawable;

        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace(logTag, e, "");
            return null;
        }
    }

    /**
     * If building the drawable failed, the null result clears the view's background.
     */
    public void applyWatermark(final View view, Context context, String str, int backGroundRes) { // 根据BitmapDrawable设置背景水印
        view.setBackground(createWatermarkDrawable(context, str, backGroundRes));
    }
}
