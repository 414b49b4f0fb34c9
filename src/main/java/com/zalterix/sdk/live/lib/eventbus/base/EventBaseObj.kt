package com.zalterix.sdk.live.lib.eventbus.base

/**
 * 直播事件基类: each event says which kind it is.
 */
abstract class EventBaseObj {

    abstract fun getType(): Int
}
