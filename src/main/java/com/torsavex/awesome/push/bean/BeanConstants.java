/*
 * Declares no members; being final, it cannot be subclassed.
 */
package com.torsavex.awesome.push.bean;

public final class BeanConstants {
}
