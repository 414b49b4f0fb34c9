/*
 * Marker annotation for methods, retained at runtime and readable by reflection.
 */
package com.torsavex.galaxy.processor.annotation.type;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface CylaVikProvide {
}
