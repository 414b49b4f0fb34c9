/*
 * Empty final class with no fields or methods.
 */
package com.cylavik.im.main.utils.pin;

public final class PinStub {
}
