/*
 * Attaches DynamicPasswordPresenter to a view that records each callback as a string, stores an
 * EncryptionFactor in BusinessCacheUtils, and calls checkEncryptionFactor. A factor valid for
 * another hour must give exactly one callback: a six-digit code, with no countdown or fetch before
 * it. The same factor, stored again with a validity one second in the past, must make the first
 * callback "fetch".
 */
package com.cylavik.im.main.presenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.model.source.local.sharedpreferences.BusinessCacheUtils;
import com.cylavik.im.main.newVersion.utils.SharedPrefUtils;
import com.cylavik.im.main.presenter.contract.activity.DynamicPasswordContract;
import com.cylavik.im.model.remote.bean.EncryptionFactor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Dynamic password: a valid cached factor gives a 6-digit TOTP at once; an expired one is fetched again first. */
@RunWith(RobolectricTestRunner.class)
public class DynamicPasswordPresenterTest {

    /**
     * Callbacks in the order they arrive, so the test can check both how many there were and which
     * came first.
     */
    private final List<String> calls = new ArrayList<>();

    private final DynamicPasswordContract.View view = new DynamicPasswordContract.View() {
        public void countDownDisplay(long interval) { calls.add("count " + interval); }
        public void countDownOver() { calls.add("over"); }
        public void generateCodeSuccess(String code) { calls.add("code " + code); }
        public void getEncryptionFactorFail() { calls.add("fail"); }
        public void startGetEncryptionFactor() { calls.add("fetch"); }
        public View getContentView() { return null; }
    };

    @Before
    public void agreed() {
        SharedPrefUtils.dismissPrivacyAgreement();
        MainApplication.getInstance().initialization();
    }

    @Test
    public void validFactorGivesASixDigitCodeAndExpiredOneIsFetchedAgain() {
        DynamicPasswordPresenter presenter = new DynamicPasswordPresenter();
        presenter.attachView(view);
        EncryptionFactor factor = new EncryptionFactor("JBSWY3DPEHPK3PXP", 0);
        // Validity is given in epoch seconds: currentTimeMillis() / 1000 + 3600 is one hour ahead,
        // and the - 1 below is one second past.
        factor.setValidityPeriod(System.currentTimeMillis() / 1000 + 3600);
        // The factor reaches the presenter only through this cache, so after changing it the test
        // stores it again.
        BusinessCacheUtils.getInstance().setEncryptionFactor(factor);
        presenter.checkEncryptionFactor();
        assertEquals(1, calls.size());
        // The message argument shows the actual call if the pattern fails; "\\d{6}" allows exactly
        // six digits, leading zeros included.
        assertTrue(calls.get(0), calls.get(0).matches("code \\d{6}"));

        calls.clear();
        factor.setValidityPeriod(System.currentTimeMillis() / 1000 - 1);
        BusinessCacheUtils.getInstance().setEncryptionFactor(factor);
        presenter.checkEncryptionFactor();
        // Only the first recorded call is checked for the expired factor.
        assertEquals("fetch", calls.get(0));
        presenter.detachView();
    }
}
