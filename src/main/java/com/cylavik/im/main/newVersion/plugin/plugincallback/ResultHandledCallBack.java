package com.cylavik.im.main.newVersion.plugin.plugincallback;

/**
 * 返回结果处理回调
 */
public interface ResultHandledCallBack<T, K> {
    /**
     * 成功响应调用
     * @param result1 参数1
     * @param result2 参数2
     */
    public void handledSuccess(T result1, K result2);

    /**
     * 失败响应调用
     * @param error 错误描述信息
     */
    public void handleFailed(String error);
}
