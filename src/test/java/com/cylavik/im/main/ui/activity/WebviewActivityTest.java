package com.cylavik.im.main.ui.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.cylavik.im.main.R;
import com.cylavik.im.main.ui.UiRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 37: the H5 container opens a page in the app's web view. */
@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {

    @Test
    public void aPageOpensInTheAppsWebView() {
        Application app = UiRun.started();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        WebviewActivity.startActivity(from, "https://portal.corp.example/#/home", "Home");
        Intent page = shadowOf(from).getNextStartedActivity();
        WebviewActivity screen = UiRun.start(WebviewActivity.class, page);
        assertNotNull(screen.findViewById(R.id.webview));
    }
}
