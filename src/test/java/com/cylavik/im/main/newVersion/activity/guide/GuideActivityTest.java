package com.cylavik.im.main.newVersion.activity.guide;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.model.source.local.sharedpreferences.BusinessCacheUtils;

import com.cylavik.im.main.newVersion.utils.SharedPrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The upgrade guide: a tap on the image marks it shown and closes; back does nothing; no URL closes unmarked. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    /** The user has agreed to the privacy terms, as on the splash screen: the app is initialized. */
    @Before
    public void agreed() {
        SharedPrefUtils.dismissPrivacyAgreement();
        MainApplication.getInstance().initialization();
    }

    @Test
    public void tapOnTheGuideMarksItShownAndCloses() {
        Intent intent = new Intent(MainApplication.getInstance(), GuideActivity.class).putExtra("guide_url", "file:///guide.png");
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertFalse(BusinessCacheUtils.getInstance().isNewVersionGuideShown());
        activity.findViewById(R.id.guide_image).performClick();
        assertTrue(BusinessCacheUtils.getInstance().isNewVersionGuideShown());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAUrlTheGuideClosesUnmarked() {
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class,
                new Intent(MainApplication.getInstance(), GuideActivity.class)).setup().get();
        assertTrue(activity.isFinishing());
        assertFalse(BusinessCacheUtils.getInstance().isNewVersionGuideShown());
    }
}
