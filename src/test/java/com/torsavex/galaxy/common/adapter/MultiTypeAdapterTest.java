/*
 * Checks how MultiTypeAdapter matches items to registered ItemViewTypes and binds rows with them.
 * The tests expect an item's view type to be the index at which the type that claims it was
 * registered. onCreateViewHolder builds the row from that type's getItemView, and onBindViewHolder
 * calls its convert with the item and the adapter position. An item that no type claims is
 * rejected with IllegalArgumentException.
 */
package com.torsavex.galaxy.common.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MultiTypeAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** A type for items of one kind, whose rows are TextViews it builds itself. */
    private ItemViewType<Object> textType(final Class<?> kind) {
        return new ItemViewType<Object>() {
            @Override
            public boolean isMe(Object item, int position) {
                // isInstance also accepts subclasses of kind. With String registered first and
                // Integer second, the items "a", 7 and "b" get view types 0, 1 and 0.
                return kind.isInstance(item);
            }

            @Override
            public View getItemView() {
                return new TextView(context);
            }

            @Override
            public void convert(ViewHolder viewHolder, Object item, int position) {
                ((TextView) viewHolder.getItemView()).setText(kind.getSimpleName() + ":" + item);
                // The tag holds the bound item itself, so a test can check by identity which item
                // reached the holder.
                viewHolder.setTag(item);
            }
        };
    }

    @Test
    public void eachItemIsBoundByTheTypeThatClaimsIt() {
        MultiTypeAdapter<Object> adapter = new MultiTypeAdapter<>(context, Arrays.<Object>asList("a", 7, "b"));
        adapter.registerItemViewType(textType(String.class));
        adapter.registerItemViewType(textType(Integer.class));

        assertEquals(3, adapter.getItemCount());
        // This is the worked mapping: position 0 ("a") gives 0, position 1 (7) gives 1, and
        // position 2 ("b") gives 0 again.
        assertEquals(0, adapter.getItemViewType(0));
        assertEquals(1, adapter.getItemViewType(1));
        assertEquals(0, adapter.getItemViewType(2));

        FrameLayout parent = new FrameLayout(context);
        // The holder is created for position 1's view type, so the Integer type's getItemView
        // builds it, and binding then writes "Integer:7".
        ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(1));
        adapter.onBindViewHolder(holder, 1);
        assertEquals("Integer:7", ((TextView) holder.getItemView()).getText().toString());
        // assertSame checks that the tag is the same object as the list element, not just an equal
        // one.
        assertSame(adapter.getItem(1), holder.getTag());
    }

    @Test
    public void convertIsGivenThePositionBeingBound() {
        final List<Integer> positions = new ArrayList<>();
        MultiTypeAdapter<Object> adapter = new MultiTypeAdapter<>(context, Arrays.<Object>asList("a", "b"));
        adapter.registerItemViewType(new ItemViewType<Object>() {
            @Override
            public boolean isMe(Object item, int position) {
                return true;
            }

            @Override
            public View getItemView() {
                return new TextView(context);
            }

            @Override
            public void convert(ViewHolder viewHolder, Object item, int position) {
                // Records the position argument so the test can show that convert gets the adapter
                // position (1), not some other index.
                positions.add(position);
            }
        });

        ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), adapter.getItemViewType(1));
        adapter.onBindViewHolder(holder, 1);
        assertEquals(Arrays.asList(1), positions);
    }

    @Test(expected = IllegalArgumentException.class)
    public void anItemNoTypeClaimsIsRejected() {
        MultiTypeAdapter<Object> adapter = new MultiTypeAdapter<>(context, Arrays.<Object>asList("a", 2.5d));
        adapter.registerItemViewType(textType(String.class));
        // 2.5d is a Double, and the only registered type accepts Strings, so looking up its view
        // type must throw.
        adapter.getItemViewType(1);
    }
}
