/*
 * Declares the callbacks a chat screen implements. They cover message-list refresh, scrolling and
 * selection, send and forward results, launching calls, hiding the keyboard and panel, progress
 * dialogs, toasts, and updates to the conversation name or unread count. Four members hand data
 * back to the caller: getAdapterMsgs, getVideoThumbnail, hasMsgs and isPopNewMsg.
 */
package com.cylavik.im.main.presenter.contract.fragment;

import android.os.Bundle;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.model.remote.bean.OfficialInputTopMenuBean;
import com.cylavik.im.ui.base.IBaseView;
import java.util.List;

public interface ChatContract {

    interface View extends IBaseView {
        /**
         * Reports the result of the add-collect request over HTTP as an error code and message.
         */
        void addCollectByHttpCallBack(int errCode, String errMsg);

        void addNewMsg();

        void didSendMessage(ChatMsgEntity chatMsgEntity);

        void dismissProgressDialog();

        List<ChatMsgEntity> getAdapterMsgs();

        /**
         * Maps a video path to a thumbnail string produced by the view.
         */
        String getVideoThumbnail(String videoPath);

        boolean hasMsgs();

        void hideKeyBoardAndPanel();

        void hideKeyboard();

        boolean isPopNewMsg();

        void launchCall(String phone);

        void launchCallDisplay(boolean display);

        void launchCallError(String errMsg);

        void multiForwardFinished();

        void onPreviewForwardMsg(long msgId);

        void refreshAvatar(UserEntity userEntity);

        void refreshMsgAdapter(List<ChatMsgEntity> chatMsgEntityList);

        void refreshMsgAdapterTyping(ChatMsgEntity message);

        void refreshMultiView();

        void refreshWorkStateDisplay();

        void reportCustomEvents(String eventId);

        void scroll2Bottom();

        /**
         * This anchor variant and the two below all take a list position: scroll to it, select it,
         * or select it through the adapter.
         */
        void scrollToAnchorPos(int anchorPos);

        void scrollToViewBottom(ViewGroup viewGroup);

        void selectToAnchorPos(int anchorPos);

        void selectToPosWithAdapter(int anchorPos);

        void sendCurScreenReadReceipt();

        void showChangeChatIcon();

        void showInputTips();

        void showInvalidDialog(String errMsg);

        void showProgressDialog();

        void showProgressDialog(boolean cancelable);

        void showProgressDialog(boolean cancelable, String text);

        void showToast(String text);

        void showToast(int resId);

        /**
         * Swaps in a fragment of the given class with its argument bundle.
         */
        void transitFragment(Class<? extends Fragment> cls, Bundle bundle);

        void updateConvName(ConversationEntity conv, String convName);

        void updateInputTopMenu(List<OfficialInputTopMenuBean> menuList);

        void updateItem(int position);

        void updateItemMsg(int position);

        void updateListViewPos();

        void updateUnReadCount(int count);
    }
}
