package com.torsavex.beetle.mp.cbl.copypassword.model;

import java.io.Serializable;

/**
 * One image tag of the share dialog: its icon url and the icon's size in px (0: default size).
 */
public class ImageTagModel implements Serializable {
    public String icon;
    public int iconWidth;
    public int iconHeight;
}
