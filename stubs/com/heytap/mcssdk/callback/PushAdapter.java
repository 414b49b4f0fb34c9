// Stand-in for the OPPO (HeyTap) push SDK (no registry serves it): the register callback with
// empty defaults.
package com.heytap.mcssdk.callback;

public class PushAdapter {

    public void onRegister(int code, String registerId) {
    }
}
