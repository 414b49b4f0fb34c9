/*
 * Call event payload mapped by Gson with the same underscore-or-plain key scheme as
 * C2CCallContent. Here action is parsed into the ActionType enum, and channel members into
 * ChannelUser objects that carry a ChannelUserStatus. Enum constants are matched by their
 * @SerializedName strings, so an action of "5" becomes HANG_UP, and getValue returns the same
 * number as an int.
 */
package com.cylavik.im.model.remote.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class C2GCallContent implements Serializable {

    @SerializedName(value = "callTraceId_", alternate = "callTraceId")
    public String callTraceId;// 通话的traceId

    @SerializedName(value = "callChannelId_", alternate = "callChannelId")
    public String callChannelId;// 通话的rtc的channelId

    @SerializedName(value = "action_", alternate = "action")
    public ActionType action;

    @SerializedName(value = "callFrom_", alternate = "callFrom")
    public String callFrom;

    /**
     * A list of user strings the action applies to; it is null when the key is missing from the
     * JSON.
     */
    @SerializedName(value = "affectUsers_", alternate = "affectUsers")
    public ArrayList<String> affectUsers;

    @SerializedName(value = "channelUsers_", alternate = "channelUsers")
    public ArrayList<ChannelUser> channelUsers; // 群聊通话频道内成员信息


    /**
     * No toString is defined here, so C2GCallContent.toString prints each member with Object's
     * default class-and-hash text.
     */
    static public class ChannelUser implements Serializable {

        @SerializedName(value = "userId_", alternate = "userId")
        public String userId;

        @SerializedName(value = "status_", alternate = "status")
        public ChannelUserStatus status;

        @SerializedName(value = "token_", alternate = "token")
        public String token;

        public ChannelUserStatus getStatus() {
            return status;
        }

        public String getToken() {
            return token;
        }

        public String getUserId() {
            return userId;
        }
    }


    /**
     * Each constant's serialized string equals its value, 0 through 11 in declaration order.
     * Adding or reordering constants must keep the string and the number in step, or getValue and
     * the wire value disagree. A value with no matching constant deserializes to null.
     */
    public enum ActionType {
        @SerializedName("0")
        CALL(0),
        @SerializedName("1")
        CANCEL(1),
        @SerializedName("2")
        TIMEOUT_CANCEL(2),
        @SerializedName("3")
        REJECT(3),
        @SerializedName("4")
        ANSWER(4),
        @SerializedName("5")
        HANG_UP(5),
        @SerializedName("6")
        BUSY(6),
        @SerializedName("7")
        INVITE(7),
        @SerializedName("8")
        JOIN(8),
        @SerializedName("9")
        NO_ANSWER(9),
        @SerializedName("10")
        SYNC(10),
        @SerializedName("11")
        END(11);


        private final int value;

        ActionType(int type) {
            value = type;
        }

        public int getValue() {
            return value;
        }

    }

    /**
     * Only two states, 0 and 1; any other incoming value leaves status null.
     */
    public enum ChannelUserStatus {
        @SerializedName("0")
        SHOW_WAIT_JOIN(0),
        @SerializedName("1")
        SHOW_IN_CHANNEL(1);
        private final int value;

        ChannelUserStatus(int type) {
            value = type;
        }

        public int getValue() {
            return value;
        }
    }

    @Override
    public String toString() {
        return "C2GCallContent{" +
                "callTraceId='" + callTraceId + '\'' +
                ", callChannelId='" + callChannelId + '\'' +
                ", action=" + action +
                ", callFrom='" + callFrom + '\'' +
                ", affectUsers=" + affectUsers +
                ", channelUsers=" + channelUsers +
                '}';
    }

    public ActionType getAction() {
        return action;
    }

    public ArrayList<String> getAffectUsers() {
        return affectUsers;
    }

    public String getCallChannelId() {
        return callChannelId;
    }

    public String getCallFrom() {
        return callFrom;
    }

    public String getCallTraceId() {
        return callTraceId;
    }

    public ArrayList<ChannelUser> getChannelUsers() {
        return channelUsers;
    }
}
