package com.cylavik.im.main.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import androidx.appcompat.view.ContextThemeWrapper;
import com.cylavik.im.main.R;
import com.torsavex.beetle.mp.cbl.tab.databinding.MpBarBadgePointLayoutBindingImpl;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tab bar's point badge layout inflates as its data-binding class expects it (root tag, bound root). */
@RunWith(RobolectricTestRunner.class)
public class BadgeLayoutBindingTest {
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    @Test
    public void pointBadgeBindsItsRootView() {
        View root = LayoutInflater.from(context).inflate(R.layout.mp_bar_badge_point_layout, null);
        assertEquals("layout/mp_bar_badge_point_layout_0", root.getTag());

        MpBarBadgePointLayoutBindingImpl binding = new MpBarBadgePointLayoutBindingImpl(null, root);

        assertSame(root, binding.getRoot());
        assertSame(binding, root.getTag(R.id.dataBinding));
    }
}
