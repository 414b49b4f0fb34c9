package com.cylavik.im.ui;

/**
 * ButterKnife's R2 for this library package, in the form the ButterKnife Gradle plugin writes it: the
 * same constants as R, so that they can stand in annotations. Here the ids come from the app's one
 * resource table (aapt's com.cylavik.im.main.R), whose values the nested classes inherit.
 */
public final class R2 {
    private R2() {
    }

    public static final class id extends com.cylavik.im.main.R.id {
        private id() {
        }
    }
}
