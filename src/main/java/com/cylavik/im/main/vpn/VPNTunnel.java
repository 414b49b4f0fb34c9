package com.cylavik.im.main.vpn;

import com.wireguard.android.backend.Tunnel;

/**
 * The app's WireGuard tunnel; the backend reports its state changes here.
 */
public class VPNTunnel implements Tunnel {

    private final String name;
    volatile State state = State.DOWN;

    public VPNTunnel(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void onStateChange(State newState) {
        state = newState;
    }
}
