/*
 * Runs a question-and-answer video recording session. It fetches a question list, records one
 * continuous video while each question's audio plays, stores timestamps for when each question
 * ends and each answer ends, and then uploads the file. onCreate attaches the LiveData observers
 * and requests the questions. The first button press starts recording, which leads to a countdown,
 * a beep and then play() for question 0. Each playComplete advances index and re-enables the
 * button, whose next press plays the next question or, after the last one, stops recording and
 * uploads. The callbacks share index, recordStopped and firstQuestionPreTime, and every failure
 * goes through the view model's error LiveData to a dialog.
 */
package com.torsavex.awesome.finance.aqvideo.view;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.torsavex.awesome.finance.aqvideo.AQVideoRecordManager;
import com.torsavex.awesome.finance.aqvideo.R;
import com.torsavex.awesome.finance.aqvideo.dialog.ConfirmMessageDialog;
import com.torsavex.awesome.finance.aqvideo.dialog.MessageDialog;
import com.torsavex.awesome.finance.aqvideo.listener.OkCancelListener;
import com.torsavex.awesome.finance.aqvideo.model.CheckVideoInfoModel;
import com.torsavex.awesome.finance.aqvideo.model.QuestionListModel;
import com.torsavex.awesome.finance.aqvideo.utils.CameraUtils;
import com.torsavex.awesome.finance.aqvideo.utils.CountTimeHelper;
import com.torsavex.awesome.finance.aqvideo.utils.DisplayUtil;
import com.torsavex.awesome.finance.aqvideo.utils.SongPlayerManager;
import com.torsavex.awesome.finance.aqvideo.utils.VideoRecordManager;
import com.torsavex.awesome.finance.aqvideo.utils.VideoSize;
import com.torsavex.awesome.finance.aqvideo.viewmodel.VideoRecordHomeViewModel;
import com.torsavex.awesome.utils.network.NetworkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 视频录制页面
 */
public class VideoRecordHomeActivity extends AppCompatActivity {
    public static final String TAG = "VideoRecordHomeActivity";

    private View leftBack; // 关闭
    private TextView questionTitle; // title
    private TextView questionProgress; // 当前题号/题目数目
    private TextView questionChange; // 下一题
    private View switchCamera; // 切换摄像头
    private FrameLayout previewContainer; // 预览矩形区域
    private View questionPannel;
    private TextView question; // 问题
    /**
     * Holds the number of questions whose audio has finished, which is also the position of the
     * next question to play. It is only incremented in playComplete's delayed runnable, so it
     * stays 0 until the first question has been read out.
     */
    private int index = 0; // 当前题号
    private CameraPreview cameraPreview;
    private TextView countTime; // 计时

    private SongPlayerManager songPlayerManager;
    private VideoRecordManager videoRecordManager;

    // 播放预备
    private TextView prepareView;
    private CountDownTimer countDownTimer;
    private VoiceView voiceView;
    private CountTimeHelper countTimeHelper;

    /**
     * Wall-clock milliseconds taken when the start beep begins. Every question-end and answer-end
     * time is stored as an offset from it. For example, a beep at 1000 and a question ending at
     * 9500 is stored as 8500.
     */
    private long firstQuestionPreTime;

    /**
     * Set true by stopRecord and false by startRecord. The delayed runnables check it so the
     * sequence does not continue after recording has stopped.
     */
    private boolean recordStopped; // 录制是否已停止

    private ProgressDialog progressDialog;

    /**
     * Filled by the questions observer. The view model's answer models are kept index-aligned with
     * this list, one blank model per question.
     */
    private List<QuestionListModel.QuestionModel.DataBean> questions = new ArrayList<>();
    private VideoRecordHomeViewModel viewModel;

    @Override
    public void onBackPressed() {
        // The back key asks for confirmation instead of leaving straight away.
        showDialogConfirmFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The static aspect ratio is set before setContentView inflates the layout that contains
        // the CameraPreview. For example, a 1280x720 size gives about 1.78.
        VideoSize videoSize = CameraUtils.getVideoRecordSize(1);
        CameraPreview.aspectRatio = (float) videoSize.width / (float) videoSize.height;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 竖屏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_record_home);
        initViews();
        initListener();
        viewModel = new VideoRecordHomeViewModel(this);
        // The observers are attached before the fetch, so the result is delivered to the questions
        // observer, which also hides this loading dialog.
        initDataBinding();
        showLoading("正在拉取题库...");
        viewModel.fetchQuestion(AQVideoRecordManager.getInstance().getApplyId(), AQVideoRecordManager.getThemeColorString());
        //判断用户是否带了耳机
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // showMessageDialog calls stopRecord, but no recorder exists yet at this point, so only
        // the preview and the timer are stopped.
        if (audioManager.isWiredHeadsetOn()) {
            showMessageDialog("", "请摘下耳机并调大音量", "知道了", new OkCancelListener() {
                @Override
                public void ok() {
                }

                @Override
                public void cancel() {

                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the recorder, the question player, the countdown and the elapsed-time counter
        // when the activity goes away.
        stopRecord();
        super.onDestroy();
    }

    private void initViews() {
        leftBack = findViewById(R.id.left_back); // 关闭
        questionTitle = findViewById(R.id.question_title); // title
        questionProgress = findViewById(R.id.question_progress); // 当前题号/题目数目
        previewContainer = findViewById(R.id.preview_container);
        cameraPreview = findViewById(R.id.preview);
        questionPannel = findViewById(R.id.question_pannel);
        // 下一题
        questionChange = findViewById(R.id.question_change);
        // The cast requires the button's background in the layout to be a GradientDrawable; any
        // other drawable type throws ClassCastException.
        GradientDrawable gradientDrawable = (GradientDrawable) questionChange.getBackground();
        gradientDrawable.setColor(AQVideoRecordManager.getThemeColorInt());

        question = findViewById(R.id.question); // 问题
        countTime = findViewById(R.id.time_count); // 计时
        switchCamera = findViewById(R.id.switch_camera); // 切换摄像头

        countTimeHelper = new CountTimeHelper(countTime);

        voiceView = findViewById(R.id.voice_view);
        prepareView = findViewById(R.id.prepare_view);
        prepareView.setTextColor(AQVideoRecordManager.getThemeColorInt());

        // 动态设置预览区域
        Point size = DisplayUtil.getScreenSize(VideoRecordHomeActivity.this);
        int screenWidth = size.x;
        int screenHeight = size.y;

        // Despite their names, both values are pixel sizes. The usable height is the screen height
        // minus the status bar minus 50dp.
        double widthPercent = (double) screenWidth;
        double heightPercent = (double) (screenHeight - DisplayUtil.getStatusBarHeight(VideoRecordHomeActivity.this) - DisplayUtil.dip2px(VideoRecordHomeActivity.this, 50));

        FrameLayout.LayoutParams previewParams = (FrameLayout.LayoutParams) cameraPreview.getLayoutParams();
        VideoSize videoSize = CameraUtils.getVideoRecordSize(1);
        // 竖屏时预览的宽对应视频的高
        double previewWidth = videoSize.height;
        double previewHeight = videoSize.width;
        // Fits a portrait preview into the usable area without distortion. Example: usable
        // 1080x2000 and a 1280x720 video give a preview ratio of 1280/720 ≈ 1.78. The area ratio
        // 2000/1080 ≈ 1.85 is larger, so the width fills 1080 and the height becomes 1080*1280/720
        // = 1920. Otherwise the height fills and the width is scaled.
        if (heightPercent / widthPercent > previewHeight / previewWidth) {
            previewParams.width = (int) widthPercent;
            previewParams.height = (int) (widthPercent * previewHeight / previewWidth);
        } else {
            previewParams.height = (int) heightPercent;
            previewParams.width = (int) (heightPercent * previewWidth / previewHeight);
        }

        cameraPreview.setLayoutParams(previewParams);
    }

    private void initListener() {
        // 切换摄像头
        switchCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraPreview.switchCamera();
            }
        });

        leftBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogConfirmFinish();
            }
        });

        previewContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraPreview.focus();
            }
        });

        questionChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button works as a state machine. At index 0 it starts recording. While index
                // is below the question count it plays the next question. Once index equals a
                // non-zero count it finishes and uploads. With no questions it only shows a toast.
                if (index < questions.size()) {
                    if (index == 0) {
                        // startRecord handles a false return from the recorder itself. This catch
                        // covers exceptions: it stops everything and raises the error dialog with
                        // the exception text appended.
                        try {
                            startRecord();
                        } catch (Exception e) {
                            Log.e(TAG, e.toString());
                            stopRecord();
                            viewModel.getErrorMessageModel().setValue("录制初始化失败，请检查权限是否打开，或者摄像头是否有问题!::::" + e.toString() + "::::");
                        }
                    } else {
                        play();
                        questionTitle.setVisibility(View.VISIBLE);
                    }
                } else if (index > 0) {
                    // The last answer's end time has to be set here, because playStart only closes
                    // the previous answer when another question begins.
                    viewModel.getAnswerQuestionModels().get(index - 1).setAnswerEndTime(System.currentTimeMillis() - firstQuestionPreTime);
                    stopRecord();
                    showLoading("上传中...");
                    // The upload result arrives through the upload LiveData observed in
                    // initDataBinding.
                    viewModel.uploadVideo2(videoRecordManager.getFilePath());
                    Log.d(TAG, viewModel.getAnswerQuestionModels().toString());
                } else {
                    Toast.makeText(VideoRecordHomeActivity.this, "当前没有可用的题目", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initDataBinding() {
        // Ignores null or empty messages. A message is copied into the result model and shown in a
        // dialog, and showing that dialog stops recording. OK reports the error and finishes only
        // when a callback is registered; otherwise the activity stays open.
        viewModel.getErrorMessageModel().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String safeData) {
                if (!TextUtils.isEmpty(safeData)) {
                    viewModel.getResultModel().setMessage(safeData);
                    showMessageDialog("录制失败", viewModel.getResultModel().getMessage(), "知道了", new OkCancelListener() {
                        @Override
                        public void ok() {
                            if (AQVideoRecordManager.getInstance().getCallback() != null) {
                                AQVideoRecordManager.getInstance().getCallback().onError(viewModel.getResultModel().getMessage());
                                finish();
                            }
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                }
            }
        });

        // Besides reporting the upload result, a false value is also posted by the error paths. On
        // false this handler only hides the loading dialog and stops the counter.
        viewModel.getUploadVideoInfoModel().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                hideLoading();
                if (aBoolean) {
                    goToSuccessPage();
                }
                countTimeHelper.stop();
            }
        });

        viewModel.getQuestionsModel().observe(this, new Observer<QuestionListModel.QuestionModel>() {
            @Override
            public void onChanged(@Nullable QuestionListModel.QuestionModel questionModel) {
                // Replaces the question list, shows "0/N" and appends one blank answer model for
                // each question, so answer timestamps can later be set by index.
                hideLoading();
                if (questionModel != null) {
                    if (questionModel.getQuestionList() != null) {
                        questions.clear();
                        questions.addAll(questionModel.getQuestionList());
                        updateFinishSurplus(0, questions.size());
                        for (int i = 0; i < questions.size(); i++) {
                            viewModel.getAnswerQuestionModels().add(new CheckVideoInfoModel.AnswerQuestionModel());
                        }
                    }
                }
            }
        });
    }

    /**
     * Confirming calls finish(), and onDestroy then runs stopRecord.
     */
    private void showDialogConfirmFinish() {
        showConfireMessageDialog("", "退出后此次录制将失败", "取消", "确认", new OkCancelListener() {

            @Override
            public void ok() {
                finish();
            }

            @Override
            public void cancel() {
            }
        });
    }

    /**
     * Every message dialog stops recording, the countdown, the audio and the counter before it is
     * shown.
     */
    private void showMessageDialog(String title, String message, String okTitleStr, OkCancelListener listener) {
        stopRecord();
        MessageDialog messageDialog = new MessageDialog();
        messageDialog.setTitle(title);
        messageDialog.setMessage(message);
        messageDialog.setOkTitle(okTitleStr);
        messageDialog.setListener(listener);
        messageDialog.show(getSupportFragmentManager(), "confirm");
    }


    /**
     * Unlike showMessageDialog, this does not stop recording, so capture continues while the
     * confirmation is open.
     */
    private void showConfireMessageDialog(String title, String message, String cancelTitleStr, String okTitleStr, OkCancelListener listener) {
        ConfirmMessageDialog confirmMessageDialog = new ConfirmMessageDialog();
        confirmMessageDialog.setTitle(title);
        confirmMessageDialog.setMessage(message);
        confirmMessageDialog.setCancelTitle(cancelTitleStr);
        confirmMessageDialog.setOkTitle(okTitleStr);
        confirmMessageDialog.setListener(listener);
        confirmMessageDialog.show(getSupportFragmentManager(), "confirm");
    }

    private void startRecord() {
        // Hide and disable the button so the recording cannot be started twice. It comes back
        // after a question finishes playing, or if the recorder fails to start.
        recordStopped = false;
        questionChange.setEnabled(false);
        questionChange.setVisibility(View.INVISIBLE);
        switchCamera.setVisibility(View.GONE);
        countTime.setVisibility(View.VISIBLE);
        countTimeHelper.start();

        // The recorder instance is reused across attempts, but it is set up again each time with
        // the current camera id, so switching cameras before starting is honored.
        if (videoRecordManager == null) {
            videoRecordManager = new VideoRecordManager(this, cameraPreview);
        }

        videoRecordManager.setUpMediaRecorder(cameraPreview.getCameraId());
        if (videoRecordManager.startRecord()) {
            // After 1.5 s the 3-2-1 countdown and the beep start. If stopRecord ran in the
            // meantime, the runnable does nothing.
            prepareView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (recordStopped) {
                        return;
                    }
                    prepareView.setText("3");
                    prepareView.setVisibility(View.VISIBLE);
                    question.setVisibility(View.INVISIBLE);
                    questionTitle.setText("录制倒计时，此时不要出声");
                    // The +1 turns remaining times such as 2999 ms into 3 and 999 ms into 1, so
                    // the display counts 3, 2, 1 rather than 2, 1, 0.
                    countDownTimer = new CountDownTimer(3000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            prepareView.setText(String.valueOf((millisUntilFinished / 1000) + 1));
                        }

                        @Override
                        public void onFinish() {
                            prepareView.setVisibility(View.INVISIBLE);
                            question.setVisibility(View.VISIBLE);
                        }
                    };

                    countDownTimer.start();
                    // The beep runs at the same time as the countdown, and the first question
                    // starts 200 ms after the beep ends.
                    playStart();
                }
            }, 1500);
        } else {
            // On failure the button is shown and enabled again so the user can retry, and the
            // error dialog is raised.
            viewModel.getUploadVideoInfoModel().setValue(false);
            questionChange.setEnabled(true);
            questionChange.setVisibility(View.VISIBLE);
            viewModel.getErrorMessageModel().setValue("录制初始化失败，请检查权限是否打开，或者摄像头是否有问题!");
        }
    }

    /**
     * 播放开始录制的提示音
     */
    private void playStart() {
        try {
            // MediaPlayer.create returns null when it cannot prepare the sound; the resulting
            // exception is caught below and reported as an audio error.
            final MediaPlayer mediaPlayer = MediaPlayer.create(this, R.raw.di);
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.release();
                    previewContainer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (recordStopped) {
                                return;
                            }
                            voiceView.setVisibility(View.VISIBLE);
                            questionProgress.setVisibility(View.VISIBLE);
                            play();
                        }
                    }, 200);
                }
            });
            mediaPlayer.start();
            // The reference time is taken when the beep starts, so all recorded offsets include
            // the beep and the pause before the first question.
            firstQuestionPreTime = System.currentTimeMillis(); // 记录第一个问题的开始时间
        } catch (Exception e) {
            e.printStackTrace();
            viewModel.getErrorMessageModel().setValue("播放音频文件失败");
            viewModel.getUploadVideoInfoModel().setValue(false);
        }
    }

    private void stopRecord() {
        // The flag is set first so that any posted runnable still pending returns early.
        recordStopped = true;
        if (videoRecordManager != null) {
            videoRecordManager.stopRecord();
        }
        cameraPreview.stopPreview();
        if (songPlayerManager != null) {
            songPlayerManager.release();
        }
        // Clearing the field makes the next play() build a fresh player and listener.
        songPlayerManager = null;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
        countTimeHelper.stop(); // 停止计时
    }

    public void play() {
        // Each question requires a connection. Without one, the error dialog is raised and the
        // sequence stops.
        if (!NetworkUtil.isConnected()) {
            viewModel.getErrorMessageModel().setValue("当前网络不可用");
            viewModel.getUploadVideoInfoModel().setValue(false);
            return;
        }
        // Guards against a press after the last question.
        if (index >= questions.size()) {
            return;
        }
        questionChange.setEnabled(false);
        questionChange.setVisibility(View.INVISIBLE);

        // The listener is created once and reads index when each callback fires, so the same
        // listener serves every question.
        if (songPlayerManager == null) {
            songPlayerManager = new SongPlayerManager();
            songPlayerManager.setListener(new SongPlayerManager.SongPlayerListener() {
                @Override
                public void playComplete() {
                    questionTitle.setTextColor(Color.parseColor("#22AC38"));
                    questionTitle.setText("请回答问题");

                    voiceView.stopAnimation();
                    questionPannel.setSelected(true);

                    // After 300 ms this records the current question's end time, advances index,
                    // and labels the button "下一题" or, after the last question, "完成".
                    previewContainer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewModel.getAnswerQuestionModels().get(index).setQuestionEndTime(System.currentTimeMillis() - firstQuestionPreTime);// 记录当前问题播报完毕的时间
                            index++;
                            if (index < questions.size()) {
                                questionChange.setText("下一题");
                            } else {
                                questionChange.setText("完成");
                            }
                            questionChange.setEnabled(true);
                            questionChange.setVisibility(View.VISIBLE);
                        }
                    }, 300);

                }

                @Override
                public void playError() {
                    viewModel.getErrorMessageModel().setValue("播放音频文件失败");
                    viewModel.getUploadVideoInfoModel().setValue(false);
                }

                @Override
                public void playStart() {
                    // Shows the backup name as HTML when it is present, otherwise the plain name.
                    // If HTML parsing throws, it falls back to the plain name.
                    final QuestionListModel.QuestionModel.DataBean dataModel = questions.get(index);
                    try {
                        if (!TextUtils.isEmpty(dataModel.getQuestionNameBackup())) {
                            question.setText(Html.fromHtml(dataModel.getQuestionNameBackup()));
                        } else if (!TextUtils.isEmpty(dataModel.getQuestionName())) {
                            question.setText(dataModel.getQuestionName());
                        }
                    } catch (Exception e) {
                        if (!TextUtils.isEmpty(dataModel.getQuestionName())) {
                            question.setText(dataModel.getQuestionName());
                        }
                    }

                    // Example: with index 1 of 5 questions, current is 2 and surplus is 3, so the
                    // progress reads "2/5".
                    updateFinishSurplus(index + 1, VideoRecordHomeActivity.this.questions.size() - index - 1);
                    questionTitle.setTextColor(Color.parseColor("#FF5950"));
                    questionTitle.setText("播报问题时请不要回答");
                    questionPannel.setSelected(false);
                    voiceView.startAnimation();
                    // When question 1 or later begins, the previous answer is closed with an end
                    // time. So the answer to question 0 ends when question 1's audio starts.
                    if (index != 0) {
                        if (index > 0) {
                            viewModel.getAnswerQuestionModels().get(index - 1).setAnswerEndTime(System.currentTimeMillis() - firstQuestionPreTime);// 记录上一个问题回答的结束时间
                        }
                    }
                }
            });
        }

        QuestionListModel.QuestionModel.DataBean dataModel = questions.get(index);
        // An empty audio URL raises the error dialog instead of playing.
        if (!TextUtils.isEmpty(dataModel.getVideoUrl())) {
            Log.e(TAG, dataModel.getVideoUrl());
            songPlayerManager.start(dataModel.getVideoUrl());
        } else {
            viewModel.getErrorMessageModel().setValue("无效的语音文件");
            viewModel.getUploadVideoInfoModel().setValue(false);
        }
    }

    /**
     * 亮的是当前题号，已完成的question数目
     *
     * @param current 当前题号
     * @param surplus 剩余的题号
     */
    public void updateFinishSurplus(int current, int surplus) {
        try {
            // The current number is colored with the theme color and the total is computed as
            // current + surplus. If formatting or HTML parsing throws, plain "current/total" text
            // is shown instead.
            questionProgress.setText(Html.fromHtml(String.format(Locale.CHINA, "<font color='%s'>%d</font>/%d", AQVideoRecordManager.getThemeColorString(), current, current + surplus)));
        } catch (Exception e) {
            questionProgress.setText(String.format(Locale.CHINA, "%d/%d", current, current + surplus));
        }
    }

    private void goToSuccessPage() {
        // The result model is passed to the callback when one is registered, and the activity
        // finishes either way.
        if (AQVideoRecordManager.getInstance().getCallback() != null) {
            AQVideoRecordManager.getInstance().getCallback().onSuccess(viewModel.getResultModel());
        }
        finish();
    }

    private void showLoading(String showString) {
        // The dialog cannot be cancelled by the user. The field keeps only the most recently shown
        // dialog.
        progressDialog = ProgressDialog.show(this, "", showString, false, false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    private void hideLoading() {
        // Safe to call when no dialog has been shown or it is already dismissed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
