package com.torsavex.awesome.permission.runtime;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * One permission to request: the Android permission name, and the title and rationale shown to
 * the user. Two models are equal when their names are, so a request holds each permission once.
 */
public class PermissionModel implements Serializable {

    public final String name;
    public final String title;
    public final String rationale;

    public PermissionModel(String name, String title, String rationale) {
        this.name = name;
        this.title = title;
        this.rationale = rationale;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PermissionModel)) {
            return false;
        }
        PermissionModel that = (PermissionModel) o;
        return name == null ? that.name == null : name.equals(that.name);
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        return "PermissionModel{" +
                "name='" + name + '\'' +
                ", title='" + title + '\'' +
                ", rationale='" + rationale + '\'' +
                '}';
    }
}
