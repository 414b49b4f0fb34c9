package com.torsavex.awesome.hybrid.webivew_blank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * White-screen detection with the H5 container's settings (debug, 8% of rows must differ): a page
 * with too little drawn is found blank; a drawn page is not, and each URL is checked once.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlankCheckerTest {

    private static final String PAGE = "https://m.alpha.example/h5/index.html";

    private static BlankConfig containerConfig(int displayMode) {
        return new BlankConfig.Builder().setDelay(0).setDebug(true).setNonBlankThreshold(8)
                .setEnabledProvider(() -> true).setDisplayMode(displayMode).build();
    }

    /** A white page with a black bar of the given height across its foot, laid out at 400x800. */
    private static View page(Activity activity, int barHeight) {
        FrameLayout page = new FrameLayout(activity);
        page.setBackgroundColor(Color.WHITE);
        View bar = new View(activity);
        bar.setBackgroundColor(Color.BLACK);
        page.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, barHeight,
                android.view.Gravity.BOTTOM));
        page.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 400, 800);
        return page;
    }

    @Test
    public void pageWithLessThanTheThresholdDrawnIsBlank() {
        // (the system WebView draws nothing under the JVM, so the page is a view of its own)
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // a loading bar 20 of 800 rows high: under 8% of the rows differ
        BlankChecker.detectBlank(PAGE, PAGE, page(activity, 20), containerConfig(1));

        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("isWhiteScreen:true"));
    }

    @Test
    public void drawnPageIsNotBlankAndAUrlIsCheckedOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View page = page(activity, 400);
        BlankConfig config = containerConfig(2);

        // the page finished loading another URL since: no check
        BlankChecker.detectBlank(PAGE, "https://m.alpha.example/h5/next.html", page, config);
        assertEquals(0, ShadowToast.shownToastCount());

        BlankChecker.detectBlank(PAGE, PAGE, page, config);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("isWhiteScreen:false"));

        BlankChecker.detectBlank(PAGE, PAGE, page, config);
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
