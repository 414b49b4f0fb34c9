package tech.cylavik.component.webviewbridge;

import android.app.Activity;

/**
 * js 调用的本地接口：getActionName 为 js 端的 handlerName，request 收到 js 的参数，
 * 先 checkParams 再 execute（异步接口见 AsyncBaseJsAction）。
 */
public interface IJsToNativeAction extends WVJBWebViewClient.WVJBHandler {

    /**
     * 检查参数是否有效
     */
    boolean checkParams(Object data);

    /**
     * 交互操作命令
     */
    String getActionName();

    Object execute(Activity activity);
}
