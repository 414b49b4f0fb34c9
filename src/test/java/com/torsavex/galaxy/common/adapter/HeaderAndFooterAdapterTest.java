/*
 * Checks that HeaderAndFooterAdapter keeps its list of headers consistent when one header is
 * removed and another is added afterwards.
 */
package com.torsavex.galaxy.common.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HeaderAndFooterAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aHeaderAddedAfterARemovalKeepsTheOtherHeader() {
        HeaderAndFooterAdapter adapter = new HeaderAndFooterAdapter(new MultiTypeAdapter<Object>(context));
        View first = new View(context);
        View second = new View(context);
        View third = new View(context);
        adapter.addHeaderView(first);
        adapter.addHeaderView(second);
        adapter.removeHeaderView(first);

        // With first removed, adding third must take a new place beside second and not write over
        // it. The count ends at 2, and both remaining views are still found.
        adapter.addHeaderView(third);

        assertEquals(2, adapter.getHeaderCount());
        assertTrue(adapter.containsHeaderView(second));
        assertTrue(adapter.containsHeaderView(third));
    }
}
