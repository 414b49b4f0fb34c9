/*
 * Declares another final bridge-package class whose body is entirely empty.
 */
package tech.cylavik.component.webviewbridge;

public final class BridgeEmptyHolderD {
}
