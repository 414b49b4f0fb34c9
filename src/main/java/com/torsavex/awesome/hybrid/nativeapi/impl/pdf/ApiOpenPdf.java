/*
 * Native API exposed under the name openPDF that opens a PDF viewer from a JSON request.
 * parseParams must run first: it fills the shared Params from the title and url keys and reports
 * whether url is non-empty. execute then sets the back icon on the PDF service singleton before
 * starting the viewer with the stored title and url, and returns success with an empty Model.
 */
package com.torsavex.awesome.hybrid.nativeapi.impl.pdf;

import android.content.Context;
import android.text.TextUtils;

import com.torsavex.awesome.autoregister.annotation.AutoRegister;
import com.torsavex.awesome.autoregister.annotation.Target;
import com.torsavex.awesome.hybrid.nativeapi.Model;
import com.torsavex.awesome.hybrid.nativeapi.NativeApi;
import com.torsavex.awesome.hybrid.nativeapi.Request;
import com.torsavex.awesome.hybrid.nativeapi.Response;
import com.torsavex.awesome.pdf.reader.OpenPdfService;
import com.torsavex.awesome.pdf.reader.R;

import org.json.JSONObject;

@AutoRegister
@Target
public class ApiOpenPdf implements NativeApi {
    /**
     * One Params per instance, overwritten by each parseParams call. When the JSON fails to parse,
     * the fields keep whatever an earlier call on the same instance stored.
     */
    private final Params params = new Params();


    @Override
    public boolean parseParams(String paramsJson) {
        // Title is optional and reads as empty when absent. Invalid JSON leaves url unread, so
        // verify() fails.
        try {
            JSONObject json = new JSONObject(paramsJson);
            params.title = json.optString("title");
            params.url = json.optString("url");
        } catch (Exception ignored) {
        }
        return params.verify();
    }

    @Override
    public Response execute(Context context) {
        OpenPdfService.PdfViewConfig config = new OpenPdfService.PdfViewConfig();
        config.leftIconRes = R.drawable.ic_common_header_back;
        OpenPdfService.getInstance().setConfig(config);
        OpenPdfService.getInstance().startPdfActivity(context, params.title, params.url);
        return Response.success(new Model());
    }

    @Override
    public String getName() {
        return "openPDF";
    }


    private static class Params extends Request {
        public String title, url;

        @Override
        public boolean verify() {
            return !TextUtils.isEmpty(url);
        }
    }
}
