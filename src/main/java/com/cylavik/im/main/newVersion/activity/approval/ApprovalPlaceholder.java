/*
 * Declares an empty final class with no members or behavior.
 */
package com.cylavik.im.main.newVersion.activity.approval;

public final class ApprovalPlaceholder {
}
