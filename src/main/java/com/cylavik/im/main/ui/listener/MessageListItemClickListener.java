package com.cylavik.im.main.ui.listener;

import android.view.View;

import com.cylavik.im.model.entity.ChatMsgEntity;

/**
 * Callbacks for actions on a message list item.
 */
public interface MessageListItemClickListener {

    /**
     * on bubble clicked
     * @param message
     */
    boolean onBubbleClick(ChatMsgEntity message);
    /**
     * resend message
     * @param message
     */
    void onResendClick(ChatMsgEntity message);
    /**
     * on bubble long pressed
     * @param message
     */
    void onBubbleLongClick(ChatMsgEntity message);

    /**
     * user avatar clicked
     * @param message
     */
    void onUserAvatarClick(ChatMsgEntity message);

    /**
     * user avatar long clicked
     * @param message
     */
    void onUserAvatarLongClick(ChatMsgEntity message);
    /**
     * 转发聊天记录和拨打电话
     */
    void onShareMsgAndPhoneCall(ChatMsgEntity message);

    /**
     * Long press on the message text, separate from onBubbleLongClick. The pressed View is passed
     * along with the message.
     */
    void onTextLongPress(View view, ChatMsgEntity messageVO);
}
