/*
 * Empty final class with no fields or methods.
 */
package com.cylavik.im.main.utils.network_state;

public final class NetworkStateStub {
}
