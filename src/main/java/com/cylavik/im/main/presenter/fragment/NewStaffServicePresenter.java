/*
 * Serves the staff-service screen's apps, banners, department tree, observer and red-tip count.
 * Each value is first read from BusinessCacheUtils and later refreshed by a remote call. The
 * getters lazily fill in-memory fields from the cache. Each load method requests fresh data,
 * stores it in the field, writes it back to the cache, and pushes it to the view only while a view
 * is attached. A null payload on success changes nothing, so the cached copy stays in use.
 * Failures are only logged or handed to the base callback.
 */
package com.cylavik.im.main.presenter.fragment;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.main.base.SuperiorPresenter;
import com.cylavik.im.main.model.source.local.sharedpreferences.BusinessCacheUtils;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.presenter.contract.fragment.NewStaffServiceContract;
import com.cylavik.im.main.utils.WorkSpaceUtils;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.model.remote.bean.BannersBean;
import com.cylavik.im.model.remote.bean.StaffAppBean;
import com.cylavik.im.model.remote.bean.StaffDeptBean;
import com.cylavik.im.model.remote.bean.StaffObserverBean;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class NewStaffServicePresenter extends SuperiorPresenter<NewStaffServiceContract.View> {
    /**
     * Each field holds the last known value; null means it has not yet been read from the cache or
     * loaded.
     */
    StaffObserverBean observer;
    List<StaffAppBean> apps;
    List<StaffDeptBean> depts;
    List<BannersBean.Banner> banners;

    @Inject
    public NewStaffServicePresenter() {
    }

    /**
     * The list is created once and filled from the cache on the first call. Later calls return
     * that same list, even when the cache was empty, so the cache is not re-read. loadStaffApps
     * replaces the field with the server list, so a list obtained earlier does not see that
     * update.
     */
    public List<StaffAppBean> getApps() {
        if (apps == null) {
            apps = new ArrayList<>();
            List<StaffAppBean> staffApps = BusinessCacheUtils.getInstance().getStaffApps();
            if (staffApps != null) {
                apps.addAll(staffApps);
            }
        }
        return apps;
    }

    public List<BannersBean.Banner> getBanners() {
        if (banners == null) {
            banners = new ArrayList<>();
            List<BannersBean.Banner> staffBanners = BusinessCacheUtils.getInstance().getStaffBanners();
            if (staffBanners != null) {
                banners.addAll(staffBanners);
            }
        }
        return banners;
    }

    /**
     * Unlike the list getters, this creates no empty placeholder. It returns null until a cached
     * or loaded observer exists, and it checks the cache again on each call while the field is
     * null.
     */
    public StaffObserverBean getObserver(){
    	if (observer == null){
			StaffObserverBean staffObserver = BusinessCacheUtils.getInstance().getStaffObserver();
			if (staffObserver != null){
				observer = staffObserver;
			}
		}
		return observer;
	}

    public void loadStaffApps() {
        RemoteDataSourceManager.getInstance().getStaffAppsV2(AccountCacheInfo.getSsoToken(), "ANDROID", new BusinessApiCallback<List<StaffAppBean>>() {
            @Override
            public void onSuccess(List<StaffAppBean> data) {
                super.onSuccess(data);
                if (data == null) {
                    return;
                }
                // The server list replaces the field instead of being copied into it.
                apps = data;
                BusinessCacheUtils.getInstance().setStaffApps(apps);
                if (isViewAttached()) {
                    view.showApps(apps);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
            }
        });
    }

    /**
     * The banner query is wrapped by WorkSpaceUtils into a JSON proxy request and posted through
     * the workspace proxy under "wsofficial".
     */
    public void loadBanners(){
    	Map<String, Object> params = new HashMap<>();
    	params.put("userId", String.valueOf(AccountCacheInfo.getUin()));
    	// userId is sent as a string, while bannerType is sent as an Integer.
    	params.put("bannerType", 1);
		RemoteDataSourceManager.getInstance().postWorkSpaceProxy(AccountCacheInfo.getSsoToken(),
				"wsofficial",
				WorkSpaceUtils.getInstance().buildRequestJson("post", "officialBanners", WorkSpaceUtils.getInstance().getBannersUrl(), WorkSpaceUtils.getInstance().mapToJson(params)), new BusinessApiCallback<Object>() {
			@Override
			public void onFailure(int errorCode, String errorMsg) {
				Log.e(getPresenterTag(), "getStaffBanners onFailure, errorCode:" + errorCode + ",errorMsg:" + errorMsg);
				super.onFailure(errorCode, errorMsg);
			}

			@Override
			public void onSuccess(Object data) {
				if (data == null) return;
				try {
					// The proxy returns an untyped Object, so it is serialised back to JSON and
					// parsed as BannersBean. Any exception in this block is caught and logged
					// below.
					String rtnStr = GsonUtil.toJson(data);
					BannersBean bannersBean = GsonUtil.toBean(rtnStr, BannersBean.class);
					if (null == bannersBean) return;
					// getBanners() ensures the list exists, loading the cache on the first call,
					// before it is cleared. This keeps banners non-null on the next line. The
					// contents are replaced in place, so lists handed out earlier by getBanners
					// see the new banners.
					getBanners().clear();
					banners.addAll(bannersBean.getBanners());
					BusinessCacheUtils.getInstance().setStaffBanners(banners);
					if (isViewAttached()) {
						view.displayBanner(banners);
					}
				} catch (Exception e) {
					Log.printErrStackTrace(getPresenterTag(), e, "");
				}
			}
		});
	}

    public void loadDepts() {
        RemoteDataSourceManager.getInstance().getStaffDeptsTree(AccountCacheInfo.getSsoToken(), "ANDROID", new BusinessApiCallback<List<StaffDeptBean>>() {
            @Override
            public void onSuccess(List<StaffDeptBean> data) {
                super.onSuccess(data);
                if (data == null) {
                    return;
                }
                depts = data;
                BusinessCacheUtils.getInstance().setStaffDeptsTree(depts);
                if (isViewAttached()) {
                    view.showDepts(depts);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                Log.e(getPresenterTag(), "getStaffDeptsTree onFailure, errorCode:" + errorCode + ", errorMsg:" + errorMsg);
                isViewAttached();
            }
        });
    }

    public void loadObserver() {
        RemoteDataSourceManager.getInstance().getObserver(AccountCacheInfo.getSsoToken(), "ANDROID", new BusinessApiCallback<StaffObserverBean>() {
            @Override
            public void onSuccess(StaffObserverBean data) {
                super.onSuccess(data);
                if (data == null) return;
                observer = data;
                BusinessCacheUtils.getInstance().setStaffObserver(observer);
                if (isViewAttached()) {
                    view.showObserver(observer);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                Log.e(getPresenterTag(), "getObserver onFailure, errorCode:" + errorCode + ", errorMsg:" + errorMsg);
            }
        });
    }

    /**
     * Fetches the unread count for the staff-service red tip. A null count leaves both the cache
     * and the view unchanged.
     */
    public void loadStaffTips(){
        RemoteDataSourceManager.getInstance().getStaffTips(AccountCacheInfo.getSsoToken(), "ANDROID", new BusinessApiCallback<Integer>() {
            @Override
            public void onSuccess(Integer data) {
                if(data != null){
                    // The Integer is unboxed only after the null check above, so this cannot
                    // throw.
                    int redCount = data;
                    BusinessCacheUtils.getInstance().setStaffRedCount(redCount);
                    if(isViewAttached()){
                        view.displayStaffServiceRedTip(redCount);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                Log.e(getPresenterTag(), "getStaffTips onFailure, errorCode:" + errorCode + ",errorMsg:" + errorMsg);
                super.onFailure(errorCode, errorMsg);
            }
        });
    }

}
