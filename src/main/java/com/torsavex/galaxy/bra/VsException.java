package com.torsavex.galaxy.bra;

/**
 * A failure inside the value store (encryption, decryption).
 */
public class VsException extends Exception {

    public VsException(String message) {
        super(message);
    }

    public VsException(String message, Throwable cause) {
        super(message, cause);
    }

    public VsException(Throwable cause) {
        super(cause);
    }
}
