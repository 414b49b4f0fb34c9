package com.cylavik.im.main.newVersion.plugin.plugincallback;

/**
 * native接口调用结果回调
 */
public interface NativeProviderCallBack<T, K> {
    /**
     * 处理结果回调
     * @param result1 结果参数1
     * @param result2 结果参数2
     */
    public void callBack(T result1, K result2);
}
