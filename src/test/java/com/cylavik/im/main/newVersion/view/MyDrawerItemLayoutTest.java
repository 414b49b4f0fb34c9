/*
 * Builds a MyDrawerItemLayout for a menu whose target is "id_drawer_cache" in a plain
 * AppCompatActivity, and taps its text twice. For the first tap a 10 MB file sits in the
 * activity's cache directory, so a dialog must show with a message ending in "10M". After that
 * file is deleted, the same tap must show a toast saying there is no cache instead.
 */
package com.cylavik.im.main.newVersion.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.cylavik.im.main.R;
import com.cylavik.im.main.newVersion.realm.model.Menu;
import com.cylavik.im.main.ui.UiRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;

@RunWith(RobolectricTestRunner.class)
public class MyDrawerItemLayoutTest {

    /** The drawer's clear cache row, as the home adds it: 10 MB cached asks to clear them; nothing cached says so. */
    @Test
    public void clearCacheAsksWithTheSizeOrSaysThereIsNone() throws Exception {
        Activity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        File cached = new File(home.getCacheDir(), "voice.amr");
        try (RandomAccessFile file = new RandomAccessFile(cached, "rw")) {
            // setLength gives the file 10 * 1024 * 1024 = 10485760 bytes without writing them;
            // showing this as "10M" means the size is counted in 1024-based units.
            file.setLength(10L * 1024 * 1024);
        }
        Menu menu = new Menu();
        menu.setName("Clear cache");
        menu.setTarget("id_drawer_cache");
        MyDrawerItemLayout row = new MyDrawerItemLayout(home);
        row.setMenu(menu);
        home.setContentView(row);
        // Runs work posted while the row was set up, before the first tap.
        ShadowLooper.idleMainLooper();
        TextView name = row.findViewById(R.id.custon_my_left_tv);

        UiRun.tap(name);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertTrue(((TextView) confirm.findViewById(android.R.id.message)).getText().toString().endsWith("10M"));
        confirm.dismiss();

        // delete() returns true only if the file was removed, leaving the cache directory without
        // the one file this test wrote.
        assertTrue(cached.delete());
        UiRun.tap(name);
        assertEquals("当前没有缓存", ShadowToast.getTextOfLatestToast());
    }
}
