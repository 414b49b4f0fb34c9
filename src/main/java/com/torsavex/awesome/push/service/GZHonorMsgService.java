/*
 * Subclasses the Honor push message service, but both callbacks have empty bodies, so new tokens
 * and data messages are received and dropped.
 */
package com.torsavex.awesome.push.service;

import com.hihonor.push.sdk.HonorMessageService;
import com.hihonor.push.sdk.HonorPushDataMsg;

/**
 * @desc 接收推送通道下发的各种消息和业务 token 的回调
 */
public class GZHonorMsgService extends HonorMessageService {
    @Override
    public void onNewToken(String s) {
    }

    @Override
    public void onMessageReceived(HonorPushDataMsg msg) {
    }
}
