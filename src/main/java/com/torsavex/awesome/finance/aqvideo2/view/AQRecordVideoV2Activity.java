/*
 * Runs a guided video recording session in which spoken questions are played and the user's spoken
 * answers are checked before the next question. onCreate reads the question model and starts an
 * audition round through AuditionHelper. When the audition succeeds, a confirm dialog leads to
 * startRecord, which builds a muxer with video and audio encoders and feeds captured audio into
 * SongAnalyzeHelper. questionAnalyzeListener then either advances currentQuestionIndex and plays
 * the next TTS question, replays a retry prompt, or aborts. Per-question timings and recognition
 * results go into the view model's CheckVideoInfoModel, relative to startTime. After the last
 * question, stopping the muxer triggers the upload; stopRecord is also called from onStop,
 * onDestroy and the back dialog.
 */
package com.torsavex.awesome.finance.aqvideo2.view;

import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torsavex.awesome.finance.aqvideo2.AQVideoRecordManager;
import com.torsavex.awesome.finance.aqvideo2.R;
import com.torsavex.awesome.finance.aqvideo2.encoder.EncodeConfig;
import com.torsavex.awesome.finance.aqvideo2.listener.OkCancelListener;
import com.torsavex.awesome.finance.aqvideo2.listener.RecordManager;
import com.torsavex.awesome.finance.aqvideo2.model.AQRecordInitmodel;
import com.torsavex.awesome.finance.aqvideo2.model.CheckVideoInfoModel;
import com.torsavex.awesome.finance.aqvideo2.model.NativeTimeDotModel;
import com.torsavex.awesome.finance.aqvideo2.statistic.AQRecordV2EventType;
import com.torsavex.awesome.finance.aqvideo2.statistic.StatisticTool;
import com.torsavex.awesome.finance.aqvideo2.util.CameraUtils;
import com.torsavex.awesome.finance.aqvideo2.util.CountTimeHelper;
import com.torsavex.awesome.finance.aqvideo2.util.RecodeInfoUtil;
import com.torsavex.awesome.finance.aqvideo2.util.SongPlayerManager;
import com.torsavex.awesome.finance.aqvideo2.videorecord.CameraGLView;
import com.torsavex.awesome.finance.aqvideo2.videorecord.encoder.MediaAudioEncoder;
import com.torsavex.awesome.finance.aqvideo2.videorecord.encoder.MediaEncoder;
import com.torsavex.awesome.finance.aqvideo2.videorecord.encoder.MediaMuxerWrapper;
import com.torsavex.awesome.finance.aqvideo2.videorecord.encoder.MediaVideoEncoder;
import com.torsavex.awesome.finance.aqvideo2.viewmodel.AQRecordVideoV2ViewModel;
import com.torsavex.awesome.finance.stt.AudioCaptureListener;
import com.torsavex.awesome.finance.stt.analyze.DiscernSongListener;
import com.torsavex.awesome.finance.stt.analyze.SongAnalyzeHelper;
import com.torsavex.awesome.finance.stt.audition.AuditionHelper;
import com.torsavex.awesome.utils.concurrent.ThreadManager;
import com.fin.av.Warp_Audio;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * @description: 安全问答视频录制界面,生成安全问答视频
 */
public class AQRecordVideoV2Activity extends AppCompatActivity implements View.OnClickListener {

    public static final String TAG = "AQRecordVideoV2_VIEW";

    /**
     * Intent extra key. onCreate keeps the value only when it is an AQRecordInitmodel; otherwise
     * questionModel stays null, and the init steps that dereference it cannot proceed.
     */
    public static final String EXTRA_QUESTION_MODEL = "extra_question_model";

    /**
     * Selects the camera facing passed to CameraUtils.getVideoRecordSize in initViews; onCreate
     * assigns true after initViews has run.
     */
    private boolean isFront;
    //    切换摄像头按钮
    private View switchCameraButton;

    //    视频录制相关类
    private CameraGLView cameraGLView;
    /**
     * Non-null only between a successful startRecording and the next stopRecording. startRecord
     * and stopRecording use null as the "not recording" test, so repeated stopRecord calls skip
     * the muxer teardown.
     */
    private MediaMuxerWrapper mMuxer;
    private AudioAnalyzeView analyzeView;
    //    问题运行的进度显示
    private TextView questionProgressTextView;

    private CountTimeHelper countTimeHelper;
    // 初始化录制的相关信息
    private AQRecordInitmodel questionModel;
    private View questionPannelView;
    // 试音的问题文字
    private TextView questionView, questionTitleTextView;
    // 试音问题的提示按钮
    private ImageView questionTitleImageView;
    // 倒计时显示界面
    private TextView timeCountTextView;
    //上传ViewModel
    private AQRecordVideoV2ViewModel viewModel;

    /**
     * First entry of the audition question list, taken in initDataAndBinding, so that list must
     * not be empty.
     */
    private AQRecordInitmodel.DataBean.AuditionQuestionBean auditionModel; //试音问题信息

    // 当前问题序号
    private int currentQuestionIndex;

    // 当前问题回答次数
    private int currentQuestionAnswerCount = 0;

    /**
     * Output path read from the muxer when recording stops; the upload callback built in
     * playCurrentSong passes it to the view model.
     */
    private String filePath;

    // 判断是否录制中退出了当前录制页面
    private boolean isStopRecord = false;

    /**
     * 监听录制中用户返回重新录制对话框中的确定按钮点击
     */
    private OkCancelListener errorMessageDialogListener = new OkCancelListener() {
        // Finishing leads to onDestroy, which reports onCancel or onError to the external callback
        // depending on the view model's cancel flag.
        @Override
        public void ok() {
            finish(); // 结束当前页面
        }

        @Override
        public void cancel() {

        }
    };

    /**
     * 播放器接口监听类
     */
    private SongPlayerManager.SongPlayerListener questionPlayListener = new SongPlayerManager.SongPlayerListener() {
        @Override
        public void playStart() {
            // Deselects the panel while the question is read; playComplete selects it again when
            // an answer is expected.
            questionPannelView.setSelected(false);
            // Progress is shown 1-based: index 0 of a 5-question list displays "1/5".
            updateProgress(currentQuestionIndex + 1, questionModel.getData().getQuestionList().size());
            //获取当前位置信息
            AQRecordInitmodel.DataBean.QuestionListBean currentQuestionBean =
                    questionModel.getData().getQuestionList().get(currentQuestionIndex);

            // Hands the analyzer this question's accepted and rejected answer pinyin lists, so it
            // can classify the reply that follows.
            songAnalyzeHelper.setSongLists(currentQuestionBean.getSureAnswerPinyin(), currentQuestionBean.getNoSureAnswerPinyin());

            updateCurrentQuestionShow(currentQuestionBean);
            questionTitleTextView.setText("播报时，请不要发声"); // 设置问题提示信息
            questionTitleTextView.setTextColor(Color.RED); // 设置文本颜色
            analyzeView.updateStatus(AudioAnalyzeView.AudioAnalyzeResult.DEFAULT, ""); // 问题播报阶段，输入定为默认

            //记录上一题回答结束的时间点
            if (currentQuestionIndex > 0) {
                // A previous answer ends when the next question starts playing. Times are offsets
                // from startTime: with startTime 1000 and a current time of 8500, 7500 is stored.
                // Index 0 has no previous piece.
                viewModel.getCheckVideoInfoModel().getVideoPieces().get(currentQuestionIndex - 1).setAnswerEndTime(System.currentTimeMillis() - startTime);
            }

            updateQuestionTitleImageStatus(true, true); // 更新提示按钮现实状态信息
        }

        @Override
        public void playComplete() {
            // The answer counter is reset only when a new question finishes playing. Retry prompts
            // through repeatSongPlayListener leave it alone, so it accumulates across retries of
            // the same question.
            currentQuestionAnswerCount = 0; // 问题回答次数初始化为0
            // Listening begins only after the question audio has finished, so the reply is
            // analyzed after the question has been read.
            songAnalyzeHelper.startListening(); // 开始监听
            AQRecordInitmodel.DataBean.QuestionListBean bean =
                    questionModel.getData().getQuestionList().get(currentQuestionIndex);
            // Shows the first accepted answer in red through an HTML font tag; getSureAnswers must
            // have at least one entry.
            String tip = String.format(Locale.CHINA, "如无异议，请回答：<font color='%s'>%s</font>", "#FF0000", bean.getSureAnswers().get(0));
            questionTitleTextView.setText(Html.fromHtml(tip)); // 设置问题标题（如无异议，请回答：xxx）
            questionTitleTextView.setTextColor(Color.BLACK); // 设置文本字体颜色
            questionPannelView.setSelected(true);
            analyzeView.updateStatus(AudioAnalyzeView.AudioAnalyzeResult.AUDIO_INPUT, ""); // 分析图标切换为输入状态
            // 记录播报问题完成的时间点
            viewModel.getCheckVideoInfoModel().getVideoPieces().get(currentQuestionIndex).setQuestionEndTime(System.currentTimeMillis() - startTime);

            updateQuestionTitleImageStatus(true, false); // 设置提示图标状态
        }

        @Override
        public void playError() {
            // A TTS failure during recording aborts the whole session. It tracks an event, stops
            // recording without an upload listener, and shows a dialog whose OK finishes the page.
            JSONObject event = StatisticTool.generatorModel(AQRecordV2EventType.TYPE_MEDIA_PLAY, "record", "录制阶段语音播报失败", "录制阶段语音播报失败");
            AQVideoRecordManager.getInstance().trackJSONString(event.toString());
            stopRecord(null);
            viewModel.showMessageDialog("", "问题tts播报信息异常:" + "index:" + currentQuestionIndex, "我知道了", errorMessageDialogListener);//发送告警提示
        }
    };

    /**
     * Used for the retry prompts played by playRepeatAnswerSong. Unlike questionPlayListener, it
     * does not touch progress, timings or the answer counter; it only resumes listening.
     */
    private SongPlayerManager.SongPlayerListener repeatSongPlayListener = new SongPlayerManager.SongPlayerListener() {
        @Override
        public void playStart() {
            questionPannelView.setSelected(false);
            updateQuestionTitleImageStatus(true, true);
        }

        @Override
        public void playComplete() {
            songAnalyzeHelper.startListening();
            questionPannelView.setSelected(true);
            analyzeView.updateStatus(AudioAnalyzeView.AudioAnalyzeResult.AUDIO_INPUT, "");
            updateQuestionTitleImageStatus(true, false);
        }

        @Override
        public void playError() { // 切换至播报异常统计

            // A failure here tracks an event and stops recording. No dialog is shown, unlike
            // questionPlayListener.playError.
            JSONObject event = StatisticTool.generatorModel(AQRecordV2EventType.TYPE_MEDIA_PLAY, "audition", "试音阶段tts播报失败", "试音阶段tts播报失败");
            AQVideoRecordManager.getInstance().trackJSONString(event.toString());
            stopRecord(null);
        }
    };

    /**
     * Created in initDataAndBinding, fed audio buffers by the audio encoder's capture callback in
     * startRecording, and reports through questionAnalyzeListener.
     */
    private SongAnalyzeHelper songAnalyzeHelper; // 公共数据分析类

    /***
     * 问题识别结果回调类
     */
    private DiscernSongListener questionAnalyzeListener = new DiscernSongListener() {
        @Override
        public void analyzeStart(long start, long end) {
            analyzeView.updateStatus(AudioAnalyzeView.AudioAnalyzeResult.ANALYZING, "");
            // The cut range is written onto the most recently added dot, the one
            // startPrepareCutDot appended. If no dot exists yet, the start and end values are
            // dropped.
            List<NativeTimeDotModel> dotModels = viewModel.getCheckVideoInfoModel().getVideoPieces().get(currentQuestionIndex).getNativeTimeDotModels();
            if (dotModels.size() > 0) {
                NativeTimeDotModel cutDotModel = dotModels.get(dotModels.size() - 1);
                cutDotModel.setCutStartTime(start);
                cutDotModel.setCutEndTime(end);
            }
        }

        @Override
        public void analyzeEnd() {

        }

        @Override
        public void startPrepareCutDot(long time) {
            // Appends a new dot for the current question; analyzeStart later fills in its cut
            // range, so the two calls pair up in order.
            viewModel.getCheckVideoInfoModel().getVideoPieces().get(currentQuestionIndex).getNativeTimeDotModels().add(new NativeTimeDotModel(time));
        }

        @Override
        public void error(String message) {
            // A failed recognition request keeps currentQuestionIndex unchanged and, after two
            // seconds, replays the same question from the start.
            JSONObject event = StatisticTool.generatorModel(AQRecordV2EventType.TYPE_ANALYZE_AUDIO, "record_api_error", null, message);
            AQVideoRecordManager.getInstance().trackJSONString(event.toString());
            analyzeView.updateStatus(AudioAnalyzeView.AudioAnalyzeResult.ANALYZE_ERROR, "识别失败");
            AqVideoV2ToastUtil.showToast(AQRecordVideoV2Activity.this, "识别失败");
            analyzeView.updateStatus(AudioAnalyzeView.AudioAnalyzeResult.ANALYZE_ERROR, "识别接口请求失败，请重新录制");
            // 2s后重新播报当前问题
            retryPlayCurrentSong();
        }

        @Override
        public void success(String filePath) {
            AqVideoV2ToastUtil.showToast(AQRecordVideoV2Activity.this, "识别成功");
            analyzeView.updateStatus(AudioAnalyzeView.AudioAnalyzeResult.ANALYZE_SUCCESS, "识别成功");
            // Records the recognized answer under the current question before advancing.
            // getAsrResults must hold one entry per question index. playCurrentSong then either
            // plays the next question or finishes the session.
            viewModel.getCheckVideoInfoModel().getAsrResults().get(currentQuestionIndex).getAnswerAsr().add(filePath); // 记录本题的识别结果
            currentQuestionIndex++; // 问题序号自增
            recodeInfoUtil.setSeq(currentQuestionIndex);
            playCurrentSong();
        }

        @Override
        public void weizhi(String filePath) {
            // An unmatched answer counts as a failed attempt and plays the standard repeat prompt
            // (ignore = false).
            JSONObject event = StatisticTool.generatorModel(AQRecordV2EventType.TYPE_ANALYZE_AUDIO, "record_no_known", "回答是:" + filePath, "回答失败");
            AQVideoRecordManager.getInstance().trackJSONString(event.toString());
            canGoNextQuestion(false, filePath, "语音比对失败，请重新作答");
        }

        @Override
        public void failure(String filePath) {
            // An answer classified as rejecting the question ends the session. Recording stops and
            // a dialog asks the user to record again; its OK finishes the page.
            JSONObject event = StatisticTool.generatorModel(AQRecordV2EventType.TYPE_ANALYZE_AUDIO, "record_error", "回答是:" + filePath, "回答失败");
            AQVideoRecordManager.getInstance().trackJSONString(event.toString());
            analyzeView.updateStatus(AudioAnalyzeView.AudioAnalyzeResult.ANALYZE_ERROR, "识别失败，您在本题的回答中包含否定信息，请重新录制");
            stopRecord(null);
            viewModel.showMessageDialog("本次录制失败", "您在本题的回答中包含否定信息，请重新录制（如果您对于题目中的信息有异议，建议先与相关工作人员确认后，以免减少重复录制的情况发生）", "我知道了", errorMessageDialogListener);//发送告警提示
        }

        @Override
        public void weiDa() { // 重录信息处理
            // No answer within the configured timeout. ignore = true selects the
            // long-time-no-answer prompt, and an empty string is recorded as this attempt.
            canGoNextQuestion(true, "", "您需要在提问结束后的3秒内回答，请继续回答");
        }
    };

    /***
     * 本题未回答成功，提示并重新作答
     */
    private void canGoNextQuestion(boolean ignore, String filePath, String toast) {
        // Each failed attempt increments the counter and appends its text to the question's ASR
        // list. Two unrecognized replies followed by a match leave a count of 2 and three list
        // entries.
        currentQuestionAnswerCount++; // 问题回答次数+1
        recodeInfoUtil.setRepeat(currentQuestionAnswerCount); // 记录回答次数
        analyzeView.updateStatus(AudioAnalyzeView.AudioAnalyzeResult.ANALYZE_ERROR, toast); // 未识别成功提示
        AqVideoV2ToastUtil.showToast(AQRecordVideoV2Activity.this, toast); // 错误toast提示信息
        playRepeatAnswerSong(ignore); // 播放重新回答的提示音
        viewModel.getCheckVideoInfoModel().getAsrResults().get(currentQuestionIndex).getAnswerAsr().add(filePath);
    }

    /***
     * 编码器准备/停止时绑定视频编码器
     */
    private final MediaEncoder.MediaEncoderListener mMediaEncoderListener = new MediaEncoder.MediaEncoderListener() {
        @Override
        public void onPrepared(final MediaEncoder encoder) {
            // Only the video encoder is bound to the GL view, so rendered frames reach it;
            // onStopped unbinds it. Audio encoder events are ignored.
            if (encoder instanceof MediaVideoEncoder)
                cameraGLView.setVideoEncoder((MediaVideoEncoder) encoder);
        }

        @Override
        public void onStopped(final MediaEncoder encoder) {
            if (encoder instanceof MediaVideoEncoder)
                cameraGLView.setVideoEncoder(null);
        }
    };

    /**
     * 初始化页面展示的数据以及Callback监听
     */
    private void initDataAndBinding() {
        auditionModel = questionModel.getData().getAuditionQuestion().get(0);
        // The view model gets the question list; CheckVideoInfoModel pieces and ASR results are
        // read from it by question index throughout.
        viewModel = new AQRecordVideoV2ViewModel(this, questionModel.getData().getQuestionList());
        songAnalyzeHelper = new SongAnalyzeHelper();
        // The rejection regex and no-answer timeout from ext configure recording-stage analysis;
        // startAudition passes the same two values to AuditionHelper.
        songAnalyzeHelper.setMatchPattern(questionModel.getData().getExt().getNoAnswersReg());
        songAnalyzeHelper.setTimeoutMillis(questionModel.getData().getExt().getNoAnswersTime());
        songAnalyzeHelper.setListener(questionAnalyzeListener);
    }

    /**
     * 初始化页面视图
     */
    private void initViews() {
        analyzeView = findViewById(R.id.analyze_view);
        questionPannelView = findViewById(R.id.questionPanel);
        timeCountTextView = findViewById(R.id.time_count);

        switchCameraButton = findViewById(R.id.switchCameraButton);

        questionView = findViewById(R.id.questionText);
        // Allows long question text to scroll; both update paths reset the scroll to the top.
        questionView.setMovementMethod(ScrollingMovementMethod.getInstance());

        questionProgressTextView = findViewById(R.id.questionProgressText);

        questionTitleTextView = findViewById(R.id.questionTitleText);

        CameraUtils.getVideoRecordSize(isFront ? Camera.CameraInfo.CAMERA_FACING_FRONT :
                Camera.CameraInfo.CAMERA_FACING_BACK);
        questionTitleImageView = findViewById(R.id.questionTitleImage);

        cameraGLView = findViewById(R.id.cameraGLView);

        // The countdown is started in startRecord and stopped in stopRecord.
        countTimeHelper = new CountTimeHelper(timeCountTextView);
    }

    /**
     * 初始化事件操作
     */
    private void initListener() {

        switchCameraButton.setOnClickListener(this);

        findViewById(R.id.leftBack).setOnClickListener(this);
    }

    /**
     * Base for every stored time offset; assigned at the end of startRecord, after playCurrentSong
     * has been called.
     */
    private long startTime;

    /**
     * 问题回答过程
     */
    private void playCurrentSong() {
        // 当前问题列表执行结束
        if (currentQuestionIndex >= questionModel.getData().getQuestionList().size()) {
            // currentQuestionIndex now equals the list size, so index - 1 is the last question.
            // With 3 questions, the third success raises the index to 3, and piece 2 receives the
            // final answer end time.
            Log.d(TAG, "playCurrentSong: 录制完成");
            AqVideoV2ToastUtil.showToast(this, "录制完成");
            viewModel.getCheckVideoInfoModel().getVideoPieces().get(currentQuestionIndex - 1).setAnswerEndTime(System.currentTimeMillis() - startTime);
            // 停止视频录制，完成后上传
            stopRecord(new MediaMuxerWrapper.VideoRecordListener() {
                @Override
                public void stopRecord() {
                    //回答问题结束，上传视频和答题数据
                    viewModel.uploadVideoAndVideoInfos(filePath);
                    // Runs inside the muxer stop callback, so the upload is requested once the
                    // muxer reports it has stopped.
                    JSONObject event = StatisticTool.generatorModel(AQRecordV2EventType.TYPE_RECORD, "end", new Gson().toJson(viewModel.getCheckVideoInfoModel()), "");
                    AQVideoRecordManager.getInstance().trackJSONString(event.toString());
                }
            });
            return;
        }

        // The TTS URL is resolved to a local file by the record manager, and its absolute path is
        // played.
        String songUrl = questionModel.getData().getQuestionList().get(currentQuestionIndex).getQuestionTtsUrl(); // 获取TTS播报的文件地址
        File songFile = AQVideoRecordManager.getInstance().getSongFile(songUrl); // 获取播报文件
        viewModel.play(songFile.getAbsolutePath(), questionPlayListener); // 播放音频
    }

    /***
     * 播放重复回答问题的操作
     */
    private void playRepeatAnswerSong(boolean ignore) {
        // The standard repeat prompt is the default; ignore switches to the timeout prompt.
        String songUrl = questionModel.getData().getExt().getRepeatAnswer().getUrl();
        if (ignore) { // 播放回答超时的重复播报内容
            songUrl = questionModel.getData().getExt().getLongTimeNoAnswer().getUrl();
        }
        File songFile = AQVideoRecordManager.getInstance().getSongFile(songUrl);
        viewModel.play(songFile.getAbsolutePath(), repeatSongPlayListener);
    }

    /**
     * 录音，音频识别，音频播放相关类
     */

    private AuditionHelper auditionHelper;

    /**
     * 试音接口回调
     */
    private void startAudition() {
        // The audition round plays the audition question and analyzes the reply before real
        // recording begins; only its success path leads to startRecord.
        JSONObject event = StatisticTool.generatorModel(AQRecordV2EventType.TYPE_AUDITION, "start", "开始试音", "");
        AQVideoRecordManager.getInstance().trackJSONString(event.toString());

        auditionHelper = new AuditionHelper(new AuditionHelper.AuditionListener() {

            @Override
            public void analyzeStart() {
                analyzeView.updateStatus(AudioAnalyzeView.AudioAnalyzeResult.ANALYZING, "");
            }

            @Override
            public void playStart(boolean success) {
                questionView.setText(auditionModel.getQuestionName()); // 设置试音的文字测试
                questionView.scrollTo(0, 0);

                questionPannelView.setSelected(false);

                // With success true, the red "don't speak while the question plays" text and an
                // error status are shown; otherwise the title reads as the audition label in the
                // theme color.
                if (success) {
                    questionTitleTextView.setText("播报问题时，请不要发声");
                    questionTitleTextView.setTextColor(Color.RED);
                    analyzeView.updateStatus(AudioAnalyzeView.AudioAnalyzeResult.ANALYZE_ERROR, "识别失败，请重新录制！");
                } else {
                    questionTitleTextView.setText("试音");
                    questionTitleTextView.setTextColor(AQVideoRecordManager.getThemeColorInt());
                }
                updateQuestionTitleImageStatus(true, true);
            }

            @Override
            public void playComplete(boolean success) {
                // Always sets the answer tip. The !success branch sets the same tip again and also
                // switches the text to black.
                analyzeView.updateStatus(AudioAnalyzeView.AudioAnalyzeResult.AUDIO_INPUT, "识别成功");
                String tip = String.format(Locale.CHINA, "如无异议，请回答：<font color='%s'>%s</font>",
                        "#FF0000", auditionModel.getSureAnswers().get(0));
                questionTitleTextView.setText(Html.fromHtml(tip));
                questionPannelView.setSelected(true);
                if (!success) {
                    String tip1 = String.format(Locale.CHINA, "如无异议，请回答：<font color='%s'>%s</font>",
                            "#FF0000", auditionModel.getSureAnswers().get(0));
                    questionTitleTextView.setText(Html.fromHtml(tip1));
                    questionTitleTextView.setTextColor(Color.BLACK);
                }
                updateQuestionTitleImageStatus(true, false);

            }

            @Override
            public void success(boolean micCheck) {
                JSONObject event = StatisticTool.generatorModel(AQRecordV2EventType.TYPE_AUDITION, "end",
                        "success", "");
                AQVideoRecordManager.getInstance().trackJSONString(event.toString());
                analyzeView.updateStatus(AudioAnalyzeView.AudioAnalyzeResult.ANALYZE_SUCCESS, "识别成功");
                // OK starts recording. Cancel sets the cancel flag before finishing, so onDestroy
                // reports onCancel instead of onError.
                viewModel.showConfireMessageDialog(null, "试音成功，点击\"开始录制\"后请自主回答问题，切勿有其余干扰声",
                        "取消", "开始录制", new OkCancelListener() {
                            @Override
                            public void ok() {
                                startRecord();
                            }

                            @Override
                            public void cancel() {
                                viewModel.setCancelRecord(true);
                                finish();
                            }
                        });
            }

            @Override
            public void error(String content) {
                Log.e(TAG, "startAudio error : " + content);
                JSONObject event = StatisticTool.generatorModel(AQRecordV2EventType.TYPE_AUDITION, "end",
                        "error", content);
                AQVideoRecordManager.getInstance().trackJSONString(event.toString());
                analyzeView.updateStatus(AudioAnalyzeView.AudioAnalyzeResult.ANALYZE_ERROR, "识别失败，请重新录制！");
                // An error message containing the negation characters 否 or 不 is treated as a
                // rejecting answer and ends the session. Any other error, including a null
                // message, restarts audition recording after 500 ms.
                if (content != null && (content.contains("否") || content.contains("不"))) {
                    stopRecord(null);
                    analyzeView.updateStatus(AudioAnalyzeView.AudioAnalyzeResult.ANALYZE_ERROR, "识别失败，您在本题的回答中包含否定信息，请重新录制");
                    viewModel.showMessageDialog("本次录制失败", "您在本题的回答中包含否定信息，请重新录制（如果您对于题目中的信息有异议，建议先与相关工作人员确认后，以免减少重复录制的情况发生）", "我知道了", errorMessageDialogListener);//发送告警提示
                } else {
                    retryStartAudio();
                }
            }
        }, this);
        // Analysis is configured first; audition recording starts 200 ms later on the main thread
        // through the view's handler.
        auditionHelper.startAnalysis(auditionModel, auditionModel.getQuestionTtsUrl(), questionModel.getData().getExt().getNoAnswersTime(), questionModel.getData().getExt().getNoAnswersReg());
        timeCountTextView.postDelayed(new Runnable() {
            @Override
            public void run() {
                auditionHelper.startRecording(); // 延迟启动试音录音
            }
        }, 200);

    }

    private void retryStartAudio() {
        // Runs on the main thread after 500 ms and reuses the existing AuditionHelper with its
        // configured question.
        ThreadManager.postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                auditionHelper.startRecording();
            }
        }, 500);
    }

    private void retryPlayCurrentSong() {
        ThreadManager.postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                // onDestroy nulls viewModel, so a replay still pending after the page is destroyed
                // does nothing.
                if (viewModel != null) {
                    playCurrentSong();
                }
            }
        }, 2 * 1000);
    }

    private void updateQuestionTitleImageStatus(boolean visible, boolean isPlay) {
        if (visible) {
            questionTitleImageView.setVisibility(View.VISIBLE);
            // The voice icon is shown while a prompt plays, and the record icon while an answer is
            // awaited.
            questionTitleImageView.setImageResource(isPlay ? R.drawable.ic_aqv2_voice : R.drawable.ic_aqv2_record_audio);
        } else {
            questionTitleImageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 启动音视频录制操作
     */
    public void startRecord() {
        // The external listener hears recordStart before the encoders are created, even if
        // creation then fails.
        if (RecordManager.getInstance().getRecordListener() != null) {
            RecordManager.getInstance().getRecordListener().recordStart(); // 录制开始回调
        }
        JSONObject event = StatisticTool.generatorModel(AQRecordV2EventType.TYPE_RECORD, "start", "开始录制", null);
        AQVideoRecordManager.getInstance().trackJSONString(event.toString()); // 录制开始埋点上报
        startRecording();
        // startRecording leaves mMuxer null after an IOException, having already stopped
        // everything and shown a dialog, so the question flow is skipped.
        if (mMuxer == null) {
            return; // 录制启动失败，不继续答题流程
        }

        switchCameraButton.setVisibility(View.GONE);

        countTimeHelper.start();
        playCurrentSong();

        startTime = System.currentTimeMillis();
    }

    /**
     * 开始录制音视频具体执行
     */
    private void startRecording() {
        try {
            // This global flag is set before the encoders are built and cleared both on failure
            // and in stopRecording.
            EncodeConfig.isStartRecord = true;

            // The analyzer's audio recording is started before the muxer exists and is stopped
            // again on both the failure path and in stopRecording.
            songAnalyzeHelper.startAudioRecord(1024);
            mMuxer = new MediaMuxerWrapper();
            // The encoders are handed the muxer and listener in their constructors; this activity
            // keeps no reference to them.
            new MediaVideoEncoder(mMuxer, mMediaEncoderListener, cameraGLView.getVideoWidth(), cameraGLView.getVideoHeight());

            new MediaAudioEncoder(mMuxer, mMediaEncoderListener, new AudioCaptureListener() {
                @Override
                public void onCaptureListener(byte[] buffer, int readSize) {
                    // Audio captured by the audio encoder is also passed to the analyzer together
                    // with recodeInfoUtil, so recognition and the file share one audio stream.
                    songAnalyzeHelper.bufferAudio(buffer, readSize, recodeInfoUtil);
                }
            });

            mMuxer.prepare();
            mMuxer.startRecording();
        } catch (final IOException e) {
            Log.e(TAG, "startRecording: ", e);
            songAnalyzeHelper.stopAudioRecord();
            EncodeConfig.isStartRecord = false;
            // The muxer may or may not exist, depending on where the exception was thrown; it is
            // stopped only if it was created.
            if (mMuxer != null) {
                mMuxer.stopRecording(null);
            }
            mMuxer = null;
            stopRecord(null);
            viewModel.showMessageDialog("本次录制失败", "视频录制启动失败，请重新录制", "我知道了", errorMessageDialogListener);
        }
    }

    /**
     * 停止所有录制相关操作
     */
    private void stopRecord(final MediaMuxerWrapper.VideoRecordListener videoRecordListener) {
        // Teardown order: audition, countdown, then muxer and analyzer. recordStop is sent to the
        // external listener on every call, even when nothing was recording.
        if (auditionHelper != null) {
            auditionHelper.stopAll();
        }
        if (countTimeHelper != null) {
            countTimeHelper.stop();
        }
        stopRecording(videoRecordListener);
        if (RecordManager.getInstance().getRecordListener() != null) {
            RecordManager.getInstance().getRecordListener().recordStop();
        }
    }

    private void stopRecording(final MediaMuxerWrapper.VideoRecordListener videoRecordListener) {
        // The muxer check makes the body run once per recording; later calls from onStop,
        // onDestroy or the back dialog do nothing here.
        if (mMuxer != null) {
            if (songAnalyzeHelper != null) {
                songAnalyzeHelper.stopAudioRecord();
            }
            mMuxer.stopRecording(videoRecordListener);
            // The output path is read before the muxer reference is dropped; the upload callback
            // relies on this field.
            filePath = mMuxer.getOutputPath();
            EncodeConfig.isStartRecord = false;
            mMuxer = null;
            // Dot data is saved and the full CheckVideoInfoModel is tracked as JSON each time a
            // recording stops, whether it completed or was aborted.
            StatisticTool.saveDotInfo(viewModel.getCheckVideoInfoModel());
            JSONObject event = StatisticTool.generatorModel(AQRecordV2EventType.TYPE_RECORD, "end", new Gson().toJson(viewModel.getCheckVideoInfoModel()), "");
            AQVideoRecordManager.getInstance().trackJSONString(event.toString());
        }
    }

    private void updateCurrentQuestionShow(AQRecordInitmodel.DataBean.QuestionListBean questionBean) {
        // Nothing changes when the question or its name is missing. The colored HTML version is
        // preferred, with the plain name used if HTML conversion throws.
        if (questionBean == null || TextUtils.isEmpty(questionBean.getQuestionName())) {
            return;
        }
        try {
            questionView.setText(Html.fromHtml(questionBean.getQuestionNameColor()));
        } catch (Exception e) {
            e.printStackTrace();
            questionView.setText(questionBean.getQuestionName()); // 直接设置问题文字（兼容性处理，以免程序崩溃）
        }
        questionView.scrollTo(0, 0);
    }

    private void updateProgress(int currentIndex, int total) {
        // The current number is drawn in green ahead of the total; currentIndex 2 with total 5
        // renders "2/" green followed by "5".
        questionProgressTextView.setText(Html.fromHtml(String.format(Locale.CHINA,
                "<font color='#27FF1F'>%d/</font>%d", currentIndex, total)));
    }

    @Override
    public void onClick(final View view) {
        int id = view.getId();
        // Only the back arrow is handled here, and it goes through onBackPressed's confirm dialog.
        if (id == R.id.leftBack) {
            onBackPressed();
        }
    }

    RecodeInfoUtil recodeInfoUtil;

    void initRecodeInfoUtil() {
        // Created after startAudition in onCreate. setSeq and setRepeat later keep it in step with
        // the question index and retry count, and the audio capture callback passes it to the
        // analyzer.
        recodeInfoUtil = new RecodeInfoUtil(this);
        recodeInfoUtil.setAudition(0);
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aqrecord_video_v2);
        // Keeps the display on for the whole session.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Serializable temp = getIntent().getSerializableExtra(EXTRA_QUESTION_MODEL);
        // instanceof already rejects null; any other type leaves questionModel unset.
        if (temp != null && temp instanceof AQRecordInitmodel) {
            questionModel = (AQRecordInitmodel) temp;
            Log.d(TAG, "onCreate: " + questionModel.toString());
        }
        initViews();

        initListener();

        initDataAndBinding();

        isFront = true;
        startAudition();

        initRecodeInfoUtil();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The GL camera view follows the activity's resume and pause.
        cameraGLView.onResume();
        // isStopRecord is set in onStop. Any later resume shows a dialog whose OK finishes the
        // page, because the session cannot continue.
        if (isStopRecord) {
            // 录制过程中离开过页面，提示无法继续录制
            viewModel.showMessageDialog("", "由于您录制过程中退出界面，不能继续录制", "我知道了", errorMessageDialogListener);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        cameraGLView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops again in case onStop did not; the muxer null check prevents a second teardown of
        // the muxer.
        stopRecord(null); // 停止录制
        if (viewModel != null) {
            viewModel.releaseResource(); // 释放操作
            // The external callback is told only when recording did not succeed. The cancel flag
            // set by the dialogs chooses onCancel over onError, with the result model's message.
            if (AQVideoRecordManager.getInstance().getCallback() != null && !viewModel.isAQRecordSuccess()) { // 录制接口回调
                if (viewModel.isCancelRecord()) {
                    AQVideoRecordManager.getInstance().getCallback().onCancel(viewModel.getResultModel().getMessage());
                } else {
                    AQVideoRecordManager.getInstance().getCallback().onError(viewModel.getResultModel().getMessage());
                }

            }
        }
        // Clearing viewModel makes the delayed retryPlayCurrentSong a no-op after destruction.
        viewModel = null; // 数据解绑
        countTimeHelper = null;
        Warp_Audio.getInstance().release(); // 资源释放
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the page always stops recording, and the flag makes onResume refuse to continue.
        stopRecord(null);
        isStopRecord = true;
    }

    @Override
    public void onBackPressed() {
        // Confirming sets a manual-cancel message and the cancel flag before stopping, so
        // onDestroy reports onCancel; Cancel keeps the session running.
        viewModel.showConfireMessageDialog("", "关闭页面将取消录制,是否确认退出", "取消", "确认", new OkCancelListener() {
            @Override
            public void ok() {
                JSONObject jsonObject = StatisticTool.generatorModel(AQRecordV2EventType.TYPE_CLICK, "back", "物理键返回", "");
                AQVideoRecordManager.getInstance().trackJSONString(jsonObject.toString());
                viewModel.getResultModel().setMessage("手动取消录制");
                viewModel.setCancelRecord(true);
                stopRecord(null); // 停止录制
                finish();
            }

            @Override
            public void cancel() {

            }
        });
    }
}
