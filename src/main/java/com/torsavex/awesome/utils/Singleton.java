package com.torsavex.awesome.utils;

/**
 * Lazily made single instance: create() runs at most once, under a lock, on the first get().
 * If it throws, the next get() tries again.
 */
public abstract class Singleton<T> {
    private volatile T mInstance;

    protected abstract T create();

    public final T get() {
        T instance = mInstance;
        if (instance == null) {
            synchronized (this) {
                instance = mInstance;
                if (instance == null) {
                    instance = create();
                    mInstance = instance;
                }
            }
        }
        return instance;
    }
}
