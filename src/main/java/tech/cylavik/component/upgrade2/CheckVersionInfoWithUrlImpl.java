/*
 * Version check that passes the URL given at construction to the upgrade service along with the
 * params, then routes the reply through UpgradeResponseCallback to the listener.
 */
package tech.cylavik.component.upgrade2;

import java.util.Map;

import tech.cylavik.component.upgrade2.network.UpgradeRequest;

/**
 * 使用自定义检查接口实现类
 */
public final class CheckVersionInfoWithUrlImpl implements ICheckVersionInfo {


    private String mUrl;

    CheckVersionInfoWithUrlImpl(String url) {
        mUrl = url;
    }

    @Override
    public void doCheckVersion(Map<String, String> params, OnUpgradeListener listener) {
        UpgradeRequest.getInstance().getUpgradeService().getUpgradeInfo(mUrl, params)
                .enqueue(new UpgradeResponseCallback(listener));
    }
}
