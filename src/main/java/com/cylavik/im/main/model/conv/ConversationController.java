/*
 * Singleton that applies user actions on a conversation (delete, mute, pin to top) by calling the
 * remote API first and changing local state only inside the callback, then persisting, notifying
 * listeners through DataManager and passing a numeric state to ChatProvider.syncUnreadState. Mute
 * and top share one flow: show a loading dialog, send the inverted current flag as a "true" or
 * "false" string with the conversation id and type, dismiss the dialog in both callbacks, then
 * flip the flag through toggleMute or toggleTop. It also queues a sync task through MarsManager.
 */
package com.cylavik.im.main.model.conv;

import android.content.Context;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.cylavik.im.MarsManager;
import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.model.helper.ConversationHelper;
import com.cylavik.im.main.model.msg.ChatProvider;
import com.cylavik.im.main.model.source.local.database.DBHelper;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.ui.widget.GGDialog;
import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.task.SyncSendMessageTask;

public class ConversationController {

    private ConversationController() {
    }

    private static class SingletonHolder {
        private static final ConversationController INSTANCE = new ConversationController();

        static ConversationController getInstance() {
            return INSTANCE;
        }
    }

    public static final ConversationController getInstance() {
        return SingletonHolder.getInstance();
    }

    public void deleteConversation(long convId) {
        // Only cached conversations are deleted: if the cache has no entry for convId, no request
        // is sent. The callback overrides only onSuccess, so local config changes only after the
        // server accepts the delete.
        final ConversationEntity conversation = DataManager.getInstance().getCachedConversation(convId);
        if (conversation != null) {
            RemoteDataSourceManager.getInstance().deleteChat(String.valueOf(AccountCacheInfo.getUin()), String.valueOf(convId), new BusinessApiCallback<Object>() {
                @Override
                public void onSuccess(Object o) {
                    ConversationHelper.getInstance().setConvConfig(false, conversation);
                    DataManager.getInstance().notifyDataChanged();
                    ChatProvider.syncUnreadState(conversation, 4);
                }
            });
        }
    }

    public void muteConversation(final ConversationEntity conv, final Context context) {
        if (conv == null) {
            return;
        }

        AlertDialog dialog = GGDialog.showLoadingDialog(context, "");
        // The server gets the wanted new value, not the current one, so a conversation that is
        // muted now sends "false".
        RemoteDataSourceManager.getInstance().muteChat(String.valueOf(AccountCacheInfo.getUin()), String.valueOf(conv.getConvId()),
                conv.getMute() ? "false" : "true", String.valueOf(conv.getConvType()), new BusinessApiCallback<Object>() {
                    @Override
                    public void onFailure(int code, String desc) {
                        super.onFailure(code, desc);
                        GGDialog.dismissAlertDialog(dialog);
                        // Failure code 3030001 is handled like success and flips the local flag;
                        // any other code leaves the flag unchanged and shows a toast.
                        if (code == 3030001) {
                            toggleMute(conv);
                        } else {
                            Toast.makeText(context, "网络断开，设置失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onSuccess(Object data) {
                        GGDialog.dismissAlertDialog(dialog);
                        toggleMute(conv);
                    }
                });
    }

    /**
     * The flag is flipped before it is saved and tested, so the branch reads the new value: going
     * from muted to unmuted passes 1, and going to muted passes 0. The passed entity is changed in
     * place.
     */
    private void toggleMute(ConversationEntity conv) {
        conv.setMute(!conv.getMute());
        DBHelper.getInstance().updateEntity(conv);
        DataManager.getInstance().notifyDataChanged();
        if (!conv.getMute()) {
            ChatProvider.syncUnreadState(conv, 1);
        } else {
            ChatProvider.syncUnreadState(conv, 0);
        }
    }

    public void topConversation(final ConversationEntity conv, final Context context) {
        if (conv == null) {
            return;
        }

        AlertDialog dialog = GGDialog.showLoadingDialog(context, "");
        RemoteDataSourceManager.getInstance().topChat(String.valueOf(AccountCacheInfo.getUin()), String.valueOf(conv.getConvId()),
                conv.getTopConv() ? "false" : "true", String.valueOf(conv.getConvType()), new BusinessApiCallback<Object>() {
                    @Override
                    public void onFailure(int code, String desc) {
                        super.onFailure(code, desc);
                        GGDialog.dismissAlertDialog(dialog);
                        // This follows the same rule as mute: 3030001 flips the pin flag locally,
                        // and other codes only show a toast.
                        if (code == 3030001) {
                            toggleTop(conv);
                        } else {
                            Toast.makeText(context, "网络断开，设置失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onSuccess(Object data) {
                        GGDialog.dismissAlertDialog(dialog);
                        toggleTop(conv);
                    }
                });
    }

    /**
     * This reads the new value after the flip, so pinning passes 2 and unpinning passes 3. It
     * changes the passed entity in place, so callers holding it see the new flag.
     */
    private void toggleTop(ConversationEntity conv) {
        conv.setTopConv(!conv.getTopConv());
        DBHelper.getInstance().updateEntity(conv);
        DataManager.getInstance().notifyDataChanged();
        if (conv.getTopConv()) {
            ChatProvider.syncUnreadState(conv, 2);
        } else {
            ChatProvider.syncUnreadState(conv, 3);
        }
    }

    public void sendSyncMessage(long convId, long msgSvrId, int convType) {
        // Only a positive convType sends the task; zero or negative types are skipped without any
        // notice.
        if (convType > 0) {
            MarsManager.send(new SyncSendMessageTask(convId, msgSvrId));
        }
    }

}
