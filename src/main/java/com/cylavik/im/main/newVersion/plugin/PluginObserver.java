/*
 * An RxJava Observer that turns each emitted JSON string into a Map through fastjson and forwards
 * it with SUCCESS. A parse failure or a stream error forwards FAIL with a null map. onSubscribe
 * and onComplete do nothing, so completion alone sends no callback.
 */
package com.cylavik.im.main.newVersion.plugin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.cylavik.im.main.newVersion.plugin.plugincallback.NativeProviderCallBack;

import io.reactivex.disposables.Disposable;

import java.util.Map;

/**
 * 插件方法调用返回值observer
 */

public class PluginObserver implements io.reactivex.Observer<String> {

    private NativeProviderCallBack<String, Map> providerCallback;

    public PluginObserver(NativeProviderCallBack<String, Map> providerCallback){
        this.providerCallback = providerCallback;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }
    @Override
    public void onNext(String s) {
        try {
            // The anonymous TypeReference subclass keeps the Map<String, Object> generic type for
            // fastjson at runtime.
            Map map = JSON.parseObject(s, new TypeReference<Map<String, Object>>() {
            });
            providerCallback.callBack(PluginConstant.SUCCESS,map);

        } catch (Exception e) {
            e.printStackTrace();
            providerCallback.callBack(PluginConstant.FAIL,null);
        }
    }

    @Override
    public void onError(Throwable e) {
        providerCallback.callBack(PluginConstant.FAIL,null);
    }

    @Override
    public void onComplete() {

    }
}
