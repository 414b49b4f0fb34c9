/*
 * Lets the user pick a validity period — seven days, one year or permanent — and returns the
 * choice to the caller as a string key in the result intent. A server timestamp passed at launch
 * labels the first two options with their end dates. Tapping a row updates mTimeKey and moves the
 * check icon. The confirm button returns mTimeKey with VALID_DATE_RESULT_CODE, unless the
 * custom-time field holds text, which is returned instead.
 */
package com.cylavik.im.main.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.altavio.eim.core.util.ToastUtil;
import com.cylavik.im.main.R;
import com.cylavik.im.main.base.BaseActivity;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.ui.base.NavigationBar;

public class GroupChooseValidDateActivity extends BaseActivity {

    /**
     * The calling fragment receives this request code in onActivityResult, while the result code
     * below marks a confirmed choice.
     */
    public static final int VALID_DATE_REQUEST_CODE = 8180;
    public static final int VALID_DATE_RESULT_CODE = 8181;
    public static final String EXTRA_SERVER_TIME = "extra_server_time";
    public static final String EXTRA_RESULT_TIME_KEY = "extra_result_time_key";

    /**
     * Server time in milliseconds. When the extra is missing it is 0, and the two date labels are
     * left unchanged.
     */
    long serverTime;

    private LinearLayout mLLSeven;
    private LinearLayout mLLYear;
    private LinearLayout mLLPermanent;

    private ImageView mIvSeven;
    private ImageView mIvYear;
    private ImageView mIvPermanent;

    private TextView mTvWeek;
    private TextView mTvYear;

    private EditText mEdTv;

    /**
     * Selected key: "7", "365" or "-1" (permanent), set by the row taps.
     */
    private String mTimeKey;

    private NavigationBar mNavi;

    @Override
    protected Object getLayoutResource() {
        return R.layout.activity_choose_valid_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must come before renderViewTree because the date labels depend on serverTime.
        initData();
        renderViewTree();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            serverTime = intent.getLongExtra(EXTRA_SERVER_TIME, 0L);
        }
    }

    @Override
    protected void renderViewTree() {

        // Default key before any row is tapped.
        mTimeKey = "7";

        mNavi = findViewById(R.id.navigation_bar);
        mNavi.setTitle("更改有效期");
        mNavi.showTitleBar("更改有效期", "", "确定", 0, Color.parseColor("#00C999"), R.drawable.icon_back_new, 0);
        mNavi.setOnLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFinishing() || !isDestroyed()) {
                    finish();
                }
            }
        });
        mNavi.setOnRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setQrResult();
            }
        });

        mLLSeven = findViewById(R.id.ll_container_seven);
        mLLYear = findViewById(R.id.ll_container_year);
        mLLPermanent = findViewById(R.id.ll_container_permanent);

        mIvSeven = findViewById(R.id.iv_seven);
        mIvYear = findViewById(R.id.iv_year);
        mIvPermanent = findViewById(R.id.iv_permanent);

        mTvWeek = findViewById(R.id.tv_valid_week);
        mTvYear = findViewById(R.id.tv_valid_year);

        // 7*24*60*60*1000L is 604,800,000 ms. For the year, 365*24*60*60 = 31,536,000 still fits
        // in an int before the multiplication by 1000L, which gives 31,536,000,000 ms as a long,
        // so nothing overflows.
        if (serverTime != 0L) {
            String weekValid = "7天内（" + CommonUtils.formatMonthDay(serverTime + 7 * 24 * 60 * 60 * 1000L) + "）";

            String yearValid = "1年内（" + CommonUtils.formatChineseDateSafe(serverTime + 365 * 24 * 60 * 60 * 1000L) + "）";

            mTvWeek.setText(weekValid);
            mTvYear.setText(yearValid);
        }

        mLLSeven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row sets its own key and shows only its own check icon.
                mTimeKey = "7";
                mIvSeven.setVisibility(View.VISIBLE);
                mIvYear.setVisibility(View.GONE);
                mIvPermanent.setVisibility(View.GONE);
            }
        });

        mLLYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTimeKey = "365";
                mIvSeven.setVisibility(View.GONE);
                mIvYear.setVisibility(View.VISIBLE);
                mIvPermanent.setVisibility(View.GONE);
            }
        });

        mLLPermanent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTimeKey = "-1";
                mIvSeven.setVisibility(View.GONE);
                mIvYear.setVisibility(View.GONE);
                mIvPermanent.setVisibility(View.VISIBLE);
            }
        });

        mEdTv = findViewById(R.id.et_customize_time);
        // The custom field is hidden here, but setQrResult still reads it first.
        mEdTv.setVisibility(View.GONE);
    }

    /**
     * Started for a result from a fragment, so the result is delivered to that fragment's
     * onActivityResult.
     */
    public static void startActivity(Fragment fragment, long serverTime) {
        Intent intent = new Intent(fragment.getActivity(), GroupChooseValidDateActivity.class);
        intent.putExtra(EXTRA_SERVER_TIME, serverTime);
        fragment.startActivityForResult(intent, VALID_DATE_REQUEST_CODE);
    }

    private void setQrResult() {

        // Non-empty custom text takes precedence and is returned as typed, with a toast. Otherwise
        // the row key is returned.
        if (!TextUtils.isEmpty(mEdTv.getText())) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_RESULT_TIME_KEY, mEdTv.getText().toString());
            ToastUtil.showShortText(this,"所选时间: " + mEdTv.getText().toString());
            setResult(VALID_DATE_RESULT_CODE, intent);
            if (!isFinishing() || !isDestroyed()) {
                finish();
            }
        } else {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_RESULT_TIME_KEY, mTimeKey);
            setResult(VALID_DATE_RESULT_CODE, intent);
            if (!isFinishing() || !isDestroyed()) {
                finish();
            }
        }
    }
}
