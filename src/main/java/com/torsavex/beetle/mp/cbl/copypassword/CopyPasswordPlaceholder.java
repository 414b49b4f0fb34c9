/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.torsavex.beetle.mp.cbl.copypassword;

public final class CopyPasswordPlaceholder {
}
