package com.cylavik.im.main.presenter.other;

/**
 * Base interface for presenters.
 */
public interface BasePresenter {
}
