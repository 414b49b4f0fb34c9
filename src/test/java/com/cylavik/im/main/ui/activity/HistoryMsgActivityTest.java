/*
 * Robolectric tests that drive the history-message screen against a local fake API. Each test
 * queues a canned JSON reply for the context-message endpoint and starts the activity with
 * conversation id, message id and conversation type extras. It then waits until the list rows or
 * the loading dialog reach the expected state before asserting. The ApiServer is closed by
 * try-with-resources at the end of each test.
 */
package com.cylavik.im.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.app.ApiServer;
import com.cylavik.im.main.ui.UiRun;
import com.cylavik.im.model.remote.api.IGuaGuaDataService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Locate in chat, at a phone's size: the located picture's row shows its sender, time and picture on the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", instrumentedPackages = "retrofit2", shadows = UiRun.MainThreadAnswers.class)
public class HistoryMsgActivityTest {

    /** The view's place on the screen, in its window. */
    private static Rect onScreen(View view) {
        // getLocationInWindow fills a two-slot array with the view's left and top in window
        // pixels. Adding width and height gives its full box, so a view that was never laid out
        // yields an empty Rect, which the caller rejects.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    @Test
    public void theLocatedPictureShowsAmongItsNeighbours() throws Exception {
        Application app = UiRun.started();
        try (ApiServer api = new ApiServer(IGuaGuaDataService.class)) {
            // Two messages from sender 7. The second, contentType 1, has a msgContent that is
            // itself escaped JSON with url, name, width and height, and its msgId 2000 matches the
            // msgId extra below.
            api.ok("/chatFile/getContextMsg", "[{\"msgId\":1000,\"cmdId\":1007,\"msgFrom\":\"7\",\"msgContent\":\"Here it is\","
                    + "\"sendTime\":1765843100000,\"contentType\":0},{\"msgId\":2000,\"cmdId\":1007,\"msgFrom\":\"7\",\"msgContent\":"
                    + "\"{\\\"url\\\":\\\"https://x.example/p.jpg\\\",\\\"name\\\":\\\"p.jpg\\\",\\\"width\\\":400,\\\"height\\\":300}\","
                    + "\"sendTime\":1765843200000,\"contentType\":1}]");
            // msgId is passed as a string although the reply's ids are JSON numbers.
            HistoryMsgActivity screen = UiRun.start(HistoryMsgActivity.class, new Intent(app, HistoryMsgActivity.class)
                    .putExtra("convId", "7").putExtra("msgId", "2000").putExtra("convType", 0));
            ListView list = screen.findViewById(R.id.listview);
            // The rows appear only after the reply is handled, so asserting straight after start
            // would see an empty list.
            ApiServer.until(() -> list.getChildCount() == 2);
            // The decor view's size is the visible screen, 360dp by 640dp at xxhdpi per the
            // Config, about 1080 by 1920 pixels, so a child partly off screen fails containment.
            Rect screenRect = new Rect(0, 0, screen.getWindow().getDecorView().getWidth(), screen.getWindow().getDecorView().getHeight());
            // Index 1 is taken as the located picture's row, the second message in the reply.
            View row = list.getChildAt(1);
            for (int id : new int[]{R.id.tv_portrait, R.id.tv_username, R.id.tv_sendtime, R.id.iv_file_msg}) {
                Rect at = onScreen(row.findViewById(id));
                // The failure message gives the resource entry name and Rect, so it says which of
                // portrait, name, time or picture was empty or off screen.
                assertTrue(screen.getResources().getResourceEntryName(id) + " at " + at, !at.isEmpty() && screenRect.contains(at));
            }
        }
    }

    @Test
    public void aLongTextHeldAsPlainTextShowsItsText() throws Exception {
        Application app = UiRun.started();
        try (ApiServer api = new ApiServer(IGuaGuaDataService.class)) {
            // contentType 20 with bare, non-JSON text in msgContent is the case under test; the
            // row must still show that text.
            api.ok("/chatFile/getContextMsg", "[{\"msgId\":3000,\"cmdId\":1007,\"msgFrom\":\"7\",\"msgContent\":"
                    + "\"Minutes of the weekly meeting\",\"sendTime\":1765843200000,\"contentType\":20}]");
            HistoryMsgActivity screen = UiRun.start(HistoryMsgActivity.class, new Intent(app, HistoryMsgActivity.class)
                    .putExtra("convId", "7").putExtra("msgId", "3000").putExtra("convType", 0));
            ListView list = screen.findViewById(R.id.listview);
            // A single message gives a single row.
            ApiServer.until(() -> list.getChildCount() == 1);
            assertEquals("Minutes of the weekly meeting",
                    ((TextView) list.getChildAt(0).findViewById(R.id.tv_chatcontent)).getText().toString());
        }
    }

    /** Locate in chat when the server has no messages around it: the loading notice (which back can't close) goes. */
    @Test
    public void anEmptyContextClosesTheLoadingNotice() throws Exception {
        Application app = UiRun.started();
        try (ApiServer api = new ApiServer(IGuaGuaDataService.class)) {
            // An empty JSON array is the no-context case.
            api.ok("/chatFile/getContextMsg", "[]");
            UiRun.start(HistoryMsgActivity.class, new Intent(app, HistoryMsgActivity.class)
                    .putExtra("convId", "7").putExtra("msgId", "2000").putExtra("convType", 0));
            // Read right after start, the latest dialog is the loading notice opened for the
            // request; null means none was shown.
            android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            assertTrue(loading != null);
            // Both conditions are needed: isShowing alone could pass before the request was made,
            // while the request key proves the endpoint was called.
            ApiServer.until(() -> api.requests.containsKey("/chatFile/getContextMsg") && !loading.isShowing());
        }
    }
}
