/*
 * Runs a full-screen overlay for a voice-driven AI prompt. startRecord records through the
 * AudioRecorderUtils singleton and swaps the mic animation by loudness, inCancelTouch switches
 * between listening and release-to-cancel states, and stopRecord or cancelRecord end it. A
 * finished recording of at least 1 goes to SpeechUtils, and the recognized text is shown and sent
 * through EventListener a second later unless the view is hidden or recording restarts first. The
 * user can edit that text instead: a global layout listener on the window's decor view, attached
 * only while shown, tracks the soft keyboard to reveal the edit bar and copy its text back.
 */
package com.cylavik.im.main.ai;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.cylavik.im.baselib.permission.RxPermissionUtils;
import com.cylavik.im.main.R;
import com.cylavik.im.main.newVersion.utils.DensityUtil;
import com.cylavik.im.main.utils.AudioRecorderUtils;
import com.cylavik.im.main.utils.SpeechUtils;
import com.cylavik.im.main.utils.TimeUtils;
import com.cylavik.im.model.entity.ChatMsgEntity;

public class AIHomeView extends RelativeLayout {

    /**
     * Sizes in dp, converted with DensityUtil.dpToPx where used; AI_CANCEL_BTN_TOP plus
     * AI_CANCEL_BTN_WIDTH make the 68dp offset used by inCancelTouch and showView.
     */
    private final int AI_CANCEL_BTN_TOP = 20;
    private final int AI_CANCEL_BTN_WIDTH = 48;
    private final int AI_TIPS_HEIGHT = 49;
    private final int CONTENT_DEFAULT_WIDTH = 215;

    /**
     * Type 1 is only reported with non-empty text, because both send buttons and the recognition
     * callback skip empty strings.
     */
    public interface EventListener {
        // type: 0：关闭，1：发送
        void onAction(int type, String content);
    }

    private Context mContext;

    // UI
    private View mView;
    // decorView
    private View decorView;
    private ImageView closeBtn;
    private ImageView cancelBtn;
    private ImageView sendBtn;
    private ImageView editBtn;
    private RelativeLayout editBg;
    private EditText editText;
    private ImageView editSendBtn;
    private TextView tipsLabel;
    private LinearLayout mContentBg;
    private ImageView voiceImg;
    private TextView contentLabel;
    private Vibrator vibrator;
    private AnimationDrawable voiceAni1, voiceAni2;
    /**
     * Main-looper handler that holds the 1s auto-send; showView(false, ...) and startRecord clear
     * its queue, which cancels a pending send.
     */
    private Handler voiceAniHandle = new Handler(Looper.getMainLooper());
    /**
     * Set from each progress callback and read by onRecordFinished, which rejects values below 1
     * as too short.
     */
    private int mAudioLength;

    /**
     * Keyboard height from the previous layout pass; starting at -1 means the first pass always
     * differs and is processed.
     */
    private int lastHeight = -1;

    private EventListener eventListener;

    public AIHomeView(Context context) {
        super(context);
        init(context);
    }

    public AIHomeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AIHomeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public AIHomeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void addKeyboardListener() {
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without attaching and then added, so the layout root gets params generated from
        // this RelativeLayout.
        mView = inflater.inflate(R.layout.ai_home_view, this, false);
        addView(mView);

        // 获取Activity的decorView
        if (getContext() instanceof Activity) {
            // The keyboard listener registers on this window-level view, so it is called when the
            // soft keyboard changes the visible frame.
            decorView = ((Activity) getContext()).getWindow().getDecorView();
        }

        vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);

        // 关闭按钮
        closeBtn = (ImageView) mView.findViewById(R.id.ai_home_close_button);
        // editText is read at click time, after init has assigned it; hiding without animation
        // also detaches the keyboard listener and drops any pending auto-send.
        closeBtn.setOnClickListener(v -> {
            getEventListener().onAction(0, null);
            showView(false, false);

            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        });
        // 取消按钮
        cancelBtn = (ImageView) mView.findViewById(R.id.ai_home_cancel_button);
        // 提示文字
        tipsLabel = (TextView) mView.findViewById(R.id.ai_home_tips_label);
        // 内容Bg
        mContentBg = (LinearLayout) mView.findViewById(R.id.ai_home_content_bg);
        // 语音图片
        voiceImg = (ImageView) mView.findViewById(R.id.ai_home_voice_img);
        // 内容label
        contentLabel = (TextView) mView.findViewById(R.id.ai_home_content_label);
        // 音频动画
        voiceAni1 = (AnimationDrawable) ContextCompat.getDrawable(mContext, R.drawable.ai_voice_ani_1);
        voiceAni2 = (AnimationDrawable) ContextCompat.getDrawable(mContext, R.drawable.ai_voice_ani_2);
        // 发送按钮
        sendBtn = (ImageView) mView.findViewById(R.id.ai_home_send_button);
        // Sends the recognized text shown in contentLabel; an empty label returns early and the
        // overlay stays open.
        sendBtn.setOnClickListener(v -> {
            String content = contentLabel.getText().toString();
            if (TextUtils.isEmpty(content)) return;

            getEventListener().onAction(1, content);
            showView(false, false);

            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        });
        // 编辑按钮
        editBtn = (ImageView) mView.findViewById(R.id.ai_home_edit_button);
        // After the keyboard rises, the layout listener sees the jump in height and shows editBg
        // above it.
        editBtn.setOnClickListener(v -> {
            String content = contentLabel.getText().toString();
            if (!TextUtils.isEmpty(content)) {
                editText.setText(content);
            }
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        // 编辑BG
        editBg = (RelativeLayout) mView.findViewById(R.id.ai_hone_edit_bg);
        // Only dismisses the keyboard; the layout listener then hides the bar and copies the typed
        // text into contentLabel.
        editBg.setOnClickListener(v -> {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        });
        // 编辑输入框
        editText = (EditText) mView.findViewById(R.id.ai_hone_edit_text);
        // 编辑发送按钮
        editSendBtn = (ImageView) mView.findViewById(R.id.ai_home_edit_send);
        // Sends the typed text directly, without waiting for it to be copied into contentLabel.
        editSendBtn.setOnClickListener(v -> {
            String content = editText.getText().toString();
            if (TextUtils.isEmpty(content)) return;

            getEventListener().onAction(1, content);
            showView(false, false);

            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        });
    }

    private void removeKeyboardListener() {
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
    }

    /**
     * Assigned by a field initializer, so it exists before init runs; it is only called between
     * addKeyboardListener and removeKeyboardListener, which showView pairs.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            //监听键盘的升起状态 获取窗口可见部分（确定键盘的高度）
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            int screenHeight = getResources().getDisplayMetrics().heightPixels;//获取屏幕的高度
            // The height is the gap between the display height and the bottom of the window's
            // visible frame.
            int keyboardHeight = screenHeight - rect.bottom;//拿到键盘的高度(需根据键盘的升起状态)
            // 最新的键盘高度和上一次相同，不处理
            if (lastHeight == keyboardHeight) {
                return;
            }
            int offset = keyboardHeight - lastHeight;
            lastHeight = keyboardHeight;
            // 键盘高度增量大于200时视为键盘升起
            if (offset > 200) {
                editBg.setVisibility(VISIBLE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)editBg.getLayoutParams();
                params.bottomMargin = offset;
                editBg.setLayoutParams(params);
            } else {
                editBg.setVisibility(GONE);
                // 隐藏键盘时，直接把输入框的值同步到“发送”界面
                String content = editText.getText().toString();
                // Only non-empty text overwrites contentLabel, so clearing the editor keeps the
                // recognized text.
                if (!TextUtils.isEmpty(content)) {
                    contentLabel.setText(content);
                }
            }
        }
    };

    /**
     * Returns true only when RECORD_AUDIO is already granted; otherwise it asks for it and returns
     * false, and because the grant callback is empty the caller has to call again before
     * recording.
     */
    public boolean canRecordAudio() {
        boolean permission = (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED);
        if (!permission) {
            RxPermissionUtils.getInstance().requestPermissionsIfActive(getContext(), new RxPermissionUtils.PermissionCallBack() {
                @Override
                public void onGranted() throws SecurityException {
                }
            }, Manifest.permission.RECORD_AUDIO);
            return false;
        }
        return true;
    }

    /**
     * Same as stopRecord except that the recorder is told to cancel rather than stop.
     */
    public void cancelRecord() {
        // 隐藏取消按钮
        cancelBtn.setVisibility(GONE);
        // 结束录音，不做处理
        AudioRecorderUtils.getInstance().cancelRecording();
    }

    // 语音转换
    public void changeVoiceToText(String path) {
        // A new SpeechUtils is built for each call; both callbacks stop both animations, so the
        // mic stops animating whatever the outcome.
        SpeechUtils speechUtils = new SpeechUtils(mContext, new SpeechUtils.RecognizeListener() {
            @Override
            public void onRecognizeSuccess(ChatMsgEntity chatMsg, String text) {
                voiceAni1.stop();
                voiceAni2.stop();
                // Non-empty text switches the box to text mode and is sent 1000ms later unless
                // showView(false, ...) or startRecord clears the handler first; empty text only
                // changes the tip.
                if (!TextUtils.isEmpty(text)) {
                    // 显示收到的消息
                    showContent(text);
                    showTips("发送消息或重新录制");

                    // 1秒后发送到AI
                    voiceAniHandle.postDelayed(() -> sendTextAndHide(text), 1000);
                } else {
                    showTips("请大点声，我没听到");
                }
            }

            @Override
            public void onRecognizeError(ChatMsgEntity chatMsg, int errorCode, String text) {
                voiceAni1.stop();
                voiceAni2.stop();
                showTips("抱歉，语音转换失败");
            }

            // Reports type 1 and hides without animation, which also detaches the keyboard
            // listener.
            private void sendTextAndHide(String text) {
                getEventListener().onAction(1, text);
                showView(false, false);
            }

        });
        speechUtils.decodeAndRecognizeAsync(path);
    }

    public EventListener getEventListener() {
        return eventListener;
    }

    // 是否在上滑区域
    public boolean inCancelTouch(MotionEvent event, View voiceBtn) {
        // Besides returning the result, it updates the tip and the content background, so repeated
        // calls keep the UI in step with the finger. The bounds are exclusive, so a touch exactly
        // on an edge counts as outside.
        int[] location = new int[2];
        voiceBtn.getLocationOnScreen(location);
        float voiceX = location[0];
        // The cancel zone spans the button's width, from 68dp above its top down to 48dp below
        // that (20dp above the button). The zone is tested against the raw screen coordinates of
        // the event, so it is placed from the button's position on the screen.
        float voiceY = location[1] - DensityUtil.dpToPx(68.0F);
        if (event.getRawX() > voiceX && event.getRawX() < voiceX + voiceBtn.getWidth()
                && event.getRawY() > voiceY && event.getRawY() < voiceY + DensityUtil.dpToPx(AI_CANCEL_BTN_WIDTH)) {
            showTips("松开取消");
            // Any type other than 0 selects the second background.
            showContentVoice(1);
            return true;
        } else {
            showTips("请说话，我在听，上滑取消");
            showContentVoice(0);
            return false;
        }
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Text mode: label and send/edit buttons visible, mic image hidden, box as wide as its parent
     * and as tall as the text.
     */
    public void showContent(String content) {
        contentLabel.setText(content);
        contentLabel.setVisibility(VISIBLE);
        voiceImg.setVisibility(GONE);
        sendBtn.setVisibility(VISIBLE);
        editBtn.setVisibility(VISIBLE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mContentBg.getLayoutParams();
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.WRAP_CONTENT;
        mContentBg.setLayoutParams(lp);
    }

    /**
     * Voice mode uses a fixed 215x49dp box with the mic image; type 0 picks shape_ai_content_1 and
     * every other value shape_ai_content_2.
     */
    public void showContentVoice(int type) {
        contentLabel.setVisibility(GONE);
        voiceImg.setVisibility(VISIBLE);
        sendBtn.setVisibility(GONE);
        editBtn.setVisibility(GONE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mContentBg.getLayoutParams();
        lp.width = DensityUtil.dpToPx(CONTENT_DEFAULT_WIDTH);
        lp.height = DensityUtil.dpToPx(AI_TIPS_HEIGHT);
        mContentBg.setLayoutParams(lp);

        Drawable background;
        if (type == 0) {
            background = ContextCompat.getDrawable(mContext, R.drawable.shape_ai_content_1);
        } else {
            background = ContextCompat.getDrawable(mContext, R.drawable.shape_ai_content_2);
        }
        mContentBg.setBackground(background);
    }

    public void showTips(String tips) {
        tipsLabel.setText(tips);
    }

    /**
     * When showing with an anchor v, the cancel button goes to v's horizontal center minus 29dp
     * and 68dp above v's top, using v's position in its parent, and the send, edit and edit-bar
     * views are hidden.
     */
    public void showView(boolean show, View v, boolean anim) {
        showView(show, anim);
        if (show && v != null) {
            cancelBtn.setVisibility(VISIBLE);
            cancelBtn.setX(v.getX() + v.getWidth() / 2 - DensityUtil.dpToPx(29.0F));
            cancelBtn.setY(v.getY() - DensityUtil.dpToPx(68.0F));

            sendBtn.setVisibility(GONE);
            editBtn.setVisibility(GONE);

            editBg.setVisibility(GONE);
        }
    }


    /**
     * Hiding first clears pending auto-sends. The animated show sets alpha 0 as the 200ms fade
     * starts, so it fades in from transparent even if already visible; the animated hide only sets
     * GONE when the fade ends. Every branch attaches or detaches the keyboard listener.
     */
    public void showView(boolean show, boolean anim) {
        if (!show) voiceAniHandle.removeCallbacksAndMessages(null);
        if (anim) {
            setVisibility(VISIBLE);
            if (show) {
                addKeyboardListener();
                animate().alpha(1)
                        .setDuration(200)
                        .withStartAction(() -> setAlpha(0f));
            } else {
                removeKeyboardListener();
                animate().alpha(0)
                        .setDuration(200)
                        .withEndAction(() -> setVisibility(GONE));
            }
        } else {
            if (show) {
                addKeyboardListener();
                setVisibility(VISIBLE);
            } else {
                removeKeyboardListener();
                setVisibility(GONE);
            }
        }
    }

    public void startRecord() {
        // Clears a pending auto-send from the previous recognition, resets to the listening state,
        // vibrates for 50ms and sets the status listener before recording starts.
        voiceAniHandle.removeCallbacksAndMessages(null);
        showTips("请说话，我在听，上滑取消");
        showContentVoice(0);
        vibrator.vibrate(50);
        voiceImg.setImageDrawable(voiceAni1);
        voiceAni1.start();
        AudioRecorderUtils.getInstance().setOnAudioStatusUpdateListener(new AudioRecorderUtils.OnAudioStatusUpdateListener() {
            /**
             * 录音中.....db为声音分贝，time为录音时长
             */
            @Override
            public void onRecordProgress(double db, long time) {
                //根据分贝值来切换录音时话筒图标的动画
                mAudioLength = Integer.parseInt(TimeUtils.formatSeconds(time));
                // Example: 55 dB gives (55 - 20) / 10 = 3 and keeps voiceAni1; 60 dB gives 4 and
                // switches to voiceAni2. The cast truncates, so 59.9 dB still gives 3.
                int level = (int)((db - 20) / 10);
                if (level > 3) {
                    voiceImg.setImageDrawable(voiceAni2);
                    voiceAni2.start();
                } else {
                    voiceImg.setImageDrawable(voiceAni1);
                    voiceAni1.start();
                }
            }

            /**
             * 录音结束，filePath为保存路径
             */
            @Override
            public void onRecordFinished(String filePath) {
                // 录音时间小于1s，提示过短并取消录音
                if (mAudioLength < 1) {
                    voiceAni1.stop();
                    voiceAni2.stop();
                    showTips("时间太短了，我没听到");
                    // 结束录音，不作处理
                    AudioRecorderUtils.getInstance().cancelRecording();
                } else {
                    // 提示判断语音
                    showTips("语音识别中");
                    // Recognition runs asynchronously and reports back through the listener built
                    // in changeVoiceToText.
                    changeVoiceToText(filePath);
                }
            }
        });
        AudioRecorderUtils.getInstance().startRecording();
    }

    /**
     * Stops the recorder; what it reports afterwards is handled by the listener that startRecord
     * installed.
     */
    public void stopRecord() {
        // 隐藏取消按钮
        cancelBtn.setVisibility(GONE);
        AudioRecorderUtils.getInstance().stopRecording();
    }

}
