package com.torsavex.awesome.personmachine.model;

/**
 * What the slider captcha page returns: its result (0 passed, 2 closed) and the ticket, random
 * string and captcha app id that the server verifies.
 */
public class CaptchaData {
    public int result;
    public String ticket;
    public String randStr;
    public String appId;
}
