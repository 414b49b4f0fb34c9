/*
 * Builds a 200 ms rotation animation for a view from one angle in degrees to another. The angles
 * are negated so the view turns opposite to the given angles.
 */
package com.torsavex.awesome.camera.utils;

import android.animation.ObjectAnimator;
import android.view.View;

public class MyAnimationUtils {

    public static ObjectAnimator createRotationAnimator(View view, int from, int to) {
        int fromDegree;
        int toDegree;
        // A quarter turn is negated directly, for example 0 to 90 becomes 0 to -90. Other pairs
        // map to 360 minus the angle, modulo 360, for example 90 to 270 becomes 270 to 90.
        if (Math.abs(to - from) == 90) {
            fromDegree = -from;
            toDegree = -to;
        } else {
            fromDegree = (360 - from) % 360;
            toDegree = (360 - to) % 360;
        }

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "rotation", fromDegree, toDegree);
        objectAnimator.setDuration(200);
        return objectAnimator;
    }
}
