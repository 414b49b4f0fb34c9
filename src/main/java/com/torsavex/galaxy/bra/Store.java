/*
 * String-keyed storage; put and remove each return a numeric result.
 */
package com.torsavex.galaxy.bra;

public interface Store<T> {
    long put(String key, T entity);

    long remove(String key);

    T get(String key);

    boolean contains(String key);
}
