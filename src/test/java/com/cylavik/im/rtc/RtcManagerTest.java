/*
 * Exercises the RtcManager singleton in two ways. runDelayed with false runs a user-started task,
 * once the main looper is idled, while no call is active. Per-group state keyed by group id holds
 * a trace id and a member set until dismissMember clears it.
 */
package com.cylavik.im.rtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cylavik.im.rtc.bean.MemberInfo;
import com.cylavik.im.rtc.bean.MultiExtraBean;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RtcManagerTest {

    /**
     * Builds a member with only the uid and the checked flag set.
     */
    private static MemberInfo member(String uid, boolean checked) {
        MemberInfo info = new MemberInfo();
        info.setUid(uid);
        info.setCheck(checked);
        return info;
    }

    @Test
    public void userStartedCallRunsWhenNoCallIsActive() {
        RtcManager rtc = RtcManager.getInstance();
        rtc.attachContext(RuntimeEnvironment.getApplication());
        final AtomicBoolean started = new AtomicBoolean();
        rtc.runDelayed(new Runnable() {
            @Override
            public void run() {
                started.set(true);
            }
        }, false);
        // Idling the main looper lets any posted work run before started is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(started.get());
        // Running the task does not by itself mark a call as active.
        assertFalse(RtcManager.isInCall());
    }

    @Test
    public void groupStateKeepsTraceIdAndCheckedMembersUntilDismissed() {
        RtcManager rtc = RtcManager.getInstance();
        // Group 7 gets trace-7 as its trace id, and getMemberName returns that id.
        rtc.setMultiExtra(7L, MultiExtraBean.create("trace-7", "channel-7"));
        rtc.addMembers(7L, new HashSet<>(Arrays.asList(member("1", true), member("2", false), member("3", true))));

        assertEquals("trace-7", rtc.getMemberName(7L));
        Set<MemberInfo> checked = rtc.getMembers(7L);
        // getMembers keeps only the checked members, which are 1 and 3 of the three added.
        assertEquals(new HashSet<>(Arrays.asList(member("1", true), member("3", true))), checked);

        rtc.inviteUsers(7L, Arrays.asList(3L));
        // After inviting uid 3, getMemberSet for the group holds two entries.
        assertEquals(2, rtc.getMemberSet(7L).size());

        rtc.dismissMember(7L);
        // Dismissing clears both: the name becomes the empty string and the checked set is empty
        // rather than null.
        assertEquals("", rtc.getMemberName(7L));
        assertTrue(rtc.getMembers(7L).isEmpty());
    }
}
