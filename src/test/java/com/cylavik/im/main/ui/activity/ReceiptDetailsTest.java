/*
 * Checks the remind choice on a group message's receipt page. The test caches users 3 ("Three")
 * and 4 ("Four") and serves a receipt reply listing both as unread. It then opens
 * ReceiptDetailsActivity for an @ message whose at_id names only 3. After the remind button,
 * tapping Four's name must leave Four's checkbox unchecked.
 */
package com.cylavik.im.main.ui.activity;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.cylavik.im.main.R;
import com.cylavik.im.main.app.ApiServer;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.ui.UiRun;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.model.remote.api.IGuaGuaDataService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** A group message's receipt page: the unread members, and the remind's pick of those who were @-ed. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptDetailsTest {

    /**
     * Finds views whose text matches the name and takes the first one's parent as the member's
     * row. It returns null while no such view exists yet, which is what the wait below polls on.
     */
    private static View rowOf(Activity screen, String name) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : (View) found.get(0).getParent();
    }

    @Test
    public void aMemberWhoWasNotAtedStaysUnpickedWhenTappedInTheRemind() throws Exception {
        Application app = UiRun.agreedAndLoggedIn();
        for (long uin : new long[]{3L, 4L}) {
            UserEntity user = new UserEntity();
            user.setUin(uin);
            user.setName(uin == 3L ? "Three" : "Four");
            // Cached users give the page names for the uids in the reply, so rows can be found by
            // "Three" and "Four".
            DataManager.getInstance().cacheAllUser(uin, user);
        }
        try (ApiServer api = new ApiServer(IGuaGuaDataService.class)) {
            // Both members are unread and none are read, so both rows appear on the unread side.
            api.ok("/receipt/c2g/msgreceiptdetail", "{\"readUsers\":[],\"unReadUsers\":[{\"uid\":\"3\"},{\"uid\":\"4\"}]}");
            ChatMsgEntity msg = new ChatMsgEntity();
            msg.setMsgSvrId(77L);
            msg.setIsAtMsg(true);
            // at_id lists only 3, so Four is the member who was not @-ed.
            msg.setContent("{\"text\":\"@Three look\",\"at_id\":[3]}");
            Activity screen = UiRun.start(ReceiptDetailsActivity.class, new Intent(app, ReceiptDetailsActivity.class)
                    .putExtra("group_id", 5L).putExtra("receipt_msg", msg));
            // The reply is handled asynchronously; the test waits until Four's row exists before
            // tapping.
            ApiServer.until(() -> rowOf(screen, "Four") != null);
            UiRun.tap(screen.findViewById(R.id.unreceipt_btn_remind));
            View four = rowOf(screen, "Four");
            // The tap lands on the member's name inside the row, not on the checkbox itself.
            UiRun.tap(four.findViewById(R.id.tv_receipt_member_item_name));
            assertFalse(((CheckBox) four.findViewById(R.id.receipt_checkBox)).isChecked());
        }
    }
}
