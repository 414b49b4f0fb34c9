/*
 * Checks the preference store that wraps SharedPreferences. Values are kept in a transformed form,
 * so neither the key nor the value shows in the raw file. Plain values left in the raw file are
 * moved over on first read, and missing keys give defaults. init must run before getInstance,
 * which set-up does for every test.
 */
package com.cylavik.im.model.local.sharedpreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferenceManagerTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        PreferenceManager.init(context);
    }

    @Test
    public void storesEncryptedAndReadsBack() {
        PreferenceManager pm = PreferenceManager.getInstance();
        pm.putString("user_file", "login_account", "alice");
        pm.putInt("user_file", "count", 7);

        assertEquals("alice", pm.getString("user_file", "login_account"));
        assertEquals(7, pm.getInt("user_file", "count"));
        SharedPreferences raw = context.getSharedPreferences("user_file", Context.MODE_PRIVATE);
        // Neither the plain key nor the plain value appears in the raw file, so both are stored
        // transformed.
        assertFalse(raw.contains("login_account"));
        assertFalse(raw.getAll().containsValue("alice"));
    }

    @Test
    public void migratesPlainValueAndUsesDefaults() {
        SharedPreferences raw = context.getSharedPreferences("old_file", Context.MODE_PRIVATE);
        raw.edit().putString("token", "t1").commit();
        PreferenceManager pm = PreferenceManager.getInstance();

        assertEquals("t1", pm.getString("old_file", "token"));
        // The first read removes the plain entry, and the next read still finds t1 in the store's
        // own form.
        assertFalse(raw.contains("token"));
        assertEquals("t1", pm.getString("old_file", "token"));
        assertEquals(3, pm.getIntOrDefault("old_file", "missing", 3));
        // An empty file name gives null, not the default d.
        assertTrue(pm.getStringOrDefault("", "token", "d") == null);
    }

    @Test
    public void aKeyNeverWrittenGivesEachReadItsOwnDefault() {
        PreferenceManager pm = PreferenceManager.getInstance();

        // getInt without a default gives -1 for a key never written; the OrDefault form returns
        // the caller's value, 5 here.
        assertEquals(-1, pm.getInt("fresh_file", "lock_time"));
        assertEquals(5, pm.getIntOrDefault("fresh_file", "lock_time", 5));
    }
}
