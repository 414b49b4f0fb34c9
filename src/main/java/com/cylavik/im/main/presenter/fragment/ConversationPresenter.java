/*
 * Maps local event ids to actions on the conversation-list view and throttles list refreshes. An
 * update event refreshes at once when more than REFRESH_INTER ms have passed since the last
 * refresh. Otherwise it collapses into one REFRESH_UI message on mUpdateHandler, sent 200 ms
 * later. Both paths store the value returned by refreshUI in lastRefreshTime. Other events flush
 * the DBHelper cached batches, show a warning bar or an empty-list tip, reload conversations,
 * refresh an avatar, mark a read receipt or update the status bar. scheduleLoadingMoreHide arms a
 * delayed SHOW_CON message, and detachView drops every queued message.
 */
package com.cylavik.im.main.presenter.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cylavik.im.main.base.SuperiorPresenter;
import com.cylavik.im.main.event.EventHandler;
import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.model.source.local.database.DBHelper;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.presenter.contract.fragment.ConversationContract;
import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.im.model.entity.UserEntity;
import com.tencent.mars.xlog.Log;

import java.util.Map;

import javax.inject.Inject;

public class ConversationPresenter extends SuperiorPresenter<ConversationContract.View> {
    //一秒间隔
    private static final int REFRESH_INTER = 1000;
    private static final int SHOW_CON = 65537;
    private static final int REFRESH_UI = 65538;
    /**
     * Compared against System.currentTimeMillis(), so refreshUI is expected to return a
     * millisecond timestamp. Starting at 0 makes the first update event refresh immediately.
     */
    private long lastRefreshTime = 0;

    @SuppressLint("HandlerLeak")
    private Handler mUpdateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_CON:
                    view.hideLoadingMore();
                    break;
                case REFRESH_UI:
                    // A deferred refresh also resets lastRefreshTime, so the next throttle window
                    // is measured from this refresh.
                    lastRefreshTime = view.refreshUI();
                    break;
                default:
                    break;
            }
        }
    };

    @Inject
    public ConversationPresenter() {}

    @Override
    public String getPresenterTag() {
        return "ConversationPresenter";
    }

    @Override
    protected void registerRunnableEvents(Map<Integer, EventHandler.RunnableEvent> events) {
        events.put(268435457, new EventHandler.RunnableEvent() {
            @Override
            public void run(Object data) {
                Log.i(getPresenterTag(), "update called " + System.currentTimeMillis());
                // Example: the last refresh was at 10 000 ms. An event at 10 600 gives 600, which
                // is not above 1000, so the refresh is deferred. An event at 11 100 gives 1100 and
                // refreshes now. A gap of exactly 1000 is also deferred.
                if (System.currentTimeMillis() - lastRefreshTime > REFRESH_INTER) {
                    lastRefreshTime = view.refreshUI();
                } else {
                    Log.i(getPresenterTag(), "mUpdateHandler.removeMessages called...");
                    // Removing before re-sending means a burst of events inside the window leaves
                    // only one pending refresh, which fires 200 ms after the latest event.
                    mUpdateHandler.removeMessages(REFRESH_UI);
                    mUpdateHandler.sendEmptyMessageDelayed(REFRESH_UI, 200);
                }
                // The cached add and update batches are flushed on every update event, whether
                // the refresh ran now or was deferred.
                DBHelper.getInstance().addCachedBatch();
                DBHelper.getInstance().updateCachedBatch();
            }
        });
        events.put(268435460, new EventHandler.RunnableEvent() {
            @Override
            public void run(Object data) {
                view.showWarningBar();
            }
        });
        events.put(268435463, new EventHandler.RunnableEvent() {
            @Override
            public void run(Object data) {
                DBHelper.getInstance().addCachedBatch();
                DBHelper.getInstance().updateCachedBatch();
                // Keep this order: flush the cached add batch, then the update batch, then turn DataManager
                // off before the final refresh.
                DataManager.enabled = false;
                // The return value is ignored here, so this final refresh does not move
                // lastRefreshTime.
                view.refreshUI();
            }
        });
        events.put(268435465, new EventHandler.RunnableEvent() {
            @Override
            public void run(Object data) {
                view.showNoConvTips();
            }
        });
        events.put(268435467, new EventHandler.RunnableEvent() {
            @Override
            public void run(Object data) {
                // The true argument is passed straight to ConversationManager for this event.
                ConversationManager.getInstance().refreshConversations(true);
            }
        });
        events.put(268435472, new EventHandler.RunnableEvent() {
            @Override
            public void run(Object data) {
                // A null payload, or one of another type, is ignored without any refresh.
                if (data instanceof UserEntity) {
                    UserEntity userEntity = (UserEntity) data;
                    view.refreshAvatar(userEntity);
                }
            }
        });
        events.put(268435468, new EventHandler.RunnableEvent() {
            @Override
            public void run(Object data) {
                // The Bundle carries "conversation_id" and "receipt_msg_ids". Only the
                // conversation's last message can be marked, and only for conversation type 1 with
                // an attached view.
                if (data != null && data instanceof Bundle) {
                    Bundle b = (Bundle) data;
                    final long convId = b.getLong("conversation_id");
                    ConversationEntity entity =
                            ConversationManager.getInstance().getConversationById(convId);
                    if (entity == null
                            || entity.getConvType() != 1
                            || entity.getLastMsgEntity() == null
                            || !isViewAttached()) {
                        return;
                    }
                    final long[] msgIds = b.getLongArray("receipt_msg_ids");
                    if (msgIds == null || msgIds.length == 0) {
                        return;
                    }
                    // Each id that equals the last message's server id marks it read and refreshes
                    // the view. If the array repeats that id, the view refreshes once per repeat.
                    for (long msgId : msgIds) {
                        if (msgId == entity.getLastMsgEntity().getMsgSvrId()) {
                            entity.getLastMsgEntity().setIsReadReceipt(true);
                            view.refreshUI();
                        }
                    }
                }
            }
        });

        events.put(268435521, new EventHandler.RunnableEvent() {
            @Override
            public void run(Object data) {
                // Only a Boolean payload is forwarded. Any other payload, or a detached view,
                // leaves the status bar unchanged.
                if (data != null && data instanceof Boolean && isViewAttached()) {
                    view.updateStatusBar((Boolean) data);
                }
            }
        });
    }

    public void scheduleLoadingMoreHide() {
        // Cancelling first restarts the timer, so loading-more hides 5000 ms after the latest
        // call, not the first.
        mUpdateHandler.removeMessages(SHOW_CON);
        mUpdateHandler.sendEmptyMessageDelayed(SHOW_CON, 5000);
    }

    @Override
    public void detachView() {
        super.detachView();
        // The null token removes every queued SHOW_CON and REFRESH_UI, so none of them runs
        // against the view after it is detached.
        mUpdateHandler.removeCallbacksAndMessages(null);
    }
}
