/*
 * Empty final class with no members, state or behaviour.
 */
package com.cylavik.im.main.newVersion.fragment;

public final class FragmentMarker{
}
