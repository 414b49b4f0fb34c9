/*
 * Checked exception that can carry either a message alone or a message together with an underlying
 * cause.
 */
package com.altavio.eimapp.totp;

public class OtpSourceException extends Exception {

    public OtpSourceException(String message) {
        super(message);
    }

    public OtpSourceException(String message, Throwable cause) {
        super(message, cause);
    }
}
