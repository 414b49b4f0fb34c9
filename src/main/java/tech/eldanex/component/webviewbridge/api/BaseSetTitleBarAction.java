/*
 * Handles "setTitleBar" by parsing title, right-button text, icon and background colour into a
 * TitleBarInfo. It passes the info to the subclass's applyTitleBar and answers with an empty JSON
 * object. checkParams builds the info and execute consumes it, so they must run in that order, as
 * BaseJsAction.handle does.
 */
package tech.eldanex.component.webviewbridge.api;

import android.app.Activity;

import org.json.JSONObject;

/**
 * 设置标题栏的信息，使用时需实现
 */

public abstract class BaseSetTitleBarAction extends BaseJsAction {

    public class TitleBarInfo {
        public String rightBtnText = "";
        public String rightBtnIcon = "";
        public String title = "标题";
        public String backgroundColor = "";
    }

    @Override
    public String getActionName() {
        return "setTitleBar";
    }

    private TitleBarInfo titleBarInfo;

    /**
     * 解析入参
     *
     * @param param
     * @return false 待中断命令，返回false
     */
    @Override
    public boolean checkParams(Object param) {
        // param must be a non-null JSONObject. optString returns "" for missing keys, which
        // overrides the field defaults, so a request without "title" yields an empty title.
        titleBarInfo = new TitleBarInfo();
        JSONObject jsonObject = (JSONObject) param;
        titleBarInfo.title = jsonObject.optString("title");
        titleBarInfo.rightBtnIcon = jsonObject.optString("right_btn_icon");
        titleBarInfo.rightBtnText = jsonObject.optString("right_btn_text");
        titleBarInfo.backgroundColor = jsonObject.optString("backgroundcolor");
        return true;
    }

    /**
     * setTitleBar执行体
     *
     * @param activity
     * @return
     */
    @Override
    public Object execute(Activity activity) {
        applyTitleBar(activity, titleBarInfo);
        return new JSONObject();
    }

    /**
     * 设置标题栏之用，需要重写实现
     *
     * @param activity
     * @param info
     */
    public abstract void applyTitleBar(Activity activity, BaseSetTitleBarAction.TitleBarInfo info);
}
