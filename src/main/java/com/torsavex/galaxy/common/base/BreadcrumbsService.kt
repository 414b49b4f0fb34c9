/*
 * Process-wide service, reached through a Singleton holder, that passes each breadcrumb given to
 * addBreadcrumb to every registered listener, in the order they were registered.
 */
package com.torsavex.galaxy.common.base

import android.content.res.Configuration

/**
 * 将添加的面包屑分发给已注册的监听器。
 */
class BreadcrumbsService private constructor() : Service {

    companion object {
        private val INSTANCE = object : Singleton<BreadcrumbsService>() {
            override fun create(): BreadcrumbsService {
                return BreadcrumbsService()
            }
        }

        fun getInstance(): BreadcrumbsService {
            return INSTANCE.get()
        }
    }

    class Breadcrumb

    interface OnBreadcrumbAddedListener {
        fun onBreadcrumbAdded(breadcrumb: Breadcrumb?)
    }

    /**
     * A listener registered twice is notified twice per breadcrumb, since add does not check for
     * duplicates.
     */
    private val mOnBreadcrumbAddedListeners: MutableList<OnBreadcrumbAddedListener> = ArrayList()

    public fun addBreadcrumb(breadcrumb: Breadcrumb) {
        for (listener in mOnBreadcrumbAddedListeners) {
            listener.onBreadcrumbAdded(breadcrumb)
        }
    }

    /**
     * Returns the shared instance rather than this, so any reference yields the singleton.
     */
    override fun initialize(): BreadcrumbsService {
        return INSTANCE.get()
    }

    public fun registerBreadcrumbAddedListener(listener: OnBreadcrumbAddedListener) {
        mOnBreadcrumbAddedListeners.add(listener)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {

    }

    override fun onLowMemory() {

    }

    override fun onTrimMemory(level: Int) {

    }

}
