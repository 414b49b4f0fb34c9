/*
 * Handles bundle preload notifications from the offline cache by warming up a React instance, for
 * the ucenter_taro bundle only. Each match is posted to the main thread, after a delay in some
 * scenes, and then waits for the main queue to go idle before the instance is created.
 */
package com.torsavex.beetle.mp.brl.rn.biz;

import android.os.Looper;
import android.text.TextUtils;

import com.torsavex.awesome.rncache.bundle_preload.IBundlePreloadCallback;
import com.torsavex.awesome.rncache.bundle_preload.PreloadBundle;
import com.torsavex.awesome.utils.concurrent.ThreadManager;
import com.torsavex.beetle.mp.brl.rn.base.bundle.GRNBundleManager;
import com.torsavex.beetle.mp.brl.rn.base.manager.GRNInstanceManager;
import com.torsavex.beetle.mp.brl.rn.base.model.GRNBundleInfo;

import java.util.List;

public class GRNPreloadCallback implements IBundlePreloadCallback {

  @Override
  public void dispatchBundlePreloadMsg(List<PreloadBundle> list) {
    // An empty list returns at once, and other bundle names are skipped inside the loop.
    if (list.isEmpty()) {
      return;
    }
    for (PreloadBundle preloadBundle : list) {
      try {
        String bundleName = preloadBundle.getBundleModel().bundleName;
        // 目前只支持用户中心bundle预热
        if (!TextUtils.equals(bundleName, "ucenter_taro")) {
          continue;
        }
        // The delay is 200 for the packageSuccess and patchSuccess scenes and 0 for any other
        // scene.
        long delay = 0;
        // 包或补丁更新成功后延迟预热
        if (TextUtils.equals(preloadBundle.getScene(), "packageSuccess") || TextUtils.equals(preloadBundle.getScene(), "patchSuccess")) {
          delay = 200;
        }
        // The idle handler is added from the main thread, so the instance is built when the main
        // looper has no pending messages, and returning false removes the handler after one run.
        // Warming happens only if the bundle info is known and no instance exists yet, so repeated
        // notifications do not add a second instance. The try block covers only the posting; the
        // handler runs later, outside it.
        ThreadManager.postToMainDelayed(() -> Looper.myQueue().addIdleHandler(() -> {
          GRNBundleInfo bundleInfo = GRNBundleManager.getInstance().get(bundleName);
          if (bundleInfo != null && GRNInstanceManager.get(bundleName) == null) {
            //预热
            GRNInstanceManager.add(bundleName, GRNInstanceManager.createInstanceManager(bundleInfo));
          }
          return false;
        }), delay);
      } catch (Exception e) {
        // do nothing
      }
    }
  }
}
