/*
 * A compound view that switches between a live voice animation and a result row with an icon,
 * according to an AudioAnalyzeResult. Every constructor inflates the layout and calls updateStatus
 * with DEFAULT, so the view starts GONE until a caller passes another state. For the analyzing,
 * error and success states, a null or empty message falls back to a built-in text for that state.
 */
package com.torsavex.awesome.finance.aqvideo2.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torsavex.awesome.finance.aqvideo2.R;

public class AudioAnalyzeView extends FrameLayout {

    /**
     * States accepted by updateStatus; DEFAULT hides this whole view rather than any single child.
     */
    public enum AudioAnalyzeResult {
        /**
         * 声音录入
         * */
        AUDIO_INPUT,

        /**
         * 正在解析
         * */
        ANALYZING,

        /**
         * 解析错误
         * */
        ANALYZE_ERROR,

        /**
         * 解析成功
         * */
        ANALYZE_SUCCESS,

        /**
         * 不显示
         * */
        DEFAULT,
    }

    private VoiceView voiceView;
    private View analyzeResultView;
    private ImageView analyzeResultImageView;
    private TextView analyzeResultTextView;

    public AudioAnalyzeView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public AudioAnalyzeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AudioAnalyzeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Attaches the inflated children to this FrameLayout, so the findViewById lookups below
        // must come after it.
        LayoutInflater.from(getContext()).inflate(R.layout.view_analyze_audio, this, true);
        voiceView = findViewById(R.id.voice_view);
        analyzeResultView = findViewById(R.id.analyze_result_view);
        analyzeResultImageView = findViewById(R.id.analyze_result_image);
        analyzeResultTextView = findViewById(R.id.analyze_result_text);
        updateStatus(AudioAnalyzeResult.DEFAULT, "");
    }

    /**
     * Children are touched only for non-DEFAULT states, and a later state overwrites them.
     * Example: updateStatus(ANALYZE_ERROR, null) shows the result row with the hint icon and the
     * fallback error text.
     */
    public void updateStatus(AudioAnalyzeResult result, String msg) {
        boolean isEmpty = TextUtils.isEmpty(msg);
        if (result == AudioAnalyzeResult.DEFAULT) {
            // Hiding with GONE leaves the child VoiceView as it was; showView(false) is not called
            // on this path.
            this.setVisibility(GONE);
        } else {
            if (this.getVisibility() != VISIBLE) {
                this.setVisibility(VISIBLE);
            }

            if (result == AudioAnalyzeResult.AUDIO_INPUT) {
                voiceView.showView(true);
                // INVISIBLE rather than GONE keeps the result row's space in the layout while the
                // voice animation plays.
                analyzeResultView.setVisibility(INVISIBLE);
            } else if (result == AudioAnalyzeResult.ANALYZING) {
                // showView(false) also ends VoiceView's animator and resets its bars, so leaving
                // AUDIO_INPUT stops the redraw ticks.
                voiceView.showView(false);
                analyzeResultView.setVisibility(VISIBLE);
                analyzeResultTextView.setText(isEmpty ? "正在识别中..." : msg);
                analyzeResultImageView.setImageResource(R.drawable.ic_aqv2_hint);
            } else if (result == AudioAnalyzeResult.ANALYZE_ERROR) {
                voiceView.showView(false);
                analyzeResultView.setVisibility(VISIBLE);
                analyzeResultTextView.setText(isEmpty ? "识别错误" : msg);
                analyzeResultImageView.setImageResource(R.drawable.ic_aqv2_hint);
            } else if (result == AudioAnalyzeResult.ANALYZE_SUCCESS) {
                voiceView.showView(false);
                analyzeResultView.setVisibility(VISIBLE);
                analyzeResultTextView.setText(isEmpty ? "识别成功" : msg);
                analyzeResultImageView.setImageResource(R.drawable.ic_aqv2_ok);
            }
        }
    }
}
