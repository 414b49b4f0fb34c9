package com.torsavex.awesome.personmachine.model;

/**
 * Outcome of a captcha check as the listener gets it: the LibConfig result code, its message,
 * the raw data (the captcha's JSON or the server's body) and, for a client-side check, the parsed
 * captcha response.
 */
public class ActiveResult {
    public final int result;
    public final String message;
    public final String data;
    public final CaptchaResponse response;

    public ActiveResult(int result, String message, String data) {
        this(result, message, data, null);
    }

    public ActiveResult(int result, String message, String data, CaptchaResponse response) {
        this.result = result;
        this.message = message;
        this.data = data;
        this.response = response;
    }
}
