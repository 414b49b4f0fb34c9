/*
 * Declares an empty final class; it defines no state or behaviour.
 */
package com.cylavik.im.main.model.msg;

public final class MsgStubEta {
}
