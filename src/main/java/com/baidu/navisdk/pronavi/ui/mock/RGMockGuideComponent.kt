/*
 * Shows or tears down a mock-guide controller depending on whether mock navigation mode is on, and
 * forwards arrival events to the navigation status view model. The controller is created lazily on
 * start inside the container captured during inflation. It then receives visibility and
 * orientation changes until destroy releases it.
 */
package com.baidu.navisdk.pronavi.ui.mock

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.baidu.navisdk.pronavi.data.vm.NaviStatusViewModel
import com.baidu.navisdk.pronavi.ui.base.RGComponentContext
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.ui.routeguide.mapmode.subview.MockGuideController
import com.baidu.navisdk.util.common.NaviModeUtils

class RGMockGuideComponent(context: RGComponentContext) : RGUiComponent<RGComponentContext>(context) {
    private var mockGuide: MockGuideController? = null

    override fun getEventNames(): Array<String> = arrayOf("onCreate")

    override fun inflateView(layoutId: Int, parent: View?): ViewGroup? {
        // The container must be known before the base class inflates into it
        containerView = parent as? ViewGroup
        return super.inflateView(layoutId, parent)
    }

    override fun onNaviEvent(groupName: String?, eventName: String?, extra: Bundle?) {
        super.onNaviEvent(groupName, eventName, extra)
        // Both arrival-type events mark the navigation as arrived.
        if (eventName == "ArriveDest" || eventName == "IndoorPark") {
            context.getViewModel(NaviStatusViewModel::class.java)?.onArrived()
        }
    }

    override fun onStart() {
        super.onStart()
        updateMockGuide()
    }

    override fun onDestroy() {
        super.onDestroy()
        mockGuide?.release()
        mockGuide = null
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        mockGuide?.onVisibilityChanged(visible)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // A null configuration falls back to portrait.
        mockGuide?.onOrientationChanged(containerView, newConfig?.orientation ?: Configuration.ORIENTATION_PORTRAIT)
    }

    override fun getComponentName(): String = "RGMockGuideComponent"

    /**
     * Runs on each start. In mock mode an existing controller is reused and shown again. Otherwise
     * any controller is released and dropped, so later callbacks do nothing.
     */
    private fun updateMockGuide() {
        if (NaviModeUtils.isMockMode()) {
            if (mockGuide == null) {
                mockGuide = MockGuideController(context, containerView, false)
            }
            mockGuide?.show()
        } else {
            mockGuide?.release()
            mockGuide = null
        }
    }
}
