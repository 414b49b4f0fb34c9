/*
 * Resolves host names through the Tencent HTTPDNS resolver and falls back to the system resolver
 * whenever HTTPDNS is skipped, fails, or yields no usable address. HTTPDNS is skipped when a
 * system proxy is configured or the host name is null or empty.
 */
package com.torsavex.awesome.network;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.msdk.dns.MSDKDnsResolver;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

/**
 * OkHttp使用腾讯DNS
 *
 */
public class TecentHttpDNS implements Dns {
    private static final String TAG = "TecentHttpDNS";

    /**
     * 判断是否设置了系统代理
     */
    private boolean hasSystemProxy() {
        // A proxy counts as set only when both the host and the port JVM properties are present.
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        boolean hasProxy = host != null && port != null;
        return hasProxy;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        // --------------------------------------------------------------
        // Java 本地 DNS 解析遇到 Http 代理会失效，需要让代理去解析域名
        // --------------------------------------------------------------
        String ip = null;
        if (!hasSystemProxy() && !TextUtils.isEmpty(hostname)) {
            try {
                Log.e(TAG, "before http dns get ips");
                ip = MSDKDnsResolver.getInstance().getAddrByName(hostname);
                Log.e(TAG, "after http dns get ips: " + ip);
            } catch (Exception e) {
                // Any resolver error is printed and ip stays null, which sends the lookup to the
                // system resolver below.
                e.printStackTrace();
            }
        }

        // 使用 httpdns 成功获取到 ip 的情况
        if (!TextUtils.isEmpty(ip)) {
            // The resolver answer is a list separated by ';'. Entries equal to "0" and entries for
            // which getByName throws are skipped, so an answer of one address and one "0" gives a
            // one-element list.
            String[] ipArray = ip.split(";");
            if (ipArray != null && ipArray.length > 0) {
                List<InetAddress> addresses = new ArrayList<>(ipArray.length);
                for (String i : ipArray) {
                    if ("0".equals(i)) {
                        continue;
                    }

                    try {
                        InetAddress inetAddress = InetAddress.getByName(i);
                        addresses.add(inetAddress);
                    } catch (UnknownHostException ex) {

                    }
                }
                if (addresses.size() > 0) {
                    return addresses;
                }
            }
        }

        // 走本地 dns 解析
        return Dns.SYSTEM.lookup(hostname);
    }
}
