package com.cylavik.im.gallery.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The crop takes what lies under the centred frame, in the picture's own pixels, scaled to the output size. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageViewTest {

    @Test
    public void cropsTheCentredFrame() {
        // left half red, right half blue
        Bitmap source = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(source);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        canvas.drawRect(0, 0, 100, 100, paint);
        paint.setColor(Color.BLUE);
        canvas.drawRect(100, 0, 200, 100, paint);

        CropImageView view = new CropImageView(RuntimeEnvironment.getApplication());
        view.setFocusWidth(50);
        view.setFocusHeight(50);
        view.setImageBitmap(source);
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 100);

        Bitmap cropped = view.getCropBitmap(source, 100, 100, true);

        assertEquals(100, cropped.getWidth());
        assertEquals(100, cropped.getHeight());
        // the frame spans x 75..125 of the picture: its left half is red, its right half blue
        assertEquals(Color.RED, cropped.getPixel(20, 50));
        assertEquals(Color.BLUE, cropped.getPixel(80, 50));
    }
}
