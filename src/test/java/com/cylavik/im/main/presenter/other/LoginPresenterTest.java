/*
 * Tests the SSO login presenter over ApiServer with a recording view. A callback answered with an
 * error code shows the server's message, and the same presenter then logs in again. A successful
 * callback followed by the mail login leaves the account id, SSO token and mail token readable
 * from their caches, and onLoginDone carries the person type. A second test answers the callback
 * without userInfo, expects loginFailed, and then checks that a further login still reaches the
 * server.
 */
package com.cylavik.im.main.presenter.other;

import static org.junit.Assert.assertEquals;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.app.ApiServer;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.newVersion.utils.SharedPrefUtils;
import com.cylavik.im.main.model.source.local.sharedpreferences.BusinessCacheUtils;
import com.cylavik.im.model.remote.api.IGuaGuaDataService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** SSO login: a refused token is told and may be tried again; an accepted one saves the account, loads its data, signs in to mail and reports the person type; an answer without the user is told as failed and the next login is taken. */
@RunWith(RobolectricTestRunner.class)
public class LoginPresenterTest {

    @Test
    public void aRefusedLoginIsToldAndAnAcceptedOneSignsTheAccountIn() throws Exception {
        SharedPrefUtils.dismissPrivacyAgreement();
        MainApplication.getInstance().initialization();
        ApiServer.Calls calls = new ApiServer.Calls();
        LoginConstract.View view = calls.view(LoginConstract.View.class);
        LoginPresenter presenter = new LoginPresenter(view);
        try (ApiServer api = new ApiServer(IGuaGuaDataService.class)) {
            // Error code 1001 with a message: only the message text reaches the toast.
            api.fail("/account/login/callback", 1001, "token expired");
            presenter.login("sso-tok", "li@corp.example", "ent", true, 0, "app");
            assertEquals("token expired", calls.waitFor("showToast")[0]);

            // Both steps of a full login are queued before the call: the callback first, then the
            // mail login, whose password field becomes the mail token.
            api.ok("/account/login/callback", "{\"token\":\"sso2\",\"jwtToken\":\"jwt2\",\"userInfo\":{\"user_id\":\"77\",\"fullname\":\"Li\",\"person_type\":\"1\"}}");
            api.ok("/account/loginMail", "{\"token\":\"sso2\",\"password\":\"mail-tok\",\"userInfo\":{\"user_id\":\"77\",\"fullname\":\"Li\",\"person_type\":\"1\"}}");
            presenter.login("sso-tok", "li@corp.example", "ent", true, 0, "app");
            // Each look advances the main looper by 100 ms so that posted tasks on the login path
            // can run. The loop ends once onLoginDone has been recorded.
            ApiServer.until(() -> {
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                return calls.names.contains("onLoginDone");
            });
            assertEquals("1", calls.waitFor("onLoginDone")[0]);
            // user_id "77" from the JSON is stored as the long uin 77.
            assertEquals(77L, AccountCacheInfo.getUin());
            assertEquals("sso2", AccountCacheInfo.getSsoToken());
            assertEquals("mail-tok", BusinessCacheUtils.getInstance().getCylavikMailToken());
        }
    }

    @Test
    public void anAnswerWithoutTheUserFailsAndTheNextLoginIsTaken() throws Exception {
        SharedPrefUtils.dismissPrivacyAgreement();
        MainApplication.getInstance().initialization();
        AccountCacheInfo.clearAccountInfo(); // no account signed in before
        ApiServer.Calls calls = new ApiServer.Calls();
        LoginPresenter presenter = new LoginPresenter(calls.view(LoginConstract.View.class));
        try (ApiServer api = new ApiServer(IGuaGuaDataService.class)) {
            // The callback succeeds but carries no userInfo.
            api.ok("/account/login/callback", "{\"token\":\"sso2\",\"jwtToken\":\"jwt2\"}");
            presenter.login("sso-tok", "li@corp.example", "ent", true, 0, "app");
            calls.waitFor("loginFailed");

            // The second login has to reach the server and show its message, which shows the
            // failed attempt left the presenter able to take another login.
            api.fail("/account/login/callback", 1001, "token expired");
            presenter.login("sso-tok", "li@corp.example", "ent", true, 0, "app");
            assertEquals("token expired", calls.waitFor("showToast")[0]);
        }
    }
}
