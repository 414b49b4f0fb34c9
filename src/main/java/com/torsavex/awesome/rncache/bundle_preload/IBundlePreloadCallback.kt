package com.torsavex.awesome.rncache.bundle_preload

/**
 * Lists passed here are never empty. They are either a batch from addPackages or a single bundle.
 */
interface IBundlePreloadCallback {

    /***
     * 将需要预加载的bundle回调给到外层
     * @param pkgList 待预加载的bundle列表
     */
    fun dispatchBundlePreloadMsg(pkgList: List<PreloadBundle>)
}
