// Stand-in for the X5 web view (Tencent X5, not served; its engine is a native library): an
// android.webkit.WebView whose X5-style WebViewClient gets every android.webkit page callback,
// with the android.webkit request, error and handler objects handed on behind the X5 interfaces.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.tencent.smtt.export.external.interfaces.ClientCertRequest;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

/**
 * Unlike the X5 view, which is a FrameLayout around its engine, this class is itself an
 * android.webkit.WebView; setWebViewClient wraps the X5-style client in Adapter, which calls it
 * with this view rather than the android.webkit view it receives, and wraps each request, error
 * and handler in the X5 interfaces.
 */
public class WebView extends android.webkit.WebView {

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setWebViewClient(WebViewClient client) {
        // A null client installs a plain android.webkit.WebViewClient, so the platform defaults
        // apply.
        super.setWebViewClient(client == null ? new android.webkit.WebViewClient() : new Adapter(this, client));
    }

    /**
     * Only the URL is carried over; the main-frame flag, method and headers that the X5 interface
     * offers are not available through this wrapper.
     */
    private static WebResourceRequest request(final android.webkit.WebResourceRequest request) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return request.getUrl();
            }
        };
    }

    private static android.webkit.WebResourceResponse response(WebResourceResponse response) {
        return response == null ? null
                : new android.webkit.WebResourceResponse(response.getMimeType(), response.getEncoding(), response.getData());
    }

    /** Hands each android.webkit callback on to the X5-style client. */
    private static final class Adapter extends android.webkit.WebViewClient {
        private final WebView view;
        private final WebViewClient client;

        Adapter(WebView view, WebViewClient client) {
            this.view = view;
            this.client = client;
        }

        @Override
        public void doUpdateVisitedHistory(android.webkit.WebView v, String url, boolean isReload) {
            client.doUpdateVisitedHistory(view, url, isReload);
        }

        @Override
        public void onFormResubmission(android.webkit.WebView v, Message dontResend, Message resend) {
            client.onFormResubmission(view, dontResend, resend);
        }

        @Override
        public void onLoadResource(android.webkit.WebView v, String url) {
            client.onLoadResource(view, url);
        }

        @Override
        public void onPageCommitVisible(android.webkit.WebView v, String url) {
            client.onPageCommitVisible(view, url);
        }

        @Override
        public void onPageFinished(android.webkit.WebView v, String url) {
            client.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(android.webkit.WebView v, String url, Bitmap favicon) {
            client.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedClientCertRequest(android.webkit.WebView v, final android.webkit.ClientCertRequest request) {
            client.onReceivedClientCertRequest(view, new ClientCertRequest() {
                @Override
                public void cancel() {
                    request.cancel();
                }
            });
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onReceivedError(android.webkit.WebView v, int errorCode, String description, String failingUrl) {
            client.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedError(android.webkit.WebView v, android.webkit.WebResourceRequest request,
                                    final android.webkit.WebResourceError error) {
            // For main-frame failures the four-argument callback runs first, as in
            // android.webkit's default; the request-based callback then runs for every failure.
            if (request.isForMainFrame()) {
                client.onReceivedError(view, error.getErrorCode(), String.valueOf(error.getDescription()), request.getUrl().toString());
            }
            client.onReceivedError(view, request(request), new WebResourceError() {
                @Override
                public int getErrorCode() {
                    return error.getErrorCode();
                }

                @Override
                public CharSequence getDescription() {
                    return error.getDescription();
                }
            });
        }

        @Override
        public void onReceivedHttpAuthRequest(android.webkit.WebView v, final android.webkit.HttpAuthHandler handler, String host, String realm) {
            client.onReceivedHttpAuthRequest(view, new HttpAuthHandler() {
                @Override
                public void proceed(String username, String password) {
                    handler.proceed(username, password);
                }

                @Override
                public void cancel() {
                    handler.cancel();
                }
            }, host, realm);
        }

        @Override
        public void onReceivedHttpError(android.webkit.WebView v, android.webkit.WebResourceRequest request,
                                        android.webkit.WebResourceResponse errorResponse) {
            // Only the MIME type, encoding and body stream are copied; the status code, reason
            // phrase and headers are lost, because this stub's WebResourceResponse has no fields
            // for them.
            client.onReceivedHttpError(view, request(request),
                    new WebResourceResponse(errorResponse.getMimeType(), errorResponse.getEncoding(), errorResponse.getData()));
        }

        @Override
        public void onReceivedLoginRequest(android.webkit.WebView v, String realm, String account, String args) {
            client.onReceivedLoginRequest(view, realm, account, args);
        }

        @Override
        public void onReceivedSslError(android.webkit.WebView v, final android.webkit.SslErrorHandler handler,
                                       final android.net.http.SslError error) {
            client.onReceivedSslError(view, new SslErrorHandler() {
                @Override
                public void proceed() {
                    handler.proceed();
                }

                @Override
                public void cancel() {
                    handler.cancel();
                }
            }, new SslError() {
                @Override
                public int getPrimaryError() {
                    return error.getPrimaryError();
                }

                @Override
                public String getUrl() {
                    return error.getUrl();
                }
            });
        }

        @Override
        public void onScaleChanged(android.webkit.WebView v, float oldScale, float newScale) {
            client.onScaleChanged(view, oldScale, newScale);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onTooManyRedirects(android.webkit.WebView v, Message cancelMsg, Message continueMsg) {
            client.onTooManyRedirects(view, cancelMsg, continueMsg);
        }

        @Override
        public void onUnhandledKeyEvent(android.webkit.WebView v, KeyEvent event) {
            client.onUnhandledKeyEvent(view, event);
        }

        @Override
        public android.webkit.WebResourceResponse shouldInterceptRequest(android.webkit.WebView v,
                                                                         android.webkit.WebResourceRequest request) {
            // Always calls the three-argument X5 overload with a null Bundle; with WebViewClient's
            // defaults that falls through to the request overload and then to the URL overload.
            return response(client.shouldInterceptRequest(view, request(request), null));
        }

        @Override
        public boolean shouldOverrideKeyEvent(android.webkit.WebView v, KeyEvent event) {
            return client.shouldOverrideKeyEvent(view, event);
        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView v, android.webkit.WebResourceRequest request) {
            return client.shouldOverrideUrlLoading(view, request(request));
        }
    }
}
