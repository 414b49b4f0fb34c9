package com.torsavex.galaxy.common.mvvm;

import dagger.MapKey;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Dagger map key annotation for repository bindings, applicable to methods.
 */
@MapKey
@Target(ElementType.METHOD)
public @interface RepositoryKey {
    Class<?> value();
}
