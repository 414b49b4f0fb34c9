/*
 * Runs LoadMoreAdapter inside a real RecyclerView in a Robolectric activity. The adapter wraps a
 * MultiTypeAdapter of 100 identical rows with one catch-all TextView type and has a loading footer
 * set. Scrolling to the end must make it announce exactly one insertion, starting at position 100,
 * which is just after the last row at index 99.
 */
package com.torsavex.galaxy.common.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LoadMoreAdapterTest {

    @Test
    public void scrollingToTheEndInsertsTheLoadingFooterRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        MultiTypeAdapter<Object> rows = new MultiTypeAdapter<>(activity, Collections.<Object>nCopies(100, "row"));
        rows.registerItemViewType(new ItemViewType<Object>() {
            @Override
            public boolean isMe(Object item, int position) {
                return true;
            }

            @Override
            public View getItemView() {
                return new TextView(activity);
            }

            @Override
            public void convert(ViewHolder viewHolder, Object item, int position) {
                ((TextView) viewHolder.getItemView()).setText("row " + position);
            }
        });
        TextView footer = new TextView(activity);
        footer.setText("loading");
        LoadMoreAdapter adapter = new LoadMoreAdapter(list, rows).setFooterView(footer);
        adapter.setLoadMoreEnabled(true);
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Idling lets the first layout finish before the observer is registered, so the recorded
        // list holds only what happens after the scroll.
        ShadowLooper.idleMainLooper();
        List<Integer> inserted = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                // Only the start position of each insertion is kept, which is why the assertion
                // compares against a one-element list.
                inserted.add(positionStart);
            }
        });

        // 100000 pixels is far more than 100 short text rows take up, so the scroll always reaches
        // the end of the list.
        list.scrollBy(0, 100000);
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList(100), inserted);
    }
}
