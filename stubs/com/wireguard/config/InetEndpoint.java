// Stand-in for the WireGuard tunnel library (its served form loads a native library): a peer's host and port
// ("vpn.example:51820" or "[::1]:51820").
package com.wireguard.config;

public final class InetEndpoint {

    private final String host;
    private final int port;

    private InetEndpoint(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public static InetEndpoint parse(String endpoint) throws ParseException {
        if (endpoint == null) {
            throw new ParseException("empty endpoint");
        }
        String s = endpoint.trim();
        int colon = s.lastIndexOf(':');
        if (colon <= 0 || colon == s.length() - 1) {
            throw new ParseException("endpoint has no port: " + s);
        }
        String host = s.substring(0, colon);
        if (host.startsWith("[") && host.endsWith("]")) {
            host = host.substring(1, host.length() - 1);
        } else if (host.indexOf(':') >= 0) {
            throw new ParseException("IPv6 endpoint must be in brackets: " + s);
        }
        int port;
        try {
            port = Integer.parseInt(s.substring(colon + 1));
        } catch (NumberFormatException e) {
            throw new ParseException("bad port: " + s);
        }
        // Port 0 is rejected here, while the library's parser accepts any port from 0 to 65535.
        if (host.isEmpty() || port < 1 || port > 65535) {
            throw new ParseException("bad endpoint: " + s);
        }
        return new InetEndpoint(host, port);
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    @Override
    public String toString() {
        return (host.indexOf(':') >= 0 ? "[" + host + "]" : host) + ':' + port;
    }
}
