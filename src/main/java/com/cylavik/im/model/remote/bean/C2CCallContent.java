/*
 * Call event payload mapped by Gson. Each @SerializedName writes the key with a trailing
 * underscore and, when reading, also accepts the plain key, so JSON using either callFrom or
 * callFrom_ fills the same field.
 */
package com.cylavik.im.model.remote.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class C2CCallContent implements Serializable {

    @SerializedName(value = "callTraceId_", alternate = "callTraceId")
    public String callTraceId;// 通话的traceId

    @SerializedName(value = "callChannelId_", alternate = "callChannelId")
    public String callChannelId;// 通话的rtc的channelId

    /**
     * Held as a raw int with no enum, unlike action in C2GCallContent. An absent key leaves it 0.
     */
    @SerializedName(value = "action_", alternate = "action")
    public int action;

    @SerializedName(value = "time_", alternate = "time")
    public int time;

    @SerializedName(value = "callFrom_", alternate = "callFrom")
    public String callFrom;

    @SerializedName(value = "callTo_", alternate = "callTo")
    public String callTo;

    @SerializedName(value = "callFromToken_", alternate = "callFromToken")
    public String callFromToken;

    @SerializedName(value = "callToToken_", alternate = "callToToken")
    public String callToToken;

    @Override
    public String toString() {
        return "C2CCallContent{" +
                "callTraceId='" + callTraceId + '\'' +
                ", callChannelId='" + callChannelId + '\'' +
                ", action=" + action +
                ", time=" + time +
                ", callFrom='" + callFrom + '\'' +
                ", callTo='" + callTo + '\'' +
                ", callFromToken='" + callFromToken + '\'' +
                ", callToToken='" + callToToken + '\'' +
                '}';
    }

    /**
     * Only three fields have getters; the rest are read through the public fields.
     */
    public int getAction() {
        return action;
    }

    public String getCallFrom() {
        return callFrom;
    }

    public int getTime() {
        return time;
    }
}
