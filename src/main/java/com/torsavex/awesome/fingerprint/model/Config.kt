/*
 * Holds the fingerprint module settings as read-only values copied from a Builder when build is
 * called. The given context is reduced to its application context, so the config does not hold an
 * Activity. Builder setters return the builder for chaining. Everything but the context defaults
 * to null, or to false for logging.
 */
package com.torsavex.awesome.fingerprint.model

import android.content.Context
import com.torsavex.awesome.fingerprint.track.IResultCallback

/**
 * Settings of the fingerprint module, handed to FPManager.init. Built with [Builder].
 */
class Config private constructor(builder: Builder) {
    val applicationContext: Context = builder.context.applicationContext
    val channel: String? = builder.channel
    val isEnableLog: Boolean = builder.enableLog
    val resultCallback: IResultCallback? = builder.resultCallback

    class Builder(context: Context) {
        internal val context: Context = context
        internal var channel: String? = null
        internal var enableLog: Boolean = false
        internal var resultCallback: IResultCallback? = null

        fun setChannel(channel: String?): Builder {
            this.channel = channel
            return this
        }

        fun setEnableLog(enableLog: Boolean): Builder {
            this.enableLog = enableLog
            return this
        }

        /**
         * Receives the report of every duid request (status, cost, former and received ids).
         */
        fun setResultCallback(resultCallback: IResultCallback?): Builder {
            this.resultCallback = resultCallback
            return this
        }

        fun build(): Config = Config(this)
    }
}
