/*
 * A listener that receives the new bundle info map, keyed by string, when it changes; the map may
 * be null.
 */
package com.torsavex.awesome.rncache

import com.torsavex.awesome.rncache.remote.model.ProjectJsonModel
import java.util.concurrent.ConcurrentHashMap

interface IRnOfflineCallback {
    fun onBundleInfoChanged(newBundleInfo: ConcurrentHashMap<String, ProjectJsonModel.BundleDataModel>?)
}
