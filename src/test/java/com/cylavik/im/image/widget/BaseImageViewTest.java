/*
 * Checks that BaseImageView.startLoad with a width and height issues the same Glide request as
 * ImageManager.loadImageWithThumbnailSize does with that size on a plain ImageView.
 */
package com.cylavik.im.image.widget;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.cylavik.im.image.ImageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseImageViewTest {

    @Test
    public void givenSizeLoadsTheImageAtThatSize() {
        Context context = RuntimeEnvironment.getApplication();
        String url = "http://files.test/a.png";
        BaseImageView view = new BaseImageView(context);
        view.startLoad(url, 40, 30);
        ImageView expected = new ImageView(context);
        ImageManager.loadImageWithThumbnailSize(context, url, expected, 40, 30);
        // Glide keeps its request on the view, and wrapping each view in a target reads that
        // request back. isEquivalentTo compares the requests' settings, not their identity.
        assertTrue(new BitmapImageViewTarget(expected).getRequest().isEquivalentTo(new BitmapImageViewTarget(view).getRequest()));
    }
}
