/*
 * Extends RecyclerView only to replace sendAccessibilityEventUnchecked with an empty body, so
 * events passed to that method go nowhere. All construction, layout and scrolling behaviour is
 * inherited unchanged.
 */
package com.zalterix.sdk.live.pull.business.lottery.ui

import android.content.Context
import android.util.AttributeSet
import android.view.accessibility.AccessibilityEvent

import androidx.recyclerview.widget.RecyclerView

class LiveRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RecyclerView(context, attrs, defStyleAttr) {

    // Accessibility events from this list are swallowed on purpose
    override fun sendAccessibilityEventUnchecked(event: AccessibilityEvent) {
    }
}
