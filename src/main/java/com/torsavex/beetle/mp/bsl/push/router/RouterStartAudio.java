/*
 * Handles the startAudio route by posting a StartAudioEvent on the event bus that carries all of
 * the url's query parameters.
 */
package com.torsavex.beetle.mp.bsl.push.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.torsavex.beetle.mp.bsal.api.IPushService;
import com.torsavex.beetle.mp.bsl.base.EventBusService;

import java.util.Map;

/**
 * /app/startAudio: hands the action's parameters to the audio recorder's subscribers.
 */
@Route(path = "/bls_push/startAudio")
public class RouterStartAudio extends BasePushRouter {

    @Override
    protected void handle(Context context, Map<String, String> params) {
        // The parameters go to the subscribers as parsed, with no check for required keys.
        EventBusService.getInstance().post(new IPushService.StartAudioEvent(params));
    }
}
