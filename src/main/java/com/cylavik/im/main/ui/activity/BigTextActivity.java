/*
 * Full-screen viewer for a long text passed in the intent, either plain text with expression
 * images spanned in or HTML, drawn over a watermark of the current user name. The two static
 * starters each fill only one extra key, and plain text wins if both are present. Tapping the text
 * or its layout closes the screen with no animation, and the activity is added to
 * ActivityCollector on create and removed on destroy.
 */
package com.cylavik.im.main.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.R;
import com.cylavik.im.main.newVersion.view.watermark.WaterMarkBg;
import com.cylavik.im.main.utils.ActivityCollector;
import com.cylavik.im.main.utils.ExpressionUtils;
import com.tencent.mars.xlog.Log;

public class BigTextActivity extends AppCompatActivity implements View.OnClickListener{

    private TextView mBigText;
    private RelativeLayout mLayout;
    private String mContent;
    private String mHtmlContent;
    private LinearLayout mWaterMarkBg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this and the fullscreen flag
        // come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_text);
        ActivityCollector.addActivity(this);
        initData();
        initView();
    }

    private void initData() {
        Intent intent = getIntent();
        // With no extras, both fields stay null and the view ends up empty.
        if(intent!= null) {
            mContent = intent.getStringExtra("big_text");
            mHtmlContent = intent.getStringExtra("big_text_html");
        }
    }

    private void initView() {
        mBigText = (TextView) findViewById(R.id.big_text_content);
        mLayout = (RelativeLayout) findViewById(R.id.big_text_layout);
        mWaterMarkBg = findViewById(R.id.ll_watermark_bg);
        Spanned content = null;
        if (!TextUtils.isEmpty(mContent)) {
            try {
                SpannableString sContent = new SpannableString(mContent);
                // If span building throws, content stays null and the TextView is set to empty
                // text.
                content = ExpressionUtils.applyImageSpans(this, sContent, 0);
            } catch (Exception e) {
                e.printStackTrace();
                Log.printErrStackTrace(BigTextActivity.class.getSimpleName(), e, "");
            }
        } else if(!TextUtils.isEmpty(mHtmlContent)) {
            // Compact mode adds only single line breaks after paragraphs, headings, blockquotes,
            // divs and list items.
            content = Html.fromHtml(mHtmlContent,
                    Html.FROM_HTML_MODE_COMPACT |
                    Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH |
                    Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING |
                    Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE |
                    Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV |
                    Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST);
        }
        mBigText.setText(content);
        // The watermark is drawn from the cached user name.
        mWaterMarkBg.setBackground(new WaterMarkBg(this,
                AccountCacheInfo.getUserName(), ContextCompat.getColor(this, R.color.water_mark_new)));
        setListeners();
    }

    private void setListeners() {
        mLayout.setOnClickListener(this);
        mBigText.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }


    /**
     * Only writes "big_text", so initView takes the plain-text branch.
     */
    public static void startBigTextActivity(Context context, String content) {
        Intent intent = new Intent(context, BigTextActivity.class);
        intent.putExtra("big_text", content);
        context.startActivity(intent);
    }

    /**
     * Only writes "big_text_html", so initView takes the HTML branch.
     */
    public static void startBigTextHtmlActivity(Context context, String content) {
        Intent intent = new Intent(context, BigTextActivity.class);
        intent.putExtra("big_text_html", content);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int cid = v.getId();
        if (cid == R.id.big_text_content || cid == R.id.big_text_layout) {
            BigTextActivity.this.finish();
            // Passing 0 for both animations closes the screen without a transition.
            overridePendingTransition(0, 0);
        }
    }
}
