/*
 * Exposes the same "live_data_persist" SharedPreferences file as LiveDataPersistManager, with
 * put-named setters, a remove and JSON object storage through GSONUtil. Because the file name
 * matches, a value written here can be read through LiveDataPersistManager and the reverse. Unlike
 * saveData there, putData writes nothing for null data. All writes go through apply(), so the
 * in-memory values change at once and the disk write happens later.
 */
package com.zalterix.sdk.live.lib.data

import android.content.Context
import android.content.SharedPreferences
import com.zalterix.sdk.live.lib.LiveLibManager
import com.zalterix.sdk.live.lib.log.LiveLog
import com.zalterix.sdk.live.lib.utils.GSONUtil

object LiveDataPool {

    private const val DATA_SHARED_NAME = "live_data_persist"

    /**
     * Opened on first use of the object, so LiveLibManager.getContext() must already return a
     * context.
     */
    private val dataPreferences: SharedPreferences =
            LiveLibManager.getContext().getSharedPreferences(DATA_SHARED_NAME, Context.MODE_PRIVATE)

    init {
        LiveLog.d("data", "LiveDataPool init")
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

    fun putInt(key: String, value: Int) {
        dataPreferences.edit().putInt(key, value).apply()
    }

    fun putBoolean(key: String, value: Boolean) {
        dataPreferences.edit().putBoolean(key, value).apply()
    }

    fun putString(key: String, value: String) {
        dataPreferences.edit().putString(key, value).apply()
    }

    fun <T> getData(key: String, mClass: Class<T>): T? {
        LiveLog.d("data", "LiveDataPool get: $key")
        return GSONUtil.getResponse(dataPreferences.getString(key, ""), mClass)
    }

    fun <T> putData(key: String, data: T) {
        // Null data leaves any earlier value for the key untouched, so remove is the way to delete
        // one.
        if (data != null) {
            LiveLog.d("data", "LiveDataPool put: $key:$data")
            dataPreferences.edit().putString(key, GSONUtil.toString(data)).apply()
        }
    }

    /**
     * Deletes the key from the shared file, whichever of the two objects wrote it.
     */
    fun remove(key: String) {
        dataPreferences.edit().remove(key).apply()
    }

    /**
     * Clears the whole shared file, including keys saved through LiveDataPersistManager.
     */
    fun clear() {
        dataPreferences.edit().clear().apply()
    }


}
