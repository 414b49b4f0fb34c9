/*
 * Drives the bottom tab bar's data: requestTabs fetches the tab list, publishes it through
 * tabsData and stores it in shared preferences, and on an error or an empty list it falls back to
 * the last stored list or to a built-in JSON picked by app type. It signals tabsFailed only when
 * that fallback cannot be parsed. When the response carries a tabMark with isShow 1, a
 * CountDownTimer keeps requesting corner badges and sends each good result to a static field, an
 * event bus event and cornersData. The loading flag is raised for each request, and onCleared
 * stops polling.
 */
package com.torsavex.beetle.mp.cbl.tab.viewmodel;

import android.app.Application;
import android.os.CountDownTimer;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.torsavex.awesome.network.fastjson.BaseResponse;
import com.torsavex.awesome.network.fastjson.ResponseCallback;
import com.torsavex.awesome.utils.EmptyUtil;
import com.torsavex.beetle.mp.bsal.api.IGlobalService;
import com.torsavex.beetle.mp.bsal.api.ITabUpdateService;
import com.torsavex.beetle.mp.bsl.base.EventBusService;
import com.torsavex.beetle.mp.bsl.base.SharePreferenceManager;
import com.torsavex.beetle.mp.bsl.utils.JsonUtil;
import com.torsavex.beetle.mp.cbl.tab.model.TabCornersList;
import com.torsavex.beetle.mp.cbl.tab.model.TabMark;
import com.torsavex.beetle.mp.cbl.tab.model.TabModel;
import com.torsavex.beetle.mp.cbl.tab.model.TabsList;
import com.torsavex.beetle.mp.cbl.tab.nativeapi.GetTabCornerExtra;
import com.torsavex.beetle.mp.cbl.tab.network.CustomResponseCallback;
import com.torsavex.beetle.mp.cbl.tab.network.TabRequest;
import com.torsavex.beetle.mp.cbl.tab.network.TabUrlManager;
import com.torsavex.galaxy.common.base.Common;
import com.torsavex.galaxy.common.base.LogHelper;
import com.torsavex.galaxy.common.mvvm.viewmodel.BaseObserver;
import com.torsavex.galaxy.common.mvvm.viewmodel.BaseViewModel;

import dagger.android.AndroidInjector;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * desc :底导的ViewModel
 */
public class TabHomeViewModel extends BaseViewModel {
    /**
     * Set true when requestTabs starts, and set back to false in both the error and the success
     * callback before any parsing happens.
     */
    public ObservableBoolean loading = new ObservableBoolean(false);
    /**
     * Holds the active polling timer; startCornerPolling cancels any previous one before replacing
     * it, and cancelTimer nulls it, so repeated cancels do nothing.
     */
    private CountDownTimer countDownTimer;
    /**
     * Receives the server list through postValue or the fallback list through setValue; observers
     * see whichever value was set last.
     */
    private MutableLiveData<TabsList> tabsData = new MutableLiveData<>();
    /**
     * Reset to false at the start of each request and set true only when neither the server nor
     * the stored or default JSON yields a list.
     */
    private MutableLiveData<Boolean> tabsFailed = new MutableLiveData<>();
    /**
     * Updated only by a corner response with code 0 and non-null data; failed polls leave the last
     * value in place.
     */
    private MutableLiveData<TabCornersList> cornersData = new MutableLiveData<>();

    public TabHomeViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected AndroidInjector<? extends BaseViewModel> baseViewModelInjector() {
        return null;
    }

    /**
     * 观察角标
     */
    public void observeCorners(LifecycleOwner owner, BaseObserver<TabCornersList> baseObserver) {
        // Observation is tied to the owner's lifecycle, so baseObserver is called only while the
        // owner is active and is removed when the owner is destroyed.
        cornersData.observe(owner, baseObserver);
    }

    /**
     * 观察Tab内容数据
     */
    public void observeTabs(LifecycleOwner owner, BaseObserver<TabsList> baseObserver) {
        tabsData.observe(owner, baseObserver);
    }

    /**
     * 订阅加载失败
     */
    public void observeFailure(LifecycleOwner owner, BaseObserver<Boolean> baseObserver) {
        tabsFailed.observe(owner, baseObserver);
    }

    /**
     * 获取失败默认JSON
     */
    String getDefaultTabsJson() {
        // The app type from the global config picks the fallback tab set: types 75, 129, 85 and 63
        // have their own lists, and any other value gets a single-tab list.
        int flavor = Common.getService(IGlobalService.class).getGlobalConfig().getAppType();
        switch (flavor) {
            case 75:
                return "{\"tabs\":[{\"alias\":\"index\",\"devUrl\":\"https://tms-tool-c2b.cloud.example/#/orders?hideTitlebar=1\",\"imgHeight\":20,\"imgWidth\":20,\"onlineUrl\":\"https://tms-fe.online.example/#/orders?hideTitlebar=1\",\"preUrl\":\"https://tms-fe-preview.apps.example/#/orders?hideTitlebar=1\",\"selectedColor\":\"#FA5406\",\"selectedImgUrl\":\"https://image-pub.static.example/qnbdp17060064204081b71a30d74c2fac014eecbeddb9ff1066.png\",\"title\":\"竞标\",\"unSelectedColor\":\"#999999\",\"unSelectedImgUrl\":\"https://image-pub.static.example/qnbdp170600640205b91872c44242d684b7a21c038c1b9b1066.png\",\"url\":\"https://tms-tool-c2b.cloud.example/#/orders?hideTitlebar=1\"},{\"alias\":\"buy\",\"devUrl\":\"https://tms-tool-c2b.cloud.example/#/grabOrder?hideTitlebar=1\",\"imgHeight\":20,\"imgWidth\":20,\"onlineUrl\":\"https://tms-fe.online.example/#/grabOrder?hideTitlebar=1\",\"preUrl\":\"https://tms-fe-preview.apps.example/#/grabOrder?hideTitlebar=1\",\"selectedColor\":\"#FA5406\",\"selectedImgUrl\":\"https://image-pub.static.example/qnbdp17060767376eeb8ac291f24f1bacb02afa223b1b301066.png\",\"title\":\"抢单\",\"unSelectedColor\":\"#999999\",\"unSelectedImgUrl\":\"https://image-pub.static.example/qnbdp170607673287c90e94b67e4c50903fefaf82c29ca81066.png\",\"url\":\"https://tms-tool-c2b.cloud.example/#/grabOrder?hideTitlebar=1\"},{\"alias\":\"sale\",\"devUrl\":\"https://tms-tool-c2b.cloud.example/#/orderList?hideTitlebar=1\",\"imgHeight\":20,\"imgWidth\":20,\"onlineUrl\":\"https://tms-fe.online.example/#/orderList?hideTitlebar=1\",\"preUrl\":\"https://tms-fe-preview.apps.example/#/orderList?hideTitlebar=1\",\"selectedColor\":\"#FA5406\",\"selectedImgUrl\":\"https://image-pub.static.example/qnbdp17060766415f77d8ba887142d88bea311c715a5ff91066.png\",\"title\":\"订单\",\"unSelectedColor\":\"#999999\",\"unSelectedImgUrl\":\"https://image-pub.static.example/qnbdp1706076644324629013e0b438a9c1f58510a10d4841066.png\",\"url\":\"https://tms-tool-c2b.cloud.example/#/orderList?hideTitlebar=1\"},{\"alias\":\"collection\",\"devUrl\":\"https://tms-tool-c2b.cloud.example/#/staging?hideTitlebar=1\",\"imgHeight\":20,\"imgWidth\":20,\"onlineUrl\":\"https://tms-fe.online.example/#/staging?hideTitlebar=1\",\"preUrl\":\"https://tms-fe-preview.apps.example/#/staging?hideTitlebar=1\",\"selectedColor\":\"#FA5406\",\"selectedImgUrl\":\"https://image-pub.static.example/qnbdp1706076957ddeceaf0f221484bb4b963bfd1618b541066.png\",\"title\":\"工作台\",\"unSelectedColor\":\"#999999\",\"unSelectedImgUrl\":\"https://image-pub.static.example/qnbdp17060769525e634183ce0b4b7db760b488ecf1fe321066.png\",\"url\":\"https://tms-tool-c2b.cloud.example/#/staging?hideTitlebar=1\"},{\"alias\":\"mine\",\"devUrl\":\"https://tms-tool-c2b.cloud.example/#/user?hideTitlebar=1\",\"imgHeight\":20,\"imgWidth\":20,\"onlineUrl\":\"https://tms-fe.online.example/#/user?hideTitlebar=1\",\"preUrl\":\"https://tms-fe-preview.apps.example/#/user?hideTitlebar=1\",\"selectedColor\":\"#FA5406\",\"selectedImgUrl\":\"https://image-pub.static.example/qnbdp1706076747456de12520e24ab9afcb3a2b843537a81066.png\",\"title\":\"我的\",\"unSelectedColor\":\"#999999\",\"unSelectedImgUrl\":\"https://image-pub.static.example/qnbdp1706076742d6922be94827446fbf595faeca5972761066.png\",\"url\":\"https://tms-tool-c2b.cloud.example/#/user?hideTitlebar=1\"}]}";

            case 129:
                return "{\"tabs\":[{\"alias\":\"index\",\"title\":\"工作台\",\"unSelectedColor\":\"#505050\",\"selectedColor\":\"#2d7ad0\",\"unSelectedImgUrl\":\"https://image-pub.static.example/qnbdp1066x147cdd8b5f65410ea2fafdbe4cfc23ff1735787986.png\",\"selectedImgUrl\":\"https://image-pub.static.example/qnbdp1066x840a7c642cf04faa8a19708a9621d2171735787989.png\",\"imgWidth\":26,\"imgHeight\":26,\"devUrl\":\"https://inspect-b2c.cloud.example/home?hideTitlebar=1&showLoading=1\",\"preUrl\":\"https://inspect-b2c-preview.apps.example/home?hideTitlebar=1&showLoading=1\",\"onlineUrl\":\"https://inspect-b2c.online.example/home?hideTitlebar=1&showLoading=1\"},{\"alias\":\"buy\",\"title\":\"检测任务\",\"unSelectedColor\":\"#505050\",\"selectedColor\":\"#2d7ad0\",\"unSelectedImgUrl\":\"https://image-pub.static.example/qnbdp1066x147cdd8b5f65410ea2fafdbe4cfc23ff1735787986.png\",\"selectedImgUrl\":\"https://image-pub.static.example/qnbdp1066x840a7c642cf04faa8a19708a9621d2171735787989.png\",\"imgWidth\":26,\"imgHeight\":26,\"devUrl\":\"https://inspect-b2c.cloud.example/ticketList?hideTitlebar=1&showLoading=1\",\"preUrl\":\"https://inspect-b2c-preview.apps.example/ticketList?hideTitlebar=1&showLoading=1\",\"onlineUrl\":\"https://inspect-b2c.online.example/ticketList?hideTitlebar=1&showLoading=1\"},{\"alias\":\"sale\",\"title\":\"评估\",\"unSelectedColor\":\"#505050\",\"selectedColor\":\"#2d7ad0\",\"unSelectedImgUrl\":\"https://image-pub.static.example/qnbdp1066x6e74e19cd9974c1dafcec5c71783e1991735788233.png\",\"selectedImgUrl\":\"https://image-pub.static.example/qnbdp1066x5978ad6e02e84878809472383cd219051735788235.png\",\"imgWidth\":26,\"imgHeight\":26,\"devUrl\":\"https://inspect-b2c.cloud.example/monitorBoard/ticketList?hideTitlebar=1&showLoading=1\",\"preUrl\":\"https://inspect-b2c-preview.apps.example/monitorBoard/ticketList?hideTitlebar=1&showLoading=1\",\"onlineUrl\":\"https://inspect-b2c.online.example/monitorBoard/ticketList?hideTitlebar=1&showLoading=1\"},{\"alias\":\"mine\",\"title\":\"我的\",\"unSelectedColor\":\"#505050\",\"selectedColor\":\"#2d7ad0\",\"unSelectedImgUrl\":\"https://image-pub.static.example/qnbdp1066x8ea9dd1dde2541ee8826bbde95471b8f1735788317.png\",\"selectedImgUrl\":\"https://image-pub.static.example/qnbdp1066x421ac105fcfa463ba109b3b787bf81221735788320.png\",\"imgWidth\":26,\"imgHeight\":26,\"devUrl\":\"jgz://router/examine/mine\",\"preUrl\":\"jgz://router/examine/mine\",\"onlineUrl\":\"jgz://router/examine/mine\"}]}";
            case 85:
                return "{\"tabs\":[{\"alias\":\"index\",\"title\":\"接单池\",\"unSelectedColor\":\"#999999\",\"selectedColor\":\"#3F74FF\",\"unSelectedImgUrl\":\"https://image-pub.static.example/qnbdp17083995311bfae4cccc874fc494265a328ec71b5e1066.png\",\"selectedImgUrl\":\"https://image-pub.static.example/qnbdp1708399536790c8ea00f094606970af5579f6214bf1066.png\",\"imgWidth\":20,\"imgHeight\":20,\"devUrl\":\"https://driver.cloud.example/order-list?hideTitlebar=1&showLoading=1\",\"preUrl\":\"https://driver-preview.apps.example/order-list?hideTitlebar=1&showLoading=1\",\"onlineUrl\":\"https://driver.online.example/p/order-list?hideTitlebar=1&showLoading=1\",\"clickRefresh\":true},{\"alias\":\"sale\",\"title\":\"服务中\",\"unSelectedColor\":\"#999999\",\"selectedColor\":\"#3F74FF\",\"unSelectedImgUrl\":\"https://image-pub.static.example/qnbdp170839952643766dbf944c47a785d7b24fb8ce70891066.png\",\"selectedImgUrl\":\"https://image-pub.static.example/qnbdp17083995228237b87ee3ce458483096da0815ccbc71066.png\",\"imgWidth\":20,\"imgHeight\":20,\"devUrl\":\"https://driver.cloud.example/service-list?hideTitlebar=1&showLoading=1\",\"preUrl\":\"https://driver-preview.apps.example/service-list?hideTitlebar=1&showLoading=1\",\"onlineUrl\":\"https://driver.online.example/p/service-list?hideTitlebar=1&showLoading=1\",\"clickRefresh\":true},{\"alias\":\"mine\",\"title\":\"我的\",\"unSelectedColor\":\"#999999\",\"selectedColor\":\"#3F74FF\",\"unSelectedImgUrl\":\"https://image-pub.static.example/qnbdp17083995055bddc2ec8e92436e8d4518d2d96437341066.png\",\"selectedImgUrl\":\"https://image-pub.static.example/qnbdp1708399510741fec5bbfeb4d1f8267e5090e09535b1066.png\",\"imgWidth\":20,\"imgHeight\":20,\"devUrl\":\"https://driver.cloud.example/user?hideTitlebar=1&showLoading=1\",\"preUrl\":\"https://driver-preview.apps.example/user?hideTitlebar=1&showLoading=1\",\"onlineUrl\":\"https://driver.online.example/user?hideTitlebar=1&showLoading=1\",\"clickRefresh\":true}]}";
            case 63:
                return "{\"tabs\":[{\"alias\":\"index\",\"title\":\"订单\",\"unSelectedColor\":\"#999999\",\"selectedColor\":\"#FA5406\",\"unSelectedImgUrl\":\"https://image-pub.static.example/qnbdp170600640205b91872c44242d684b7a21c038c1b9b1066.png\",\"selectedImgUrl\":\"https://image-pub.static.example/qnbdp17060064204081b71a30d74c2fac014eecbeddb9ff1066.png\",\"imgWidth\":20,\"imgHeight\":20,\"devUrl\":\"https://tms.cloud.example/#/orderList?hideTitlebar=1\",\"preUrl\":\"https://tms-preview.apps.example/#/orderList?hideTitlebar=1\",\"onlineUrl\":\"https://tms.online.example/#/orderList?hideTitlebar=1\"},{\"alias\":\"collection\",\"title\":\"工作台\",\"unSelectedColor\":\"#999999\",\"selectedColor\":\"#FA5406\",\"unSelectedImgUrl\":\"https://image-pub.static.example/qnbdp17060769525e634183ce0b4b7db760b488ecf1fe321066.png\",\"selectedImgUrl\":\"https://image-pub.static.example/qnbdp1706076957ddeceaf0f221484bb4b963bfd1618b541066.png\",\"imgWidth\":20,\"imgHeight\":20,\"devUrl\":\"https://tms.cloud.example/csd/workKanban?hideTitlebar=1\",\"preUrl\":\"https://tms-preview.apps.example/csd/workKanban?hideTitlebar=1\",\"onlineUrl\":\"https://tms.online.example/csd/workKanban?hideTitlebar=1\"},{\"alias\":\"mine\",\"title\":\"我的\",\"unSelectedColor\":\"#999999\",\"selectedColor\":\"#FA5406\",\"unSelectedImgUrl\":\"https://image-pub.static.example/qnbdp1706076742d6922be94827446fbf595faeca5972761066.png\",\"selectedImgUrl\":\"https://image-pub.static.example/qnbdp1706076747456de12520e24ab9afcb3a2b843537a81066.png\",\"imgWidth\":20,\"imgHeight\":20,\"devUrl\":\"https://tms.cloud.example/#/user?hideTitlebar=1\",\"preUrl\":\"https://tms-preview.apps.example/#/user?hideTitlebar=1\",\"onlineUrl\":\"https://tms.online.example/#/user?hideTitlebar=1\"}]}";
            // An unrecognised app type still gets a non-empty JSON, so the fallback path always
            // has something to parse.
            default:
                return "{\"tabs\":[{\"alias\":\"mine\",\"title\":\"我的\",\"unSelectedColor\":\"#999999\",\"selectedColor\":\"#3F74FF\",\"unSelectedImgUrl\":\"https://image-pub.static.example/qnbdp17083995055bddc2ec8e92436e8d4518d2d96437341066.png\",\"selectedImgUrl\":\"https://image-pub.static.example/qnbdp1708399510741fec5bbfeb4d1f8267e5090e09535b1066.png\",\"imgWidth\":20,\"imgHeight\":20,\"devUrl\":\"https://www.company.example?hideTitlebar=1&showLoading=1\",\"preUrl\":\"https://www.company.example?hideTitlebar=1&showLoading=1\",\"onlineUrl\":\"https://www.company.example?hideTitlebar=1&showLoading=1\",\"clickRefresh\":true}]}";
        }
    }

    /***
     * 加载本地缓存/默认的Tab数据
     * 降级的Tab Json数据
     */
    public TabsList loadCachedTabs() {
        try {
            // The default is built on every call, even when a stored value exists, because it is
            // passed to getString as the value for a missing key.
            String defaultTabs = getDefaultTabsJson();
            // Returns the last list written by cacheTabs if there is one, otherwise the app-type
            // default; for example, on a first launch with no successful request the default JSON
            // is parsed.
            String tabData = SharePreferenceManager.getInstance(Common.getInstance().getApplication()).getString("sp_default_tab", defaultTabs);
            TabsList tabsList = JsonUtil.parseObject(tabData, TabsList.class);
            return tabsList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 请求 tabs
     */
    public void requestTabs() {
        loading.set(true);
        // Clears an earlier failure before the new request, so failure observers see false until
        // this request also falls through.
        tabsFailed.setValue(false);
        TabRequest.getInstance().getApi().getTabInfoRaw(TabUrlManager.getTabInfoUrl())
                .enqueue(new CustomResponseCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        // After the base handling, the stored or default list is shown so the bar
                        // is not left empty.
                        super.onError(code, msg);
                        loading.set(false);
                        showCachedTabs();
                    }

                    @Override
                    public void onSuccess(JSONObject json) {
                        loading.set(false);
                        try {
                            List<TabModel> tabList = new ArrayList<>();
                            // Two response shapes are accepted: a "json" field whose string value
                            // itself contains "tabs", or a top-level "tabs" array. If both are
                            // present, the top-level one wins because it is parsed second.
                            if (json.has("json")) {
                                String tabs = json.optString("json");
                                JSONObject tabsJson = new JSONObject(tabs);
                                String tabString = tabsJson.optString("tabs");
                                tabList = JsonUtil.parseList(tabString, TabModel.class);
                            }
                            if (json.has("tabs")) {
                                String tabs = json.optString("tabs");
                                tabList = JsonUtil.parseList(tabs, TabModel.class);
                            }
                            // A null or empty list is handled like an error and falls back to the
                            // stored tabs. This includes the case where neither field is present.
                            if (EmptyUtil.isEmpty(tabList)) {
                                showCachedTabs();
                                return;
                            }
                            TabsList tabsList = new TabsList();
                            tabsList.tabs = tabList;

                            // postValue hands the value to the main thread, so observers receive
                            // it asynchronously.
                            tabsData.postValue(tabsList);

                            // Only a non-empty server list is stored, so a bad response never
                            // overwrites the stored fallback.
                            cacheTabs(tabsList);

                            //处理红点字段
                            if (json.has("tabMark")) {
                                // Badge settings are parsed after the tabs are already published.
                                // A parse error here still reaches the catch, which republishes
                                // the stored list, the same list that was just cached.
                                TabMark tabMark = JsonUtil.parseObject(json.optString("tabMark"), TabMark.class);
                                handleTabMark(tabMark);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showCachedTabs();
                        }

                    }
                });
    }

    /**
     * Tab数据获取失败，使用默认/缓存 的Tab，如果没有数据通知加载失败
     */
    void showCachedTabs() {
        TabsList cachedTabsList = loadCachedTabs();
        // Null here means the stored or default JSON failed to parse or parsed to null.
        if (cachedTabsList == null) {
            tabsFailed.setValue(true);
        } else {
            tabsData.setValue(cachedTabsList);
        }
    }

    /**
     * 处理红点轮询
     */
    void handleTabMark(TabMark tabMark) {
        // A missing tabMark changes nothing about polling, and an isShow value other than 1 also
        // leaves any running timer untouched.
        if (tabMark == null) {
            return;
        }
        // 开启轮询
        if (tabMark.isShow == 1) {
            startCornerPolling(tabMark.intervalTime, tabMark.serverUrl);
        }
    }

    /**
     * 发送角标更新事件
     */
    void postCornerUpdate(TabCornersList tabCornersList) {
        // Only the first corner entry's cornerExtra is forwarded; with a null or empty list the
        // event is still posted, carrying null.
        String cornerInfo = null;
        if (tabCornersList != null && tabCornersList.tabs != null && !tabCornersList.tabs.isEmpty()) {
            cornerInfo = tabCornersList.tabs.get(0).cornerExtra;
        }
        EventBusService.getInstance().post(new ITabUpdateService.TabCornerUpdateEvent(cornerInfo));
    }


    /**
     * 缓存Tab内容
     */
    public void cacheTabs(TabsList tabsList) {
        // Null is ignored, so the existing stored list is kept.
        if (tabsList == null) {
            return;
        }
        String json = JsonUtil.toJson(tabsList);
        // The full serialized list is logged at error level on every successful request.
        LogHelper.error("tabData", json);
        // Written under the same key that loadCachedTabs reads, so this list replaces the app-type
        // default on later fallbacks.
        SharePreferenceManager.getInstance(Common.getInstance().getApplication()).putString("sp_default_tab", json);
    }

    /**
     * 轮询角标
     * intervalTime 间隔 s
     * serverUrl 角标接口地址
     */
    void startCornerPolling(long intervalTime, final String serverUrl) {
        // A zero or negative interval starts nothing and leaves any existing timer running.
        if (intervalTime <= 0) {
            return;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // intervalTime is in seconds and is multiplied as a long into milliseconds, so 30 becomes
        // 30000 ms per tick. The total of Integer.MAX_VALUE ms, about 24.8 days, keeps polling
        // running almost without end.
        CountDownTimer timer = new CountDownTimer(Integer.MAX_VALUE, intervalTime * 1000) {
            @Override
            public void onTick(long l) {
                // 轮询
                TabRequest.getInstance().getApi().getTabCorners(serverUrl).enqueue(new ResponseCallback<BaseResponse<TabCornersList>>() {
                    // Failed polls are ignored; the next tick simply requests again.
                    @Override
                    protected void onFail(int code, String msg) {
                    }

                    @Override
                    protected void onSuccess(BaseResponse<TabCornersList> response) {
                        // Only code 0 with non-null data is applied; any other response leaves the
                        // static field, the event bus and cornersData unchanged.
                        if (response.code == 0 && response.data != null) {
                            // The static field is written before the event and the LiveData
                            // update, so anything they trigger that reads
                            // GetTabCornerExtra.tabCornersList sees this response.
                            GetTabCornerExtra.tabCornersList = response.data;
                            postCornerUpdate(response.data);
                            cornersData.setValue(response.data);
                        }
                    }
                });
            }

            @Override
            public void onFinish() {
                // When the long countdown runs out, the timer is cancelled and the field is
                // cleared, so a later startCornerPolling begins fresh.
                cancelTimer();
            }
        };
        // CountDownTimer ticks as soon as it starts, so the first corner request goes out right
        // away rather than after one interval.
        timer.start();
        countDownTimer = timer;
    }

    /**
     * 取消轮询
     */
    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Stops polling together with the ViewModel, so no further ticks issue requests or update
        // its LiveData.
        cancelTimer();
    }
}
