/*
 * Serializable row model that holds a code, a title and a subtitle; all of its fields are public
 * and stay null unless they are set.
 */
package com.torsavex.awesome.permission.runtime.ui.list.model;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.io.Serializable;

@Keep
public class PermissionCommonItem implements Serializable {

    public String code;
    public String title;
    public String subTitle;

    /**
     * Leaves all three fields null.
     */
    public PermissionCommonItem() {
    }

    public PermissionCommonItem(String code, String title, String subTitle) {
        this.code = code;
        this.title = title;
        this.subTitle = subTitle;
    }

    @NonNull
    @Override
    public String toString() {
        return "{" +
                "code='" + code + '\'' +
                ", title='" + title + '\'' +
                ", status=" + subTitle +
                '}';
    }
}
