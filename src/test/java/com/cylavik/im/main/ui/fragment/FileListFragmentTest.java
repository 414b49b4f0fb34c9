/*
 * Serves one picture record from a local ApiServer and opens ChatFileActivity on the picture tab
 * of one-to-one chat 7. It checks both the request the page sent and the list the page builds from
 * the answer. It then lays out the RecyclerView so its rows exist, opens the picture's menu and
 * picks the first item. It expects a HistoryMsgActivity intent that carries the record's msgId.
 */
package com.cylavik.im.main.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.app.ApiServer;
import com.cylavik.im.main.ui.UiRun;
import com.cylavik.im.main.ui.activity.ChatFileActivity;
import com.cylavik.im.main.ui.activity.HistoryMsgActivity;
import com.cylavik.im.model.remote.api.IGuaGuaDataService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** A chat's files page lists the chat's pictures as the server answers them (ids of a server's size), and a file's 定位到聊天位置 opens the chat at its message. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "retrofit2", shadows = UiRun.MainThreadAnswers.class)
public class FileListFragmentTest {

    @Test
    public void theChatsPicturesListAndOneIsLocatedInTheChat() throws Exception {
        Application app = UiRun.started();
        try (ApiServer api = new ApiServer(IGuaGuaDataService.class)) {
            // The msgId has sixteen digits, far past the int range, so the string comparison at
            // the end shows that it arrived intact. msgContent is itself a JSON string, so it is
            // escaped twice here.
            api.ok("/chatFile/get", "[{\"msgId\":1765843200001000,\"contentType\":1,\"sendTime\":1765843200000,\"msgFrom\":7,"
                    + "\"msgTo\":\"42\",\"msgType\":0,\"msgContent\":\"{\\\"url\\\":\\\"https://x.example/p.jpg\\\",\\\"name\\\":\\\"p.jpg\\\"}\"}]");
            ChatFileActivity screen = UiRun.start(ChatFileActivity.class, new Intent(app, ChatFileActivity.class)
                    .putExtra("func_type", 1).putExtra("conv_type", 1).putExtra("conv_id", 7L));
            RecyclerView pictures = screen.findViewById(R.id.view_pager).findViewById(R.id.recyclerView);
            // the month's header and the picture
            ApiServer.until(() -> pictures.getAdapter().getItemCount() == 2);
            // The query must carry conv_id 7 as chatUserId, an empty groupId and content type 1.
            // The whole request log becomes the failure message.
            assertTrue(api.log.toString(), api.log.toString().contains("chatUserId=7&groupId=&contentType=1&fromMe=false"));
            // A measure spec of 0 is UNSPECIFIED. Without this measure and layout the RecyclerView
            // has no child views, and getChildAt(1) would be null.
            pictures.measure(0, 0);
            pictures.layout(0, 0, 1080, 1920);
            // Child 0 is the month header and child 1 is the picture row, whose more button opens
            // the menu.
            UiRun.click(pictures.getChildAt(1).findViewById(R.id.more_img));
            // Item 0 of the menu is the locate entry.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            // Robolectric only records the started intent, so the intent is read back here instead
            // of a new activity being inspected.
            Intent locate = shadowOf(screen).getNextStartedActivity();
            assertEquals(HistoryMsgActivity.class.getName(), locate.getComponent().getClassName());
            assertEquals("1765843200001000", locate.getStringExtra("msgId"));
        }
    }
}
