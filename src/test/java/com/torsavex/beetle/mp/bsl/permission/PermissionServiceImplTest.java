/*
 * Calls the permission service against a Robolectric app with only CAMERA granted. Each case first
 * checks a JSON key list, getting a JSON object of key to boolean. It then requests CAMERA from a
 * FragmentActivity and collects what onSuccess reports as granted. A failure callback adds
 * "failure", which breaks the expected one-element array. The main looper is idled before the
 * answers are read, so a posted answer has already come in.
 */
package com.torsavex.beetle.mp.bsl.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.torsavex.beetle.mp.bsal.api.IPermissionService;
import com.torsavex.galaxy.common.base.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions through the permission service: a page's key list is answered per key (a key
 * is granted only when all it stands for is), and a request for a permission already held is
 * answered granted.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionServiceImplTest {

    @Test
    public void keysAreAnsweredPerKeyAndAHeldPermissionIsGranted() {
        Application app = RuntimeEnvironment.getApplication();
        if (!Common.getInstance().isInitialize) {
            Common.getInstance().initialize(new Common.Configuration(app).setTag("guagua"));
        }
        IPermissionService service = Common.getService(IPermissionService.class);
        // Grants CAMERA on the app's shadow, so the checks see camera as held and the microphone
        // as not held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        // Both sides are parsed before comparing, so key order in the service's JSON string does
        // not matter.
        assertEquals(JSON.parseObject("{\"CAMERA\":true,\"MICROPHONE\":false}"),
                JSON.parseObject(service.checkPermission(app, "[\"CAMERA\",\"MICROPHONE\"]")));

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<String> granted = new ArrayList<>();
        // This overload takes Android permission names directly. Since CAMERA is held, onSuccess
        // lists it as granted.
        service.requestPermission(activity, new String[] {Manifest.permission.CAMERA}, new IPermissionService.RequestPermissionListener() {
            @Override
            public void onSuccess(String[] requested, List<String> grant, List<String> rejected) {
                granted.addAll(grant);
            }

            @Override
            public void onFailure(String[] requested, List<String> destroyed) {
                granted.add("failure");
            }
        });
        ShadowLooper.idleMainLooper();
        assertArrayEquals(new String[] {Manifest.permission.CAMERA}, granted.toArray(new String[0]));
    }

    @Test
    public void aPagesKeyListIsRequestedAndAnEmptyListChecksNothing() {
        Application app = RuntimeEnvironment.getApplication();
        if (!Common.getInstance().isInitialize) {
            Common.getInstance().initialize(new Common.Configuration(app).setTag("guagua"));
        }
        IPermissionService service = Common.getService(IPermissionService.class);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        // An empty key list answers with an empty JSON object.
        assertEquals("{}", service.checkPermission(app, "[]"));

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<String> granted = new ArrayList<>();
        // This overload takes the page's key list as a JSON string. The "CAMERA" key is reported
        // back as the Android CAMERA permission name.
        service.requestPermission(activity, "[\"CAMERA\"]", true, "Camera", "To scan a code", new IPermissionService.RequestPermissionListener() {
            @Override
            public void onSuccess(String[] requested, List<String> grant, List<String> rejected) {
                granted.addAll(grant);
            }

            @Override
            public void onFailure(String[] requested, List<String> destroyed) {
                granted.add("failure");
            }
        });
        ShadowLooper.idleMainLooper();
        // One entry only: the key resolves to exactly the CAMERA permission, and no failure was
        // reported.
        assertArrayEquals(new String[] {Manifest.permission.CAMERA}, granted.toArray(new String[0]));
    }
}
