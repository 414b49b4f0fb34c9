package com.cylavik.im.main.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.view.ContextThemeWrapper;
import com.cylavik.im.main.R;
import com.torsavex.awesome.utils.UtilsConfiguration;
import com.torsavex.beetle.mp.cbl.common.ui.SuperTitleBar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The beetle title bar inflates its layout into itself and fills its ViewStub with the back button and title. */
@RunWith(RobolectricTestRunner.class)
public class SuperTitleBarLayoutTest {
    @Test
    public void titleBarFindsItsStubViews() {
        // as the application does at start: the screen and status-bar utils read this context
        UtilsConfiguration.getInstance().init(RuntimeEnvironment.getApplication());
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        SuperTitleBar bar = new SuperTitleBar(context);

        assertTrue(bar.findViewById(R.id.title) instanceof TextView);
        View back = bar.findViewById(R.id.back);
        assertEquals(View.VISIBLE, back.getVisibility());
        assertEquals(bar, bar.findViewById(R.id.shadow).getParent());
    }
}
