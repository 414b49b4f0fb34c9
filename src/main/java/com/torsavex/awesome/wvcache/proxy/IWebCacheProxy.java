package com.torsavex.awesome.wvcache.proxy;

/**
 * WebCache代理.
 *
 */
public interface IWebCacheProxy<T1, T2> {

}
