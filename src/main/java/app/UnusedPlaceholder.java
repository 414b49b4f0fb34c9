/*
 * Declares an empty public final class that has no members of its own.
 */
package app;

public final class UnusedPlaceholder {
}
