/*
 * Renders a six-cell payment-password entry area and keeps the typed digits, the filled cells and
 * the underline highlight in step. A keypad drives it through onItemClick, passing a key position
 * and the list of digits printed on the keys. The typed digits live in mPassWord and currentIndex
 * marks the last filled cell, so the two must always move together. When the sixth digit arrives
 * the registered OnPasswordInputFinish is told. cleanAllTv resets everything, and showErrorStatus
 * vibrates and shakes the cell row after a wrong password.
 */
package com.cylavik.im.main.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylavik.im.main.R;

import java.util.ArrayList;
import java.util.List;

public class PasswordView extends RelativeLayout {

    private OnPasswordInputFinish mInputListener;
    Context context;
    private TextView tvInputPwd; //请输入支付密码
    private TextView tvErrPwd; //错误提示
    private StringBuilder mPassWord;
    private TextView[] tvList ;
    private TextView tvForget ; //忘记密码
    private View[] viewLines;
    private String strPassword;
    /**
     * Index of the last filled cell: -1 when nothing is typed, 5 when all six are filled; it
     * always equals mPassWord.length() - 1.
     */
    private int currentIndex = -1; //用于纪录当前输入密码格位置
    private LinearLayout mLinearLayout;
    private Vibrator  mVibrator;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
        this.context = context;
        // The layout is inflated detached and then added as the only child, so every lookup below
        // goes through this inflated view.
        View view = View.inflate(context, R.layout.layout_input_password, null);
        mPassWord = new StringBuilder();
        tvList = new TextView[6];
        viewLines = new View[6];
        tvList[0] = (TextView)view.findViewById(R.id.tv_pass1);
        tvList[1] = (TextView)view.findViewById(R.id.tv_pass2);
        tvList[2] = (TextView)view.findViewById(R.id.tv_pass3);
        tvList[3] = (TextView)view.findViewById(R.id.tv_pass4);
        tvList[4] = (TextView)view.findViewById(R.id.tv_pass5);
        tvList[5] = (TextView)view.findViewById(R.id.tv_pass6);

        viewLines[0] = view.findViewById(R.id.v_pass1);
        viewLines[1] = view.findViewById(R.id.v_pass2);
        viewLines[2] = view.findViewById(R.id.v_pass3);
        viewLines[3] = view.findViewById(R.id.v_pass4);
        viewLines[4] = view.findViewById(R.id.v_pass5);
        viewLines[5] = view.findViewById(R.id.v_pass6);

        tvErrPwd = (TextView)view.findViewById(R.id.tv_error_tips);
        tvErrPwd.setVisibility(View.GONE);
        tvInputPwd = (TextView) view.findViewById(R.id.input_password_tv);
        mLinearLayout = (LinearLayout)view.findViewById(R.id.llyt_input);

        // The first underline starts highlighted, because cell 0 is the next to be filled.
        viewLines[0].setBackgroundResource(R.color.line_select_color);
        addView(view);
    }

    private void setViewLines(int index) {
        if (index < -1 || index >= 6) return;
        //先全部设置为默认颜色
        for(int i=0;i<6;i++) {
            viewLines[i].setBackgroundResource(R.color.line_normal_color);
        }
        //下一个待输入位置设置为选中颜色
        if( (index+1)<6) {
            viewLines[index+1].setBackgroundResource(R.color.line_select_color);
        }

    }

    public void cleanAllTv(){
        // The buffer never holds more than six digits, so deleting the range 0 to 6 empties it;
        // StringBuilder clamps an end past the length.
        mPassWord.delete(0, 6);
        currentIndex = -1;
        for(int i=0;i<6;i++) {
            tvList[i].setText("");
            viewLines[i].setBackgroundResource(R.color.line_normal_color);
        }

        viewLines[0].setBackgroundResource(R.color.line_select_color);
    }

    /**
     * Removes only the last typed digit from the buffer; the cell text and currentIndex are
     * updated by the caller in onItemClick.
     */
    public void delete(){
        if(mPassWord.length()==0) {
            return;
        }
        mPassWord.deleteCharAt(mPassWord.length() - 1);
    }

    public String getStrPassword(){
        // Returns the digits typed so far, from zero to six characters.
        return mPassWord.toString();
    }

    public void onItemClick(String text){

    }

    public void onItemClick(int index, List<Integer> numbers) {
        if(index>=11||index==9) {
            if(index==11){
                delete();
                if( (currentIndex-1)>=-1) {
                    tvList[currentIndex--].setText("");
                    setViewLines(currentIndex);
                }
            }
            return;
        }

        // A seventh digit is ignored, so the buffer and the cells cannot get ahead of each other.
        if(mPassWord.length()>=6){
            return;
        }

        mPassWord.append("" + numbers.get(index));

        if(currentIndex >= -1 && currentIndex<5) {
            tvList[++currentIndex].setText("" + numbers.get(index));
            setViewLines(currentIndex);
        }

        // Fires only on the digit that makes the length exactly 6; later presses return at the
        // length check above, so the listener is not called twice.
        if (null != mInputListener && mPassWord.length() == 6) {
            mInputListener.onInputFinish();
        }
    }

    public void setInputText(String text) {
        if (null != tvInputPwd) {
            tvInputPwd.setText(text);
        }
    }
    public void setErrPwdText(String text) {
        if (null != tvErrPwd) {
            tvErrPwd.setText(text);
        }
    }

    /**
     * code is a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setErrPwdVisible(int code) {
        tvErrPwd.setVisibility(code);
    }

    /**
     * 对外公布设置回调的方法，回调在监听到用户输入六个数字后被调用
     *
     * @param mListener
     */
    public void setOnFinishInput(OnPasswordInputFinish mListener) {
        this.mInputListener = mListener;


    }

    public void showErrorStatus() {
        // Pattern with repeat -1 plays once: wait 100 ms, vibrate 100 ms, wait 100 ms, vibrate 100
        // ms.
        mVibrator.vibrate(new long[]{100,100,100,100}, -1);
        List<Animator> animatorList = new ArrayList<>();

        // Shakes the cell row 50 px left, right and left, then back to its rest position, over 400
        // ms.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(mLinearLayout, "translationX", -50,50,-50,0.0F);
        animator1.setDuration(400);
        animatorList.add(animator1);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorList);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }
}
