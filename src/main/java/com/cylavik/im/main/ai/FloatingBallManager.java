/*
 * Keeps one shared manager for a floating ball view and its guide view, and decides whether the
 * ball shows from a stored on/off flag and the cached menu configuration. bindBallView must run
 * before setBallVisible, because setBallVisible calls ballView without a null check. Both scan the
 * setting menus for a LOCAL entry whose target starts with the ball prefix. They take the local id
 * from preferences or else from that target, and pin the view near the bottom of the screen.
 * setLocalId overrides and stores that id, and a guide counter in preferences tracks whether the
 * guide has been seen.
 */
package com.cylavik.im.main.ai;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.cylavik.im.main.newVersion.realm.manager.MenuManager;
import com.cylavik.im.main.newVersion.realm.model.Menu;
import com.cylavik.im.main.newVersion.realm.model.MenuConfig;
import com.cylavik.im.main.newVersion.utils.DensityUtil;
import com.cylavik.im.push.SharePreferenceManager;

public class FloatingBallManager {
    private final String showBallKey = "show_floating_ball";
    private final String guideKey = "floating_ball_guide";
    private final String localIdKey = "floating_ball_local_id";
    private View ballView;
    private View guideView;
    /**
     * Stays null until bindBallView, setBallVisible or setLocalId sets it, and setBallVisible only
     * repeats the menu lookup while it is still null.
     */
    private Long localId = null;

    /**
     * The holder class builds the instance when first used, and class loading makes that creation
     * happen once.
     */
    private static class FloatingBallManagerHolder {
        private final static FloatingBallManager instance = new FloatingBallManager();

        static FloatingBallManager getInstance() {
            return instance;
        }
    }

    public static FloatingBallManager getInstance() {
        return FloatingBallManagerHolder.getInstance();
    }

    private FloatingBallManager() {
    }

    /**
     * Returns true only when the flag is on, a menu config exists and a matching menu is found;
     * every other path hides the view and returns false.
     */
    public boolean bindBallView(View ballView) {
        this.ballView = ballView;
        if (!isBallEnabled()) {
            this.ballView.setVisibility(View.GONE);
            return false;
        }
        MenuManager menuManager = new MenuManager();
        MenuConfig menuConfig = menuManager.findMenuConfig();
        if (menuConfig == null) {
            this.ballView.setVisibility(View.GONE);
            return false;
        }
        for (Menu menu : menuConfig.getSettingMenus()) {
            if ("LOCAL".equals(menu.getReqType()) && !TextUtils.isEmpty(menu.getTarget()) && menu.getTarget().startsWith("aiFloatingBall_")) {
                // A stored id wins over the one parsed from the target, so a choice saved through
                // setLocalId survives rebinding.
                String localStr = SharePreferenceManager.getInstance().getString(localIdKey);
                if (!TextUtils.isEmpty(localStr)) {
                    localId = Long.valueOf(localStr);
                } else {
                    // For a target of "aiFloatingBall_42" this gives 42; a non-numeric remainder
                    // makes Long.valueOf throw.
                    this.localId = Long.valueOf(menu.getTarget().replace("aiFloatingBall_", ""));
                }
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                        Gravity.END | Gravity.TOP);
                // The top margin is screen height minus 150 dp: if dpToPx(150) returns 450 on a
                // 2000-px-high screen, the margin is 1550.
                layoutParams.setMargins(0, DensityUtil.getScreenHeight() - DensityUtil.dpToPx(150.0F), 0, 0);
                this.ballView.setLayoutParams(layoutParams);
                this.ballView.setVisibility(View.VISIBLE);
                return true;
            }
        }
        this.ballView.setVisibility(View.GONE);
        return false;
    }

    public Long getLocalId() {
        return localId;
    }

    public boolean isBallEnabled() {
        //默认开启
        return SharePreferenceManager.getInstance().getBoolean(showBallKey, true);
    }

    /**
     * Each call adds one to the stored count, so shouldShowGuide turns false after the first call.
     */
    public void incrementGuideCount() {
        int guideCount = SharePreferenceManager.getInstance().getInt(guideKey, 0);
        SharePreferenceManager.getInstance().putInt(guideKey, guideCount + 1);
    }

    public boolean shouldShowGuide() {
        int guideCount = SharePreferenceManager.getInstance().getInt(guideKey, 0);
        return guideCount <= 0;
    }

    public void setGuideView(View guideView) {
        this.guideView = guideView;
    }

    public void setBallVisible(Boolean show) {
        SharePreferenceManager.getInstance().putBoolean(showBallKey, show);
        if (show) {
            // When localId is already known, the lookup is skipped and the view keeps whatever
            // layout it already has.
            if (localId == null) {
                MenuManager menuManager = new MenuManager();
                MenuConfig menuConfig = menuManager.findMenuConfig();
                if (menuConfig != null) {
                    // This loop has no early return, so every matching menu is handled in turn and
                    // the last match sets the final localId and layout.
                    for (Menu menu : menuConfig.getSettingMenus()) {
                        if ("LOCAL".equals(menu.getReqType()) && !TextUtils.isEmpty(menu.getTarget()) && menu.getTarget().startsWith("aiFloatingBall_")) {
                            String localStr = SharePreferenceManager.getInstance().getString(localIdKey);
                            if (!TextUtils.isEmpty(localStr)) {
                                localId = Long.valueOf(localStr);
                            } else {
                                this.localId = Long.valueOf(menu.getTarget().replace("aiFloatingBall_", ""));
                            }
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                                    Gravity.END | Gravity.TOP);
                            layoutParams.setMargins(0, DensityUtil.getScreenHeight() - DensityUtil.dpToPx(150.0F), 0, 0);
                            ballView.setLayoutParams(layoutParams);
                        }
                    }
                }
            }
            ballView.setVisibility(View.VISIBLE);
        } else {
            ballView.setVisibility(View.GONE);
            // Turning the ball off also hides the guide when one was set, and the off state is
            // written to preferences first.
            if (guideView != null) {
                guideView.setVisibility(View.GONE);
            }
        }
    }

    public void setLocalId(String localId) {
        // Parsing happens before storing, so a string that is not a number throws and nothing is
        // saved.
        this.localId = Long.valueOf(localId);
        SharePreferenceManager.getInstance().putString(localIdKey, localId);
    }
}
