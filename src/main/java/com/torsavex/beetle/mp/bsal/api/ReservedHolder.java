/*
 * Declares an empty final class with no members or state.
 */
package com.torsavex.beetle.mp.bsal.api;

public final class ReservedHolder {
}
