// Stand-in for the RongCloud IM SDK (its served form loads a native library): a grey information line in a
// conversation (message and extra), encoded as {"message":…,"extra":…}.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class InformationNotificationMessage extends MessageContent {

    private String message;
    private String extra;

    protected InformationNotificationMessage() {
    }

    public InformationNotificationMessage(byte[] data) {
        try {
            JSONObject obj = new JSONObject(new String(data, StandardCharsets.UTF_8));
            message = obj.optString("message", null);
            extra = obj.optString("extra", null);
        } catch (JSONException e) {
            message = null;
        }
    }

    public static InformationNotificationMessage obtain(String message) {
        InformationNotificationMessage m = new InformationNotificationMessage();
        m.message = message;
        return m;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public byte[] encode() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("message", message);
            if (extra != null) {
                obj.put("extra", extra);
            }
        } catch (JSONException ignore) {
        }
        return obj.toString().getBytes(StandardCharsets.UTF_8);
    }
}
