/*
 * Acts as the hook class that CustomWebView passes its page, chrome, long-click and file-chooser
 * callbacks to. Every hook here does nothing, or returns a fixed value, until a subclass overrides
 * it. It also offers two helpers: a URL scheme prefix check, and a tel:/sms: handler that asks for
 * confirmation before opening the link.
 */
package com.cylavik.im.main.newVersion.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cylavik.im.main.R;
import com.cylavik.im.main.newVersion.utils.DialogUtils;
import com.cylavik.im.main.newVersion.utils.StringUtil;

public class DefaultCustomWebViewClient extends WebViewClient {

    public boolean canDirectLoad(String url) {
        return url.startsWith("http") || url.startsWith("ftp")
                || url.startsWith("mms") || url.startsWith("file") || url.startsWith("https");
    }

    public boolean onLongClick(View view) {
        return false;
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
    }

    @Override
    public void onReceivedError(WebView webView, int i, String s, String s1) {
    }

    /**
     * This is not a WebViewClient override, so it runs only when a subclass or caller invokes it.
     * It returns true for any tel: or sms: URL, even when no dialog is shown, and false for
     * everything else.
     */
    public boolean shouldOverrideUrlLoading2(WebView view, String url) {
        Context context = view.getContext();

        if (url.startsWith("tel:") || url.startsWith("sms:")) {
            String params = "";
            String info = "";
            int length = url.length();

            if (length > 4) {
                // The text after the first colon becomes the number: "tel:123" gives "123", so the
                // dialog shows info + "123". A bare "tel:" has length 4, leaves params empty and
                // shows no dialog.
                params = url.substring(url.indexOf(":") + 1);
            }
            if (url.startsWith("tel:")) {
                info = context.getString(R.string.Make_a_call);
            } else if (url.startsWith("sms:")) {
                info = context.getString(R.string.sendMessages);
            }

            if (!StringUtil.isEmpty(params)) {
                DialogUtils.createDialog(view.getContext(), info + params, context.getString(R.string.tip),
                        view.getContext().getString(R.string.ok),
                        view.getContext().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The confirmed intent is built from the full original URL, scheme
                                // included, rather than from params.
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                view.getContext().startActivity(intent);
                            }
                        });
            }
            return true;
        }

        return false;
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                                String capture) {
    }

    /**
     * The default false is returned as-is by CustomWebView's chrome client.
     */
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        return false;
    }

    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // CustomWebView returns this value whenever a client is set, so by default every console
        // message is reported as handled after it has been logged.
        return true;
    }

    public void onProgressChanged(WebView webView, int newProgress) {
    }

    public void onReceivedTitle(WebView webView, String title) {
    }
}
