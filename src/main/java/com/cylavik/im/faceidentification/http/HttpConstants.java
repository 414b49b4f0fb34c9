/*
 * Holds two gateway base addresses and the response code for the daily verification limit.
 */
package com.cylavik.im.faceidentification.http;

public interface HttpConstants {


    String RELEASE_URL = "https://bs-gtw.example:8443/bs_esign/";
    String DEBUG_URL = "https://gateway-dev.example/bs/esign/";

    int CODE_LIMITE = 101201;// 今日认证次数已上限
}
