/*
 * A checked exception under VsException, declared by Bra.getSecret. Its three constructors pass a
 * message, a cause, or both, to the superclass.
 */
package com.torsavex.galaxy.bra;

/**
 * A key derivation, encryption or decryption failure.
 */
public class CryptoException extends VsException {

    public CryptoException(String message) {
        super(message);
    }

    public CryptoException(String message, Throwable cause) {
        super(message, cause);
    }

    public CryptoException(Throwable cause) {
        super(cause);
    }
}
