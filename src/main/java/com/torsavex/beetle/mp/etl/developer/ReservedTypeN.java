/*
 * Declares an empty final class with no fields or methods.
 */
package com.torsavex.beetle.mp.etl.developer;

public final class ReservedTypeN {
}
