/*
 * Checks SettingsActivity's fragments and actions. setUp starts a fresh activity for each test,
 * and shown() lists the visible fragments in its content container. The tests cover opening About
 * and going back, opening Help, and server menus replacing the fixed rows. They also check that a
 * confirmed logout starts LoginActivity and finishes the page.
 */
package com.cylavik.im.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.cylavik.im.main.R;
import com.cylavik.im.main.ui.UiRun;
import com.cylavik.im.main.ui.fragment.AboutFragment;
import com.cylavik.im.main.ui.fragment.SettingsFragment;
import com.cylavik.im.main.utils.CommonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Job 31 (settings): about and back, help, and a confirmed logout that leads to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * The application from UiRun.started(), used to build the activities' intents.
     */
    private Application app;
    /**
     * The page under test, started again before each test.
     */
    private SettingsActivity settings;

    @Before
    public void setUp() {
        app = UiRun.started();
        settings = UiRun.start(SettingsActivity.class, new Intent(app, SettingsActivity.class));
    }

    /**
     * Classes of the fragments in fragment_content that are not hidden, in the fragment manager's
     * order. Its string form is compared, as in "[" + AboutFragment.class + "]".
     */
    private List<Class<?>> shown() {
        List<Class<?>> pages = new ArrayList<>();
        for (Fragment f : settings.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fragment_content && !f.isHidden()) {
                pages.add(f.getClass());
            }
        }
        return pages;
    }

    @Test
    public void aboutOpensOverTheSettingsAndItsBackReturnsAndHelpOpens() {
        // Only the last entry is checked here, so other fragments may sit before it in the list.
        assertEquals(SettingsFragment.class, shown().get(shown().size() - 1)); // on top of the about page
        UiRun.click(settings.findViewById(R.id.rl_about));
        // After the tap, About is the only visible fragment in the container; the settings
        // fragment is hidden or removed.
        assertEquals("[" + AboutFragment.class + "]", shown().toString());
        assertEquals(CommonUtils.getInstance().getVersion(), ((TextView) settings.findViewById(R.id.atv_version)).getText().toString());
        settings.onBackPressed();
        // Lets the back navigation's fragment change take effect before the container is read
        // again.
        ShadowLooper.idleMainLooper();
        assertEquals("[" + SettingsFragment.class + "]", shown().toString());

        UiRun.click(settings.findViewById(R.id.viewHelpLayout));
        assertEquals(HelpActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSettingsOpenAlone() {
        assertEquals("[" + SettingsFragment.class + "]", shown().toString());
    }

    /** Menus the server gives for the settings page replace its fixed rows, each row showing its menu's name. */
    @Test
    public void theServersSettingsMenusShowAsNamedRows() {
        // One top menu ("Me", location 5) that is not a leaf and holds one entry named "Mail".
        com.cylavik.im.main.newVersion.realm.model.MenuConfig config = com.alibaba.fastjson.JSON.parseObject("{\"menuVersion\":\"8\",\"menus\":["
                + "{\"id\":3,\"name\":\"Me\",\"location\":5,\"isLeaf\":0,\"menus\":[{\"id\":32,\"name\":\"Mail\",\"location\":1,\"groupCode\":\"a\"}]}]}", com.cylavik.im.main.newVersion.realm.model.MenuConfig.class);
        config.parse(); // as MainPresenter stores the menu reply
        // Saved before a new instance starts, so that instance reads these menus instead of the
        // one from setUp.
        new com.cylavik.im.main.newVersion.realm.manager.MenuManager().saveMenuConfig(config);
        SettingsActivity withMenus = UiRun.start(SettingsActivity.class, new Intent(app, SettingsActivity.class));
        assertEquals("Mail", ((TextView) withMenus.findViewById(R.id.tv_setting_title)).getText().toString());
    }

    @Test
    public void aConfirmedLogoutLeadsToTheLoginScreen() throws Exception {
        UiRun.click(settings.findViewById(R.id.rl_logout));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        UiRun.click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        // A one-element array, because the lambda may only capture an effectively final local yet
        // must hand the intent out.
        Intent[] next = new Intent[1];
        // Every check drains the next started intent and keeps it only if it targets
        // LoginActivity. Other starts, such as the splash's, are skipped, and the wait gives up
        // after the 1000 limit passed to waitUntil.
        UiRun.waitUntil(() -> {
            // the splash's own start of the main page may come in between
            Intent started = shadowOf(settings).getNextStartedActivity();
            if (started != null && LoginActivity.class.getName().equals(started.getComponent().getClassName())) {
                next[0] = started;
            }
            return next[0] != null;
        }, 1000);
        assertNotNull(next[0]);
        assertTrue(settings.isFinishing());
    }
}
