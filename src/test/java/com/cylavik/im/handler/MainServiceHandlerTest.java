package com.cylavik.im.handler;

import static org.junit.Assert.assertEquals;

import com.cylavik.im.wrapper.remote.PushMessage;
import com.cylavik.im.main.ui.UiRun;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Long-link statistics pushes: a 10002 push adds its four counts to the totals on the receiver
 * thread; a malformed one is dropped and the thread goes on with the next push.
 */
@RunWith(RobolectricTestRunner.class)
public class MainServiceHandlerTest {

    private static PushMessage push(int cmdId, String body) {
        return new PushMessage(cmdId, body.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void statisticsPushesAddUpAndBadOnesAreDropped() throws Exception {
        long before1 = StatisticHandler.statTotal1;
        long before4 = StatisticHandler.statTotal4;
        MainServiceHandler handler = new MainServiceHandler();
        handler.onPushMessage(push(10002, "3,5,0,12"));
        handler.onPushMessage(push(10002, "x"));
        handler.onPushMessage(push(10002, "1,1,1,1"));

        UiRun.waitUntil(() -> StatisticHandler.statTotal4 - before4 >= 13);
        assertEquals(4, StatisticHandler.statTotal1 - before1);
        assertEquals(13, StatisticHandler.statTotal4 - before4);
    }
}
