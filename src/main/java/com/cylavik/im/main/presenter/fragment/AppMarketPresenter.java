/*
 * Pages through the workspace app market for the current account and builds one display list. The
 * list holds the apps already added, then, if any are not yet added, a "can add" row followed by
 * those apps. loadMarket fetches a page and applyMarketData merges it into the two section lists
 * before the view redraws. addToWorkspace adds one app and updates its status in place.
 */
package com.cylavik.im.main.presenter.fragment;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.base.SuperiorPresenter;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.presenter.contract.fragment.AppMarketContract;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.model.remote.bean.AppMarket;
import com.cylavik.im.model.remote.bean.Workspace3Apps;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class AppMarketPresenter extends SuperiorPresenter<AppMarketContract.View> {
    private static final String TAG = "AppMarketPresenter";
    private List<Workspace3Apps> yesApps = new ArrayList<>(); //已添加
    private List<Workspace3Apps> noApps = new ArrayList<>(); //未添加
    private List<Workspace3Apps> displayApps = new ArrayList<>(); //展示数据列表
    /**
     * Last page whose data was applied; a failed request leaves it unchanged.
     */
    private int page = 0; //页码

    @Inject
    public AppMarketPresenter() {

    }

    /**
     * Only the first display entry with a matching id gets status 0 and triggers a redraw. An
     * unknown id does nothing.
     */
    private void markAppInstalled(final String appId) {
        if (displayApps != null && !displayApps.isEmpty()) {
            for (Workspace3Apps app : displayApps) {
                String id = app.getAppId();
                if (id != null && id.equals(appId)) {
                    app.setStatus(0);
                    view.refreshDisplay();
                    break;
                }
            }
        }
    }

    public void addToWorkspace(final String appId) {
        view.showProgressDialog();
        RemoteDataSourceManager.getInstance().workspace3Add(String.valueOf(AccountCacheInfo.getUin()), appId, "0", new BusinessApiCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                if (!isViewAttached()) {
                    return;
                }
                view.dismissProgressDialog();
                view.showToast("已添加到工作台");
                markAppInstalled(appId);
            }

            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
                if (!isViewAttached()) {
                    return;
                }
                if (!CommonUtils.getInstance().isEmptyString(message)) {
                    view.showToast(message);
                }
                view.dismissProgressDialog();
            }
        });
    }


    /**
     * Page 0 restarts both sections and later pages append to them. A later page whose lists are
     * both empty or null appends an end-marker row (view type 2), turns off load more and leaves
     * the sections untouched.
     */
    private void applyMarketData(int pageNum, AppMarket data) {
        if (data == null) {
            return;
        }
        List<Workspace3Apps> yesList = data.getYes();
        List<Workspace3Apps> noList = data.getNo();
        //如果返回数据为空，说明没数据了
        if (pageNum == 0) {
            yesApps.clear();
            noApps.clear();
            view.canLoadMore(true);
        } else {
            if ((yesList == null || yesList.isEmpty()) && (noList == null || noList.isEmpty())) {
                Log.i(TAG, "加载更多，返回数据为空");
                Workspace3Apps none = new Workspace3Apps();
                none.setViewType(2);
                displayApps.add(none);
                view.canLoadMore(false);
                return;
            }
        }
        if (yesList != null) {
            // The previous last item stops being last once this page is appended, so its divider
            // is turned on. The new last item has its divider turned off when the display list is
            // rebuilt below.
            if (!yesApps.isEmpty()) {
                yesApps.get(yesApps.size() - 1).setShowDivider(true);
            }
            yesApps.addAll(yesList);
        }
        if (noList != null) {
            if (!noApps.isEmpty()) {
                noApps.get(noApps.size() - 1).setShowDivider(true);
            }
            noApps.addAll(noList);
        }
        // The display list is rebuilt from scratch each time, which also drops any earlier end
        // marker. Example: page 0 with yes [a, b] and no [c] gives [a, b, can-add row, c], with no
        // divider on b or c. Page 1 with yes [d] then gives [a, b, d, can-add row, c], with b's
        // divider on.
        displayApps.clear();
        if (yesApps != null && !yesApps.isEmpty()) {
            yesApps.get(yesApps.size() - 1).setShowDivider(false);
        }
        displayApps.addAll(yesApps);
        if (noApps != null && !noApps.isEmpty()) {
            //插入一个“可添加”到中间
            Workspace3Apps canAdd = new Workspace3Apps();
            canAdd.setViewType(1);
            displayApps.add(canAdd);
            displayApps.addAll(noApps);
            noApps.get(noApps.size() - 1).setShowDivider(false);
        }
    }

    public List<Workspace3Apps> getDisplayApps() {
        return displayApps;
    }

    public int getPage() {
        return page;
    }

    public void loadMarket(final int pageNum) {
        // The result is dropped if the view has detached by the time it arrives.
        RemoteDataSourceManager.getInstance().workspace3Market(String.valueOf(AccountCacheInfo.getUin()), String.valueOf(pageNum), "0", new BusinessApiCallback<AppMarket>() {
            @Override
            public void onSuccess(AppMarket appMarket) {
                if (isViewAttached()) {
                    applyMarketData(pageNum, appMarket);
                    view.refreshDisplay();
                    // The page advances only after a response has been applied.
                    page = pageNum;
                }
            }

            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
                if (!isViewAttached()) {
                    return;
                }
                if (!CommonUtils.getInstance().isEmptyString(message)) {
                    view.showToast(message);
                }
            }
        });
    }
}
