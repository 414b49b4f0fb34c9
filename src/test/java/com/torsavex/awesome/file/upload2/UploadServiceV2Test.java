/*
 * Calls the V2 upload singleton with requests that lack files, parameters or keys. It checks the
 * outcome right after the call returns, with no waiting, so each refusal must reach its callback
 * on the calling thread. Results are caught in one-element arrays written by anonymous callbacks.
 */
package com.torsavex.awesome.file.upload2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.torsavex.awesome.file.upload2.callback.GZFileShowCallback;
import com.torsavex.awesome.file.upload2.callback.GZFileUploadResultCallback;
import com.torsavex.awesome.file.upload2.model.GZFileShowHandler;
import com.torsavex.awesome.file.upload2.model.GzUploadResultModel;
import com.torsavex.awesome.file.upload2.model.UploadParamsV2;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Requests without files are refused before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadServiceV2Test {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void uploadWithoutFilesFailsAtOnce() {
        // Every field is set except the file list, which is empty.
        UploadParamsV2 params = new UploadParamsV2.Builder()
                .bizId("crm").token("t").loginType(2).fileType(1)
                .fileNames(Collections.emptyList())
                .build();
        final int[] code = {0};
        // Slot 0 keeps the success list and slot 1 the failure list passed to onFailure. Both must
        // stay null, since no file was tried.
        final List<?>[] lists = new List<?>[2];
        UploadServiceV2.getInstance().executeUpload(new UploadServiceV2.UploadConfig.Builder(context, params,
                new GZFileUploadResultCallback() {
                    @Override
                    public void onSuccess(List<GzUploadResultModel> responseArray) {
                        code[0] = 1;
                    }

                    @Override
                    public void onFailure(List<GzUploadResultModel> successArray, List<GzUploadResultModel> failureArray,
                                          int errCode, String message) {
                        code[0] = errCode;
                        lists[0] = successArray;
                        lists[1] = failureArray;
                    }
                }).build());
        // -4000001 is the refusal code. code starts at 0 and success would set it to 1, so either
        // of those outcomes fails this check.
        assertEquals(-4000001, code[0]);
        assertNull(lists[0]);
        assertNull(lists[1]);
    }

    @Test
    public void showWithoutKeysFailsAtOnce() {
        final String[] error = {null};
        // Only bizId is set, the key list is empty and the third argument is null. The expected
        // message names both checks.
        UploadServiceV2.getInstance().showFiles(new UploadParamsV2.Builder().bizId("crm").build(),
                Collections.emptyList(), null, new GZFileShowCallback() {
                    @Override
                    public void onSuccess(GZFileShowHandler handler) {
                        error[0] = "success";
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        error[0] = errorMsg;
                    }
                });
        assertEquals("[show()] paramsIsNull or dbKeyListIsNullOrEmpty", error[0]);
    }

    @Test
    public void uploadWithoutParamsFailsAtOnce() {
        final int[] code = {0};
        // Null params must give the same code as an empty file list.
        UploadServiceV2.getInstance().executeUpload(new UploadServiceV2.UploadConfig.Builder(context, null,
                new GZFileUploadResultCallback() {
                    @Override
                    public void onSuccess(List<GzUploadResultModel> responseArray) {
                        code[0] = 1;
                    }

                    @Override
                    public void onFailure(List<GzUploadResultModel> successArray, List<GzUploadResultModel> failureArray,
                                          int errCode, String message) {
                        code[0] = errCode;
                    }
                }).build());
        assertEquals(-4000001, code[0]);
    }
}
