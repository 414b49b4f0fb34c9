/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package com.cylavik.im.main.presenter.activity;

public final class PresenterMarkerOne {
}
