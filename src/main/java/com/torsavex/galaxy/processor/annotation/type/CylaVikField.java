/*
 * Marker annotation for fields, kept at runtime so reflection can find it.
 */
package com.torsavex.galaxy.processor.annotation.type;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface CylaVikField {
}
