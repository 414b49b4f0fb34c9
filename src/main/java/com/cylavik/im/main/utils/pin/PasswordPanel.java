/*
 * Six-digit PIN entry display: a vertical panel holding one centered row of six circle views, one
 * per digit position. Digits come in through onItemClick and are stored in a StringBuilder whose
 * length always equals the number of filled circles. When the sixth digit arrives the listener
 * receives the whole string. The error display vibrates, shakes the row sideways and clears the
 * entry when the shake ends.
 */
package com.cylavik.im.main.utils.pin;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;
import java.util.List;

public class PasswordPanel extends LinearLayout {

    /**
     * 面板颜色
     */
    private int mPanelColor = Color.parseColor("#F1F2F7");

    /**
     * 每个格子的半径
     */
    private int mResultIvRadius;

    /**
     * 画笔宽度
     */
    private int mStrokeWidth;

    /**
     * 震动反馈
     */
    private Vibrator mVibrator;

    /**
     * 结果
     */
    private LinearLayout inputResultView;

    /**
     * Index i is the circle for the i-th digit.
     */
    private ArrayList<CircleImageView> mResultIvList;

    private InputListener mInputListener;

    private StringBuilder mPassWord;

    public interface InputListener {
        void onInputComplete(String password);
    }

    /**
     * An inner class so it can read the panel's color and stroke width when it builds its paints.
     */
    public class CircleImageView extends AppCompatImageView {
        private Paint mPaint,mBackPaint;
        private int mWidth;
        private int mHeight;

        public CircleImageView(Context context) {
            this(context,null);
        }

        public CircleImageView(Context context, AttributeSet attrs) {
            this(context, attrs,0);
        }

        public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initView(context);
        }

        public void initView(Context context){
            mBackPaint = new Paint();
            mBackPaint.setStyle(Paint.Style.STROKE);
            // Takes mPanelColor and mStrokeWidth from the enclosing panel at construction time.
            mBackPaint.setColor(mPanelColor);
            mBackPaint.setStrokeWidth(mStrokeWidth);
            mBackPaint.setAntiAlias(true);

            mPaint = new Paint();
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.TRANSPARENT);
            mPaint.setAntiAlias(true);
        }

        @Override
        public void draw(Canvas canvas) {
            // The ring is drawn before super.draw so any image content goes on top. Example: a
            // 50px view at density 2 gives a ring radius of 25 - 10 = 15px and a dot radius of 25
            // - 12 = 13px.
            canvas.drawCircle(mWidth /2,mHeight/2,mWidth /2 - PasswordPanel.dip2px(getContext(),5),mBackPaint);
            canvas.drawCircle(mWidth /2,mHeight/2,mWidth /2 - PasswordPanel.dip2px(getContext(),6),mPaint);
            super.draw(canvas);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // The size is cached here for draw; until the first layout it stays 0.
            this.mWidth = w;
            this.mHeight = h;
        }

        public void setFillCircle(int color){
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(color);
            invalidate();
        }

        public void setStrokeCircle(int color){
            // Called with TRANSPARENT to make a position look empty again.
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(color);
            invalidate();
        }
    }

    public PasswordPanel(Context context) {
        this(context, null);
    }

    public PasswordPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PasswordPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // These values must be set before initView below, because the circles read them as they
        // are built.
        mResultIvRadius = PasswordPanel.dip2px(context,25);
        mStrokeWidth = PasswordPanel.dip2px(context,1);
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        mResultIvList = new ArrayList<>();
        mPassWord = new StringBuilder();
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        initView(context);
    }

    public void delete(){
        // An empty entry is left unchanged.
        if(mPassWord.length() == 0) return;
        // The index is computed before the delete, so the circle cleared is the one for the last
        // digit entered.
        mResultIvList.get(mPassWord.length() - 1).setStrokeCircle(Color.TRANSPARENT);
        mPassWord.deleteCharAt(mPassWord.length() - 1);
    }

    public String getPassword(){
        if(mPassWord != null){
            return mPassWord.toString();
        }else{
            return "";
        }
    }

    public void initView(Context context) {
        inputResultView = new LinearLayout(context);
        CircleImageView resultIv;
        // Each circle is 25dp square with 12dp margins on both sides, so the row is 6 × (25 + 24)
        // = 294dp wide.
        for(int i = 0 ; i < 6; i++){
            resultIv = new CircleImageView(context);
            mResultIvList.add(resultIv);
            LayoutParams params = new LayoutParams(mResultIvRadius, mResultIvRadius);
            params.leftMargin = PasswordPanel.dip2px(context,12);
            params.rightMargin = PasswordPanel.dip2px(context,12);
            resultIv.setPadding(PasswordPanel.dip2px(context,2),PasswordPanel.dip2px(context,2),PasswordPanel.dip2px(context,2),PasswordPanel.dip2px(context,2));
            resultIv.setLayoutParams(params);
            inputResultView.addView(resultIv);
        }
        LayoutParams inputViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        inputViewParams.gravity = Gravity.CENTER_HORIZONTAL;
        inputResultView.setLayoutParams(inputViewParams);
        addView(inputResultView);
    }

    public void onItemClick(String key){
        // Once six digits are stored, further keys are ignored until delete or resetResult.
        if(mPassWord.length() < 6){
            mPassWord.append(key);
            // The new length minus one points at the circle for the digit just added.
            mResultIvList.get(mPassWord.length() - 1).setFillCircle(Color.WHITE);
            // The listener fires only on the key that brings the length to exactly 6.
            if(mInputListener != null && mPassWord.length() == 6){
                mInputListener.onInputComplete(mPassWord.toString());
            }
        }
    }

    /**
     * 重置密码框
     */
    public void resetResult(){
        for(int i = 0; i < mResultIvList.size(); i++){
            mResultIvList.get(i).setStrokeCircle(Color.TRANSPARENT);
        }
        // StringBuilder.delete caps the end at the current length, so a shorter entry is fully
        // cleared too.
        mPassWord.delete(0,6);
    }

    public void setInputListener(InputListener inputListener) {
        this.mInputListener = inputListener;
    }

    /**
     * 显示错误状态面板
     */
    public void showErrorStatus(){
        // The pattern alternates off and on: wait 100ms, vibrate 100ms, wait 100ms, vibrate 100ms;
        // -1 means it does not repeat.
        mVibrator.vibrate(new long[]{100, 100, 100, 100}, -1);

        List<Animator> animatorList = new ArrayList<>();

        // Moves the row 50px left, then right, then left, and back to 0 over 400ms.
        ObjectAnimator animator_2 = ObjectAnimator.ofFloat(inputResultView, "translationX", -50, 50, -50, 0);
        animator_2.setDuration(400);
        animatorList.add(animator_2);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorList);
        animatorSet.start();
        // Adding the listener after start still catches the end, because the animation advances on
        // later frames.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The entry is cleared only after the shake, so the user sees the filled circles
                // while it runs.
                PasswordPanel.this.resetResult();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Rounds to the nearest pixel: 25dp at density 3 gives 75 + 0.5 = 75.5, truncated to 75.
     */
    public static int dip2px(Context mContext,float dip) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return   (int) (dip  * scale + 0.5f);
    }

}
