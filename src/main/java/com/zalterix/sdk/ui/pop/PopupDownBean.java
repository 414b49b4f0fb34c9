package com.zalterix.sdk.ui.pop;

/**
 * One row of NavgationDrownPopup: its name, and whether it is centred (centred rows show no
 * arrow).
 */
public class PopupDownBean {
    private String name;
    private boolean gravity;

    public PopupDownBean(String name, boolean gravity) {
        this.name = name;
        this.gravity = gravity;
    }

    public String getName() {
        return name;
    }

    public boolean isGravity() {
        return gravity;
    }
}
