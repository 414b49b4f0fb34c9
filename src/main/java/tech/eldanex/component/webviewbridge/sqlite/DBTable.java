/*
 * Marker annotation for classes, kept at runtime so reflection can find it; it carries no
 * attributes.
 */
package tech.eldanex.component.webviewbridge.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DBTable {}
