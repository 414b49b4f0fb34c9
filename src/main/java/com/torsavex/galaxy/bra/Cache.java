/*
 * String-keyed holder of values with get, put, remove and clear-all.
 */
package com.torsavex.galaxy.bra;

/**
 * Memory cache.
 */
public interface Cache<T> {

	public void clear();

	public T get(String key);

	public void put(String key, T value);

	public void remove(String key);
}
