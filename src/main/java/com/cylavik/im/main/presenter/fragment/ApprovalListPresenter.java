/*
 * Presenter for one tab of an approval list, chosen by the approval_type argument, which indexes a
 * status-name array sent with every request. loadApprovals builds paged query params, and its
 * callback rebuilds approvalItems in place for the view to read; the list mixes server items with
 * locally made marker items of types 1 to 4. loadCategories and loadCategoriesAndRefreshFilter
 * fill the category list used for filtering. startAutoRefresh polls every 30 seconds for new to-do
 * items newer than lastNodeId, and detachView stops that polling. readArguments must run before
 * any load, because getStatusName depends on approvalType.
 */
package com.cylavik.im.main.presenter.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.altavio.eim.core.net.Callback;
import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.base.SuperiorPresenter;
import com.cylavik.im.main.event.EventHandler;
import com.cylavik.im.main.event.LocalEventManager;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.newVersion.net.query.AppQuery;
import com.cylavik.im.main.presenter.contract.fragment.ApprovalListContract;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.model.remote.bean.AllTaskList;
import com.cylavik.im.model.remote.bean.Category;
import com.cylavik.im.push.utils.LogUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class ApprovalListPresenter extends SuperiorPresenter<ApprovalListContract.View> {
    private static final String TAG = ApprovalListPresenter.class.getSimpleName();

    /**
     * Index into statusNames and switch for per-type behaviour: 0 enables lastId paging and a
     * posted event, and 3 adds an error marker on failure.
     */
    private int approvalType;
    private boolean approvalTestMode;
    /**
     * Backing list shared with the view through getApprovalItems; each callback mutates it in
     * place and then asks the view to redraw.
     */
    private List<AllTaskList.ApprovalItem> approvalItems = new ArrayList<>();
    private Disposable refreshDisposable;
    private List<Category> categories = new ArrayList<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Highest node id seen at the top of a first page; the 30-second poll sends it to ask how many
     * newer items exist.
     */
    private Long lastNodeId = 0L;
    /**
     * Cursor for type-0 paging: set to the node id of the last loaded item, starting from "0" in
     * the constructor.
     */
    private String lastId;
    private int pageNum = 1;
    /**
     * Set when a request starts and cleared in both callbacks; it blocks overlapping unfiltered
     * loads.
     */
    private boolean loading = false;

    /**
     * Read once from resources at construction; approvalType must be a valid index into it or
     * getStatusName throws.
     */
    private String[] statusNames = MainApplication.getInstance().getResources().getStringArray(R.array.approval_status);

    @Inject
    public ApprovalListPresenter() {
        lastId = "0";
    }

    public void loadCategories() {
        HashMap<String, Object> params = new HashMap<>();
        if (approvalTestMode) {
            params.put("isBeta", "1");
        }
        params.put("status", getStatusName());
        RemoteDataSourceManager.getInstance().getAllListCategory(params, new BusinessApiCallback<List<Category>>() {
            @Override
            public void onSuccess(List<Category> data) {
                super.onSuccess(data);
                if (!isViewAttached()) {
                    return;
                }

                categories.clear();
                if (null != data) {
                    categories.addAll(data);
                }
            }

            @Override
            public void onFailure(int errorType, String errorMsg) {
                super.onFailure(errorType, errorMsg);
                if (!isViewAttached()) {
                    return;
                }
            }
        });
    }

    /**
     * 加载审批列表
     */
    public void loadApprovals(String modelCode, String keyword) {
        // A load already in flight blocks a new one only when no modelCode is given; filtered
        // requests are always sent.
        if (loading && TextUtils.isEmpty(modelCode)) {
            return;
        }
        loading = true;
        HashMap<String, Object> params = new HashMap<>();
        if (approvalTestMode) {
            params.put("isBeta", "1");
        }
        if (!CommonUtils.getInstance().isEmptyString(modelCode)) {
            params.put("displayCode", modelCode);
        }
        params.put("status", getStatusName());
        if (!CommonUtils.getInstance().isEmptyString(keyword)) {
            params.put("keyword", keyword);
        }
        // Only type 0 pages by lastId; the other types rely on pageNum alone.
        if (approvalType == 0) {
            params.put("lastId", lastId);
        }
        params.put("pageNum", pageNum);
        // Page size 10 here matches the threshold of 10 used below to decide whether more pages
        // exist.
        params.put("pageSize", 10);

        RemoteDataSourceManager.getInstance().getAllTaskList(params, new BusinessApiCallback<AllTaskList>() {
            @Override
            public void onSuccess(AllTaskList result) {
                super.onSuccess(result);
                // Cleared before the attach check so that a response arriving after detach does
                // not leave later loads blocked.
                loading = false;
                if (!isViewAttached()) {
                    return;
                }
                view.finishLoading();
                view.closeHeaderOrFooter();
                if (null == result) {
                    return;
                }

                List<AllTaskList.ApprovalItem> loadedItems = result.getList();

                // First page: the list is rebuilt from scratch and the new-item tip is reset to
                // zero.
                if (pageNum == 1) {
                    view.newTipDisplay(0);
                    approvalItems.clear();

                    if (null != loadedItems && !loadedItems.isEmpty()) {
                        synchronized (lastNodeId) {
                            try {
                                // The first item of page one is taken as the newest; for example,
                                // a top node id "120" with lastNodeId 95 moves lastNodeId to 120,
                                // while a smaller id leaves it unchanged.
                                Long nodeId = Long.parseLong(loadedItems.get(0).getNodeId());
                                if (nodeId > lastNodeId) {
                                    lastNodeId = nodeId;
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    if (approvalType == 0) {
                        LocalEventManager.getInstance().postEventNoData(268435536);
                    }
                }
                if (null != loadedItems) {
                    approvalItems.addAll(loadedItems);
                }

                if (null != loadedItems && !loadedItems.isEmpty()) {
                    lastId = loadedItems.get(loadedItems.size() - 1).getNodeId();
                }
                // A full page means more may follow: 10 items keep load-more on, while 7 items
                // turn it off and append the no-more marker.
                boolean enableLoadmore = null != loadedItems && !loadedItems.isEmpty() && loadedItems.size() >= 10;
                view.setEnableLoadmore(enableLoadmore);
                // The no-more marker is added only when something is already listed, so an empty
                // first page gets the empty marker instead.
                if (approvalItems.size() > 0 && !enableLoadmore) {
                    approvalItems.add(createNoMoreItem());
                }

                // With a keyword or category filter, the first type-1 item is removed and a new
                // one holding the server total is put at the top, so repeated pages keep one count
                // header.
                if (!CommonUtils.getInstance().isEmptyString(keyword)
                        || !CommonUtils.getInstance().isEmptyString(modelCode)) {
                    Iterator<AllTaskList.ApprovalItem> iterator = approvalItems.iterator();
                    while (iterator.hasNext()) {
                        AllTaskList.ApprovalItem item = iterator.next();
                        if (item.getType() == 1) {
                            iterator.remove();
                            break;
                        }
                    }
                    approvalItems.add(0, createSearchCountItem(result.getTotal()));
                }

                // Checked after the count header is inserted, so a filtered search with no results
                // shows the header followed by the empty marker.
                if (pageNum == 1 && (loadedItems == null || loadedItems.isEmpty())) {
                    approvalItems.add(createEmptyItem());
                }

                view.refreshDisplay(keyword);
            }

            @Override
            public void onFailure(int errorType, String errorMsg) {
                super.onFailure(errorType, errorMsg);
                loading = false;
                if (!isViewAttached()) {
                    return;
                }
                view.finishLoading();
                // A failed first page replaces the whole list with a single empty marker; a failed
                // later page keeps the items already shown.
                if (pageNum == 1) {
                    approvalItems.clear();
                    approvalItems.add(createEmptyItem());
                }
                if (approvalType == 3) {
                    // Comparing with a newly built item avoids adding a second error or count
                    // marker, as long as ApprovalItem equality matches items of the same type.
                    if (!approvalItems.contains(createErrorItem())) {
                        approvalItems.add(0, createErrorItem());
                    }
                }
                if (!CommonUtils.getInstance().isEmptyString(keyword) || !CommonUtils.getInstance().isEmptyString(modelCode)) {
                    if (!approvalItems.contains(createSearchCountItem(0))) {
                        approvalItems.add(0, createSearchCountItem(0));
                    }
                }
                view.refreshDisplay(keyword);
                view.closeHeaderOrFooter();
            }
        });
    }

    public List<AllTaskList.ApprovalItem> getApprovalItems() {
        return approvalItems;
    }

    public int getApprovalType() {
        return approvalType;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public int getPageNum() {
        return pageNum;
    }

    /**
     * Status name sent as the status param; approvalType selects its entry.
     */
    public String getStatusName() {
        return statusNames[approvalType];
    }

    public void readArguments(Bundle arguments) {
        if (null != arguments) {
            approvalType = arguments.getInt("approval_type");
            approvalTestMode = arguments.getBoolean("isApprovalTestMode", false);
        }
    }

    public boolean isApprovalTestMode() {
        return approvalTestMode;
    }

    /**
     * Unlike loadCategories it never sends isBeta, and after a successful load it tells the view
     * to reopen the filter for modelCode.
     */
    public void loadCategoriesAndRefreshFilter(final String modelCode) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("status", getStatusName());
        RemoteDataSourceManager.getInstance().getAllListCategory(params, new BusinessApiCallback<List<Category>>() {
            @Override
            public void onSuccess(List<Category> data) {
                super.onSuccess(data);
                if (!isViewAttached()) {
                    return;
                }
                categories.clear();
                if (null != data) {
                    categories.addAll(data);
                }
                if (isViewAttached()) {
                    view.launchRefreshFilter(modelCode);
                }
            }

            @Override
            public void onFailure(int errorType, String errorMsg) {
                super.onFailure(errorType, errorMsg);
                if (!isViewAttached()) {
                    return;
                }
            }
        });
    }

    public void setLastIdValue(String value) {
        lastId = value;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    /**
     * First tick after 30 seconds, then every 30 seconds; onBackpressureLatest keeps only the
     * newest tick if the main thread falls behind.
     */
    public void startAutoRefresh() {
        try {
            refreshDisposable = Flowable.interval(30L, 30L, TimeUnit.SECONDS)
                    .onBackpressureLatest()
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            fetchNewTodoCount();
                        }
                    });
            // Added to the composite so that detachView stops the polling.
            disposables.add(refreshDisposable);
        } catch (Throwable e) {
            e.printStackTrace();
            com.tencent.mars.xlog.Log.printErrStackTrace(TAG, e, "");
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        if (null != disposables) {
            // clear() disposes the polling but leaves the composite usable, so startAutoRefresh
            // can run again after reattaching.
            disposables.clear();
        }
    }

    @Override
    protected void registerRunnableEvents(Map<Integer, EventHandler.RunnableEvent> handlers) {
        super.registerRunnableEvents(handlers);
        handlers.put(268435528, new EventHandler.RunnableEvent() {
            @Override
            public void run(Object data) {
                // The event data must be an Integer; only the presenter whose approvalType matches
                // resets its filter, refreshes, and reloads categories.
                if (isViewAttached() && ((int) data) == approvalType) {
                    LogUtils.log(TAG, "收到EVENT_REFRESH_APPROVAL_LIST消息，刷新数据");
                    view.handleFilterCancel();
                    view.onRefresh();
                    loadCategories();
                }
            }
        });
        handlers.put(268435529, new EventHandler.RunnableEvent() {
            @Override
            public void run(Object data) {
                if (isViewAttached()) {
                    LogUtils.log(TAG, "收到EVENT_HIDE_CATEGORY_DISPLAY消息，隐藏筛选条件");
                    view.refreshCategoryDisplay(false);
                }
            }
        });
    }

    /**
     * 获取是否有新的待审批加入，并刷新红点
     */
    private void fetchNewTodoCount() {
        // Snapshot of lastNodeId, compared again when the reply arrives.
        final Long approvalId = lastNodeId;
        AppQuery.getNewUnApprovalTodoCount(MainApplication.getInstance().getApplicationContext(), approvalId, approvalTestMode, new Callback<String>() {
            @Override
            public void onSuccess(int statusCode, String message, String data) {
                int count = 0;
                try {
                    // A non-numeric reply leaves count at 0, so no event is posted and a tip of
                    // zero is shown.
                    count = Integer.parseInt(data);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (count > 0) {
                    LocalEventManager.getInstance().postEventNoData(268435512);
                }
                // If a first-page load moved lastNodeId while this request was pending, the count
                // is stale and the tip is not updated.
                if (approvalId.equals(lastNodeId)) {
                    view.newTipDisplay(count);
                }
            }

            @Override
            public void onFailure(int statusCode, String message, String data, @Nullable Object responseObject) {

            }
        });
    }

    /**
     * Type 1 carries the search total; the result callback finds it by this type to replace it.
     */
    private AllTaskList.ApprovalItem createSearchCountItem(int count) {
        AllTaskList.ApprovalItem item = new AllTaskList.ApprovalItem();
        item.setType(1);
        item.setSearchCount(count);
        return item;
    }

    private AllTaskList.ApprovalItem createErrorItem() {
        AllTaskList.ApprovalItem item = new AllTaskList.ApprovalItem();
        item.setType(2);
        return item;
    }

    private AllTaskList.ApprovalItem createEmptyItem() {
        AllTaskList.ApprovalItem item = new AllTaskList.ApprovalItem();
        item.setType(3);
        return item;
    }

    private AllTaskList.ApprovalItem createNoMoreItem() {
        AllTaskList.ApprovalItem item = new AllTaskList.ApprovalItem();
        item.setType(4);
        return item;
    }
}
