/*
 * An empty final class in the activity presenter package, with no members.
 */
package com.cylavik.im.main.presenter.activity;

public final class PresenterMarkerTwo {
}
