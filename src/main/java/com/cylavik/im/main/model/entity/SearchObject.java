/*
 * Holds one multi-choice flag, false by default; the setter returns this so calls can be chained.
 */
package com.cylavik.im.main.model.entity;

public class SearchObject {

    private boolean mIsMultiChoice;

    public boolean isMultiChoice() {
        return mIsMultiChoice;
    }

    public SearchObject setIsMultiChoice(boolean isMultiChoice) {
        mIsMultiChoice = isMultiChoice;
        return this;
    }
}
