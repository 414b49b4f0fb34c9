// Stand-in for the WireGuard tunnel library (its served form loads a native library): a config missing what it needs.
package com.wireguard.config;

public class BadConfigException extends Exception {
    public BadConfigException(String message) {
        super(message);
    }
}
