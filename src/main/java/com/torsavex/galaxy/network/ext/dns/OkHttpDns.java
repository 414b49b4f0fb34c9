/*
 * OkHttp resolver that first asks MSDKDnsResolver and falls back to the system resolver. The
 * answer is a semicolon-separated address string whose entries are parsed one by one. The system
 * lookup is used whenever the call throws, the answer is empty, or no entry yields an address.
 */
package com.torsavex.galaxy.network.ext.dns;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.torsavex.awesome.utils.CollectionUtil;
import com.tencent.msdk.dns.MSDKDnsResolver;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Dns;

public class OkHttpDns implements Dns {
    private static volatile OkHttpDns instance;
    private static final Dns systemDns = Dns.SYSTEM;

    private OkHttpDns() {
    }

    public static OkHttpDns getInstance() {
        // Lazy creation; instances carry no state of their own.
        if (instance == null) {
            instance = new OkHttpDns();
        }
        return instance;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        String ip = null;
        try {
            ip = MSDKDnsResolver.getInstance().getAddrByName(hostname);
        } catch (Exception e) {
            try {
                Map<String, String> report = new ArrayMap<>();
                report.put("message", e.getMessage());
            } catch (Exception e2) {
            }
        }
        if (TextUtils.isEmpty(ip)) {
            return systemDns.lookup(hostname);
        } else {
            String[] ips = ip.split(";");
            if (ips.length > 0) {
                List<InetAddress> result = new ArrayList<>(ips.length);
                for (String one : ips) {
                    // Entries equal to "0" are skipped rather than parsed.
                    if ("0".equals(one)) {
                        continue;
                    }
                    try {
                        // For an IP literal, getByName parses without a network lookup; entries
                        // that fail are dropped silently.
                        result.add(InetAddress.getByName(one));
                    } catch (UnknownHostException e) {
                    }
                }
                if (!CollectionUtil.isListEmpty(result)) {
                    return result;
                }
            }
        }
        return systemDns.lookup(hostname);
    }
}
