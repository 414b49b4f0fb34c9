/*
 * Supplies the two things a React Native instance needs: an HTTP client and the list of native
 * packages. provideOkHttpClient builds a new client on every call, with 30-second read, connect
 * and write timeouts. That client uses React's cookie jar container, an event listener factory
 * labelled "source-react-native", and any interceptors from IRNService. providePackageList returns
 * a new list on every call. That list contains the core, community and module packages, plus an
 * inner package that exposes view managers from IRNService. Each call also remembers its
 * CHDReactPackage in a field. sendEvent broadcasts a named event to every React instance through
 * GRNInstanceManager.
 */
package com.torsavex.beetle.mp.brl.rn.biz;

import androidx.annotation.NonNull;

import com.BV.LinearGradient.LinearGradientPackage;
import com.brentvatne.react.ReactVideoPackage;
import com.torsavex.awesome.utils.CollectionUtil;
import com.torsavex.awesome.utils.EmptyUtil;
import com.torsavex.beetle.mp.brl.rn.base.CHDReactPackage;
import com.torsavex.beetle.mp.brl.rn.base.manager.GRNInstanceManager;
import com.torsavex.beetle.mp.brl.rn.biz.event.EventConstants;
import com.torsavex.beetle.mp.brl.rn.biz.gz_package.GzReanimatedPackage;
import com.torsavex.beetle.mp.brl.rn.biz.interceptor.ApiEventListenerFactory;
import com.torsavex.beetle.mp.bsal.api.IRNService;
import com.torsavex.galaxy.common.base.Common;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.network.ReactCookieJarContainer;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.react.uimanager.ViewManager;
import com.horcrux.svg.SvgPackage;
import com.learnium.RNDeviceInfo.RNDeviceInfo;
import com.reactnativecommunity.asyncstorage.AsyncStoragePackage;
import com.reactnativecommunity.clipboard.ClipboardPackage;
import com.reactnativecommunity.picker.RNCPickerPackage;
import com.reactnativepagerview.PagerViewPackage;
import com.shopify.reactnative.flash_list.ReactNativeFlashListPackage;
import com.swmansion.gesturehandler.RNGestureHandlerPackage;
import com.swmansion.rnscreens.RNScreensPackage;
import com.th3rdwave.safeareacontext.SafeAreaContextPackage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class CustomReactNativeHost {
    /**
     * Replaced by each providePackageList call, so it refers to the CHDReactPackage from the most
     * recent list.
     */
    private CHDReactPackage chdReactPackage;

    /**
     * Converts the enum to its event-name string before the broadcast; params are passed on
     * unchanged.
     */
    private void sendEvent(EventConstants eventName, WritableMap params) {
        GRNInstanceManager.sendEventToAllInstance(eventName.getEventName(), params);

    }

    public OkHttpClient provideOkHttpClient() {
        // All three timeouts are 30 seconds.
        final OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .cookieJar(new ReactCookieJarContainer())
                .eventListenerFactory(new ApiEventListenerFactory("source-react-native"));
        // Interceptors are added as application interceptors, in the order the service returns
        // them.
        List<Interceptor> tmpNetWorkList = Common.getService(IRNService.class).getNetworkInterceptors();
        if (!CollectionUtil.isListEmpty(tmpNetWorkList)) {
            for (Interceptor interceptor : tmpNetWorkList) {
                builder.addInterceptor(interceptor);
            }
        }
        return builder.build();
    }

    public List<ReactPackage> providePackageList(final String mainComponentName) {
        final List<ReactPackage> packages = new ArrayList<>();
        // Goes first; the list order is the order in which the packages reach the React instance.
        packages.add(new MainReactPackage());
        // The assignment both stores the new package in the field and adds it to the list.
        packages.add(chdReactPackage = new CHDReactPackage());
        packages.add(new CHDViewReactPackage());
        packages.add(new RNScreensPackage());
        packages.add(new SafeAreaContextPackage());
        packages.add(new ReactNativeFlashListPackage());
        packages.add(new ReactVideoPackage());
        packages.add(new AsyncStoragePackage());
        // The only package built with a per-call argument: the component name passed to
        // providePackageList.
        packages.add(new GzReanimatedPackage(mainComponentName));
        packages.add(new RNGestureHandlerPackage());
        packages.add(new LinearGradientPackage());
        packages.add(new RNCPickerPackage());
        packages.add(new RNDeviceInfo());
        packages.add(new SvgPackage());
        packages.add(new PagerViewPackage());
        packages.add(new ClipboardPackage());
        return packages;
    }


    /**
     * Non-static inner class, so each instance holds a reference to its CustomReactNativeHost. It
     * contributes view managers only.
     */
    class CHDViewReactPackage implements ReactPackage {

        @Override
        public
        @NonNull
        List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
            // Registers no native modules.
            return Collections.emptyList();
        }

        @Override
        public
        @NonNull
        List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
            // Builds a new list and copies the service's entries into it, so adding to the
            // returned list never changes the service's list. When the service has none, the
            // result is empty.
            List<ViewManager> viewManagers = new ArrayList<>();
            List<ViewManager> tmpList = Common.getService(IRNService.class).getRNViewManagers();
            if (!EmptyUtil.isEmpty(tmpList)) {
                viewManagers.addAll(tmpList);
            }
            return viewManagers;
        }
    }
}
