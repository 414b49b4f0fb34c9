/*
 * Contract for a native command a page can invoke: it names the command, validates incoming data
 * and runs against an Activity.
 */
package tech.eldanex.component.webviewbridge;

import android.app.Activity;

public interface IJsToNativeAction extends WVJBWebViewClient.WVJBHandler {

    /**
     * 检查参数是否有效
     */
    public boolean checkParams(Object data);

    /**
     *  交互操作命令
     */
    public String getActionName();

    public Object execute(Activity activity);
}
