/*
 * Marker interface for load callbacks; it declares no methods.
 */
package com.torsavex.galaxy.network.ext.source;

public interface LoadCallback<T> {
}
