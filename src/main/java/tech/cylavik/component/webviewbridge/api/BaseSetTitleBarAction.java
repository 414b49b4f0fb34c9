/*
 * Turns a page request into a TitleBarInfo and hands it to the subclass, which draws the host's
 * title bar. checkParams builds a fresh TitleBarInfo from the JSON on each call and always
 * accepts. execute then passes that object to setTitleBar and replies with an empty JSON object.
 * The helper methods on TitleBarInfo let the subclass decide which right-button variant to render.
 */
package tech.cylavik.component.webviewbridge.api;

import android.app.Activity;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 设置h5目标title
 */
public abstract class BaseSetTitleBarAction extends BaseJsAction {

    private TitleBarInfo titleBarInfo;

    @Override
    public boolean checkParams(Object data) {
        // A new object is created for each request, so fields from a previous call never carry
        // over.
        titleBarInfo = new TitleBarInfo();
        JSONObject jsonObject = (JSONObject) data;

        // optString yields "" for a missing key, so the default title set in TitleBarInfo is
        // always overwritten. A request without a title therefore produces an empty title.
        this.titleBarInfo.title = jsonObject.optString("title");
        this.titleBarInfo.rightButtonIcon = jsonObject.optString("right_btn_icon");
        this.titleBarInfo.rightButtonText = jsonObject.optString("right_btn_text");
        this.titleBarInfo.rightButtonTextColor = jsonObject.optString("right_btn_text_color");
        this.titleBarInfo.backGroundColor = jsonObject.optString("backgroundcolor");

        return true;
    }

    @Override
    public Object execute(Activity activity) {
        setTitleBar(activity, titleBarInfo);
        return new JSONObject();
    }

    @Override
    public String getActionName() {
        return "setTitleBar";
    }

    public abstract void setTitleBar(Activity activity, TitleBarInfo data);

    public class TitleBarInfo {

        //右边棒子按钮上的文案
        public String rightButtonText = "";

        //右边按钮上的icon
        public String rightButtonIcon = "";

        //右边文案的颜色
        public String rightButtonTextColor = "";

        public String title = "标题";

        public String backGroundColor = "";

        /**
         * 是否有右边按钮(icon 或 text)
         */
        public boolean hasRightBtn() {
            // True when either the icon or the text is non-empty, and false only when both are
            // empty.
            return !(TextUtils.isEmpty(rightButtonIcon) && TextUtils.isEmpty(rightButtonText));
        }

        /**
         * 右边按钮是否用text展示
         */
        public final boolean useText() {
            // Text takes precedence when both icon and text are given. For example, icon "share"
            // with text "More" gives useText() true.
            return hasRightBtn() && !TextUtils.isEmpty(rightButtonText);
        }

        /**
         * 是否要调起电话
         */
        public boolean isPhoneRightBtn() {
            // Only the exact string "tel" matches. For example, icon "tel" with empty text gives
            // hasRightBtn true, useText false and isPhoneRightBtn true.
            return TextUtils.equals(rightButtonIcon, "tel");
        }

        /**
         * 是否要展示分享
         */
        public boolean isShareRightBtn() {
            return TextUtils.equals(rightButtonIcon, "share");
        }

        /**
         * 文案是否有配色
         */
        public boolean hasRightButtonColor() {
            return !TextUtils.isEmpty(rightButtonTextColor);
        }

        /**
         * 是否有背景色
         */
        public boolean hasBackGroundColor() {
            return !TextUtils.isEmpty(backGroundColor);
        }

    }
}
