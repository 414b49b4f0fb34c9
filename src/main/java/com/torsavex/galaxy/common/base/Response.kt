/*
 * Base response holding a code, message, payload and originating request; subclasses define
 * isSuccess, and message must be assigned before it is read.
 */
package com.torsavex.galaxy.common.base

abstract class Response<Result> {
    @JvmField
    var code: Int = 0

    lateinit var message: String

    @JvmField
    var data: Result? = null

    @JvmField
    var request: Request<Any>? = null

    fun setRequest(request: Request<Any>?): Response<*> {
        this.request = request
        return this
    }

    abstract val isSuccess: Boolean

    companion object
}
