/*
 * Shows the upload tasks held by the presenter, with a title that counts active uploads and bottom
 * buttons to cancel unfinished tasks or clear finished ones. When the activity is created, the
 * fragment asks the presenter to load tasks, and taskListDisplay builds the adapter over the
 * presenter's list. Cancelling and clearing change task states or remove items from that list.
 * refreshDisplay, updateBottomBtnDisplay and updateTitleDisplay then rebuild the screen from the
 * current states. States 1 and 2 count as uploading, 3 and 5 can also be cancelled, and 4 and 6
 * are treated as done.
 */
package com.cylavik.im.main.ui.cloudDisk.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.cylavik.im.baselib.widget.CustomAlertDialog;
import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.event.LocalEventManager;
import com.cylavik.im.main.presenter.contract.fragment.UploadStateContract;
import com.cylavik.im.main.presenter.fragment.UploadStatePresenter;
import com.cylavik.im.main.ui.cloudDisk.adapter.UploadStateAdapter;
import com.cylavik.im.main.widget.EmptyRecyclerView;
import com.cylavik.im.upload.UploadManager;
import com.cylavik.im.upload.db.bean.TaskItem;
import com.cylavik.im.upload.db.dao.TaskDao;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.Iterator;
import java.util.List;

/**
 * Implements the adapter's OnCancelListener so that a cancel on a single row also updates the
 * title, the bottom buttons and listeners of the local event.
 */
public class UploadStateFragment extends SuperiorFragment<UploadStatePresenter> implements UploadStateContract.View, View.OnClickListener, UploadStateAdapter.OnCancelListener {

    private static final String TAG = "UploadStateFragment";
    private UploadStateAdapter mAdapter;
    @BindView(R.id.recyclerView)
    EmptyRecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.bottom_layout)
    LinearLayout mBottomLayout;
    @BindView(R.id.cancel_all_tv)
    TextView mCancelAllTv;
    @BindView(R.id.clear_complete_tv)
    TextView mClearCompleteTv;
    @BindView(R.id.empty_layout)
    View mEmptyView;
    @BindView(R.id.empty_tv)
    TextView mEmptyTv;
    /**
     * Created in renderViewTree and attached to the recycler view only in taskListDisplay.
     */
    private LinearLayoutManager mLinearLayoutManager;
    private boolean mShowCancelAll;
    private boolean mShowClearComplete;
    /**
     * Recounted from zero on every updateTitleDisplay call.
     */
    private int mUploadingCount = 0;


    public static UploadStateFragment newInstance() {
        UploadStateFragment fragment = new UploadStateFragment();
        // The fragment takes no arguments, but it still gets an empty Bundle.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected void executeBtnLeftEvent() {
        super.executeBtnLeftEvent();
        // The back button closes the whole host activity, not just this fragment.
        mActivity.finish();
    }

    @Override
    protected int getFragmentView() {
        return R.layout.fragment_upload_state;
    }

    @Override
    protected void inject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void renderViewTree() {
        showTitleBar(getString(R.string.total_transmission_state), "", "", R.drawable.icon_back_new, 0);
        // Pull-to-refresh and load-more are both turned off, so the layout only wraps the list.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);

        mLinearLayoutManager = new LinearLayoutManager(mActivity);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPresenter.loadTasks();
    }

    @Override
    public void taskListDisplay() {
        // The adapter and the display updates below all read the same list returned by the
        // presenter.
        List<TaskItem> taskItems = mPresenter.getTaskItems();
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mAdapter = new UploadStateAdapter(mActivity, taskItems, this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setEmptyView(mEmptyView);
        mEmptyTv.setText(R.string.no_task_right_now);
        // Button and title state are worked out from the task states just loaded.
        updateBottomBtnDisplay();
        updateTitleDisplay();
    }


    @Override
    @OnClick({R.id.cancel_all_tv, R.id.clear_complete_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_all_tv:
                cancelAllTask();
                break;
            case R.id.clear_complete_tv:
                clearComplete();
                break;
            default:

                break;
        }
    }

    /**
     * Sets up a two-button confirm dialog. Its OK handler cancels every task whose state is
     * neither 6 nor 4.
     */
    private void cancelAllTask() {
        CustomAlertDialog customAlertDialog = new CustomAlertDialog(mContext, CustomAlertDialog.Style.TWO_BUTTON);
        customAlertDialog.setContentResId(R.string.sure_to_cancel_all_upload_file);
        customAlertDialog.setOkResId(R.string.ok);
        customAlertDialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<TaskItem> taskItems = mPresenter.getTaskItems();
                // With no list, nothing is cancelled and no event is posted.
                if (taskItems == null) {
                    return;
                }
                for (TaskItem taskItem : taskItems) {
                    int uploadState = taskItem.getUploadState();
                    // 6 and 4 are finished states that need no cancelling
                    if (uploadState != 6 && uploadState != 4) {
                        // handleCancelTask refreshes the adapter, the buttons and the title once
                        // for each cancelled item.
                        handleCancelTask(taskItem);
                    }
                }
                // The event is posted only once, after the loop has finished.
                LocalEventManager.getInstance().postEventNoData(268435497);
            }
        });
    }


    /**
     * Removes tasks in state 6 or 4 from the presenter's list and then deletes finished tasks
     * through TaskDao. The DAO call runs even when no item was removed, but not when the list is
     * null.
     */
    private void clearComplete() {
        List<TaskItem> taskItems = mPresenter.getTaskItems();
        if (taskItems == null) {
            return;
        }
        Iterator<TaskItem> i = taskItems.iterator();
        while (i.hasNext()) {
            TaskItem taskItem = i.next();
            int uploadState = taskItem.getUploadState();
            if (uploadState == 6 || uploadState == 4) {
                // Removing through the iterator avoids the ConcurrentModificationException that a
                // direct list removal inside the loop would cause.
                i.remove();
                // The screen refreshes after each removal, so three finished items cause three
                // refreshes.
                refreshDisplay();
                updateBottomBtnDisplay();
                updateTitleDisplay();
            }
        }
        TaskDao.getInstance().deleteFinishedTasks();
    }

    @Override
    public void onCancel(TaskItem item) {
        updateBottomBtnDisplay();
        updateTitleDisplay();
        LocalEventManager.getInstance().postEventNoData(268435497);
    }

    private void handleCancelTask(TaskItem taskItem) {
        // The state is set to 4 in memory and in TaskDao before the upload manager is asked to
        // cancel. For example, an item in state 2 moves to 4, stops counting in the title and
        // makes Clear Complete visible.
        taskItem.setUploadState(4);
        TaskDao.getInstance().updateStateByItem(4, taskItem);
        UploadManager.getInstance().cancelTask(taskItem);
        refreshDisplay();
        updateBottomBtnDisplay();
        updateTitleDisplay();
    }

    @Override
    public void refreshDisplay() {
        // mAdapter stays null until taskListDisplay has run.
        if (mAdapter != null) {
            mAdapter.refresh();
        }
    }

    @Override
    public void updateTitleDisplay() {
        // The count is reset before the null check, so it stays 0 when there is no list.
        mUploadingCount = 0;
        List<TaskItem> taskItems = mPresenter.getTaskItems();
        if (taskItems == null) {
            return;
        }
        for (TaskItem taskItem : taskItems) {
            int uploadState = taskItem.getUploadState();
            if (uploadState == 2 || uploadState == 1) {
                mUploadingCount++;
            }
        }
        // For states [2, 1, 4] the count is 2 and the title uses uploading_s with "2". For [4, 6]
        // the title is upload_complete, and for an empty list it is no_task_right_now.
        if (mUploadingCount == 0) {
            if (taskItems.isEmpty()) {
                mNavBar.setTitle(R.string.no_task_right_now);
            } else {
                mNavBar.setTitle(R.string.upload_complete);
            }
        } else {
            // The count is concatenated into a String because the format argument is passed as
            // text.
            mNavBar.setTitle(getString(R.string.uploading_s, mUploadingCount + ""));
        }
    }

    @Override
    public void updateBottomBtnDisplay() {
        List<TaskItem> taskItems = mPresenter.getTaskItems();
        if (taskItems == null) {
            // With no list, the buttons keep their current visibility.
            return;
        }
        mShowCancelAll = false;
        mShowClearComplete = false;
        for (TaskItem taskItem : taskItems) {
            int uploadState = taskItem.getUploadState();
            // Any task in state 1, 2, 3 or 5 turns on Cancel All, and any task in state 6 or 4
            // turns on Clear Complete.
            if (uploadState == 2 || uploadState == 1 || uploadState == 3 || uploadState == 5) {
                mShowCancelAll = true;
            }
            if (uploadState == 6 || uploadState == 4) {
                mShowClearComplete = true;
            }
        }
        // For states [2, 6] both buttons show, and for [3] only Cancel All shows. For an empty
        // list the whole bottom bar is hidden.
        if (!mShowCancelAll && !mShowClearComplete) {
            mBottomLayout.setVisibility(View.GONE);
            mCancelAllTv.setVisibility(View.GONE);
            mClearCompleteTv.setVisibility(View.GONE);
        } else {
            mBottomLayout.setVisibility(View.VISIBLE);
            mCancelAllTv.setVisibility(mShowCancelAll ? View.VISIBLE : View.GONE);
            mClearCompleteTv.setVisibility(mShowClearComplete ? View.VISIBLE : View.GONE);
        }
    }

}
