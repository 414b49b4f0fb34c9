// Stand-in for Banner's ImageLoader (com.youth.banner): makes each page's image view and shows an
// image in it; the app subclasses it to load with its image library.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
