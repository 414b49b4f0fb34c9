/*
 * Shows a settings screen whose checkbox turns the floating ball on or off through the
 * FloatingBallManager singleton, while the back button finishes the activity. The activity
 * registers with ActivityCollector in onCreate and unregisters in onDestroy.
 */
package com.cylavik.im.main.ai;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.cylavik.im.main.R;
import com.cylavik.im.main.utils.ActivityCollector;
import com.cylavik.im.main.utils.systembar.SystemBarStyleCompat;
import com.cylavik.im.ui.base.NavigationBar;
import com.tencent.mars.xlog.Log;

/**
 * 悬浮球设置activity
 */
public class FBSettingActivity extends AppCompatActivity {

    private NavigationBar mNavBar;
    private CheckBox homeFloatingBallcheckBox;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Status bar styling runs before super.onCreate, and a failure is only logged, so the
        // screen still opens.
        try {
            SystemBarStyleCompat.resetStatusBarColor(this);
        } catch (Exception e) {
            Log.e(this.getClass().getName(), "set systemBar style error");
        }

        ActivityCollector.addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fb_setting);

        mNavBar = (NavigationBar) findViewById(R.id.navigation_bar);
        mNavBar.setTitle("设置");
        mNavBar.setOnLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        homeFloatingBallcheckBox = findViewById(R.id.home_floating_ball);
        // An OnClickListener only fires on user taps, so the setChecked call below shows the
        // stored state without writing it back.
        homeFloatingBallcheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (homeFloatingBallcheckBox.isChecked()) {
                    FloatingBallManager.getInstance().setBallVisible(Boolean.TRUE);
                } else {
                    FloatingBallManager.getInstance().setBallVisible(Boolean.FALSE);
                }
            }
        });

        // 初始化
        homeFloatingBallcheckBox.setChecked(FloatingBallManager.getInstance().isBallEnabled());
    }

    @Override
    protected void onDestroy() {
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }
}
