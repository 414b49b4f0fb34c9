/*
 * Wraps a UI action name and an optional payload as an event-bus event whose getType always
 * reports 1.
 */
package com.zalterix.sdk.live.lib.eventbus.ui

import com.zalterix.sdk.live.lib.eventbus.base.EventBaseObj

/**
 * 直播界面桥的UI操作回调
 *
 */
class UIActionEvent @JvmOverloads constructor(val actionType: String, val data: Any? = null) : EventBaseObj() {

    override fun getType(): Int {
        return 1
    }

}
