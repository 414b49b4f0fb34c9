package com.torsavex.galaxy.common.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * The base class for broadcast, handle error automatically.
 * <p>
 * This will also handle uncommon error with error code 0. The subclass which extends this one should
 * be aware of calling super methods of onError.
 */
abstract class BaseBroadcastReceiver : BroadcastReceiver(), ErrorHandler {

    companion object {
        private const val TAG = "base.broadcast"
        /**
         * Read once, when the companion object is first initialized.
         */
        private val DEBUG = Common.getInstance().isDebug
    }

    private var mContext: Context? = null
    protected var mCatchError = false

    override fun onError(errorCode: Int, e: Throwable?) {
        // Forwards to the receiving context when it handles errors, always with code 0 whatever
        // errorCode was passed.
        if (mContext is ErrorHandler) {
            val handler: ErrorHandler = (mContext as ErrorHandler)
            handler.onError(0, e)
        }
    }

    override fun onReceive(
        context: Context,
        intent: Intent
    ) {
        try {
            mContext = context
            onReceiveImpl(context, intent)
        } catch (throwable: Throwable) {
            // Rethrows in debug builds, or when neither global catching nor this receiver's
            // mCatchError is on; otherwise the error is reported and routed to onError.
            if (DEBUG
                || !Common.getInstance().isGlobalCatchError
                && !mCatchError
            ) {
                throw throwable
            } else {
                Report.report(TAG, throwable)
                onError(0, throwable)
            }
        }
    }

    protected abstract fun onReceiveImpl(context: Context?, intent: Intent?)
}
