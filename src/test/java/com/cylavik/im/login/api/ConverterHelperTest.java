/*
 * Feeds raw JSON through the response converter from ConverterHelper.getDataConverter, the way
 * Retrofit would, and reads the resulting RemoteResponse. A reply with no code must count as OK
 * and carry the whole reply as its data. A reply with a code and a message keeps both and is not
 * OK. Runs on plain JUnit, without the Android runner.
 */
package com.cylavik.im.login.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cylavik.im.login.remote.response.RemoteResponse;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import org.junit.Test;
import retrofit2.Converter;
import retrofit2.Retrofit;

/** SSO replies are rewritten by DataConvertUtils into {code,msg,data} before they become a RemoteResponse. */
public class ConverterHelperTest {

    @SuppressWarnings("unchecked")
    private RemoteResponse<Object> convert(String json) throws Exception {
        // A bare Retrofit instance is enough, because the converter factory only takes it as an
        // argument and no request is ever sent.
        Retrofit retrofit = new Retrofit.Builder().baseUrl("http://localhost/").build();
        Converter<ResponseBody, ?> converter = ConverterHelper.getDataConverter().responseBodyConverter(
                new TypeToken<RemoteResponse<Object>>() {}.getType(), new Annotation[0], retrofit);
        return (RemoteResponse<Object>) converter.convert(ResponseBody.create(MediaType.parse("application/json"), json));
    }

    @Test
    public void replyWithoutCodeIsSuccessCarryingTheWholeReply() throws Exception {
        RemoteResponse<Object> response = convert("{\"captchaId\":\"c1\",\"state\":2}");
        assertTrue(response.isOK());
        assertTrue(String.valueOf(response.getData()).contains("\"captchaId\":\"c1\""));
    }

    @Test
    public void errorCodeAndMessageComeThrough() throws Exception {
        // The reply's message field must come out through getMessage, and its code through
        // getCode.
        RemoteResponse<Object> response = convert("{\"code\":2010,\"message\":\"locked\"}");
        assertFalse(response.isOK());
        assertEquals(2010, response.getCode());
        assertEquals("locked", response.getMessage());
    }
}
