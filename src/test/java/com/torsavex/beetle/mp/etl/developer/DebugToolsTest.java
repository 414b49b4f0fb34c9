/*
 * Runs the debug screens under Robolectric with routing set up. The test object itself subscribes
 * to CleanWebCacheEvent, but only the cache test registers it on the bus. Work that runs off the
 * main thread, such as the pings and the cache clearing, is awaited with UiRun.waitUntil. The main
 * looper is then idled so that UI updates posted from that work land before the assertions. The
 * environment changed by the host-change test is set back to online in a finally block.
 */
package com.torsavex.beetle.mp.etl.developer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.torsavex.beetle.mp.BeetleRun;
import com.torsavex.beetle.mp.bsal.api.IDeveloperService;
import com.torsavex.beetle.mp.bsal.api.IToolsService;
import com.torsavex.beetle.mp.bsal.api.IUserService;
import com.torsavex.beetle.mp.bsl.base.EventBusService;
import com.torsavex.galaxy.common.base.Common;
import com.cylavik.im.main.ui.UiRun;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The debug tools: the tools shell hosts the page its url names (none: it closes); the host-change
 * page shows the current environment and confirming another logs out and keeps it; the ping page
 * offers the app type's hosts and reports a ping that can't run, a single one and the whole round;
 * clearing the cache (confirmed) flushes, pings, has the web pages clean theirs, then logs out.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugToolsTest {

    /**
     * Collects each clean-web-cache event posted while this test object is registered on the bus.
     */
    private final List<IToolsService.CleanWebCacheEvent> cleaned = new ArrayList<>();

    /**
     * EventBus calls this only between the register and unregister calls in the cache test.
     */
    @Subscribe
    public void onClean(IToolsService.CleanWebCacheEvent event) {
        cleaned.add(event);
    }

    @Test
    public void hostChangePageInTheShellKeepsTheChosenEnvironment() {
        BeetleRun.routed();
        IUserService.UserInfo user = new IUserService.UserInfo();
        user.userId = "u-1001";
        user.token = "t0k";
        Common.getService(IUserService.class).setUserInfo(user);
        IDeveloperService developer = Common.getService(IDeveloperService.class);

        // A shell opened with no url closes itself at once.
        assertTrue(Robolectric.buildActivity(ToolsShellActivity.class, new Intent()).setup().get().isFinishing());

        ToolsShellActivity shell = Robolectric.buildActivity(ToolsShellActivity.class,
                new Intent().putExtra("url", "/beetle_test_tools/changeHost")).setup().get();
        ShadowLooper.idleMainLooper();
        // The page that the url names is placed in the shell's sub container.
        HostChangeFragment page = (HostChangeFragment) shell.getSupportFragmentManager().findFragmentById(R.id.sub_container);
        RadioGroup environments = page.getView().findViewById(R.id.rg_environment);
        // Online is expected at the start because each test that changes the environment sets it
        // back to online.
        assertEquals(R.id.rb_online, environments.getCheckedRadioButtonId());
        try {
            environments.check(R.id.rb_test);
            // the app restarts a second later; the clock stays here
            page.getView().findViewById(R.id.btn_confirm).performClick();
            // Confirming keeps the chosen environment and logs the user out, so the user info is
            // either gone or has no token.
            assertEquals(IDeveloperService.Environment.TEST, developer.getEnvironment());
            assertTrue(Common.getService(IUserService.class).getUserInfo() == null
                    || Common.getService(IUserService.class).getUserInfo().token == null);
        } finally {
            // Restores online so that later tests, which expect it, are not affected.
            developer.setEnvironment(IDeveloperService.Environment.ONLINE);
        }
    }

    @Test
    public void aPingThatCannotRunIsReported() throws Exception {
        BeetleRun.routed();
        PingTestActivity ping = Robolectric.buildActivity(PingTestActivity.class).setup().get();
        Spinner hosts = ping.findViewById(R.id.hostSpinner);
        // The app type set up here offers exactly one host.
        assertEquals(1, hosts.getCount());
        assertEquals("irobotapi.vendor.example", hosts.getItemAtPosition(0));
        // Idling the looper lets the spinner's selection copy the host into the edit field.
        ShadowLooper.idleMainLooper();
        assertEquals("irobotapi.vendor.example", ((TextView) ping.findViewById(R.id.hostEditText)).getText().toString());

        // this machine has no /system/bin/ping
        Button one = ping.findViewById(R.id.pingButton);
        one.performClick();
        TextView result = ping.findViewById(R.id.resultTextView);
        // waitUntilEnabled returns once the button is enabled again, which is when the ping has
        // ended.
        waitUntilEnabled(one);
        // A ping that cannot start prints the header line, a blank line, and then the error line.
        assertEquals("ping: irobotapi.vendor.example...\n\nping error\n", result.getText().toString());

        Button all = ping.findViewById(R.id.pingAllButton);
        all.performClick();
        waitUntilEnabled(all);
        String round = result.getText().toString();
        // The whole round numbers each host as (i/n); with a single host this reads (1/1).
        assertTrue(round, round.contains("ping: irobotapi.vendor.example (1/1)..."));
        assertTrue(round, round.contains("Exception occurred: "));
        // Equal first and last positions mean the closing line is not repeated; the next assertion
        // makes sure it is present, at the end.
        assertEquals(round, round.indexOf("巡检完成"), round.lastIndexOf("巡检完成"));
        assertTrue(round, round.trim().endsWith("巡检完成，请复制巡检结果分享给开发同学吧!"));
    }

    @Test
    public void clearingTheCacheCleansTheWebPagesAndLogsOut() throws Exception {
        BeetleRun.routed();
        IUserService.UserInfo user = new IUserService.UserInfo();
        user.userId = "u-1001";
        user.token = "t0k";
        Common.getService(IUserService.class).setUserInfo(user);
        SettingDebugActivity menu = Robolectric.buildActivity(SettingDebugActivity.class).setup().get();
        // Registering only now means events from earlier tests do not count; the unregister in
        // finally stops this object from receiving events in later tests.
        EventBusService.getInstance().register(this);
        try {
            menu.findViewById(R.id.clear_cache).performClick();
            // The right button of the confirm dialog is what starts the clearing.
            ShadowDialog.getLatestDialog().findViewById(com.cylavik.im.main.R.id.right_btn).performClick();
            // the DNS flush and the pings run on a pool thread (neither can run here)
            UiRun.waitUntil(() -> !cleaned.isEmpty());
        } finally {
            EventBusService.getInstance().unregister(this);
        }
        // The web pages are asked to clean their cache exactly once.
        assertEquals(1, cleaned.size());
        // The menu is still open at this point because closing it is a delayed step.
        assertFalse(menu.isFinishing());
        // Advancing the main looper by 5 s of virtual time runs the delayed steps, which close the
        // menu and log the user out.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(menu.isFinishing());
        assertTrue(Common.getService(IUserService.class).getUserInfo() == null
                || Common.getService(IUserService.class).getUserInfo().token == null);
    }

    /**
     * Throws an AssertionError when waitUntil gives up before the button is enabled again.
     */
    private static void waitUntilEnabled(Button button) throws InterruptedException {
        if (!UiRun.waitUntil(button::isEnabled)) {
            throw new AssertionError("the ping did not end");
        }
        // The result text is added after the buttons are enabled again, so the looper is idled
        // once more before the text is read.
        ShadowLooper.idleMainLooper(); // the closing line, handed on as the buttons come back
    }
}
