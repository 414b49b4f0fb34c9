/*
 * Shows each popup helper anchored to a 100 by 50 view in a fresh activity and checks what it
 * reports. NavgationDrownPopup lists one row per bean, reports a row click before its own
 * dismissal, and closes on the back key. CustomPopupWidow reports the clicked row's tag as text,
 * so a null tag arrives as the string "null", and then closes.
 */
package com.zalterix.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.zalterix.sdk.ui.pop.NavgationDrownPopup;
import com.zalterix.sdk.ui.pop.PopupDownBean;
import com.zalterix.sdk.ui.popup.CustomPopupWidow;
import com.zalterix.sdk.ui.popup.PopupBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowUiAutomation;

@RunWith(RobolectricTestRunner.class)
public class PopupsTest {

    /**
     * Each call builds a new activity, so no popup state carries over between tests.
     */
    private View anchor() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View anchor = new View(activity);
        root.addView(anchor, 100, 50);
        activity.setContentView(root);
        return anchor;
    }

    @Test
    public void dropDownReportsThePickBeforeTheDismissal() {
        final List<String> events = new ArrayList<>();
        NavgationDrownPopup popup = new NavgationDrownPopup();
        popup.setListener(new NavgationDrownPopup.OnPopupItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                events.add("pick " + pos);
            }

            @Override
            public void onDimiss() {
                events.add("dismiss");
            }
        });
        PopupWindow window = popup.showTipPopupWindow(
                Arrays.asList(new PopupDownBean("all", false), new PopupDownBean("mine", true)), anchor());
        assertTrue(window.isShowing());
        ListView list = popup.getContentView().findViewById(R.id.popup_listview);
        assertEquals(2, list.getAdapter().getCount());
        // Clicks position 1, the second bean "mine", with id 1. No row view is passed.
        list.performItemClick(null, 1, 1);
        // The order is part of the contract: the pick is reported first, then the dismissal.
        assertEquals(Arrays.asList("pick 1", "dismiss"), events);
        assertFalse(window.isShowing());
    }

    @Test
    public void backKeyClosesTheDropDown() {
        PopupWindow window = new NavgationDrownPopup().showTipPopupWindow(
                Arrays.asList(new PopupDownBean("all", false)), anchor());
        // Idling first lets the popup finish attaching, so it can receive the key events.
        ShadowLooper.idleMainLooper();
        // A full down and up pair is sent, as a real back press would be.
        ShadowUiAutomation.injectInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowUiAutomation.injectInputEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        assertFalse(window.isShowing());
    }

    @Test
    public void customPopupReportsTheRowTagAsText() {
        final List<String> picks = new ArrayList<>();
        CustomPopupWidow popup = new CustomPopupWidow();
        popup.setListener(picks::add);
        PopupWindow window = popup.showTipPopupWindow(
                Arrays.asList(new PopupBean(0, "a", 3, 42), new PopupBean(0, "b", 0, null)), anchor());
        RecyclerView list = popup.getContentView().findViewById(R.id.popup_listview);
        // Measuring and laying out the list by hand makes RecyclerView create its rows without
        // waiting for a window layout pass. Child 1 is then the row for the bean whose last
        // argument is null.
        list.measure(0, 0);
        list.layout(0, 0, 600, 600);
        ShadowLooper.idleMainLooper();
        list.getChildAt(1).performClick();
        // Exactly one pick is expected, the text "null" for the null tag.
        assertEquals(Arrays.asList("null"), picks);
        assertFalse(window.isShowing());
    }
}
