/*
 * Base request with an optional tag, retry count and priority, all public fields.
 */
package com.torsavex.galaxy.common.base

@Suppress("PropertyName")
abstract class Request<Tag> {
    @JvmField
    var tag: Tag? = null

    @JvmField
    var retryCount: Int = 0

    @JvmField
    var priority: Int = 1

    companion object
}
