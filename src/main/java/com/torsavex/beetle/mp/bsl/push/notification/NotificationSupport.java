/*
 * Declares NotificationSupport, a final class with no members.
 */
package com.torsavex.beetle.mp.bsl.push.notification;

public final class NotificationSupport {
}
