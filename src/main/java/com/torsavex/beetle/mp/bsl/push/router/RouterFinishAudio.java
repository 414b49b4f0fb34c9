/*
 * Handles the finishAudio route by posting a FinishAudioEvent on the event bus with the url's
 * audioPath parameter.
 */
package com.torsavex.beetle.mp.bsl.push.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.torsavex.beetle.mp.bsal.api.IPushService;
import com.torsavex.beetle.mp.bsl.base.EventBusService;

import java.util.Map;

/**
 * /app/finishAudio?audioPath=..: tells the audio recorder's subscribers to stop.
 */
@Route(path = "/bls_push/finishAudio")
public class RouterFinishAudio extends BasePushRouter {

    @Override
    protected void handle(Context context, Map<String, String> params) {
        // audioPath is null when the url lacks it; the event is posted anyway.
        EventBusService.getInstance().post(new IPushService.FinishAudioEvent(params.get("audioPath")));
    }
}
