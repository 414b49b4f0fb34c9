/*
 * Shows a numeric code as six separate digit cells inflated from a layout. Each constructor runs
 * init, which inflates the cells into this vertical layout and binds the six TextView fields
 * through ButterKnife. setCode then brings any string to exactly six characters and writes one
 * character per cell, from left to right.
 */
package com.cylavik.im.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cylavik.im.main.R;

public class DynamicPassword extends LinearLayout {

    private static final String TAG = "DynamicPassword";
    @BindView(R.id.num1_tv)
    TextView mNum1Tv;
    @BindView(R.id.num2_tv)
    TextView mNum2Tv;
    @BindView(R.id.num3_tv)
    TextView mNum3Tv;
    @BindView(R.id.num4_tv)
    TextView mNum4Tv;
    @BindView(R.id.num5_tv)
    TextView mNum5Tv;
    @BindView(R.id.num6_tv)
    TextView mNum6Tv;

    private Context mContext;

    private String mCode;

    public DynamicPassword(Context context) {
        super(context);
        init(context);
    }

    public DynamicPassword(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DynamicPassword(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Left-pads with '0' or truncates to exactly length characters; for length 6, "123" becomes
     * "000123" and "12345678" becomes "123456". pwd must not be null, because pwd.length() is read
     * first.
     */
    private String getFitChar(String pwd, int length) {
        if (pwd.length() < length) {
            int pwdLength = pwd.length();
            // Runs length - pwdLength times, adding one leading zero each time.
            for (int i = length; i > pwdLength; i--) {
                pwd = "0" + pwd;
            }
        } else if (pwd.length() > length) {
            pwd = pwd.substring(0, length);
        }

        return pwd;
    }

    private void init(Context ctx) {
        mContext = ctx;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.layout_dynamic_password, this);
        ButterKnife.bind(this, view);
        // Replaces any layout params with full width and content height.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);
    }

    public void setCode(String code) {
        mCode = code;
        // After this call mCode always has six characters, so the six index reads below stay in
        // range.
        mCode = getFitChar(mCode, 6);
        char[] codeChars = mCode.toCharArray();
        if (codeChars == null || codeChars.length != 6) {
            return;
        }
        // The cells must already be bound by init; every constructor does this before setCode can
        // be called.
        mNum1Tv.setText(String.valueOf(codeChars[0]));
        mNum2Tv.setText(String.valueOf(codeChars[1]));
        mNum3Tv.setText(String.valueOf(codeChars[2]));
        mNum4Tv.setText(String.valueOf(codeChars[3]));
        mNum5Tv.setText(String.valueOf(codeChars[4]));
        mNum6Tv.setText(String.valueOf(codeChars[5]));
    }
}
