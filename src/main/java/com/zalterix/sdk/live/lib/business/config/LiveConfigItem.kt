package com.zalterix.sdk.live.lib.business.config

/**
 * One live-room setting: its key and its value as text.
 */
class LiveConfigItem(var configKey: String?, var configValue: String?)
