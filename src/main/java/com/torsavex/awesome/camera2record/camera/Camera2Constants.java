/*
 * Declares an empty final class with no members.
 */
package com.torsavex.awesome.camera2record.camera;

public final class Camera2Constants {
}
