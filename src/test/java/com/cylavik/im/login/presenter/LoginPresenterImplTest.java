/*
 * Tests the login presenter's captcha fetch and the login signature helper. The first test starts
 * a JDK HttpServer on loopback and points HttpManager's data service at it. It then asks the
 * presenter for a captcha and waits until the stub view holds a Bitmap. The server records the
 * request's source header and form body so the request's shape can be checked. The second test
 * rebuilds the signature by hand and compares a slice of it with SignatureUtil's.
 */
package com.cylavik.im.login.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.cylavik.im.login.api.ConverterHelper;
import com.cylavik.im.login.api.ILoginDataService;
import com.cylavik.im.login.bean.LoginInfo;
import com.cylavik.im.login.contract.LoginPresenter2;
import com.cylavik.im.login.contract.LoginView;
import com.cylavik.im.login.remote.HttpManager;
import com.cylavik.im.login.remote.LoginRemoteManager;
import com.cylavik.im.login.util.SignatureUtil;
import com.sun.net.httpserver.HttpServer;
import com.cylavik.im.main.ui.UiRun;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * SSO login screen: the picture captcha is fetched from the SSO service (with the SDK headers)
 * and shown on the login view.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginPresenterImplTest {

    /**
     * A base64 payload; the handler wraps it as a data:image/png URL, and the test checks only
     * that a Bitmap results.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";

    @Test
    public void captchaImageFromSsoReachesTheView() throws Exception {
        // Port 0 lets the system choose a free port, which is read back through getAddress() when
        // the service is bound.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        AtomicReference<String> request = new AtomicReference<>();
        server.createContext("/account/captchaBase64", exchange -> {
            // Records "header body", so the expected "Android captchaId=cap-1" means
            // source=Android and a form body of captchaId=cap-1.
            request.set(exchange.getRequestHeaders().getFirst("source") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] body = ("{\"data\":\"data:image/png;base64," + PNG + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The exact length is given, so the body is sent with a fixed Content-Length.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        final AtomicReference<Bitmap> shown = new AtomicReference<>();
        // Only showCaptchaImg records anything; the other callbacks are no-ops, and isActive
        // always answers true.
        LoginView view = new LoginView() {
            @Override public void showCaptchaImg(Bitmap result) { shown.set(result); }
            @Override public void showCaptcha(int result) { }
            @Override public void showStyle(String supportType) { }
            @Override public void startCountDown() { }
            @Override public void reLoad(String type, int power) { }
            @Override public void loginDone(LoginInfo result) { }
            @Override public void loginError(int type, int code, String result) { }
            @Override public void setPresenter(LoginPresenter2 presenter) { }
            @Override public boolean isActive() { return true; }
        };
        try {
            // Created before the rebinding below, so the local URL is the binding set last.
            LoginRemoteManager.getInstance();
            // the SSO service pointed at this machine, as LoginRemoteManager binds it
            HttpManager.getInstance().initDataSourceService("http://127.0.0.1:" + server.getAddress().getPort() + "/",
                    ILoginDataService.class, ConverterHelper.getDataConverter());
            new LoginPresenterImpl(view).loadCaptchaImage("cap-1", "FROM_NORMAL");

            // The answer arrives off the calling thread, so the test polls until the view has been
            // handed a Bitmap.
            UiRun.waitUntil(() -> shown.get() != null);
            assertTrue(shown.get() != null);
            assertEquals("Android captchaId=cap-1", request.get());
        } finally {
            // Inside finally, so the server and its port are released even when an assertion
            // fails.
            server.stop(0);
        }
    }

    @Test
    public void theLoginSignatureIsCutFromTheZeroPaddedHexDigest() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("username", "erin");
        params.put("password", "secret");
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec("app-secret".getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        // Signs the form with keys in alphabetical order: "password" comes before "username"
        // whatever order the HashMap holds them in.
        String sign = Base64.getEncoder().encodeToString(mac.doFinal("password=secret&username=erin".getBytes(StandardCharsets.UTF_8)));
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(sign.getBytes(StandardCharsets.UTF_8))) {
            // %02x keeps a leading zero (0x0a gives "0a"), so every byte takes two characters and
            // the positions in the 64-character hex string stay fixed.
            hex.append(String.format("%02x", b));
        }
        // substring(5, 15) takes the ten hex characters at indexes 5 through 14.
        assertEquals(hex.substring(5, 15), SignatureUtil.generateSignature(params, "app-secret"));
    }
}
