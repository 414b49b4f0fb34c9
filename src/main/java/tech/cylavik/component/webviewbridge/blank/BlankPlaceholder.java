/*
 * Declares an empty final class with no fields or methods.
 */
package tech.cylavik.component.webviewbridge.blank;

public final class BlankPlaceholder {
}
