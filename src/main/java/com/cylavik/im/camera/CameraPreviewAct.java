/*
 * Shows the photo saved at the path passed in "pic_path", loaded with Glide under the given title,
 * and lets the user accept or discard it. Confirming returns the same path with RESULT_OK to
 * CameraAct, which then closes too. Back and retake just finish without setting a result, so the
 * camera screen stays open.
 */
package com.cylavik.im.camera;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.cylavik.im.camera.util.SystemBarTintManager;

public class CameraPreviewAct extends AppCompatActivity implements View.OnClickListener {
    private String path;
    private String title;
    private SystemBarTintManager tintManager;
    private ImageView back;
    private TextView titleTv;
    private ImageView content;
    private TextView retake;
    private TextView ok;

    private void init() {
        path = getIntent().getStringExtra("pic_path");
        title = getIntent().getStringExtra("title");
    }

    private void initView() {
        titleTv = findViewById(R.id.title_text);
        titleTv.setText(title);
        back = findViewById(R.id.back);
        back.setOnClickListener(this);
        content = findViewById(R.id.content);
        retake = findViewById(R.id.retake);
        retake.setOnClickListener(this);
        ok = findViewById(R.id.ok);
        ok.setOnClickListener(this);

        Glide.with(this).load(path).into(content);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.retake) {
            retake();
        } else if (v.getId() == R.id.ok) {
            result();
        }
    }

    /**
     * Does nothing when the path is empty or missing, so the screen stays open.
     */
    private void result() {
        if (!TextUtils.isEmpty(path)) {
            Intent intent = new Intent();
            intent.putExtra("pic_path", path);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Finishing without a result returns to the camera screen, which is still open, for another
     * shot.
     */
    private void retake() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_camera_preview);
        init();
        initView();
    }
}
