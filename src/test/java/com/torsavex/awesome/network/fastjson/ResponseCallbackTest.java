/*
 * Feeds ResponseCallback canned Retrofit responses through a Recorder subclass that stores what
 * onSuccess or onFail received. Success is decided by the envelope code, here 0, and not by HTTP
 * status. A 200 with code 1001 fails with 1001, an HTTP 503 fails with 503, and an IOException
 * passed to onFailure fails with -1. The Call stub supplies only a request, whose method and URL
 * appear in failure messages.
 */
package com.torsavex.awesome.network.fastjson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;
import retrofit2.Response;

/**
 * How the gateway's envelope (code/message/data) decides success or failure.
 */
@RunWith(RobolectricTestRunner.class)
public class ResponseCallbackTest {

    private static class Recorder extends ResponseCallback<BaseResponse<String>> {
        BaseResponse<String> success;
        /**
         * Integer rather than int, so null shows that onFail never ran.
         */
        Integer failCode;
        String failMessage;

        @Override
        protected void onSuccess(BaseResponse<String> data) {
            success = data;
        }

        @Override
        protected void onFail(int code, String message) {
            failCode = code;
            failMessage = message;
        }
    }

    private static BaseResponse<String> body(int code, String message) {
        BaseResponse<String> body = new BaseResponse<>();
        body.code = code;
        body.message = message;
        body.data = "payload";
        return body;
    }

    /**
     * Only request() is read, for the request key in failure messages.
     */
    private static Call<BaseResponse<String>> call() {
        return new Call<BaseResponse<String>>() {
            @Override
            public Response<BaseResponse<String>> execute() {
                // The tests drive the callback directly, so running the call is never expected.
                throw new UnsupportedOperationException();
            }

            @Override
            public void enqueue(retrofit2.Callback<BaseResponse<String>> callback) {
                throw new UnsupportedOperationException();
            }

            @Override
            public boolean isExecuted() {
                return true;
            }

            @Override
            public void cancel() {
            }

            @Override
            public boolean isCanceled() {
                return false;
            }

            @Override
            public Call<BaseResponse<String>> clone() {
                return this;
            }

            @Override
            public Request request() {
                // The builder is given no method, so the request is a GET, which is where the
                // [GET- prefix in failure messages comes from.
                return new Request.Builder().url("https://api.example/user/42/info").build();
            }

            @Override
            public okio.Timeout timeout() {
                return okio.Timeout.NONE;
            }
        };
    }

    @Test
    public void codeZeroIsSuccess() {
        Recorder recorder = new Recorder();
        BaseResponse<String> body = body(0, "ok");
        recorder.onResponse(call(), Response.success(body));
        // assertSame shows that the body object itself reaches onSuccess.
        assertSame(body, recorder.success);
        assertNull(recorder.failCode);
    }

    @Test
    public void serverCodeOverridesHttpStatus() {
        Recorder recorder = new Recorder();
        recorder.onResponse(call(), Response.success(body(1001, "expired")));
        assertNull(recorder.success);
        assertEquals(Integer.valueOf(1001), recorder.failCode);
        // The message starts with [GET- from the request and wraps the server message in angle
        // brackets, here <expired>.
        assertTrue(recorder.failMessage.startsWith("[GET-"));
        assertTrue(recorder.failMessage.contains("<expired>"));
    }

    @Test
    public void httpErrorAndIoFailureHaveTheirCodes() {
        Recorder recorder = new Recorder();
        recorder.onResponse(call(), Response.error(503,
                ResponseBody.create(MediaType.parse("application/json"), "{}")));
        // The same recorder is reused; each failure overwrites failCode.
        assertEquals(Integer.valueOf(503), recorder.failCode);

        recorder.onFailure(call(), new IOException("reset"));
        // -1 marks a transport failure that has no HTTP status.
        assertEquals(Integer.valueOf(-1), recorder.failCode);
    }
}
