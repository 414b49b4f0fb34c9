/*
 * Shows a full-screen preview of a taken picture and/or recorded video whose locations arrive as
 * intent extras keyed by Camera2Config. A picture path is decoded into the image view. A video
 * plays either from a file path, where Save returns that path to the caller with RESULT_OK, or
 * from a URI, where Save is hidden and Abandon becomes a back button. Abandon and the close icon
 * finish without setting a result.
 */
package com.torsavex.awesome.camera2record.camera;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.torsavex.awesome.camera2record.Camera2Config;
import com.torsavex.awesome.camera2record.R;

/**
 * 录制视频和拍摄照片后的预览界面
 */
public class Camera2RecordPreviewActivity extends AppCompatActivity {

  public static final String VIDEO_SUFFIX = ".mp4";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
      WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.activity_record_preview);
    ImageView imageView = findViewById(R.id.iv_record_preview_image);
    VideoView videoView = findViewById(R.id.vv_record_preview_video);
    TextView tvTips = findViewById(R.id.tv_record_preview_tips);
    TextView tvAbandon = findViewById(R.id.tv_record_preview_abandon);
    TextView tvSave = findViewById(R.id.tv_record_preview_save);
    ImageView ivClose = findViewById(R.id.iv_close);

    // The MediaController anchored to the video view gives playback controls over it.
    MediaController mediaController = new MediaController(this);
    mediaController.setAnchorView(videoView);
    videoView.setMediaController(mediaController);

    // Without an intent no extras are read, but the abandon and close listeners below are still
    // attached.
    if (getIntent() != null) {
      // 拍摄照片
      String picPath = getIntent().getStringExtra(Camera2Config.picPathExtra);
      // A missing or empty picture path hides the image view, so only the video area is shown.
      if (TextUtils.isEmpty(picPath)) {
        imageView.setVisibility(View.GONE);
      } else {
        imageView.setImageBitmap(BitmapFactory.decodeFile(picPath));
      }
      // 录制视频
      String videoPath = getIntent().getStringExtra(Camera2Config.videoPathExtra);
      String videoUri = getIntent().getStringExtra(Camera2Config.previewUriExtra);
      // A URI extra takes precedence, and the file path is then ignored for playback and for the
      // result.
      if (TextUtils.isEmpty(videoUri)) {
        // 使用 VideoView 播放视频
        if (TextUtils.isEmpty(videoPath)) {
          videoView.setVisibility(View.GONE);
          Toast.makeText(this, "视频文件不存在", Toast.LENGTH_SHORT).show();
        } else {
          videoView.setVideoPath(videoPath);
          videoView.start();
          tvTips.setText("");
        }
        // Save returns the path only when there is one; otherwise it finishes without a result, so
        // the caller gets RESULT_CANCELED.
        tvSave.setOnClickListener(v -> {
          if (!TextUtils.isEmpty(videoPath)) {
            setResult(RESULT_OK, new Intent().putExtra(Camera2Config.videoPathExtra, videoPath));
          }
          finish();
        });
      } else {
        // 使用 VideoView 播放视频
        if (!videoUri.endsWith(VIDEO_SUFFIX)) {
          Toast.makeText(this, "不支持的文件格式", Toast.LENGTH_SHORT).show();
        }
        videoView.setVideoURI(Uri.parse(videoUri));
        // Here the tips are cleared once the player is prepared, not right after starting as in
        // the file-path branch.
        videoView.setOnPreparedListener(mp -> tvTips.setText(""));
        videoView.start();
        tvAbandon.setText("返回");
        tvSave.setVisibility(View.GONE);
      }
    }

    // 重拍视频
    tvAbandon.setOnClickListener(v -> finish());
    ivClose.setOnClickListener(v -> finish());
  }
}
