/*
 * Drives the chat screen's hold-to-talk button end to end and checks the stored voice message. The
 * test grants the record permission and registers conversation 21 so the chat screen can open it.
 * It then switches the input to voice, presses the button and waits until the recording popup's
 * count-down shows one second gone. Finally it releases the button and reads the newest message of
 * that conversation. The nested recorder shadow applies to the whole test class through the Config
 * annotation.
 */
package com.cylavik.im.main.widget.chatpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.model.msg.MessageManager;
import com.cylavik.im.main.ui.UiRun;
import com.cylavik.im.main.ui.activity.ChatActivity;
import com.cylavik.im.model.entity.ChatMsgEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.util.List;

/** A voice message held for a second or more is sent with its length. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChatPanelVoiceTest.Speaking.class)
public class ChatPanelVoiceTest {

    /** The phone's microphone hears someone speak (Robolectric's recorder hears nothing). */
    @Implements(MediaRecorder.class)
    public static class Speaking extends ShadowMediaRecorder {
        @Implementation
        protected int getMaxAmplitude() {
            // A fixed non-zero level is returned on every poll of the recorder.
            return 1000;
        }
    }

    @Test
    public void aVoiceHeldOverASecondIsSentWithItsLength() throws Exception {
        Application app = UiRun.started();
        // Granted before the chat screen starts, so the recorder may use the microphone when the
        // button is pressed.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ConversationManager.getInstance().addConversation(21L, 1, "Peer");
        ChatActivity chat = UiRun.start(ChatActivity.class, new Intent(app, ChatActivity.class)
                .putExtra("conversation_id", 21L).putExtra("conversation_name", "Peer").putExtra("conversatino_type", 1));
        // The convert button swaps the text input for the hold button, which the next assertion
        // checks.
        UiRun.click(chat.findViewById(R.id.convert));
        View hold = chat.findViewById(R.id.bt_audio_send);
        assertEquals(View.VISIBLE, hold.getVisibility());
        // The down and up events share one point, (5, 5), inside the button. The down press starts
        // recording and opens the popup read next.
        hold.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The recording popup is the latest popup the app showed, so its content view holds the
        // count-down text.
        TextView countDown = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_audio_count_down);
        // the recorder's level reports go on until a second is recorded (the count-down reads 60 less the seconds)
        assertTrue(UiRun.waitUntil(() -> "59".contentEquals(countDown.getText()), 100));
        // Releasing once the count-down reads 59 ends a recording of one whole second.
        hold.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        List<ChatMsgEntity> msgs = MessageManager.getInstance().getConvMessages(21L, null);
        // The newest message is the last one in the list.
        ChatMsgEntity voice = msgs.get(msgs.size() - 1);
        assertEquals(102, voice.getMsgType());
        // The size field holds the length in seconds: 60 less 59 gives 1.
        assertEquals(1L, voice.getFileMsg().getSize());
    }
}
