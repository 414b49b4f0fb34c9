// Stand-in for the WireGuard tunnel library (its served form loads a native library): a config value that can't be
// read.
package com.wireguard.config;

public class ParseException extends Exception {
    public ParseException(String message) {
        super(message);
    }
}
