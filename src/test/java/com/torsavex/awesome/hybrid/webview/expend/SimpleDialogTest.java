/*
 * Shows a SimpleDialog built with only a left button and checks that the single one_btn view takes
 * the left text and runs the left listener when tapped.
 */
package com.torsavex.awesome.hybrid.webview.expend;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.cylavik.im.main.ui.UiRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SimpleDialogTest {

    @Test
    public void theCollapsedButtonRunsTheListenerOfTheSideItShows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> taps = new ArrayList<>();
        SimpleDialog dialog = new SimpleDialog.Builder(activity, false)
                .setLeftBtnText("Cancel")
                .setLeftClickListener(v -> taps.add("left"))
                .create();
        dialog.show();
        // Lets the show and any posted layout work finish before views are looked up.
        ShadowLooper.idleMainLooper();
        TextView button = dialog.findViewById(R.id.one_btn);
        assertEquals("Cancel", button.getText().toString());

        // Exactly one recorded entry shows that one tap on the single button calls the left
        // listener once.
        UiRun.tap(button);
        assertEquals(1, taps.size());
    }
}
