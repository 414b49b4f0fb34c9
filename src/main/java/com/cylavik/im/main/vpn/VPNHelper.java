/*
 * Brings a process-wide VPN tunnel up and down for a host and keeps its server session alive.
 * startVpn fetches connection info for the host and stores the heartbeat and connect id. It then
 * hands the config to VPNManager and polls once a second until the tunnel is up or its start has
 * failed. Once the tunnel is up, the helper observes the process lifecycle: going to the
 * background stops the tunnel, and coming back confirms the session with a keep-alive call before
 * starting it again for the same host and activity. The two isDomain checks decide from pulled
 * config whether a domain and the current user qualify.
 */
package com.cylavik.im.main.vpn;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.model.config.PullConfigUtils;
import com.cylavik.im.main.model.source.local.sharedpreferences.BusinessCacheUtils;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.utils.EnvironmentManager;
import com.cylavik.im.model.remote.bean.VPNConnectInfoRespDTO;
import com.tencent.mars.xlog.Log;

import java.util.Arrays;

public class VPNHelper implements LifecycleEventObserver {

    /**
     * Keep-alive period in seconds; it starts at 30 and is replaced only by a server value above
     * 5.
     */
    private Integer heartBeat = 30;
    /**
     * Server-issued id sent with each keep-alive call.
     */
    private String connectId = "";
    /**
     * Set true once the tunnel first comes up; a kick-out or a failed foreground keep-alive clears
     * it, while stopVpn alone does not.
     */
    private boolean connected;
    /**
     * host and activity are kept from the last startVpn call so the foreground restart can reuse
     * them.
     */
    private String host;
    private Activity activity;
    private CallBack callBack;

    /**
     * Created fresh by each startTunnel call and nulled by stopVpn; both runnables re-post only
     * while it is non-null.
     */
    Handler handler;
    Runnable startRunnable = new Runnable() {
        @Override
        public void run() {
            Log.i("VPNHelper", "startRunnable");
            // State 1 means VPNManager sees the tunnel as UP.
            if (VPNManager.getInstance().getState() == 1) {
                if (callBack!=null) {
                    callBack.onResult(true);
                }
                // Registering the singleton here makes lifecycle ON_START and ON_STOP events drive
                // the background stop and the foreground restart.
                ProcessLifecycleOwner.get().getLifecycle().addObserver(VPNHelper.getInstance());
                if (handler!=null) {
                    connected = true;
                    handler.postDelayed(keepAliveRunnable, heartBeat * 1000);
                }
            } else if (VPNManager.getInstance().isStartFailed()) {
                if (callBack != null) {
                    callBack.onResult(false);
                }
            } else {
                // The tunnel is neither up nor failed yet, so poll again in 1000 ms; there is no
                // retry limit.
                if (handler!=null) {
                    handler.postDelayed(startRunnable, 1000);
                }
            }
        }
    };

    Runnable keepAliveRunnable = new Runnable() {
        @Override
        public void run() {
            Log.i("VPNHelper", "keepAliveRunnable");
            if (VPNManager.getInstance().getState() == 1) {
                // A keep-alive is sent only while the tunnel is up; a tick with the tunnel down
                // sends nothing.
                VPNServices.getInstance().keepAlive(connectId, new BusinessApiCallback<Object>() {

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        // Code 99 ends the session; connected is cleared first, so later lifecycle
                        // events no longer stop or restart the tunnel.
                        if (code == 99) {
                            Log.i("VPNHelper", "keepAliveRunnable kick out");
                            connected = false;
                            stopVpn();
                        } else {
                            Log.i("VPNHelper", "keepAliveRunnable failed" + code + msg);
                        }
                    }

                    @Override
                    public void onSuccess(Object o) {
                        Log.i("VPNHelper", "keepAliveRunnable succeed");
                    }
                });
            }
            // Re-posting goes through the field. stopVpn clears pending runs and nulls it, so the
            // chain ends.
            if (handler!=null) {
                handler.postDelayed(keepAliveRunnable, heartBeat*1000);
            }

        }
    };

    public interface CallBack {
        void onResult(boolean success);
    }

    private static class VPNHelperHolder {
        private static final VPNHelper INSTANCE = new VPNHelper();

        static VPNHelper getInstance(){
            return INSTANCE;
        }
    }

    public static VPNHelper getInstance() {
        return VPNHelperHolder.getInstance();
    }

    /**
     * Order matters: the config is set before start reads it, and the new Handler, bound to the
     * calling thread's looper, then begins polling after one second.
     */
    private void startTunnel(VPNConnectInfoRespDTO body) {
        VPNManager.getInstance().setConfig(body);
        VPNManager.getInstance().start(activity);
        handler = new Handler();
        handler.postDelayed(startRunnable, 1000);
    }

    /**
     * The gates run in order and any failure returns false: login type, dev environment, empty
     * domain, the "vpn_domain_approval" list, then the "vpn_userid_approval" list.
     */
    public boolean isDomainApprovalAllowed(String domain) {
        int currentLoginType =
            BusinessCacheUtils.getInstance().getCurrentLoginType();
        // 这些登录方式不使用VPN
        if (currentLoginType == 2
            || currentLoginType == 4
            || currentLoginType == 5
            || currentLoginType == 10) {
            return false;
        }

        if (EnvironmentManager.getInstance().isDevEnvironment()) {
            return false;
        }

        if (TextUtils.isEmpty(domain)) {
            return false;
        }

        // The domain list is split on commas and matched exactly: domain "b.com" does not pass
        // for value "ab.com,c.com". Only the exact value "all" admits every domain.
        String value = PullConfigUtils.getInstance().getConfigValue("vpn_domain_approval");
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        if (!Arrays.asList(value.split(",")).contains(domain) && !value.equals("all")) {
            return false;
        }

        String userId = PullConfigUtils.getInstance().getConfigValue("vpn_userid_approval");
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        final String uin = String.valueOf(AccountCacheInfo.getUin());
        if (TextUtils.isEmpty(uin)) {
            return false;
        }
        // The user list works like the domain list: "all" admits every user; otherwise the uin
        // must match one comma-separated entry exactly. For example, uin 123 passes for "45,123"
        // but not for "1234".
        if (userId.equals("all") || Arrays.asList(userId.split(",")).contains(uin)) {
            return true;
        }
        return false;
    }

    /**
     * Uses the same gates as isDomainApprovalAllowed but reads the "vpn_domain" and "vpn_userid"
     * config keys instead.
     */
    public boolean isDomainAllowed(String domain) {
        int currentLoginType =
            BusinessCacheUtils.getInstance().getCurrentLoginType();
        // 这些登录方式不使用VPN
        if (currentLoginType == 2
            || currentLoginType == 4
            || currentLoginType == 5
            || currentLoginType == 10) {
            return false;
        }

        if (EnvironmentManager.getInstance().isDevEnvironment()) {
            return false;
        }
        if (TextUtils.isEmpty(domain)) {
            return false;
        }

        String value = PullConfigUtils.getInstance().getConfigValue("vpn_domain");
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        if (!Arrays.asList(value.split(",")).contains(domain) && !value.equals("all")) {
            return false;
        }

        String userId = PullConfigUtils.getInstance().getConfigValue("vpn_userid");
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        final String uin = String.valueOf(AccountCacheInfo.getUin());
        if (TextUtils.isEmpty(uin)) {
            return false;
        }
        if (userId.equals("all") || Arrays.asList(userId.split(",")).contains(uin)) {
            return true;
        }
        return false;
    }

    /**
     * Reports only the tunnel state, not the connected flag.
     */
    public boolean isVpnActive() {
        return VPNManager.getInstance().getState() == 1;
    }

    /**
     * stopVpn leaves connected true, so the next foreground event tries to restore the tunnel.
     */
    public void onMoveToBackground() {
        Log.d("VPNHelper", "App moved to background");
        if (connected) {
            stopVpn();
        }

    }

    public void onMoveToForeground() {
        Log.d("VPNHelper", "App moved to foreground");
        if (connected) {
            // The session is checked with the server before reconnecting; on failure the observer
            // is removed and connected is cleared, so no later restart is attempted.
            VPNServices.getInstance().keepAlive(connectId, new BusinessApiCallback<Object>() {
                @Override
                public void onFailure(int code, String msg) {
                    super.onFailure(code, msg);
                    Log.i("VPNHelper", "onMoveToForeground keepAliveRunnable failed" + code + msg);
                    ProcessLifecycleOwner.get().getLifecycle().removeObserver(VPNHelper.getInstance());
                    connected = false;
                }

                @Override
                public void onSuccess(Object o) {
                    Log.i("VPNHelper", "onMoveToForeground keepAliveRunnable succeed");
                    // The restart passes a null callback, so its result reaches no caller.
                    startVpn(host, activity, null);
                }
            });
        }
    }



    private VPNHelper() {
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // Only ON_START and ON_STOP are handled; other events fall through the switch.
        switch (event) {
            case ON_START:
                onMoveToForeground();
                break;
            case ON_STOP:
                onMoveToBackground();
                break;
        }
    }

    public void startVpn(String host, Activity activity, CallBack callBack) {
        // The fields are stored before the async request, so the callbacks and a later foreground
        // restart read these values.
        this.host = host;
        this.activity = activity;
        this.callBack = callBack;
        Log.i("VPNHelper", "start vpn host:" + host);
        VPNServices.getInstance().getConnectInfo(host, new BusinessApiCallback<VPNConnectInfoRespDTO>() {

            @Override
            public void onSuccess(VPNConnectInfoRespDTO vpnConnectInfoRespDTO) {
                Log.i("VPNHelper","start vpn succeed get connect" + vpnConnectInfoRespDTO.toString());
                // Example: heart_beat 20 sets a 20 s period; 5 or less keeps the previous value,
                // which is 30 by default.
                Integer beat = Integer.valueOf(vpnConnectInfoRespDTO.getHeart_beat());
                if (beat > 5) {
                    heartBeat = beat;
                }
                connectId = vpnConnectInfoRespDTO.getConnect_id();
                startTunnel(vpnConnectInfoRespDTO);
            }

            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                // Code 199 counts as success: the callback gets true, but no tunnel is started and
                // no lifecycle observer is added.
                if (code == 199) {
                    //no need
                    Log.i("VPNHelper","start vpn get connect no need");
                    if (VPNHelper.this.callBack != null) {
                        VPNHelper.this.callBack.onResult(true);
                    }
                } else {
                    Log.i("VPNHelper","start vpn fail get connect" + code + msg);
                    if (VPNHelper.this.callBack != null) {
                        VPNHelper.this.callBack.onResult(false);
                    }
                }
            }
        });
    }

    public void stopVpn() {
        // Removing all pending callbacks and nulling the handler ends both the start poll and the
        // keep-alive chain before the tunnel is taken down.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        VPNManager.getInstance().stop(activity);
    }
}
