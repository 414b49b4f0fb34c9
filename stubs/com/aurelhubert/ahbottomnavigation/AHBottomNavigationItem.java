// Stand-in for AHBottomNavigation's item (com.aurelhubert; the app uses a customised form that
// the served 2.2.0 lacks): a tab's title, its icons for the unselected and selected states, and
// optional icon URLs that replace them.
package com.aurelhubert.ahbottomnavigation;

public class AHBottomNavigationItem {
    final String title;
    final int drawableRes;
    final int selectedDrawableRes;
    final int color;
    final String iconUrl;
    final String selectedIconUrl;

    public AHBottomNavigationItem(String title, int drawableRes, int selectedDrawableRes, int color) {
        this(title, drawableRes, selectedDrawableRes, color, null, null);
    }

    public AHBottomNavigationItem(String title, int drawableRes, int selectedDrawableRes,
                                  String iconUrl, String selectedIconUrl) {
        this(title, drawableRes, selectedDrawableRes, 0, iconUrl, selectedIconUrl);
    }

    private AHBottomNavigationItem(String title, int drawableRes, int selectedDrawableRes, int color,
                                   String iconUrl, String selectedIconUrl) {
        this.title = title;
        this.drawableRes = drawableRes;
        this.selectedDrawableRes = selectedDrawableRes;
        this.color = color;
        this.iconUrl = iconUrl;
        this.selectedIconUrl = selectedIconUrl;
    }
}
