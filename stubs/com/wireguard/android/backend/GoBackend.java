// Stand-in for the WireGuard tunnel library (its served form loads a native library). Plain stand-in for the tunnel
// device: bringing a tunnel up needs the user's VPN consent (VpnService.prepare answers null) and
// a config, then marks it running, starts the tunnel's VpnService (which carries no packets) and
// tells it. Down (or toggle of a running one) marks it stopped.
package com.wireguard.android.backend;

import android.content.Context;
import android.content.Intent;
import android.net.VpnService;

import com.wireguard.config.Config;

import java.util.HashSet;
import java.util.Set;

public final class GoBackend {

    private final Context context;
    private final Set<String> running = new HashSet<>();

    public GoBackend(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized Set<String> getRunningTunnelNames() {
        return new HashSet<>(running);
    }

    public synchronized Tunnel.State getState(Tunnel tunnel) {
        return Tunnel.State.of(running.contains(tunnel.getName()));
    }

    public synchronized Tunnel.State setState(Tunnel tunnel, Tunnel.State state, Config config) throws Exception {
        Tunnel.State current = getState(tunnel);
        if (state == Tunnel.State.TOGGLE) {
            state = current == Tunnel.State.UP ? Tunnel.State.DOWN : Tunnel.State.UP;
        }
        if (state == current) {
            return current;
        }
        if (state == Tunnel.State.UP) {
            if (config == null) {
                throw new NullPointerException("no config for tunnel " + tunnel.getName());
            }
            if (VpnService.prepare(context) != null) {
                throw new IllegalStateException("VPN permission was not granted");
            }
            running.add(tunnel.getName());
            context.startService(new Intent(context, VpnService.class));
        } else {
            running.remove(tunnel.getName());
        }
        tunnel.onStateChange(state);
        return state;
    }

    /** The tunnel's service; here it holds no tunnel device. */
    public static class VpnService extends android.net.VpnService {
    }
}
