/*
 * Loads a drawable with the old one-argument call before Lollipop, and otherwise with the
 * two-argument overload and a null theme.
 */
package com.zalterix.sdk.live.lib.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build

/**
 * View 兼容操作
 */
object LiveViewCompact {

    fun getDrawable(context: Context, resId: Int): Drawable = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
        context.resources.getDrawable(resId)
    } else {
        context.resources.getDrawable(resId, null)
    }

}
