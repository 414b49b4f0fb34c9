/*
 * Drives the QR SSO presenter through three server states in turn. First the server accepts, then
 * it refuses with code 2 and a message, and finally it is gone because the try-with-resources has
 * closed it. The scanned code comes from the sso_code intent extra and appears in the posted form
 * alongside the account token and the type.
 */
package com.cylavik.im.main.presenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.cylavik.im.main.R;
import com.cylavik.im.main.app.ApiServer;
import com.cylavik.im.main.presenter.contract.activity.SsoLoginConstract;
import com.cylavik.im.main.ui.UiRun;
import com.cylavik.im.model.remote.api.ICylavikSsoDataService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** QR SSO confirm: the scanned code and the account's token are sent; an accepted code logs in, a refused one shows the server's text, no answer the fixed failure text. */
@RunWith(RobolectricTestRunner.class)
public class SsoLoginPresenterTest {

    @Test
    public void theScannedCodeIsConfirmedOrItsRefusalTold() throws Exception {
        // The token the form carries, sso, comes from this login setup.
        UiRun.agreedAndLoggedIn();
        ApiServer.Calls calls = new ApiServer.Calls();
        SsoLoginPresenter presenter = new SsoLoginPresenter();
        presenter.attachView(calls.view(SsoLoginConstract.View.class));
        presenter.handleSsoIntent(new Intent().putExtra("sso_code", "qr-77"));
        try (ApiServer api = new ApiServer(ICylavikSsoDataService.class)) {
            api.ok("/qrCode/confirmLogin", "\"done\"");
            presenter.confirmLogin("1");
            calls.waitFor("loginSuccess");
            String form = api.requests.get("/qrCode/confirmLogin").getBody().readUtf8();
            // Only the prefix is fixed; the deviceId value follows it.
            assertTrue(form, form.startsWith("token=sso&code=qr-77&type=1&deviceId="));

            api.fail("/qrCode/confirmLogin", 2, "code expired");
            presenter.confirmLogin("1");
            // A refusal's server message becomes the toast text as it stands.
            assertEquals("code expired", calls.waitFor("showToast")[0]);
        }
        presenter.confirmLogin("1"); // the server is gone
        assertEquals(R.string.sso_login_fail, calls.waitFor("showToast")[0]);
        // The loading dialog is hidden just before the failure toast, which is the last recorded
        // call.
        assertEquals("hideLoadingDialog", calls.names.get(calls.names.size() - 2));
    }
}
