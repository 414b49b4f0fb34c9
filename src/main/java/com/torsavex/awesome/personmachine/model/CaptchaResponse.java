package com.torsavex.awesome.personmachine.model;

/**
 * The captcha page's JSON, plus the guard token and captcha type it was opened with.
 */
public class CaptchaResponse {
    public CaptchaData data;
    public String token;
    public String captchaType;
}
