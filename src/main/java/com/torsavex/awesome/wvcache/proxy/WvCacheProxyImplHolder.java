/*
 * Lazily creates one shared holder with double-checked locking on a volatile field, but provides
 * no web cache proxy: the getter always returns null and the page-completed notification does
 * nothing.
 */
package com.torsavex.awesome.wvcache.proxy;

public class WvCacheProxyImplHolder {
    private volatile static WvCacheProxyImplHolder sInstance;

    private WvCacheProxyImplHolder() {
    }

    public static WvCacheProxyImplHolder getInstance() {
        if (sInstance == null) {
            synchronized (WvCacheProxyImplHolder.class) {
                // This second check keeps two threads that both saw null from creating two
                // holders.
                if (sInstance == null) {
                    sInstance = new WvCacheProxyImplHolder();
                }
            }
        }
        return sInstance;
    }

    /**
     * 当前未提供 {@link IWebCacheProxy} 实现
     *
     * @return null
     */
    public IWebCacheProxy getWebCacheProxy() {
        return null;
    }

    /**
     * 页面加载完成（apm 上报 performance timing 时调用）；当前未提供 {@link IWebCacheProxy} 实现，无可通知者
     */
    public void notifyPageCompleted() {
    }
}
