/*
 * Launches MultiRequestCallActivity with a pushed group-call content JSON for group 77 and checks
 * two results: the avatar row it builds and the C2GCall request it caches in RtcManager. The JSON
 * gives the trace, the channel, action 7, caller u1 and two channel users with tokens. Members u1
 * to u3, all checked, are registered under the group before launch.
 */
package com.cylavik.im.rtc.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import android.view.ViewGroup;

import com.cylavik.im.main.R;
import com.cylavik.im.rtc.RtcManager;
import com.cylavik.im.rtc.bean.MemberInfo;
import com.cylavik.pigeon.protocol.protobuf.C2GCall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashSet;
import java.util.Set;

/**
 * Group call invite: the invite screen reads the pushed call content and keeps, as the manager's pending
 * group request, the local user as sender with the channel, trace and each channel user's token; it shows
 * an avatar for each checked member but the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiRequestCallActivityTest {

    @Test
    public void incomingInviteBecomesTheGroupRequest() {
        Application app = RuntimeEnvironment.getApplication();
        // attachContext gives the manager its context before the screen uses it.
        RtcManager.getInstance().attachContext(app);
        String content = "{\"callTraceId\":\"tr\",\"callChannelId\":\"ch\",\"action\":\"7\",\"callFrom\":\"u1\","
                + "\"affectUsers\":[\"u2\"],\"channelUsers\":[{\"userId\":\"u1\",\"status\":\"1\",\"token\":\"t1\"},"
                + "{\"userId\":\"u2\",\"status\":\"0\",\"token\":\"t2\"}]}";
        Set<MemberInfo> members = new HashSet<>();
        for (String uid : new String[]{"u1", "u2", "u3"}) {
            MemberInfo member = new MemberInfo();
            member.setUid(uid);
            member.setCheck(true);
            members.add(member);
        }
        // The members are added under group 77, the same id passed to start below.
        RtcManager.getInstance().addMembers(77L, members);
        // u1 is the calling user and u2 the local user receiving the invite for group 77.
        MultiRequestCallActivity.start(app, "u1", "Ann", "u2", "Bob", 77L, content, true);
        Intent intent = shadowOf(app).getNextStartedActivity();
        MultiRequestCallActivity screen = Robolectric.buildActivity(MultiRequestCallActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        ViewGroup avatars = screen.findViewById(R.id.layout_center_flow);
        // Three checked members minus the caller u1 leave two avatars.
        assertEquals(2, avatars.getChildCount());

        C2GCall.C2GCallRequest request = RtcManager.getInstance().getGroupRequestCache();
        assertEquals(77L, request.getGroupId());
        // from is u2, the local user, not the caller u1.
        assertEquals("u2", request.getFrom());
        assertEquals("ch", request.getContent().getCallChannelId());
        assertEquals(7, request.getContent().getActionValue());
        // Channel user index 1 is u2, with token t2 and status 0 carried over from the JSON
        // strings.
        assertEquals("t2", request.getContent().getChannelUsers(1).getToken());
        assertEquals(0, request.getContent().getChannelUsers(1).getStatusValue());
    }
}
