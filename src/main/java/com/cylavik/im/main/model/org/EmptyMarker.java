/*
 * An empty final class that holds no state and no behavior.
 */
package com.cylavik.im.main.model.org;

public final class EmptyMarker {

}
