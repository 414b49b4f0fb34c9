/*
 * Lazily builds its value through create() under the instance's lock, and tries again on the next
 * get() whenever create() returned null.
 */
package com.torsavex.crm.tech.utils;

public abstract class Singleton<T> {
    private T value;

    protected abstract T create();

    public final T get() {
        synchronized (this) {
            if (value == null) {
                value = create();
            }
            return value;
        }
    }
}
