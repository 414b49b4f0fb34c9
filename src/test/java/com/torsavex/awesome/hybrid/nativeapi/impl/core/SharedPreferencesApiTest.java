/*
 * Exercises the page's key-value storage actions. Each action first parses its JSON parameters
 * with parseParams and then runs execute against the application context, which returns a Response
 * with a success flag, a code and data. Values are shared by key, so one instance can write a
 * value and a fresh instance can read it back.
 */
package com.torsavex.awesome.hybrid.nativeapi.impl.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.torsavex.awesome.hybrid.nativeapi.Response;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The page's setSharePreferences / getSharePreferences pair, through the LocalStorage table.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesApiTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void storedListIsReadBack() {
        ApiSharedPreferencesSet set = new ApiSharedPreferencesSet();
        // The data field is itself JSON text; the get side returns it parsed, here as a list of 1
        // and "two".
        assertTrue(set.parseParams("{\"key\":\"cart\",\"data\":\"[1,\\\"two\\\"]\"}"));
        assertTrue(set.execute(context).isSuccess());

        ApiSharedPreferencesGet get = new ApiSharedPreferencesGet();
        assertTrue(get.parseParams("{\"key\":\"cart\"}"));
        Response response = get.execute(context);
        assertTrue(response.isSuccess());
        assertEquals(Arrays.asList(1, "two"), ((ApiSharedPreferencesGet.Result) response.data).value);
    }

    @Test
    public void unknownKeyGivesNullValue() {
        ApiSharedPreferencesGet get = new ApiSharedPreferencesGet();
        // A key never stored is still a success, with a null value and not an error.
        assertTrue(get.parseParams("{\"key\":\"never-set\"}"));
        Response response = get.execute(context);
        assertTrue(response.isSuccess());
        assertNull(((ApiSharedPreferencesGet.Result) response.data).value);
    }

    @Test
    public void overlongKeyIsRefused() {
        // A key of 129 'k's: parseParams still accepts it, and execute is the step that refuses it
        // with code -10006.
        char[] key = new char[129];
        Arrays.fill(key, 'k');
        ApiSharedPreferencesGet get = new ApiSharedPreferencesGet();
        assertTrue(get.parseParams("{\"key\":\"" + new String(key) + "\"}"));
        Response response = get.execute(context);
        assertFalse(response.isSuccess());
        assertEquals(-10006, response.code);
    }

    @Test
    public void unreadableSetCallIsRefusedNotRepeated() {
        ApiSharedPreferencesSet set = new ApiSharedPreferencesSet();
        assertTrue(set.parseParams("{\"key\":\"cart\",\"data\":\"[1]\"}"));
        assertTrue(set.execute(context).isSuccess());

        // A query-string body is not JSON, so parseParams returns false, even on an instance that
        // has already run a good call.
        assertFalse(set.parseParams("key=cart&data=[2]"));
    }
}
