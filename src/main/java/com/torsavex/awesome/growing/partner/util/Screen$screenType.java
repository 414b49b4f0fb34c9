/*
 * Empty annotation with source-only retention, declaring no members or values.
 */
package com.torsavex.awesome.growing.partner.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Screen$screenType {
}
