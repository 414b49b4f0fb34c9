/*
 * Declares an empty final class that has no fields or methods.
 */
package com.cylavik.im.main.utils.upgrade;

public final class EmptyUpgradeB {

}
