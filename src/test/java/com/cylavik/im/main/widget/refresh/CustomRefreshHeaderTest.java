/*
 * Exercises the pull-to-refresh header without a running refresh, by calling its state callbacks
 * directly. One test follows the progress image through a refresh, its finish, a new pull and a
 * footer load. The other checks that the primary colour becomes the header background and is
 * passed to the layout kernel. That includes a colour set before the kernel exists.
 */
package com.cylavik.im.main.widget.refresh;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomRefreshHeaderTest {

    @Test
    public void progressImageIsHiddenWhenARefreshFinishesAndShownForTheNextPull() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomRefreshHeader header = new CustomRefreshHeader(activity);
        SmartRefreshLayout layout = new SmartRefreshLayout(activity);

        // Entering Refreshing is what shows the progress image.
        header.onStateChanged(layout, RefreshState.ReleaseToRefresh, RefreshState.Refreshing);
        assertEquals(View.VISIBLE, header.mProgressView.getVisibility());

        // onFinish returns how many milliseconds the layout waits before closing the header; 0
        // means no wait.
        assertEquals(0, header.onFinish(layout, true));
        assertEquals(View.GONE, header.mProgressView.getVisibility());

        header.onStateChanged(layout, RefreshState.None, RefreshState.PullDownToRefresh);
        assertEquals(View.VISIBLE, header.mProgressView.getVisibility());

        // A footer loading state hides the image, so only header states show it.
        header.onStateChanged(layout, RefreshState.PullUpToLoad, RefreshState.Loading);
        assertEquals(View.GONE, header.mProgressView.getVisibility());
    }

    @Test
    public void primaryColourIsTheBackgroundAndIsHandedToTheKernel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomRefreshHeader header = new CustomRefreshHeader(activity);
        final List<Integer> drawn = new ArrayList<>();
        // Records each background colour the header requests from the kernel.
        RefreshKernel kernel = new RefreshKernel() {
            @Override
            public RefreshKernel requestDrawBackgroundForHeader(int backgroundColor) {
                drawn.add(backgroundColor);
                return this;
            }

            @Override
            public RefreshKernel requestRemeasureHeightForHeader() {
                return this;
            }
        };

        // This is set before onInitialized, when the header has no kernel yet. The recorded list
        // shows the colour still reaches the kernel once it is handed over.
        header.setPrimaryColors(0xff112233);
        header.onInitialized(kernel, 100, 250);
        // Only the first of the given colours is used; the second plays no part in either check.
        header.setPrimaryColors(0xff445566, 0xffffffff);

        assertEquals(0xff445566, ((ColorDrawable) header.getBackground()).getColor());
        // Order matters: the colour set before initialization comes first, then the later one.
        assertEquals(List.of(0xff112233, 0xff445566), drawn);
    }
}
