/*
 * Holds the single WireGuard backend, tunnel and config that VPNHelper drives. setConfig turns the
 * server's connect info into a Config. start then creates the backend and tunnel on first use,
 * asks for VPN permission and raises the tunnel on a background thread. Start failures set a flag
 * that callers poll through isStartFailed, and getState reports whether the tunnel is UP. stop
 * lowers the tunnel, also off the main thread.
 */
package com.cylavik.im.main.vpn;

import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.cylavik.im.model.remote.bean.VPNConnectInfoRespDTO;
import com.tencent.mars.xlog.Log;
import com.wireguard.android.backend.GoBackend;
import com.wireguard.android.backend.Tunnel;
import com.wireguard.config.Config;
import com.wireguard.config.InetEndpoint;
import com.wireguard.config.InetNetwork;
import com.wireguard.config.Interface;
import com.wireguard.config.Peer;
import com.wireguard.crypto.Key;

import java.net.InetAddress;

public class VPNManager {

    /**
     * backend and tunnel stay null until the first start call creates them.
     */
    private GoBackend backend;
    private Config config;
    private VPNTunnel tunnel;
    /**
     * Cleared at the beginning of each start call; set on the main thread when the config is
     * missing or raising the tunnel throws.
     */
    private boolean startFailed;

    private static class VPNManagerHolder {
        private static final VPNManager INSTANCE = new VPNManager();

        static VPNManager getInstance(){
            return INSTANCE;
        }
    }

    public static VPNManager getInstance() {
        return VPNManagerHolder.getInstance();
    }

    /**
     * Returns 1 only when a tunnel exists and its state is UP, otherwise 0.
     */
    public int getState() {
        if (tunnel != null && tunnel.state == Tunnel.State.UP) {
            return 1;
        }
        return 0;
    }

    public boolean isStartFailed() {
        return startFailed;
    }

    public void setConfig(VPNConnectInfoRespDTO body) {
        Log.i("VPNManager", "setConfig");
        // config is assigned only after every field parses. Any exception clears it to null.
        try {
            Interface.Builder interBuilder = new Interface.Builder();
            // The keys, address, allowed IPs and endpoint go through the WireGuard config parsers,
            // so a malformed value throws and lands in the catch below.
            interBuilder.parsePrivateKey(body.getConf().getInter().getPrivate_key());
            interBuilder.addAddress(InetNetwork.parse(body.getConf().getInter().getAddress()));
            String[] dnses = body.getConf().getInter().getDns();
            // Each DNS entry becomes an InetAddress; a null or empty array adds no servers.
            if (dnses != null && dnses.length > 0) {
                for (String dns : dnses) {
                    interBuilder.addDnsServer(InetAddress.getByName(dns));
                }
            }

            // Empty MTU and keepalive strings leave the builder defaults; non-numeric ones throw
            // NumberFormatException and clear config.
            String mtu = body.getConf().getInter().getMtu();
            if (!TextUtils.isEmpty(mtu)) {
                interBuilder.setMtu(Integer.parseInt(mtu));
            }

            Peer.Builder peerBuilder = new Peer.Builder();
            peerBuilder.setPreSharedKey(Key.fromBase64(body.getConf().getPeer().getPreshared_key()));
            peerBuilder.setPublicKey(Key.fromBase64(body.getConf().getPeer().getPublic_key()));
            String[] allowIps = body.getConf().getPeer().getAllowed_ips();
            if (allowIps != null && allowIps.length > 0) {
                for (String ip : allowIps) {
                    peerBuilder.addAllowedIp(InetNetwork.parse(ip));
                }
            }
            peerBuilder.setEndpoint(InetEndpoint.parse(body.getConf().getPeer().getEndpoint()));
            String keepAlive = body.getConf().getPeer().getPersistent_keepalive();
            if (!TextUtils.isEmpty(keepAlive)) {
                peerBuilder.setPersistentKeepalive(Integer.parseInt(keepAlive));
            }
            config = new Config.Builder().setInterface(interBuilder.build()).addPeer(peerBuilder.build()).build();
        } catch (Exception e) {
            config = null;
            Log.e("VPNManager","start Exception" + e.getMessage());
        }

    }

    public void start(Activity activity) {
        Log.i("VPNManager", "start");
        startFailed = false;
        // A missing config shows a toast, marks the start as failed and stops here.
        if (config == null) {
            Toast.makeText(activity, "配置错误", Toast.LENGTH_LONG).show();
            startFailed = true;
            return;
        }
        // Calling a method on a null backend throws NullPointerException, which creates the
        // backend; later calls reuse it. The tunnel below uses the same pattern.
        try {
            backend.getRunningTunnelNames();
        } catch (NullPointerException e) {
            backend = new GoBackend(activity);
        }

        try {
            tunnel.getName();
        } catch (NullPointerException e) {
            tunnel = new VPNTunnel("guagua");
        }
        // VpnService.prepare returns an intent when the user has not yet granted VPN permission;
        // the system dialog is then launched with its request code, and this call does not raise
        // the tunnel.
        Intent response = VpnService.prepare(activity);
        if (response != null) {
            activity.startActivityForResult(response, 778899);
        } else {
            // Permission is already granted: the blocking setState runs on a background thread,
            // and errors are posted back to the main looper for the toast and the flag.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        backend.setState(tunnel, Tunnel.State.UP, config);
                    } catch (Exception e) {
                        Log.e("VPNManager","start Exception" + e.getMessage());
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, "通道启动失败", Toast.LENGTH_LONG).show();
                                startFailed = true;
                            }
                        });
                    }

                }
            });
        }
    }

    /**
     * Raises the tunnel with the stored backend, tunnel and config, skipping the config and
     * permission checks in start; it needs start to have created the backend and tunnel already.
     */
    public void startTunnelAsync(Activity activity) {
        Log.i("VPNManager", "startCallBack");
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    backend.setState(tunnel, Tunnel.State.UP, config);
                } catch (Exception e) {
                    Log.e("VPNManager","start Exception" + e.getMessage());
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "通道启动失败", Toast.LENGTH_LONG).show();
                            startFailed = true;
                        }
                    });
                }
            }
        });
    }

    /**
     * Sets the tunnel DOWN with no config on a background thread; the failure toast is skipped
     * when activity is null.
     */
    public void stop(Activity activity) {
        Log.i("VPNManager", "stop");
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    backend.setState(tunnel, Tunnel.State.DOWN, null);
                } catch (Exception e) {
                    Log.e("VPNManager","stop Exception" + e.getMessage());
                    if (activity != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {

                            @Override
                            public void run() {
                                Toast.makeText(activity, "通道关闭失败", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            }
        });
    }

    private VPNManager() {
    }

}
