/*
 * Static entry point that forwards a push message's data, title and content, with the context, to
 * the router service's openPushMsg.
 */
package com.torsavex.beetle.mp.bsl.push;

import android.content.Context;

import com.torsavex.beetle.mp.bsal.api.IRouterService;
import com.torsavex.galaxy.common.base.Common;

public class PushController {

    public static void openPushMessage(Context context, String data, String title, String content) {
        Common.getService(IRouterService.class).openPushMsg(context, data, title, content);
    }
}
