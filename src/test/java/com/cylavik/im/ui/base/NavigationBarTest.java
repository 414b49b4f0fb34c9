package com.cylavik.im.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The screens' title bar: its views are bound when it is built, the left button reaches the
 * screen's listener, and an unread count of 100 or more shows as 99+.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationBarTest {

    @Test
    public void boundBarReportsLeftTapAndCapsUnreadCount() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationBar bar = new NavigationBar(screen);
        final boolean[] back = {false};
        bar.setOnLeftBtnClickListener(v -> back[0] = true);
        bar.setTitle("Chats");
        bar.mBtnLeft.performClick();
        assertTrue(back[0]);
        assertEquals("Chats", bar.mTvCenterTitle.getText().toString());

        bar.setUnreadNum(7);
        assertEquals("7", bar.mTvLeft.getText().toString());
        bar.setUnreadNum(120);
        assertEquals("99+", bar.mTvLeft.getText().toString());
        assertEquals(View.VISIBLE, bar.mLayoutleft.getVisibility());
    }
}
