/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package com.cylavik.im.main.ai;

public final class AiPlaceholder {
}
