package com.torsavex.awesome.finance.stt.repository;

import com.torsavex.awesome.finance.aqvideo2.AQVideoRecordManager;
import com.torsavex.awesome.finance.aqvideo2.encoder.EncodeConfig;
import com.torsavex.awesome.finance.aqvideo2.util.ChineseToPinyinUtils;
import com.torsavex.awesome.finance.stt.WavUtils;
import com.torsavex.awesome.finance.stt.http.SttRequest;
import com.torsavex.awesome.finance.stt.http.SttService;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends one answer clip (PCM in EncodeConfig's format) as a WAV file to the speech-to-text
 * service at the STT base url given to AQVideoRecordManager.start. The answer lists are matched in
 * pinyin, so the recognized text is turned into pinyin with the same converter they were.
 */
public class SttRepository {

    public interface OnSttCallback {
        /** @param pinyin the text in pinyin; empty when nothing was recognized */
        void onSuccess(String result, String pinyin);

        void error(String message);
    }

    public void recognize(byte[] pcm, int length, final OnSttCallback callback) {
        int size = Math.min(length, pcm.length);
        byte[] header = WavUtils.createHeader(size + 44, EncodeConfig.AUDIO_SAMPLE_RATE,
                EncodeConfig.AUDIO_CHANNELS, EncodeConfig.AUDIO_BITS_PER_SAMPLE);
        byte[] wav = new byte[header.length + size];
        System.arraycopy(header, 0, wav, 0, header.length);
        System.arraycopy(pcm, 0, wav, header.length, size);
        RequestBody body = RequestBody.create(MediaType.parse("audio/wav"), wav);
        SttRequest.getInstance().getSttService()
                .recognize(AQVideoRecordManager.getInstance().getSttBaseUrl(), body)
                .enqueue(new Callback<SttService.SttResultModel>() {
                    @Override
                    public void onResponse(Call<SttService.SttResultModel> call,
                                           Response<SttService.SttResultModel> response) {
                        SttService.SttResultModel model = response.body();
                        if (model == null) {
                            callback.error("stt response " + response.code());
                        } else if (model.getCode() != 0) {
                            callback.error(model.getMessage());
                        } else {
                            String text = model.getData() == null || model.getData().text == null
                                    ? "" : model.getData().text;
                            callback.onSuccess(text, ChineseToPinyinUtils.toPinyin(text));
                        }
                    }

                    @Override
                    public void onFailure(Call<SttService.SttResultModel> call, Throwable t) {
                        callback.error(t.toString());
                    }
                });
    }
}
