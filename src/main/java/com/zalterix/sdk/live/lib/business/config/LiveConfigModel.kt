/*
 * Holds a process-wide, in-memory list of key/value config items and answers typed lookups from
 * it. initConfig replaces the whole list, dropping null items and items whose configKey fails
 * LiveStringUtil.isValid. Lookups scan every item, so they reflect only the most recent initConfig
 * call.
 */
package com.zalterix.sdk.live.lib.business.config

import com.zalterix.sdk.live.lib.utils.LiveNumberUtil
import com.zalterix.sdk.live.lib.utils.LiveStringUtil
import java.util.ArrayList

object LiveConfigModel {

    private var configItems: ArrayList<LiveConfigItem> = arrayListOf()

    fun initConfig(items: List<LiveConfigItem?>) {
        configItems.clear()
        items.forEach {
            it?.run {
                if (LiveStringUtil.isValid(configKey)) {
                    configItems.add(this)
                }
            }
        }
    }

    /**
     * True only if an initConfig call kept at least one item, so an init whose items were all
     * filtered out reads as not initialised.
     */
    fun hasInit(): Boolean {
        return !configItems.isEmpty()
    }

    // The last matching item wins
    fun getStringConfig(configKey: String, defaultValue: String?): String? {
        var value = defaultValue
        configItems.forEach {
            if (LiveStringUtil.equals(it.configKey, configKey)) {
                value = it.configValue
            }
        }
        // A matching item with a null configValue sets value to null, and this elvis then falls
        // back to defaultValue.
        return value ?: defaultValue
    }


    fun getIntConfig(configKey: String, default: Int): Int {
        var value = default
        configItems.forEach {
            if (LiveStringUtil.equals(it.configKey, configKey)) {
                // As with strings, the last matching item wins, and its value replaces default
                // with whatever LiveNumberUtil.getInt returns for it.
                value = LiveNumberUtil.getInt(it.configValue)
            }
        }
        return value
    }

}
