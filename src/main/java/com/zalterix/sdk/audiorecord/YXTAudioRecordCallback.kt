/*
 * Host hooks that YXTAudioRecordWebUtil calls around its microphone permission request.
 */
package com.zalterix.sdk.audiorecord

interface YXTAudioRecordCallback {
    fun onRequestPermissionBefore()
    fun onRequestPermissionResult()
}
