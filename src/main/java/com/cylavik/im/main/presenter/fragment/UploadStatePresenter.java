/*
 * Keeps an in-memory list of the current account's upload tasks and keeps the view in step with
 * progress events. loadTasks fills the list from TaskDao. Seven registered event codes all send
 * their payload to handleTaskUpdate, which copies state, speed and percent onto the matching list
 * entry in place. Redraws are debounced through refreshHandler, so a burst of progress events
 * produces one view refresh. detachView drops any pending refresh.
 */
package com.cylavik.im.main.presenter.fragment;

import android.os.Handler;
import android.os.Message;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.base.SuperiorPresenter;
import com.cylavik.im.main.event.EventHandler;
import com.cylavik.im.main.presenter.contract.fragment.UploadStateContract;
import com.cylavik.im.upload.db.bean.TaskItem;
import com.cylavik.im.upload.db.dao.TaskDao;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class UploadStatePresenter extends SuperiorPresenter<UploadStateContract.View> {
    /**
     * Null until loadTasks runs. getTaskItems hands out this same list, and task updates change it
     * in place.
     */
    private List<TaskItem> taskItems;

    /**
     * Handler() binds to the looper of the thread that constructs the presenter, and the view
     * methods run there. detachView clears pending refreshes.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_ID_REFRESH) {
                view.refreshDisplay();
                view.updateBottomBtnDisplay();
                view.updateTitleDisplay();
            }
        }
    };
    /**
     * Each call restarts the 200 ms delay. Example: updates at 0, 80 and 150 ms give a single
     * refresh at about 350 ms, while updates 300 ms apart give two refreshes.
     */
    private void scheduleRefresh() {
        refreshHandler.removeMessages(MSG_ID_REFRESH);
        refreshHandler.sendEmptyMessageDelayed(MSG_ID_REFRESH, 200);
    }

    /**
     * removeMessages uses this id to cancel the earlier pending refresh; no other message is sent
     * with it.
     */
    private static final int MSG_ID_REFRESH = 0x00010001;

    @Inject
    public UploadStatePresenter() {
    }

    private void handleTaskUpdate(Object data) {
        if (data == null) {
            return;
        }
        // Payloads for the registered codes are cast to TaskItem, so any other type throws
        // ClassCastException.
        TaskItem item = (TaskItem) data;
        updateTaskItem(item);
        // A refresh is scheduled even when no entry matched or the list has not been loaded yet.
        scheduleRefresh();
    }
    private void updateTaskItem(TaskItem item) {
        if (taskItems != null) {
            for (TaskItem localItem : taskItems) {
                // An entry matches only when both file path and creation time are equal, so two
                // tasks for the same path with different creation times stay distinct. The first
                // match wins.
                if (!localItem.getFilePath().equals(item.getFilePath()) ||
                        localItem.getCreateTime() != item.getCreateTime()) {
                    continue;
                }
                localItem.setUploadState(item.getUploadState());
                localItem.setSpeedBytes(item.getSpeedBytes());
                localItem.setPercent(item.getPercent());
                break;
            }
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        // Without this, a refresh queued up to 200 ms earlier could reach the view after it
        // detached.
        refreshHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void registerRunnableEvents(Map<Integer, EventHandler.RunnableEvent> list) {
        // The base class is called first so its own registrations remain in the map.
        super.registerRunnableEvents(list);
        list.put(268435493, new EventHandler.RunnableEvent() {
            @Override
            public void run(Object o) {
                handleTaskUpdate(o);
            }
        });
        list.put(268435504, new EventHandler.RunnableEvent() {
            @Override
            public void run(Object o) {
                handleTaskUpdate(o);
            }
        });
        list.put(268435496, new EventHandler.RunnableEvent() {
            @Override
            public void run(Object o) {
                handleTaskUpdate(o);
            }
        });
        list.put(268435497, new EventHandler.RunnableEvent() {
            @Override
            public void run(Object o) {
                handleTaskUpdate(o);
            }
        });
        list.put(268435494, new EventHandler.RunnableEvent() {
            @Override
            public void run(Object o) {
                handleTaskUpdate(o);
            }
        });
        list.put(268435495, new EventHandler.RunnableEvent() {
            @Override
            public void run(Object o) {
                handleTaskUpdate(o);
            }
        });
        list.put(268435505, new EventHandler.RunnableEvent() {
            @Override
            public void run(Object o) {
                handleTaskUpdate(o);
            }
        });
    }

    public List<TaskItem> getTaskItems() {
        return taskItems;
    }

    /**
     * Queries rows whose uid equals the current account's uin, newest createTime first, and
     * replaces the list. A list obtained earlier from getTaskItems no longer receives updates.
     */
    public void loadTasks() {
        String select = "uid=?";
        String[] selectArgs = new String[1];
        selectArgs[0] = AccountCacheInfo.getUin() + "";
        String orderBy = "createTime DESC";
        taskItems = TaskDao.getInstance().queryTasks(select, selectArgs, orderBy);
        view.taskListDisplay();
    }
}
