// Stand-in for the Huawei HMS push SDK (no registry serves it): a pass-through message, holding
// its data text.
package com.huawei.hms.push;

public class RemoteMessage {

    private final String data;

    public RemoteMessage(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
