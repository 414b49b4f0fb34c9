/*
 * Feeds share results straight into the share-callback screen's onResp and checks the toast and
 * the finishing. Each case gets a fresh activity, because the first one is already finishing after
 * its reply.
 */
package com.cylavik.im.main.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cylavik.im.main.R;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** WeChat callback: a share result closes the screen; only failures are told to the user. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void cancelledShareIsToldAndSuccessIsSilent() {
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendMessageToWX.Resp cancel = new SendMessageToWX.Resp();
        cancel.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // A user cancel maps to the cancel message string and still finishes the screen.
        activity.onResp(cancel);
        assertEquals(activity.getString(R.string.errcode_cancel), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        // Clears the toast from the cancel case, so the null check below sees only what the
        // success reply shows.
        ShadowToast.reset();
        WXEntryActivity again = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendMessageToWX.Resp ok = new SendMessageToWX.Resp();
        ok.errCode = BaseResp.ErrCode.ERR_OK;
        again.onResp(ok);
        // A successful reply shows no toast at all.
        assertNull(ShadowToast.getLatestToast());
        assertTrue(again.isFinishing());
    }
}
