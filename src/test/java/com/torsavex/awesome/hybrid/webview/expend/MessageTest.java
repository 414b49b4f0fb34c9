/*
 * Checks Message in both directions. Built from a JSON object as the page's queue delivers it, it
 * reads responseId and turns responseData into a Response. Built from fields and passed through
 * toJsonObject and cleanJsonString, it yields the JSON native sends back.
 */
package com.torsavex.awesome.hybrid.webview.expend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torsavex.awesome.hybrid.nativeapi.Response;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Bridge messages as the page's queue gives them and as native sends them back.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    @Test
    public void pageAnswerWithCodeZeroIsSuccess() throws Exception {
        Message message = new Message(new JSONObject(
                "{\"responseId\":\"objc_cb_1\",\"responseData\":{\"code\":0,\"data\":{\"status\":false}}}"));
        assertEquals("objc_cb_1", message.responseId);
        assertTrue(message.response.isSuccess());
        // data is re-parsed from its string form; the default of true makes a missing status fail
        // the check instead of passing it.
        assertFalse(new JSONObject(message.response.data.toString()).optBoolean("status", true));
    }

    @Test
    public void pageAnswerWithOtherCodeBecomesExecuteFail() throws Exception {
        Message message = new Message(new JSONObject(
                "{\"responseId\":\"objc_cb_2\",\"responseData\":{\"code\":-5,\"data\":{}}}"));
        assertFalse(message.response.isSuccess());
        // The page's own code -5 is not kept: it is replaced by -30001.
        assertEquals(-30001, message.response.code);
        // A message without responseData, such as a call from the page, has a null response.
        assertNull(new Message(new JSONObject("{\"handlerName\":\"alert\"}")).response);
    }

    @Test
    public void responseGoesBackUnderTheCallersId() throws Exception {
        // Only the fourth argument, the callback id, and the Response matter here; the empty
        // strings fill the other fields.
        Message answer = new Message("", "", "", "cb_7", "", Response.error(-10001, "no such api"));
        String sent = Message.cleanJsonString(Message.toJsonObject(answer).toString());
        JSONObject json = new JSONObject(sent);
        assertEquals("cb_7", json.getString("responseId"));
        assertEquals(-10001, json.getJSONObject("responseData").getInt("code"));
        assertEquals("no such api", json.getJSONObject("responseData").getString("msg"));
    }
}
