/*
 * Keeps the set of requested permission names in the private "permission_sdk" preferences file and
 * merges newly saved names into it.
 */
package com.torsavex.awesome.permission.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PrefsUtil {

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("permission_sdk", Context.MODE_PRIVATE);
    }

    public static Set<String> getRequestedPermissions(Context context) {
        SharedPreferences preferences = getPrefs(context);
        // The set returned by getStringSet must not be modified, so both methods work on a HashSet
        // copy, and callers receive a copy they may change.
        Set<String> requestedPermissions = preferences.getStringSet("requested_permission_set", new HashSet<String>());
        if (requestedPermissions == null) {
            requestedPermissions = new HashSet<>();
        } else {
            requestedPermissions = new HashSet<>(requestedPermissions);
        }
        return requestedPermissions;
    }

    public static void saveRequestedPermissions(Context context, List<String> requestedList) {
        SharedPreferences preferences = getPrefs(context);
        Set<String> requestedPermissions = preferences.getStringSet("requested_permission_set", new HashSet<String>());
        if (requestedPermissions == null) {
            requestedPermissions = new HashSet<>();
        } else {
            requestedPermissions = new HashSet<>(requestedPermissions);
        }
        // Names are only ever added, and a name already stored is kept once. Example: stored {A}
        // plus list [A, B] saves {A, B}.
        requestedPermissions.addAll(requestedList);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putStringSet("requested_permission_set", requestedPermissions);
        // apply writes to disk asynchronously, but later reads through the same SharedPreferences
        // see the new set at once.
        editor.apply();
    }


}
