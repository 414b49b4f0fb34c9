// Stand-in for the WireGuard tunnel library (its served form loads a native library): a key that is not 32 bytes of
// base64.
package com.wireguard.crypto;

public class KeyFormatException extends Exception {
    public KeyFormatException(String message) {
        super(message);
    }
}
