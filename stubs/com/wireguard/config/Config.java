// Stand-in for the WireGuard tunnel library (its served form loads a native library): a tunnel's interface and peers.
package com.wireguard.config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Config {

    private final Interface interfaze;
    private final List<Peer> peers;

    private Config(Builder b) {
        interfaze = b.interfaze;
        peers = Collections.unmodifiableList(new ArrayList<>(b.peers));
    }

    public Interface getInterface() {
        return interfaze;
    }

    public List<Peer> getPeers() {
        return peers;
    }

    public static final class Builder {
        private Interface interfaze;
        private final List<Peer> peers = new ArrayList<>();

        public Builder setInterface(Interface interfaze) {
            this.interfaze = interfaze;
            return this;
        }

        public Builder addPeer(Peer peer) {
            peers.add(peer);
            return this;
        }

        /**
         * A missing interface throws the checked BadConfigException in this stub, while the
         * library's builder throws an unchecked IllegalArgumentException.
         */
        public Config build() throws BadConfigException {
            if (interfaze == null) {
                throw new BadConfigException("config has no interface");
            }
            return new Config(this);
        }
    }
}
