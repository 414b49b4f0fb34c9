// Stand-in for Hunter-Debug's marker annotation (no registry serves it). Its build-time weaving
// (logging of the marked method's arguments and time) is not done here; the mark has no effect.
package com.hunter.library.debug;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface HunterDebugImpl {
}
