/*
 * Declares a Retrofit call that posts a WAV request body to a full URL given with each call. It
 * parses the JSON reply into a model extending the shared API envelope, whose data.text field
 * holds the recognized text.
 */
package com.torsavex.awesome.finance.stt.http;

import com.google.gson.annotations.SerializedName;
import com.torsavex.awesome.finance.aqvideo2.model.BaseApiModel;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The speech-to-text service: one WAV clip in, its text out (in the gateway's envelope).
 */
public interface SttService {

    @POST
    Call<SttResultModel> recognize(@Url String url, @Body RequestBody wavAudio);

    class SttResultModel extends BaseApiModel {
        @SerializedName("data")
        private Data data;

        public Data getData() {
            return data;
        }

        public static class Data {
            @SerializedName("text")
            public String text;
        }
    }
}
