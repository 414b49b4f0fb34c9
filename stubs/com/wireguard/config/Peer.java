// Stand-in for the WireGuard tunnel library (its served form loads a native library): the remote side of a tunnel.
package com.wireguard.config;

import com.wireguard.crypto.Key;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Peer {

    private final Key publicKey;
    private final Key preSharedKey;
    private final List<InetNetwork> allowedIps;
    private final InetEndpoint endpoint;
    private final Integer persistentKeepalive;

    private Peer(Builder b) {
        publicKey = b.publicKey;
        preSharedKey = b.preSharedKey;
        allowedIps = Collections.unmodifiableList(new ArrayList<>(b.allowedIps));
        endpoint = b.endpoint;
        persistentKeepalive = b.persistentKeepalive;
    }

    public Key getPublicKey() {
        return publicKey;
    }

    public Key getPreSharedKey() {
        return preSharedKey;
    }

    public List<InetNetwork> getAllowedIps() {
        return allowedIps;
    }

    public InetEndpoint getEndpoint() {
        return endpoint;
    }

    /**
     * Null when unset or set to 0, where the library returns an empty Optional; this stub also
     * returns null for an unset pre-shared key or endpoint, where the library gives empty
     * Optionals.
     */
    public Integer getPersistentKeepalive() {
        return persistentKeepalive;
    }

    public static final class Builder {
        private Key publicKey;
        private Key preSharedKey;
        private final List<InetNetwork> allowedIps = new ArrayList<>();
        private InetEndpoint endpoint;
        private Integer persistentKeepalive;

        public Builder setPublicKey(Key publicKey) {
            this.publicKey = publicKey;
            return this;
        }

        public Builder setPreSharedKey(Key preSharedKey) {
            this.preSharedKey = preSharedKey;
            return this;
        }

        public Builder addAllowedIp(InetNetwork allowedIp) {
            allowedIps.add(allowedIp);
            return this;
        }

        public Builder setEndpoint(InetEndpoint endpoint) {
            this.endpoint = endpoint;
            return this;
        }

        public Builder setPersistentKeepalive(int seconds) throws BadConfigException {
            if (seconds < 0 || seconds > 65535) {
                throw new BadConfigException("persistent keepalive out of range");
            }
            this.persistentKeepalive = seconds == 0 ? null : seconds;
            return this;
        }

        public Peer build() throws BadConfigException {
            if (publicKey == null) {
                throw new BadConfigException("peer has no public key");
            }
            return new Peer(this);
        }
    }
}
