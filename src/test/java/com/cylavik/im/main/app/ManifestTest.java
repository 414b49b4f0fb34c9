/*
 * Checks under Robolectric that every activity, service, receiver and provider in the merged
 * manifest names a class on the class path, and that the push click activity is exported so
 * outside apps can start it.
 */
package com.cylavik.im.main.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The system creates what the manifest names: each component is a built class. */
@RunWith(RobolectricTestRunner.class)
public class ManifestTest {

    @Test
    public void everyDeclaredComponentIsABuiltClass() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Each of the four flags fills its array; an array is null when its flag is missing or no
        // component of that kind exists, and Arrays.asList below would then throw.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES
                | PackageManager.GET_SERVICES | PackageManager.GET_RECEIVERS | PackageManager.GET_PROVIDERS);
        List<ComponentInfo> components = new ArrayList<>();
        components.addAll(Arrays.asList(info.activities));
        components.addAll(Arrays.asList(info.services));
        components.addAll(Arrays.asList(info.receivers));
        components.addAll(Arrays.asList(info.providers));
        List<String> missing = new ArrayList<>();
        for (ComponentInfo component : components) {
            try {
                // Passing false only loads the class and runs no static initializer; a missing
                // class is collected instead of failing at once, so one run lists all of them.
                Class.forName(component.name, false, getClass().getClassLoader());
            } catch (ClassNotFoundException e) {
                missing.add(component.name);
            }
        }
        // Comparing with an empty list puts every missing name in the failure message.
        assertEquals(List.of(), missing);
        // push vendors open the app's click page from outside it
        assertTrue(app.getPackageManager().getActivityInfo(new android.content.ComponentName(app,
                "tech.cylavik.component.push.activity.OpenClickActivity"), 0).exported);
    }
}
