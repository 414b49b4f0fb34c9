// Stand-in for the badge library the YXT SDK carries (BadgeView, under com.zalterix.sdk.badgeview;
// no registry serves it): a number badge drawn over a target view. Sizes given "in dp" when the
// flag is true, else in pixels.
package com.zalterix.sdk.badgeview;

import android.view.View;

public interface Badge {

    Badge setBadgeNumber(int number);

    Badge setBadgeGravity(int gravity);

    Badge setBadgeTextSize(float size, boolean isDpValue);

    Badge setBadgePadding(float padding, boolean isDpValue);

    Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue);

    Badge bindTarget(View targetView);
}
