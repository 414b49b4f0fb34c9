// Stand-in for the WireGuard tunnel library (its served form loads a native library): a named tunnel told of its
// state.
package com.wireguard.android.backend;

public interface Tunnel {

    enum State {
        DOWN, TOGGLE, UP;

        public static State of(boolean running) {
            return running ? UP : DOWN;
        }
    }

    String getName();

    void onStateChange(State newState);
}
