// Stand-in for the WireGuard tunnel library (its served form loads a native library): the local side of a tunnel.
package com.wireguard.config;

import com.wireguard.crypto.Key;
import com.wireguard.crypto.KeyFormatException;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Interface {

    private final Key privateKey;
    private final List<InetNetwork> addresses;
    private final List<InetAddress> dnsServers;
    private final Integer mtu;

    private Interface(Builder b) {
        privateKey = b.privateKey;
        addresses = Collections.unmodifiableList(new ArrayList<>(b.addresses));
        dnsServers = Collections.unmodifiableList(new ArrayList<>(b.dnsServers));
        mtu = b.mtu;
    }

    public Key getPrivateKey() {
        return privateKey;
    }

    public List<InetNetwork> getAddresses() {
        return addresses;
    }

    public List<InetAddress> getDnsServers() {
        return dnsServers;
    }

    /**
     * Null when no MTU was set or it was set to 0, where the library's getter returns an empty
     * Optional.
     */
    public Integer getMtu() {
        return mtu;
    }

    public static final class Builder {
        private Key privateKey;
        private final List<InetNetwork> addresses = new ArrayList<>();
        private final List<InetAddress> dnsServers = new ArrayList<>();
        private Integer mtu;

        /**
         * A malformed key throws KeyFormatException straight through in this stub, while the
         * library's builder wraps it in BadConfigException.
         */
        public Builder parsePrivateKey(String key) throws KeyFormatException {
            privateKey = Key.fromBase64(key);
            return this;
        }

        public Builder addAddress(InetNetwork address) {
            addresses.add(address);
            return this;
        }

        public Builder addDnsServer(InetAddress dnsServer) {
            dnsServers.add(dnsServer);
            return this;
        }

        public Builder setMtu(int mtu) throws BadConfigException {
            if (mtu < 0) {
                throw new BadConfigException("MTU must not be negative");
            }
            this.mtu = mtu == 0 ? null : mtu;
            return this;
        }

        public Interface build() throws BadConfigException {
            if (privateKey == null) {
                throw new BadConfigException("interface has no private key");
            }
            return new Interface(this);
        }
    }
}
