/*
 * Process-wide singleton holding hybrid web settings: environment, channel, debug flag, token
 * provider and a static list of allowed domains. init copies a Config into it, appends the
 * Config's domains to the built-in list, sets the log level and statistics reporter, and starts
 * the X5 WebView environment setup by reflection. isWhitelisted then decides whether a URL's host
 * belongs to an allowed domain, and domains added by init count only for checks made after init.
 */
package com.torsavex.awesome.hybrid.webview.expend;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.torsavex.awesome.hybrid.nativeapi.HybridLog;
import com.torsavex.awesome.hybrid.nativeapi.Statistics;
import com.torsavex.awesome.hybrid.webivewx5.WebViewX5;
import com.google.common.net.InternetDomainName;

import java.lang.reflect.Method;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Provider;

/**
 * 单例全局配置实现
 */

public class HybridManager {

    public int env;
    private static volatile HybridManager instance;
    public String channel;
    public Provider<String> tokenProvider;
    public boolean debug;

    /**
     * Static, so it is shared by every instance and by the static isWhitelistedUrl.
     */
    private static final List<String> whitelist = new ArrayList<>();


    /**
     * Each construction appends the built-in domains to the shared static list.
     */
    public HybridManager() {
        whitelist.add("alpha.example");
        whitelist.add("bravo.example");
        whitelist.add("charlie.example");
        whitelist.add("delta.example");
        whitelist.add("echo.example");
        whitelist.add("foxtrot.example");
        whitelist.add("golf.example");
        whitelist.add("hotel.example");
        whitelist.add("india.example");
        whitelist.add("juliet.example");
    }

    /**
     * Double-checked locking: the volatile field lets callers skip the lock once an instance
     * exists, and the second check inside the lock stops two threads from both creating one.
     */
    public static final HybridManager getInstance(){
        if (instance == null) {
            synchronized (HybridManager.class) {
                if (instance == null) {
                    instance = new HybridManager();
                }
            }
        }
        return instance;
    }
    /**
     * 获取未知二级域名的全局配置域名
     */
    private String extractTopDomain(String hostName) {
        if (TextUtils.isEmpty(hostName)) {
            return "";
        }
        String topDomainName = hostName;
        int endIndex = hostName.lastIndexOf(".");
        if (endIndex == -1) {
            return topDomainName;
        }
        int startIndex = hostName.lastIndexOf(".", endIndex - 1);
        if (startIndex == -1) {
            return topDomainName;
        }
        return hostName.substring(startIndex + 1);
    }

    static boolean isWhitelistedUrl(List<String> validUrls, String url) {
        if (validUrls == null || validUrls.isEmpty()) {
            validUrls = whitelist;
        }

        if (TextUtils.isEmpty(url)) {
            return false;
        }

        try {
            String topDomain = InternetDomainName.from(new URI(url.trim()).getHost()).topPrivateDomain().toString();
            return validUrls.contains(topDomain);
        } catch (Exception ex) {
            return false;
        }
    }

    public void init(Config config) {
        env = config.env;
        channel = config.channel;
        debug = config.debug;
        tokenProvider = config.tokenProvider;

        // Configured domains are added to the built-in ones, not swapped in for them.
        if(config.whitelist!= null && !config.whitelist.isEmpty()){
            whitelist.addAll(config.whitelist);
        }

        HybridLog.logLevel = debug ? 1 : 8;
        Statistics.reporter = config.reporter;

        // Failures of the reflective X5 setup are ignored, so init still completes.
        try {
            // reading the field makes WebViewX5 initialize before the reflective call
            int mode = WebViewX5.DEFAULT_MODE;
            Method method = WebViewX5.class.getDeclaredMethod("initX5Environment", Context.class);
            method.invoke(null, config.application);
        } catch (Exception e) {
        }
    }

    /**
     * 增加是否是内部域名的判断
     */
    public boolean isWhitelisted(String url) {
        // A malformed URL throws and yields false. Each entry is first compared with the host's
        // last two labels, and if none match, the public-suffix check runs; that check also covers
        // entries such as example.co.uk, which a two-label comparison never matches.
        try {
            String hostName = new URL(url).getHost();
            for (String domain : whitelist) {
                if (!TextUtils.isEmpty(domain) && !TextUtils.isEmpty(hostName) && TextUtils.equals(domain,extractTopDomain(hostName))) {
                    return true;
                }
            }
            return isWhitelistedUrl(whitelist, url);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Builder for init: the application is required, each setter returns this for chaining, and an
     * unset whitelist leaves only the built-in domains.
     */
    public static class Config {
        public final Application application;
        public int env;
        public List<String> whitelist;
        public boolean debug;
        public String channel;
        public Provider<String> tokenProvider;
        public Statistics.Reporter reporter;

        public Config(Application application) {
            this.application = application;
        }

        public Config setEnv(int env) {
            this.env = env;
            return this;
        }

        public Config setWhitelist(List<String> whitelist) {
            this.whitelist = whitelist;
            return this;
        }

        public Config setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Config setTokenProvider(Provider<String> tokenProvider) {
            this.tokenProvider = tokenProvider;
            return this;
        }

        public Config setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Config setReporter(Statistics.Reporter reporter) {
            this.reporter = reporter;
            return this;
        }
    }
}
