/*
 * Checks that an EdgeStickLayout with no child button can be laid out and takes the full 320-pixel
 * width it is given.
 */
package com.torsavex.galaxy.common.mvvm.view.widget;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EdgeStickLayoutTest {

    @Test
    public void aLayoutWithoutItsButtonTakesItsSize() {
        EdgeStickLayout layout = new EdgeStickLayout(RuntimeEnvironment.getApplication());

        layout.layout(0, 0, 320, 480);

        assertEquals(320, layout.getWidth());
    }
}
