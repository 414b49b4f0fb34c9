/*
 * Wraps a private SharedPreferences file named "live_data_persist" with typed getters and setters.
 * getData and saveData store whole objects as JSON strings through GSONUtil. The preferences
 * handle is opened from LiveLibManager.getContext() when the object is first used, so that context
 * must exist before any call. Writes use apply(), which changes the in-memory values at once and
 * writes to disk in the background.
 */
package com.zalterix.sdk.live.lib.data

import android.content.Context
import android.content.SharedPreferences
import com.zalterix.sdk.live.lib.LiveLibManager
import com.zalterix.sdk.live.lib.log.LiveLog
import com.zalterix.sdk.live.lib.utils.GSONUtil

object LiveDataPersistManager {

    private const val DATA_SHARED_NAME = "live_data_persist"

    /**
     * LiveDataPool opens the same file name, so both objects read and write one shared store.
     */
    private val dataPreferences: SharedPreferences =
            LiveLibManager.getContext().getSharedPreferences(DATA_SHARED_NAME, Context.MODE_PRIVATE)

    init {
        LiveLog.d("data", "LiveDataPersistManager init")
    }

    fun getInt(key: String, default: Int): Int {
        return dataPreferences.getInt(key, default)
    }

    fun getBoolean(key: String, default: Boolean): Boolean {
        return dataPreferences.getBoolean(key, default)
    }

    fun getString(key: String, default: String): String {
        return dataPreferences.getString(key, default)
    }

    fun saveInt(key: String, value: Int) {
        dataPreferences.edit().putInt(key, value).apply()
    }

    fun saveBoolean(key: String, value: Boolean) {
        dataPreferences.edit().putBoolean(key, value).apply()
    }

    fun saveString(key: String, value: String) {
        dataPreferences.edit().putString(key, value).apply()
    }

    fun <T> getData(key: String, mClass: Class<T>): T? {
        LiveLog.d("data", "LiveDataPersistManager get: $key")
        // A missing key reaches GSONUtil.getResponse as an empty string, and what comes back for
        // it is decided there.
        return GSONUtil.getResponse(dataPreferences.getString(key, ""), mClass)
    }

    fun <T> saveData(key: String, data: T) {
        LiveLog.d("data", "LiveDataPersistManager put: $key:$data")
        dataPreferences.edit().putString(key, GSONUtil.toString(data)).apply()
    }

    /**
     * Removes every key in the file, including values written through LiveDataPool.
     */
    fun clear() {
        dataPreferences.edit().clear().apply()
    }


}
