/*
 * Plain holder of one permission detail page's texts: a page title, a title, and a title and
 * content for each of purpose and description. @Keep stops shrinking from renaming its fields.
 */
package com.torsavex.awesome.permission.runtime.ui.remote;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * Detail page of one permission, from /supervision/config/detail.
 */
@Keep
public class PermissionDetailModel implements Serializable {
    public String pageTitle;
    public String title;
    public String purposeTitle;
    public String purposeContent;
    public String descriptionTitle;
    public String descriptionContent;
}
