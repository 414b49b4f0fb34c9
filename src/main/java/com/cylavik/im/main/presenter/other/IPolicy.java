/*
 * Marker annotation kept only in source, dropped at compilation.
 */
package com.cylavik.im.main.presenter.other;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface IPolicy {
}
