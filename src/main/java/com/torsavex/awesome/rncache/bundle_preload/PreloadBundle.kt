/*
 * A mutable record of one bundle's preload state. Equality and hashCode cover all four fields,
 * including the private startTs, while toString leaves startTs out.
 */
package com.torsavex.awesome.rncache.bundle_preload

import com.torsavex.awesome.rncache.remote.model.ProjectJsonModel

class PreloadBundle(
    var bundleModel: ProjectJsonModel.BundleDataModel,
    var hasNotify: Boolean,
    private val startTs: Long,
    var scene: String?
) {
    companion object {}

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PreloadBundle) return false

        if (bundleModel != other.bundleModel) return false
        if (hasNotify != other.hasNotify) return false
        if (startTs != other.startTs) return false
        if (scene != other.scene) return false

        return true
    }

    override fun hashCode(): Int {
        var result = bundleModel.hashCode()
        // bundleModel, hasNotify and scene are vars, so an instance's hash changes when
        // BundlePreloadManager updates them.
        result = 31 * result + (if (hasNotify) 1 else 0)
        result = 31 * result + startTs.hashCode()
        result = 31 * result + (scene?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "bundle:$bundleModel, scene:$scene, hasNotify:$hasNotify"
    }
}
