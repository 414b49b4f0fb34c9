package com.torsavex.awesome.socialize.listener;

/**
 * Result of a share: the result code (0 done, 4 app missing...), the action's type and id, and a
 * message.
 */
public interface ShareResponseListener {
    void onResponse(int result, String type, int id, String msg);
}
