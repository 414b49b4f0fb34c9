/*
 * Shows the current test environment label and offers three buttons, A, B and C. Each button shows
 * a short toast and sets mEnv (B and C only). It then refreshes the label through applyEnv and
 * closes the activity. The label lives only in this instance's mEnv field, so each new launch
 * starts from "A" again.
 */
package com.cylavik.im.main.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.altavio.eim.core.util.ToastUtil;
import com.cylavik.im.main.R;

public class SwitchTestEnvActivity extends Activity {
    TextView mTv;
    /**
     * Starts at "A"; only the B and C buttons change it.
     */
    private String mEnv = "A";

    /**
     * This static entry only calls updateEnv on the given instance, whose TextView must already be
     * bound by onCreate.
     */
    static void applyEnv(SwitchTestEnvActivity activity) {
        activity.updateEnv();

    }

    private void updateEnv() {
        mTv.setText(mEnv);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_env);
        // mTv must be set before updateEnv runs, because updateEnv writes into it.
        mTv = findViewById(R.id.tv_env);
        updateEnv();

        findViewById(R.id.btn_env_a).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showShortText(SwitchTestEnvActivity.this, "测试sso切换到A环境");
                // mEnv is not reassigned on this path, so the label keeps its current value until
                // the activity closes.
                applyEnv(SwitchTestEnvActivity.this);
                SwitchTestEnvActivity.this.finish();
            }
        });

        findViewById(R.id.btn_env_b).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showShortText(SwitchTestEnvActivity.this, "测试sso切换到B环境");
                mEnv = "B";
                applyEnv(SwitchTestEnvActivity.this);
                SwitchTestEnvActivity.this.finish();
            }
        });

        findViewById(R.id.btn_env_c).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showShortText(SwitchTestEnvActivity.this, "测试sso切换到C环境");
                mEnv = "C";
                applyEnv(SwitchTestEnvActivity.this);
                SwitchTestEnvActivity.this.finish();
            }
        });
    }
}
