/*
 * Answers the getRnVersion bridge call with version data for React Native bundles. It looks up the
 * bundle tied to the React context given to newInstance and reports its loaded and latest package
 * versions. It then adds one entry for each bundle known to GRNBundleManager. The reply goes
 * through callbackSuccess with code 0 even when no bundle matches the context.
 */
package com.torsavex.beetle.mp.brl.rn.biz.api;

import com.torsavex.awesome.rncache.remote.model.Package;
import com.torsavex.beetle.mp.brl.rn.base.ICHDNativeApiInfo;
import com.torsavex.beetle.mp.brl.rn.base.bundle.GRNBundleManager;
import com.torsavex.beetle.mp.brl.rn.base.manager.GRNInstanceManager;
import com.torsavex.beetle.mp.brl.rn.base.model.GRNBundleInfo;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.google.auto.service.AutoService;

import java.util.Map;

/**
 * rn版本号，rn版本id
 */
@AutoService(ICHDNativeApiInfo.class)
public class GetRnVersionApi implements ICHDNativeApiInfo {
    /**
     * The no-argument constructor, which AutoService registration needs, leaves this null;
     * newInstance supplies the real context.
     */
    private ReactApplicationContext reactApplicationContext;

    public GetRnVersionApi() {
    }

    public GetRnVersionApi(ReactApplicationContext context) {
        this.reactApplicationContext = context;
    }

    @Override
    public void execute(ReadableMap args, Callback callback) {
        GRNBundleInfo bundleInfo = GRNInstanceManager.getBundleByReactContext(reactApplicationContext);
        WritableMap data = Arguments.createMap();
        // A missing bundle yields empty strings for both versions rather than absent keys, so the
        // caller always sees these two keys.
        data.putString("currentRnVersion", bundleInfo != null ? bundleInfo.getLoadedLunaPackageVersion() : "");
        data.putString("latestRnVersion", bundleInfo != null ? bundleInfo.getLunaPackageVersion() : "");
        // latestRnPackage is added only when a bundle was found. Package.toMap turns the origin
        // package into a plain map, which makeNativeMap converts for the bridge.
        if (bundleInfo != null) {
            bundleInfo.getLunaOriginPackage();

            data.putMap("latestRnPackage", Arguments.makeNativeMap(Package.toMap(bundleInfo.getLunaOriginPackage())));
        }

        //所有内置的应用信息-----
        Map<String, GRNBundleInfo> mapAllBundleInfo = GRNBundleManager.getInstance().getPackageInfoMap();
        // If any step of building the list throws, bundleInfoList is left out of the reply and the
        // call still succeeds with the fields above.
        try
        {
            WritableArray arrayAllRnInfo = Arguments.createArray();
            for (GRNBundleInfo bundleItem : mapAllBundleInfo.values()) {

                WritableMap itemWm=Arguments.createMap();
                // Each entry has the top-level fields plus bundleName, but here the version
                // strings are written as returned, without the empty-string substitution.
                itemWm.putString("bundleName",bundleItem.getBundleName());
                itemWm.putString("currentRnVersion", bundleItem.getLoadedLunaPackageVersion());
                itemWm.putString("latestRnVersion", bundleItem.getLunaPackageVersion());
                bundleItem.getLunaOriginPackage();
                itemWm.putMap("latestRnPackage", Arguments.makeNativeMap(Package.toMap(bundleItem.getLunaOriginPackage())));
                arrayAllRnInfo.pushMap(itemWm);
            }
            data.putArray("bundleInfoList",arrayAllRnInfo);
        }catch (Exception e)
        {

        }

        ICHDNativeApiInfo.Companion.callbackSuccess(callback, 0, "", data);
    }

    @Override
    public String getName() {
        return "getRnVersion";
    }

    @Override
    public ICHDNativeApiInfo newInstance(ReactApplicationContext context) {
        return new GetRnVersionApi(context);
    }
}
