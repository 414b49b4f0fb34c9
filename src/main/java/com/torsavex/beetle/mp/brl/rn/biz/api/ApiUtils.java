/*
 * A final class with no members beyond the implicit constructor.
 */
package com.torsavex.beetle.mp.brl.rn.biz.api;

public final class ApiUtils {
}
