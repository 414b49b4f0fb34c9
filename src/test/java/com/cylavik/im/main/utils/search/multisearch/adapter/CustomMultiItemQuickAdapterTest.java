/*
 * Checks CustomMultiItemQuickAdapter.collapseAll on a flat list of expandable rows. Expanded rows
 * have their sub-rows removed from the adapter data and are marked collapsed. An expanded row with
 * no sub-rows is left as it is. Rows are minimal AbstractExpandableItem instances, and the adapter
 * subclass binds nothing.
 */
package com.cylavik.im.main.utils.search.multisearch.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomMultiItemQuickAdapterTest {

    /**
     * A row that can hold sub-rows of its own type. Every row reports type 1 and level 0.
     */
    static class Row extends AbstractExpandableItem<Row> implements MultiItemEntity {
        final String name;

        Row(String name) {
            this.name = name;
        }

        @Override
        public int getItemType() {
            return 1;
        }

        @Override
        public int getLevel() {
            return 0;
        }
    }

    private static CustomMultiItemQuickAdapter<Row, BaseViewHolder> adapter(List<Row> rows) {
        // convert is empty because these tests read only the data list and never bind a view.
        return new CustomMultiItemQuickAdapter<Row, BaseViewHolder>(rows) {
            @Override
            protected void convert(BaseViewHolder helper, Row item) {
            }
        };
    }

    @Test
    public void collapseAllDropsTheSubRowsOfEveryExpandedRow() {
        Row a = new Row("a");
        Row a1 = new Row("a1");
        Row a2 = new Row("a2");
        Row b = new Row("b");
        Row b1 = new Row("b1");
        Row c = new Row("c");
        a.setSubItems(Arrays.asList(a1, a2));
        b.setSubItems(Arrays.asList(b1));
        CustomMultiItemQuickAdapter<Row, BaseViewHolder> adapter =
                adapter(new ArrayList<>(Arrays.asList(a, b, c)));

        // Expanding b at index 1 first keeps index 0 pointing at a. Expanding a first would push b
        // to index 3.
        adapter.expand(1);
        adapter.expand(0);
        // Each row's sub-rows sit directly after it.
        assertEquals(Arrays.asList(a, a1, a2, b, b1, c), adapter.getData());

        // Removes a1, a2 and b1 and clears both expanded flags. c was never expanded and is
        // unchanged.
        adapter.collapseAll();

        assertEquals(Arrays.asList(a, b, c), adapter.getData());
        assertFalse(a.isExpanded());
        assertFalse(b.isExpanded());
    }

    @Test
    public void anExpandedRowWithoutSubRowsIsLeftAsItIs() {
        Row a = new Row("a");
        Row b = new Row("b");
        a.setExpanded(true);
        CustomMultiItemQuickAdapter<Row, BaseViewHolder> adapter =
                adapter(new ArrayList<>(Arrays.asList(a, b)));

        adapter.collapseAll();

        assertEquals(Arrays.asList(a, b), adapter.getData());
        // The flag stays true: a row with no sub-rows is skipped, not reset.
        assertEquals(true, a.isExpanded());
    }
}
