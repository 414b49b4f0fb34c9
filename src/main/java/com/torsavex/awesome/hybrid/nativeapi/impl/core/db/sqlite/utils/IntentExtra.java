/*
 * Marker type that only adds java.io.Serializable and declares no members.
 */
package com.torsavex.awesome.hybrid.nativeapi.impl.core.db.sqlite.utils;

import java.io.Serializable;

public interface IntentExtra extends Serializable {
}
