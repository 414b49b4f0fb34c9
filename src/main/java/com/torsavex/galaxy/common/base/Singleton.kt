/*
 * Calls create only once, lazily and under a lock, on the first get.
 */
package com.torsavex.galaxy.common.base

abstract class Singleton<T> {
    protected abstract fun create(): T

    private val mInstance: T by lazy<T>(LazyThreadSafetyMode.SYNCHRONIZED) {
        create()
    }

    fun get(): T {
        return mInstance
    }
}
