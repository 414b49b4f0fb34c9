/*
 * Supplies one webView whitelist entry as a string.
 */
package tech.eldanex.component.webviewbridge;

/**
 * 提供webView白名单条目的接口
 */
public interface IWhiteListCallBack {
    String getWhiteListEntry();
}
