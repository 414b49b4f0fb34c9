package com.torsavex.beetle.mp.etl.developer;

import android.net.Uri;
import android.text.TextUtils;

import com.torsavex.beetle.mp.bsal.api.IGlobalService;
import com.torsavex.beetle.mp.cbl.tab.network.TabUrlManager;
import com.torsavex.galaxy.common.base.Common;
import com.torsavex.galaxy.common.base.Singleton;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The hosts the app talks to in the current environment, for the ping tool: the tab info host of
 * each app type (irobot, CRM, CHM, Jian).
 */
public class PingHostManager {

    private static final Singleton<PingHostManager> INSTANCE = new Singleton<PingHostManager>() {
        @Override
        protected PingHostManager create() {
            return new PingHostManager();
        }
    };

    private PingHostManager() {
    }

    public static PingHostManager getInstance() {
        return INSTANCE.get();
    }

    /**
     * The hosts of the current app type.
     */
    public List<String> getHosts() {
        return getHosts(Common.getService(IGlobalService.class).getGlobalConfig().getAppType());
    }

    /**
     * The host that serves the app type's tabs (110 CHM, 117 CRM, 129 Jian, others irobot).
     */
    public List<String> getHosts(int appType) {
        Set<String> hosts = new LinkedHashSet<>();
        switch (appType) {
            case 110:
                addHost(hosts, TabUrlManager.getChmBaseUrl());
                break;
            case 117:
                addHost(hosts, TabUrlManager.getCrmBaseUrl());
                break;
            case 129:
                addHost(hosts, TabUrlManager.getJianBaseUrl());
                break;
            default:
                addHost(hosts, TabUrlManager.getIrobotBaseUrl());
                break;
        }
        return new ArrayList<>(hosts);
    }

    public List<String> getAllHosts() {
        Set<String> hosts = new LinkedHashSet<>();
        addHost(hosts, TabUrlManager.getIrobotBaseUrl());
        addHost(hosts, TabUrlManager.getCrmBaseUrl());
        addHost(hosts, TabUrlManager.getChmBaseUrl());
        addHost(hosts, TabUrlManager.getJianBaseUrl());
        return new ArrayList<>(hosts);
    }

    private static void addHost(Set<String> hosts, String url) {
        String host = Uri.parse(url).getHost();
        if (!TextUtils.isEmpty(host)) {
            hosts.add(host);
        }
    }
}
