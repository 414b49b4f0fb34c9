/*
 * Declares an empty public class with no fields or methods.
 */
package com.torsavex.awesome.apm.core;

public class Config {
}
