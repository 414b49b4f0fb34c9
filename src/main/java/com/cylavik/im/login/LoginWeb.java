/*
 * Shows a web page in a WebView, with a back button and a header that follows the page title; the
 * page address arrives as the "url" intent extra. gotoWebview builds that intent. onCreate sets
 * the layout and status bar, reads the address and hands off to initView, which wires the views
 * and starts loading. Back navigation walks the WebView history before it leaves the activity. TLS
 * errors are accepted only for one certificate, identified by its SHA-256 fingerprint; every other
 * error goes to the default WebViewClient handling, which cancels the load.
 */
package com.cylavik.im.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cylavik.im.login.util.DisplayUtil2;
import com.cylavik.im.gallery.view.SystemBarTintManager;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class LoginWeb extends Activity {
    private WebView mWebview;
    private ImageView web_back;
    private TextView webTitle;
    private String mUrl;
    protected SystemBarTintManager tintManager;

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Takes the DER bytes of the failing certificate from the bundle that
            // SslCertificate.saveState produces, parses them as X.509, hashes the encoding with
            // SHA-256 and Base64-encodes the digest. trim removes the newline that Base64 flag 0
            // (DEFAULT) appends, which would otherwise stop the string comparison from matching.
            android.net.http.SslCertificate sslCertificate = error.getCertificate();
            Bundle bundle = SslCertificate.saveState(sslCertificate);
            byte[] bytes = bundle.getByteArray("x509-certificate");
            // If the bytes are missing, or parsing or hashing throws, control falls through to the
            // default handling below.
            if (bytes != null) {
                try {
                    CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
                    Certificate ca = certFactory.generateCertificate(new ByteArrayInputStream(bytes));
                    X509Certificate x509Certificate = (X509Certificate) ca;
                    MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
                    byte[] encoded = x509Certificate.getEncoded();
                    String data = Base64.encodeToString(sha256.digest(encoded), 0).trim();
                    // proceed only for the pinned certificate
                    if ("YMkT/6KMdRYxlnLqfHz53HQFgcfDUcdg87nkfq4x5J0=".equals(data)) {
                        handler.proceed();
                        return;
                    }
                } catch (Exception e) {
                }
            }
            // Reached for every certificate that does not match; the base WebViewClient cancels
            // the load.
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads each navigation inside this WebView instead of handing it to another app.
            view.loadUrl(url);
            return super.shouldOverrideUrlLoading(view, url);
        }
    };


    /**
     * Entry point: the address travels as the "url" extra, which onCreate reads back.
     */
    public static void gotoWebview(Context context, String url) {
        Intent intent = new Intent(context, LoginWeb.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    private void initView() {
        webTitle = findViewById(R.id.web_title);
        web_back = findViewById(R.id.web_back);
        web_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The header back button goes back one history entry, or closes the page when
                // there is no history.
                if (mWebview.canGoBack())
                    mWebview.goBack();
                else
                    finish();
            }
        });
        mWebview = findViewById(R.id.login_sdk_web);
        //加载需要显示的网页
        mWebview.loadUrl(mUrl);
        //设置Web视图
        mWebview.getSettings().setJavaScriptEnabled(true);
        mWebview.getSettings().setDomStorageEnabled(true);
        mWebview.setWebViewClient(webViewClient);
        // Copies each page's title into the header text.
        mWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                webTitle.setText(title);
            }
        });
        // Allows pinch zoom while keeping the on-screen zoom buttons hidden.
        WebSettings settings = mWebview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_web);
        tintManager = new SystemBarTintManager(this);
        // 设置一个颜色给系统条
        tintManager.setStatusBarTintEnabled(false);
        tintManager.setStatusBarTintResource(R.color.black);
        DisplayUtil2.setStatusBarLightMode(this, true);
        // This must be read before initView runs, because initView loads this address.
        mUrl = getIntent().getStringExtra("url");
        initView();
    }

    @Override
    protected void onDestroy() {
        // Frees the WebView's resources. initView has always run by this point, because onCreate
        // calls it, so mWebview is set.
        mWebview.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While there is page history, the back key is consumed and the activity stays open;
        // otherwise normal back handling finishes it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebview.canGoBack()) {
                mWebview.goBack();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        mWebview.onResume();
        super.onResume();
    }

}
