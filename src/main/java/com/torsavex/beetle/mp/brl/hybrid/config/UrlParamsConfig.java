/*
 * Exposes one UrlParamsConfig made by the create() override of a Singleton holder; the private
 * constructor leaves getInstance, marked @Instance, as the way other classes obtain it.
 */
package com.torsavex.beetle.mp.brl.hybrid.config;

import com.torsavex.awesome.autoregister.annotation.Instance;
import com.torsavex.awesome.utils.Singleton;
import com.torsavex.beetle.mp.brl.hybrid.UrlParamsConfigModel;

public class UrlParamsConfig {

    private static final Singleton<UrlParamsConfig> instance = new Singleton<UrlParamsConfig>() {
        @Override
        protected UrlParamsConfig create() {
            return new UrlParamsConfig();
        }
    };

    @Instance
    public static UrlParamsConfig getInstance() {
        return instance.get();
    }

    private UrlParamsConfig() {
    }

    public UrlParamsConfigModel getConfigModel() {
        return null;
    }
}
