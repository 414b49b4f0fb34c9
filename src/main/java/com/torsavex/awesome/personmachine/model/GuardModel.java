package com.torsavex.awesome.personmachine.model;

/**
 * The anti-climb guard's answer: the captcha page to open (toUrl), with the token and captcha type
 * to verify under.
 */
public class GuardModel {
    public String token;
    public String captchaType;
    public String toUrl;
}
