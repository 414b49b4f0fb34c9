/*
 * Builds chat messages for a live room and hands each one to LiveKit.sendMessage. Join and exit
 * notices carry a localized string plus a JSON extra whose joinStatus separates them. Text and
 * question messages wrap the caller's string as it is. Gift messages start from content built by
 * GiftHelper.createGiftContent for the given model.
 */
package com.zalterix.sdk.live.chat.util

import com.zalterix.sdk.live.chat.LiveKit
import com.zalterix.sdk.live.chat.R
import com.zalterix.sdk.live.chat.model.GiftModel
import com.zalterix.sdk.live.chat.ui.message.GiftMessage
import com.zalterix.sdk.live.chat.ui.message.QuestionMessage
import com.zalterix.sdk.live.lib.utils.LiveResourceUtil
import io.rong.message.InformationNotificationMessage
import io.rong.message.TextMessage
import org.json.JSONObject

object LiveSendMessageHelper {

    fun sendJoinRoomMessage() {
        var message = InformationNotificationMessage.obtain(LiveResourceUtil.getString(R.string.join_room_live_chat_yxtsdk))
        val obj = JSONObject()
        // The extra becomes {"joinStatus":0}, while sendExitRoomMessage writes 1, so the two
        // notices differ in this value as well as in their text.
        obj.put("joinStatus", 0)
        message.extra = obj.toString()
        LiveKit.sendMessage(message)
    }

    fun sendExitRoomMessage() {
        var message = InformationNotificationMessage.obtain(LiveResourceUtil.getString(R.string.exit_room_live_chat_yxtsdk))
        val obj = JSONObject()
        obj.put("joinStatus", 1)
        message.extra = obj.toString()
        LiveKit.sendMessage(message)
    }

    fun sendTextMessage(text: String) {
        val message = TextMessage.obtain(text)
        LiveKit.sendMessage(message)
    }

    fun sendQuestionMessage(text: String) {
        val message = QuestionMessage.obtain(text)
        LiveKit.sendMessage(message)
    }


    /**
     * 发送礼物
     */
    fun sendGiftMessage(giftModel: GiftModel, giftCount: Int) {
        var mGiftContent = GiftHelper.createGiftContent(giftModel)
        // giftCount replaces the quantity on the content built from giftModel, so the sent gift
        // carries the caller's count.
        mGiftContent.quantity = giftCount
        var message = GiftMessage.obtain(mGiftContent)
        LiveKit.sendMessage(message)
    }
}
