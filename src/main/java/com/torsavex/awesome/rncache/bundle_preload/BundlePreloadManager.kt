/*
 * Tracks, per bundle name, whether the host has been told to preload that bundle, and sends such
 * notices through the configured IBundlePreloadCallback. addPackages handles the package list: it
 * notifies at once for bundles whose package and patch are both unusable, and records the rest
 * with hasNotify false. preloadBundles handles a package being used: each of its bundles not yet
 * notified is notified once, with the scene of use. Both methods read bundles from
 * PackageManager.getRnBundleDataMap() and share the preloadBundles map without locking.
 */
package com.torsavex.awesome.rncache.bundle_preload

import com.torsavex.awesome.rncache.PackageManager
import com.torsavex.awesome.rncache.WVCache
import com.torsavex.awesome.rncache.remote.model.Package
import com.torsavex.awesome.rncache.utils.WvCacheLog

object BundlePreloadManager {

    /**
     * Keyed by bundleName. Entries are never removed here, and hasNotify only ever moves from
     * false to true within this object.
     */
    private val preloadBundles = mutableMapOf<String, PreloadBundle>()

    /**
     * 记录Package列表中各Package下的bundle，并分发需要预下载的bundle
     * @param packages 需要判断的Package列表
     */
    @JvmStatic
    fun addPackages(packages: List<Package?>?) {
        // A non-empty map means addPackages or preloadBundles has already recorded bundles, so any
        // later call to addPackages does nothing.
        if (packages.isNullOrEmpty() || preloadBundles.isNotEmpty()) return
        // Nothing happens when no preload callback is configured; run makes that callback the
        // receiver of this block.
        WVCache.getInstance().config?.bundlePreloadCallback()?.run {
            val rnCacheDataMap = PackageManager.getRnBundleDataMap()
            val preloadList = mutableListOf<PreloadBundle>()
            WvCacheLog.logDebug("BundlePreloadManager#addPackages rnBundleDataMap:$rnCacheDataMap")
            if (rnCacheDataMap.isEmpty()) {
                // run is inline, so this return exits addPackages itself.
                return
            }
            packages.forEach { pkg ->
                if (pkg?.isStatusEnable != true || pkg?.name.isNullOrBlank()) {
                    return@forEach
                }
                // For example, if the package check and the patch check both return false, this is
                // true; if either one is usable, the bundles are only recorded.
                val needPreload =
                    (!pkg.checkPackageValid() && !pkg.checkPatchValid())//该pkg及其对应的patch都无法使用后，才能预下载
                rnCacheDataMap.values.forEach { bundle ->
                    //需要判断pkg下的bundle
                    WvCacheLog.logDebug("BundlePreloadManager#addPackages pkg:$pkg, bundle:$bundle, map:$preloadBundles")
                    if (pkg.name == bundle.packageName) {
                        //如果当前的bundle之前没存入过
                        if (!preloadBundles.containsKey(bundle.bundleName)) {
                            val newPreloadBundle = PreloadBundle(
                                bundleModel = bundle,
                                scene = "notifyAtOnce",
                                startTs = System.currentTimeMillis(),
                                hasNotify = needPreload//只有需要预下载的pkg才添加到预下载队列里，待通知；不是需要预下载的pkg只记录，等待之后使用时上报一次即可。
                            )
                            preloadBundles[bundle.bundleName] = newPreloadBundle
                            needPreload.takeIf { it }?.run {
                                preloadList.add(newPreloadBundle)
                            }
                        }
                    }
                }
            }
            WvCacheLog.logInfo("BundlePreloadManager#addPackages dispatch bundles:$preloadList")
            // All bundles collected in this call go out in one dispatch; the callback is fetched
            // again from the config.
            preloadList.takeIf { it.isNotEmpty() }?.run {
                WVCache.getInstance().config.bundlePreloadCallback()?.dispatchBundlePreloadMsg(
                    pkgList = preloadList
                )
            }
        }
    }

    /***
     * 标记某一个Package下的bundle可以预加载，并通知上层
     * @param pkg 被使用到的Package
     * @param scene 使用到该Package的场景
     */
    @JvmStatic
    fun preloadBundles(pkg: Package?, scene: String?) = if (pkg?.name.isNullOrBlank()) {
        // A missing or blank package name is only logged, and no bundle is touched.
        WvCacheLog.logInfo("BundlePreloadManager#markPackageCanPreload#isNull pkg:${Package.getPreloadKeyInfo(pkg)}")
    } else if (WVCache.getInstance().config.bundlePreloadCallback() == null) {
        WvCacheLog.logInfo("BundlePreloadManager#markPackageCanPreload#bundlePreloadCallback-is-null")
    } else {
        //如果hasNotify，无需更改字段
        //如果未notify，将其更新后继续
        //如果未记录到pkg对应的bundle，新建后记录，并且更新一些字段后notify
        val rnCacheDataMap = PackageManager.getRnBundleDataMap()
        // Each matching bundle is handled on its own and dispatched as a single-item list, so one
        // call can produce several dispatches.
        rnCacheDataMap.values.forEach { bundle ->
            if (bundle.packageName == pkg!!.name) {
                //此bundle需要判断
                var preloadBundleInfo = preloadBundles[bundle.bundleName]
                // A bundle that addPackages never saw is created here with hasNotify false, so the
                // branch below notifies it.
                if (preloadBundleInfo == null) {
                    //此时初始化该bundle对应的preloadBundleInfo，并将当前scene记录进去。
                    //设置hasNotify为false，因此后续会被notify，并修改hasNotify=true
                    preloadBundleInfo = PreloadBundle(
                        bundleModel = bundle,
                        scene = scene ?: "unknown",
                        startTs = System.currentTimeMillis(),
                        hasNotify = false //之前不应该存在
                    )
                    preloadBundles[bundle.bundleName] = preloadBundleInfo
                }
                // Bundles already dispatched, by addPackages or by an earlier call, are skipped,
                // so the host hears about each bundle once.
                if (preloadBundleInfo.hasNotify) {
                    WvCacheLog.logInfo("BundlePreloadManager#markPackageCanPreload#hasNotify bundle:$bundle, preloadBundle:$preloadBundleInfo")
                    //如果已经通知过了，不需要再通知
                    return@forEach
                } else {
                    //如果没有通知过
                    preloadBundleInfo.scene = scene ?: "unknown"
                    // Replaces the stored model with the current map entry, which may differ from
                    // the one saved by addPackages.
                    preloadBundleInfo.bundleModel = bundle
                    preloadBundleInfo.hasNotify = true //归根到底还是需要记录hasNotify为true，尽量通知一次给到上层即可
                }
                WvCacheLog.logInfo("BundlePreloadManager#markPackageCanPreload dispatch#update bundle:$bundle, preloadBundle:$preloadBundleInfo")
                WVCache.getInstance().config.bundlePreloadCallback()?.dispatchBundlePreloadMsg(
                    pkgList = listOf(preloadBundleInfo)
                )
            }
        }
    }
}
