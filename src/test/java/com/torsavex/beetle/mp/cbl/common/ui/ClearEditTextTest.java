package com.torsavex.beetle.mp.cbl.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The UI kit's clearable input: the clear icon shows only while the field has focus and text, a tap
 * on the icon's band empties the field, and a disabled field never shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class ClearEditTextTest {

    @Test
    public void theClearIconShowsWithFocusAndTextAndEmptiesTheField() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ClearEditText input = new ClearEditText(activity);
        activity.setContentView(input);
        input.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        input.layout(0, 0, 400, 80);

        input.setText("abc");
        assertNull(input.getCompoundDrawables()[2]);
        input.requestFocus();
        assertNotNull(input.getCompoundDrawables()[2]);

        long now = SystemClock.uptimeMillis();
        float x = 400 - input.getTotalPaddingRight() / 2f;
        input.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 40, 0));
        assertEquals("", input.getText().toString());
        assertNull(input.getCompoundDrawables()[2]);

        input.setText("d");
        assertNotNull(input.getCompoundDrawables()[2]);
        input.setEnabled(false);
        assertNull(input.getCompoundDrawables()[2]);

        // enabled again while empty: still no icon
        input.setText("");
        input.setEnabled(true);
        assertNull(input.getCompoundDrawables()[2]);
    }
}
