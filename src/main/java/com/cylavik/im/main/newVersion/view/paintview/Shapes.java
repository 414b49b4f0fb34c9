/*
 * Gives a shape the path and the start and current positions it should draw.
 */
package com.cylavik.im.main.newVersion.view.paintview;

import android.graphics.Path;

public interface Shapes {
    Path getPath();
    FirstCurrentPosition getCurrentPosition();
}
