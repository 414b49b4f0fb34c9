package com.torsavex.beetle.mp.etl.developer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.view.LayoutInflater;
import android.view.View;

import com.torsavex.beetle.mp.etl.developer.databinding.MpActivitySettingDebugBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The debug page's layout as its binding reads it: the title bar is bound, the tool rows sit in the
 * container that showPublic shows (public diagnostics or internal tools), and a tap on a row reaches
 * the page's click listener.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingDebugLayoutTest {

    @Test
    public void rowsSitInTheirContainerAndReachTheListener() {
        MpActivitySettingDebugBinding binding =
                MpActivitySettingDebugBinding.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()));
        View root = binding.getRoot();

        assertNotNull(binding.titleLayout);
        assertSame(binding.publicContainer, root.findViewById(R.id.ping_tool).getParent());
        assertSame(binding.internalContainer, root.findViewById(R.id.environment_setting).getParent());

        View[] clicked = new View[1];
        binding.setOnClickListener(v -> clicked[0] = v);
        binding.executePendingBindings();
        root.findViewById(R.id.cookie_info).performClick();
        assertSame(root.findViewById(R.id.cookie_info), clicked[0]);
    }
}
