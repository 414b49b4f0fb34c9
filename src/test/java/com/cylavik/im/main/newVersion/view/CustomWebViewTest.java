/*
 * Builds a CustomWebView inside a bare Robolectric activity with a fixed 1080x1920 layout and
 * records the inner WebView's height. It then fires the page-finished callback of the web view
 * client that CustomWebView installed. After the main looper runs and the view is laid out again,
 * the WebView's layout params height must equal the recorded pixels and its height must stay the
 * same.
 */
package com.cylavik.im.main.newVersion.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.ui.UiRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The approval page's web view: once its page has loaded, the web view keeps the height it had. */
@RunWith(RobolectricTestRunner.class)
public class CustomWebViewTest {

    /**
     * Exact 1080 by 1920 specs give both layouts the same space, so a change in height could come
     * only from the web view's own params.
     */
    private static void layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    @Test
    public void aLoadedPageFixesTheWebViewHeight() {
        UiRun.agreedAndLoggedIn();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomWebView page = new CustomWebView(activity);
        activity.setContentView(page);
        layOut(page);
        WebView web = page.findViewById(R.id.scrollView);
        int height = web.getHeight();

        // Robolectric's shadow returns the client CustomWebView set, so the callback runs without
        // loading any page; the URL is only passed along.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://approval.example/detail");
        // Runs what the callback posted to the main thread before the second layout.
        ShadowLooper.idleMainLooper();
        layOut(page);
        assertEquals(height, web.getLayoutParams().height);
        assertEquals(height, web.getHeight());
    }
}
