/*
 * React Native page fragment that reports error views to monitoring and tells an OnErrorListener
 * when its error page is shown or clicked; GRNBaseActivity sets itself as that listener. It also
 * pushes lifecycle and broadcast events to JS. onCreateImpl reads the arguments and registers with
 * the JS error manager and the event bus, and onDestroyImpl undoes both. rnCanRefresh links the
 * refresh event subscription to onResumeImpl, which either re-broadcasts a refresh event or sends
 * the resume lifecycle event.
 */
package com.torsavex.beetle.mp.brl.rn.biz;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.alibaba.android.arouter.utils.TextUtils;
import com.torsavex.beetle.mp.brl.rn.base.CHDNativeEventModule;
import com.torsavex.beetle.mp.brl.rn.base.bundle.GRNBundleManager;
import com.torsavex.beetle.mp.brl.rn.base.manager.GRNBaseFragment;
import com.torsavex.beetle.mp.brl.rn.base.manager.GRNInstanceManager;
import com.torsavex.beetle.mp.brl.rn.base.manager.JSExceptionHandlerManager;
import com.torsavex.beetle.mp.brl.rn.base.model.GRNBundleInfo;
import com.torsavex.beetle.mp.brl.rn.biz.event.EventConstants;
import com.torsavex.beetle.mp.brl.rn.biz.track.CommonMonitorDelegate;
import com.torsavex.beetle.mp.bsal.api.IHybridService;
import com.torsavex.beetle.mp.bsal.api.IPushService;
import com.torsavex.beetle.mp.bsal.api.ITrackingMonitorService;
import com.torsavex.beetle.mp.bsl.base.EventBusService;
import com.torsavex.galaxy.common.base.Common;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NormalReactFragment extends GRNBaseFragment implements JSExceptionHandlerManager.RnPageErrorListener {

  /**
   * 是否能刷新页面
   */
  private boolean rnCanRefresh = true;


  /**
   * Runs the base click handling first, then reports the click with the page fields (errorMsg
   * falls back to "rnJsError" when empty), then notifies the listener. createErrorView sends a
   * report of the same shape under the same monitor id, so an error that is shown and then clicked
   * yields two reports.
   */
  @Override
  public void clickErrorView(String error) {
    super.clickErrorView(error);

    GRNBundleInfo grnBundleInfo = GRNBundleManager.getInstance().get(bundleName);

    Map<String, String> map = new HashMap<>();
    map.put("bundleName", bundleName);
    map.put("componentName", componentName);
    map.put("viewName", viewName);
    map.put("errorMsg", TextUtils.isEmpty(error) ? "rnJsError" : error);
    map.put("paramsStr", paramsStr);
    map.put("currentRnBundleVersion", grnBundleInfo != null ? grnBundleInfo.getLoadedLunaPackageVersion() : "");
    Common.getService(ITrackingMonitorService.class).reportMonitor("2025032503", "rnJsError", map);
    notifyClickErrorView();
  }

  /**
   * Reports each time an error view is built, before the base class creates it.
   */
  @Override
  protected View createErrorView(String error) {
    GRNBundleInfo grnBundleInfo = GRNBundleManager.getInstance().get(bundleName);

    Map<String, String> map = new HashMap<>();
    map.put("bundleName", bundleName);
    map.put("componentName", componentName);
    map.put("viewName", viewName);
    map.put("errorMsg", !TextUtils.isEmpty(error) ? error : "rnJsError");
    map.put("paramsStr", paramsStr);
    map.put("currentRnBundleVersion", grnBundleInfo != null ? grnBundleInfo.getLoadedLunaPackageVersion() : "");
    Common.getService(ITrackingMonitorService.class).reportMonitor("2025032503", "rnJsError", map);
    return super.createErrorView(error);
  }

  /**
   * Filled from the arg_view_name argument in onCreateImpl and sent to JS in lifecycle events. It
   * stays null when the fragment has no arguments.
   */
  private String viewName;
  private String paramsStr;
  // 是否是tabHost页面切换
  private boolean isTab = false;


  /**
   * Set through setOnErrorListener; while it is null, the error-page and click notifications are
   * dropped.
   */
  private OnErrorListener errorListener;

  private void notifyShowErrorPage() {
    if (errorListener != null) {
      errorListener.onErrorPageShown();
    }
  }

  private void notifyClickErrorView() {
    if (errorListener != null) {
      errorListener.onErrorViewClicked();
    }
  }

  /**
   * tab页面切换时不使用跳转动画
   */
  @Override
  protected Animation generateAnimationIn() {
    // isTab comes from the launch options in onCreateImpl, and returning null gives no enter or
    // exit animation.
    if (isTab) {
      return null;
    }
    return super.generateAnimationIn();
  }

  @Override
  protected Animation generateAnimationOut() {
    if (isTab) {
      return null;
    }
    return super.generateAnimationOut();
  }


  @Override
  public void onCreateImpl(@Nullable Bundle savedInstanceState) {
    super.onCreateImpl(savedInstanceState);
    // The error listener is registered before the arguments are read, and onDestroyImpl removes
    // it.
    JSExceptionHandlerManager.addRnPageErrorListener(this);
    long createPageTime = System.currentTimeMillis();
    Bundle bundle = getArguments();

    if (bundle != null) {
      viewName = bundle.getString("arg_view_name");
      paramsStr = bundle.getString("arg_params_str");
      Bundle launchOptions = bundle.getBundle("arg_launch_options");
      // Without launch options a fresh bundle is used, so isTab reads false and the creation time
      // goes only into that local bundle. With launch options, the time is written into the bundle
      // held in the arguments.
      if (launchOptions == null) {
        launchOptions = new Bundle();
      }
      isTab = launchOptions.getBoolean("isTab");
      launchOptions.putLong(RNConstants.Params.RN_CREATE_PAGE_TIME, createPageTime);
    }
    // Undone in onDestroyImpl, together with the error listener added above.
    EventBusService.getInstance().register(this);

  }

  @Override
  public void onDestroyImpl() {
    super.onDestroyImpl();
    EventBusService.getInstance().unregister(this);
    JSExceptionHandlerManager.removeRnPageErrorListener(this);
  }

  @Override
  public void onError(String jsBundleName, String error) {
    Log.e("zjy", "fragment-jsBundleName=" + jsBundleName);
    Log.e("zjy", "fragment-bundleName=" + bundleName);
    // Only errors for this fragment's bundle show the error page, using "rn error" when the
    // message is empty. The activity registers its own listener as well.
    if (bundleName.equals(jsBundleName)) {
      showErrorPage(TextUtils.isEmpty(error) ? "rn error" : error);
      notifyShowErrorPage();
    }
  }

  /**
   * 接收刷新事件
   *
   * @param event
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(IPushService.RnRefreshEvent event) {
    // A refresh event sets rnCanRefresh to its forceRefresh flag. False makes the next
    // onResumeImpl broadcast a refresh instead of sending the resume lifecycle event.
    if (event == null) {
      return;
    }
    rnCanRefresh = event.forceRefresh;
  }

  @Override
  public void onPauseImpl() {
    super.onPauseImpl();
    // Sends lifecycle type 0 to JS, with rootViewTag 0 when there is no root view. Any failure is
    // ignored, so pausing goes on.
    try {
      //页面生命周期回调
      WritableMap writableMap = Arguments.createMap();
      writableMap.putInt("type", 0);
      writableMap.putString(RNConstants.Params.RN_PARAMS_STR, paramsStr);
      writableMap.putString(RNConstants.Params.RN_VIEW_NAME, viewName);
      writableMap.putInt("rootViewTag", getReactRootView() != null ? getReactRootView().getRootViewTag() : 0);
      GRNInstanceManager.commonSendEvent(getInstanceManager(), EventConstants.LIFECYCLE.getEventName(), writableMap);
    } catch (Exception e) {
      //ignore
    }
  }

  @Override
  public void onResumeImpl() {
    super.onResumeImpl();
    // Example: an event with forceRefresh false sets the flag to false. On the next resume the
    // flag is reset to true and RnRefreshEvent(true) is posted, which every registered fragment,
    // this one included, receives and uses to set its flag to true. That resume sends no lifecycle
    // event.
    if (!rnCanRefresh) {
      rnCanRefresh = true;
      EventBusService.getInstance().post(new IPushService.RnRefreshEvent(true));
    } else {
      try {
        // The resume event (type 1) goes straight through the CHDNativeEventModule of the current
        // context, and only when the root view, the instance manager and the React context all
        // exist.
        if (getReactRootView() != null && getInstanceManager() != null && getInstanceManager().getCurrentReactContext() != null) {
          //页面生命周期回调
          WritableMap writableMap = Arguments.createMap();
          writableMap.putInt("type", 1);
          writableMap.putString(RNConstants.Params.RN_PARAMS_STR, paramsStr);
          writableMap.putString(RNConstants.Params.RN_VIEW_NAME, viewName);
          writableMap.putInt("rootViewTag", getReactRootView() != null ? getReactRootView().getRootViewTag() : 0);
          getInstanceManager().getCurrentReactContext()
              .getNativeModule(CHDNativeEventModule.class)
              .sendEvent(EventConstants.LIFECYCLE.getEventName(), writableMap);
        }
      } catch (Exception e) {
        //ignore
      }

    }
  }

  @Override
  public void onViewCreatedImpl(View view, Bundle savedInstanceState) {
    super.onViewCreatedImpl(view, savedInstanceState);
  }

  public void setOnErrorListener(OnErrorListener listener) {
    this.errorListener = listener;
  }

  /**
   * Callbacks are annotated for the UI thread and are called from onError and clickErrorView
   * above.
   */
  public interface OnErrorListener {
    @UiThread
    void onErrorPageShown();

    @UiThread
    void onErrorViewClicked();
  }

  @Override
  public void uploadLoadBundleMonitor(Map<String, Object> map) {
    super.uploadLoadBundleMonitor(map);
    // After the base handling, non-null load-bundle data is also uploaded through
    // CommonMonitorDelegate.
    if (map != null) {
      CommonMonitorDelegate.uploadGRNLoadBundle(map);
    }
  }


  /**
   * 将广播事件转发给当前rn页面
   *
   * @param broadcastAllContainerEvent
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(IHybridService.BroadcastAllContainerEvent broadcastAllContainerEvent) {
    if (broadcastAllContainerEvent == null) {
      return;
    }
    try {
      // The broadcast data is sent as its toString text under receiveData, with the event name as
      // action. A null data field throws and is ignored, so nothing is sent.
      WritableMap writableMap = Arguments.createMap();
      writableMap.putString("receiveData", broadcastAllContainerEvent.data.toString());
      writableMap.putString("action", broadcastAllContainerEvent.eventName);
      GRNInstanceManager.commonSendEvent(getInstanceManager(), EventConstants.NOTIFY_REACT_NATIVE.getEventName(), writableMap);
    } catch (Exception e) {
      //ignore
    }
  }
}
