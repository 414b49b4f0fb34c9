/*
 * Application base that is its own ErrorHandler and drops reported errors by default.
 */
package com.torsavex.galaxy.common.base

import android.app.Application

/**
 * abstract class for application.
 */
abstract class BaseApplication : Application(), ErrorHandler  {
    override fun onError(errorCode: Int, t: Throwable?) {}
}
