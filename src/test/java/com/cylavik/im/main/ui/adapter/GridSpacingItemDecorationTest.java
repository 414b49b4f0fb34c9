/*
 * Lays out a three-column RecyclerView grid of four fixed-size cells with the spacing decoration,
 * then asks the decoration for each cell's offsets. Offsets depend on the cell's adapter position,
 * so the grid must be really measured and laid out first. The asserted values show how the gap is
 * shared between columns and how only the first row gets a top gap.
 */
package com.cylavik.im.main.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GridSpacingItemDecorationTest {

    @Test
    public void theFileGridSplitsEachGapEvenlyAndSpacesOnlyTheFirstRowOnTop() {
        Application app = RuntimeEnvironment.getApplication();
        RecyclerView grid = new RecyclerView(app);
        grid.setLayoutManager(new GridLayoutManager(app, 3));
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View cell = new View(parent.getContext());
                cell.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
                return new RecyclerView.ViewHolder(cell) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 4;
            }
        });
        // as the chat-file and cloud-disk grids set it up
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(3, 30, false);
        grid.addItemDecoration(decoration);
        // An exact 600 by 800 measure and the layout that follows attach all four 100-pixel cells,
        // so getChildAt(i) returns a child for each index used below.
        grid.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 600, 800);

        // With column = position % 3, left is 30 - column * 10 and right is (column + 1) * 10.
        // Neighbouring cells therefore add up to 30, for example 10 + 20 between columns 0 and 1.
        // Position 3 starts the second row, so its top is 0, and every bottom is 30.
        int[][] expected = {
                // left, top, right, bottom
                {30, 30, 10, 30},
                {20, 30, 20, 30},
                {10, 30, 30, 30},
                {30, 0, 10, 30},
        };
        for (int i = 0; i < expected.length; i++) {
            Rect out = new Rect();
            // The decoration is called directly with a fresh State, and the Rect it fills is
            // compared as a whole.
            decoration.getItemOffsets(out, grid.getChildAt(i), grid, new RecyclerView.State());
            assertEquals("item " + i, new Rect(expected[i][0], expected[i][1], expected[i][2], expected[i][3]), out);
        }
    }
}
