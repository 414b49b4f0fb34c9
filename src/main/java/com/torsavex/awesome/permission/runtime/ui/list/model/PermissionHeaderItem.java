/*
 * Serializable header row model that carries a code and its text content.
 */
package com.torsavex.awesome.permission.runtime.ui.list.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class PermissionHeaderItem implements Serializable {

    public String code;
    public String content;
}
