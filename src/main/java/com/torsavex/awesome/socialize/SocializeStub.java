/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.torsavex.awesome.socialize;

public final class SocializeStub {
}
