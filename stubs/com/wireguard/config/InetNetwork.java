// Stand-in for the WireGuard tunnel library (its served form loads a native library): an address with its prefix
// length ("10.0.0.2/32"; no prefix means the whole address).
package com.wireguard.config;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;

public final class InetNetwork {

    private final InetAddress address;
    private final int mask;

    private InetNetwork(InetAddress address, int mask) {
        this.address = address;
        this.mask = mask;
    }

    public static InetNetwork parse(String network) throws ParseException {
        if (network == null || network.trim().isEmpty()) {
            throw new ParseException("empty network");
        }
        String s = network.trim();
        int slash = s.indexOf('/');
        String host = slash >= 0 ? s.substring(0, slash) : s;
        if (!host.matches("[0-9a-fA-F:.]+")) {
            throw new ParseException("not a numeric address: " + host);
        }
        InetAddress addr;
        try {
            addr = InetAddress.getByName(host);
        } catch (UnknownHostException e) {
            throw new ParseException("bad address: " + host);
        }
        int max = addr instanceof Inet4Address ? 32 : 128;
        int mask = max;
        if (slash >= 0) {
            try {
                mask = Integer.parseInt(s.substring(slash + 1));
            } catch (NumberFormatException e) {
                throw new ParseException("bad prefix length: " + s);
            }
            if (mask < 0 || mask > max) {
                throw new ParseException("prefix length out of range: " + s);
            }
        }
        return new InetNetwork(addr, mask);
    }

    public InetAddress getAddress() {
        return address;
    }

    public int getMask() {
        return mask;
    }

    @Override
    public String toString() {
        return address.getHostAddress() + '/' + mask;
    }
}
