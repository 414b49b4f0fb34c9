/*
 * Shows GGDialog's alert and multi-forward dialogs on a bare AppCompatActivity. Each shown dialog
 * is read back through ShadowDialog so that its buttons can be pressed or its views counted. The
 * first test shares one counter across two alerts, so the second count of 1 proves that cancel
 * added nothing.
 */
package com.cylavik.im.main.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.cylavik.im.main.R;
import com.cylavik.im.model.entity.ConversationEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** Job 42 (shared dialogs): GGDialog's alert, used by ten screens outside ui. */
@RunWith(RobolectricTestRunner.class)
public class GGDialogTest {

    @Test
    public void okRunsTheTaskOnceCancelOnlyClosesAndEmptyLabelsFallBack() {
        Activity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AtomicInteger runs = new AtomicInteger();

        // Empty strings for both labels must produce the default 确定 and 取消 texts checked below.
        GGDialog.showAlertDialog(screen, "Leave the group?", runs::incrementAndGet, false, "", "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button ok = dialog.findViewById(R.id.btn_ok);
        assertEquals("确定", ok.getText().toString());
        assertEquals("取消", ((Button) dialog.findViewById(R.id.btn_cancel)).getText().toString());
        // OK must run the task exactly once and also dismiss the dialog.
        ok.performClick();
        assertEquals(1, runs.get());
        assertFalse(dialog.isShowing());

        // With labels given, a second dialog is shown. getLatestDialog now returns it, not the
        // dismissed first one.
        GGDialog.showAlertDialog(screen, "Leave the group?", runs::incrementAndGet, false, "Leave", "Stay");
        dialog = ShadowDialog.getLatestDialog();
        // Cancel leaves the counter at 1, the value from the first dialog, and it still closes
        // this dialog.
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertEquals(1, runs.get());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void forwardingToTenChatsShowsTwoFullRowsOfAvatars() {
        Activity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<ConversationEntity> chats = new ArrayList<>();
        // Ten target chats with ids 1001 to 1010, all of conversation type 1.
        for (int i = 0; i < 10; i++) {
            ConversationEntity chat = new ConversationEntity();
            chat.setConvId(1001L + i);
            chat.setConvType(1);
            chats.add(chat);
        }
        // Passing an empty fourth text and a null last argument must still build the dialog.
        GGDialog.showMultiForwardDialog(screen, "Li Wei", "Lunch?", 1, "", chats, null);
        ViewGroup rows = ShadowDialog.getLatestDialog().findViewById(R.id.forward_avatars);
        // Ten avatars make two rows, with five in the second row, so each row holds five. Eleven
        // chats would need a third row.
        assertEquals(2, rows.getChildCount());
        assertEquals(5, ((ViewGroup) rows.getChildAt(1)).getChildCount());
    }
}
