package com.torsavex.galaxy.processor.annotation.type;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The Repository
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface CylaVikRepository {
}
