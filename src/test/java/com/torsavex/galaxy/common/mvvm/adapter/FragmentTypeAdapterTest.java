/*
 * Checks that FragmentTypeAdapter shows a row's fragment inside that row. The test adds a
 * FragmentData naming the Page class and a tag, then lays the list out in a FragmentActivity. The
 * first child of the first row's container must then be the view of the fragment that the adapter
 * stored in row.fragment.
 */
package com.torsavex.galaxy.common.mvvm.adapter;

import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torsavex.galaxy.common.adapter.ItemViewType;
import com.torsavex.galaxy.common.adapter.ViewHolder;
import com.torsavex.galaxy.common.mvvm.view.ExpandFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FragmentTypeAdapterTest {

    /**
     * The fragment framework creates fragments by reflection, which requires a public static class
     * with a no-argument constructor.
     */
    public static class Page extends ExpandFragment {
        @Override
        public View onCreateViewImpl(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new TextView(inflater.getContext());
        }
    }

    @Test
    public void aFragmentRowShowsItsFragmentsView() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The empty braces make an anonymous subclass, which compiles whether or not
        // FragmentTypeAdapter is abstract.
        FragmentTypeAdapter adapter = new FragmentTypeAdapter(activity, activity.getSupportFragmentManager()) {
        };
        adapter.registerItemViewType(new ItemViewType<Object>() {
            @Override
            public boolean isMe(Object item, int position) {
                return true;
            }

            @Override
            public View getItemView() {
                // The row is an empty FrameLayout, and convert does nothing. Anything placed in
                // the container therefore came from the adapter attaching the fragment.
                return new FrameLayout(activity);
            }

            @Override
            public void convert(ViewHolder viewHolder, Object item, int position) {
            }
        });
        FragmentData row = new FragmentData();
        row.fragmentClass = Page.class;
        row.tag = "page";
        adapter.addItem(row);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Idling lets the layout and the fragment transaction run, so the fragment's view exists
        // and is attached before the assertion.
        ShadowLooper.idleMainLooper();

        ViewGroup container = (ViewGroup) list.getChildAt(0);
        // The test never sets row.fragment itself; the adapter fills it in when it binds the row.
        assertSame(row.fragment.getView(), container.getChildAt(0));
    }
}
