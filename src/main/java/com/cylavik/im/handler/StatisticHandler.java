/*
 * Handles statistics push messages chosen by cmdId. It adds comma-separated counters to four
 * static totals and parses JSON payloads into task profiles or signal-detection results, which are
 * kept in static deques for other code to read. It returns true for the command ids it claims and
 * false for any other id or any payload that fails to parse.
 */
package com.cylavik.im.handler;

import com.google.gson.Gson;
import com.cylavik.im.wrapper.remote.PushMessage;
import com.tencent.mars.sdt.SignalDetectResult;
import com.tencent.mars.stn.TaskProfile;
import com.tencent.mars.xlog.Log;

import java.nio.charset.Charset;
import java.util.concurrent.LinkedBlockingDeque;

public class StatisticHandler extends BusinessHandler {

    public static String TAG = "StatisticHandler";
    /**
     * Static and unbounded, so entries pile up until some reader removes them.
     */
    public static volatile LinkedBlockingDeque<TaskProfile> taskProfiles = new LinkedBlockingDeque<>();
    public static volatile LinkedBlockingDeque<SignalDetectResult> signalResults = new LinkedBlockingDeque<>();
    public static volatile LinkedBlockingDeque<String> logMessages = new LinkedBlockingDeque<>();

    public static volatile long statTotal1 = 0;
    public static volatile long statTotal2 = 0;
    public static volatile long statTotal3 = 0;
    public static volatile long statTotal4 = 0;

    @Override
    public boolean handle(PushMessage pushMessage) {
        try {
            // cmdId selects the message type, and buffer holds the UTF-8 payload for the types that
            // use one.
            switch (pushMessage.cmdId) {
                case 10002: {

                    // The payload must hold at least four comma-separated integers. For example,
                    // "3,1,0,2" adds 3, 1, 0 and 2 to the totals in order. A short or non-numeric
                    // payload throws partway through, so the totals already updated keep their
                    // additions.
                    String val = new String(pushMessage.buffer, Charset.forName("UTF-8"));
                    String[] arr = val.split(",");
                    statTotal1 += Integer.valueOf(arr[0]);
                    statTotal2 += Integer.valueOf(arr[1]);
                    statTotal3 += Integer.valueOf(arr[2]);
                    statTotal4 += Integer.valueOf(arr[3]);

                    return true;
                }
                case 10003: {
                    // Claimed so that it stops the handler chain, with no other action taken.
                    return true;
                }
                case 10004: {
                    String val = new String(pushMessage.buffer, Charset.forName("UTF-8"));
                    Gson gson = new Gson();
                    // Gson maps the JSON fields onto TaskProfile. Malformed JSON throws, and the
                    // catch below logs it and returns false.
                    TaskProfile taskProfile = gson.fromJson(val, TaskProfile.class);
                    taskProfiles.add(taskProfile);
                    return true;
                }
                case 10005: {
                    String val = new String(pushMessage.buffer, Charset.forName("UTF-8"));
                    Gson gson = new Gson();
                    SignalDetectResult detectResult = gson.fromJson(val, SignalDetectResult.class);
                    signalResults.add(detectResult);
                    return true;
                }
                default: {
                    // Unknown ids return false so the message is left unclaimed.
                    return false;
                }

            }

        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, "");
        }

        return false;
    }
}
