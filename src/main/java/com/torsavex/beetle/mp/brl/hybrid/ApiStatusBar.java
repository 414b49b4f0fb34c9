/*
 * Sets the status bar icon style where dark icons are supported, then reports to the web page the
 * status bar height in dp, that support flag and whether the screen has a notch.
 */
package com.torsavex.beetle.mp.brl.hybrid;

import android.app.Activity;
import android.content.Context;

import com.torsavex.awesome.autoregister.annotation.AutoRegister;
import com.torsavex.awesome.autoregister.annotation.Target;
import com.torsavex.awesome.hybrid.nativeapi.Model;
import com.torsavex.awesome.hybrid.nativeapi.NativeApi;
import com.torsavex.awesome.hybrid.nativeapi.Response;
import com.torsavex.awesome.utils.android.NotchScreenUtil;
import com.torsavex.awesome.utils.android.ScreenUtil;
import com.torsavex.awesome.utils.android.StatusBarUtil;

import org.json.JSONObject;

/**
 * 计算、返回状态栏需要占用的高度
 */
@AutoRegister
@Target
public class ApiStatusBar implements NativeApi {

    private int isLightBar;

    @Override
    public boolean parseParams(String params) {
        // Parsing never fails the call; missing or invalid params leave isLightBar at 0.
        try {
            JSONObject jsonObject  = new JSONObject(params);
            isLightBar = jsonObject.optInt("is_light_bar");
        }catch (Exception e){   }
        return true;
    }

    @Override
    public Response execute(Context context) {
        // A null context gives error -30001; otherwise the context is cast to Activity for
        // styling, so it must be one.
        if(context == null) {
            return Response.error(-30001, "execute fail");
        }
        boolean support = StatusBarUtil.isDarkIconSupported();
        if(support){
            // Only is_light_bar of 1 passes true; any other value passes false.
            StatusBarUtil.setStatusBarStyle((Activity) context,isLightBar == 1,true);
        }
        //  RESULT: 返回状态栏高度（单位：DP）
        int height = ScreenUtil.px2dp(StatusBarUtil.getStatusBarHeight());
        // Flags are sent as 1 or 0 rather than booleans.
        int hasNotch = NotchScreenUtil.hasNotch(context) ? 1 : 0;
        return Response.success(new Result(height,support?1:0,hasNotch));
    }

    @Override
    public String getName() {
        return "statusBar";
    }

    public static class Result extends Model {
        // 状态栏高度
        public int status_bar_height;
        // 是否支持
        public int isSupport;
        // 屏幕是否有刘海
        public int hasNotchInScreen;

        public Result(int status_bar_height,int isSupport,int hasNotchInScreen) {
            this.status_bar_height = status_bar_height;
            this.isSupport = isSupport;
            this.hasNotchInScreen = hasNotchInScreen;
        }
    }
}
