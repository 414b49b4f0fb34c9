/*
 * Pages through images one at a time and lets the user select them or send. The list comes either
 * from the extra_image_items extra, adapted with ImageItem.from, or from the folder list that the
 * grid left in DataHolder. Selection is read and written straight on the shared ImagePicker, so
 * the grid sees changes after this screen closes. The page listener keeps mCurrentPosition in step
 * with the pager, and the checkbox, title and send logic all index by it. With fast_sendimg set,
 * the screen hides multi-select and returns only the page on screen.
 */
package com.cylavik.im.gallery.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.cylavik.im.gallery.DataHolder;
import com.cylavik.im.gallery.ImagePicker;
import com.cylavik.im.gallery.R;
import com.cylavik.im.gallery.adapter.ImagePageAdapter;
import com.cylavik.im.gallery.bean.ImageItem;
import com.cylavik.im.gallery.view.SuperCheckBox;
import com.cylavik.im.image.bean.IImageFile;
import com.cylavik.im.image.widget.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览与选择。
 * 入参：selected_image_position；extra_from_items 为 true 时图片取自 extra_image_items(IImageFile 列表)，
 * 否则取自 DataHolder "dh_current_image_folder_items"；isOrigin；fast_sendimg(只发送当前这张)。
 * "完成"：resultCode 1004，extra_result_items(ImageItem 列表)与 isOrigin；返回键：不带数据。
 */
public class ImagePreviewActivity extends ImageBaseActivity implements View.OnClickListener {

    private ImagePicker imagePicker;
    private ArrayList<ImageItem> mImageItems;
    private int mCurrentPosition = 0;
    private boolean isOrigin;
    private boolean fastSend;
    private TextView mTitleCount;
    private Button mBtnOk;
    private SuperCheckBox mCbCheck;
    private SuperCheckBox mCbOrigin;
    private View topBar;
    private View bottomBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ImageBaseActivity 已转去重启应用
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_image_preview);

        imagePicker = ImagePicker.getInstance();
        Intent intent = getIntent();
        mCurrentPosition = intent.getIntExtra("selected_image_position", 0);
        isOrigin = intent.getBooleanExtra("isOrigin", false);
        fastSend = intent.getBooleanExtra("fast_sendimg", false);
        mImageItems = new ArrayList<>();
        if (intent.getBooleanExtra("extra_from_items", false)) {
            Object extra = intent.getSerializableExtra("extra_image_items");
            if (extra instanceof List) {
                for (Object o : (List<?>) extra) {
                    if (o instanceof IImageFile) {
                        mImageItems.add(ImageItem.from((IImageFile) o));
                    }
                }
            }
        } else {
            Object items = DataHolder.getInstance().getItems("dh_current_image_folder_items");
            if (items instanceof List) {
                for (Object o : (List<?>) items) {
                    // Items from DataHolder are cast directly to ImageItem, unlike the extra path,
                    // which converts them.
                    mImageItems.add((ImageItem) o);
                }
            }
        }
        // An out-of-range index falls back to 0. For example, 5 with three items, or -1 from the
        // grid in crop mode, both become 0. An empty list also stays at 0.
        if (mCurrentPosition < 0 || mCurrentPosition >= mImageItems.size()) {
            mCurrentPosition = 0;
        }

        topBar = findViewById(R.id.top_bar);
        bottomBar = findViewById(R.id.bottom_bar);
        mTitleCount = (TextView) findViewById(R.id.tv_des);
        findViewById(R.id.btn_back).setOnClickListener(this);
        mBtnOk = (Button) findViewById(R.id.btn_ok);
        mBtnOk.setOnClickListener(this);
        mCbCheck = (SuperCheckBox) findViewById(R.id.cb_check);
        mCbOrigin = (SuperCheckBox) findViewById(R.id.cb_origin);
        mCbOrigin.setChecked(isOrigin);
        mCbOrigin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isOrigin = isChecked;
            }
        });
        // 快速发送只发当前这张，不做多选
        mCbCheck.setVisibility(fastSend ? View.GONE : View.VISIBLE);
        mCbCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the checkbox state at click time as the wanted selection. Checking when
                // the selection is already at the limit, for example a 10th item with a limit of
                // 9, shows a toast and unchecks the box instead of selecting.
                if (mImageItems.isEmpty()) {
                    return;
                }
                ImageItem item = mImageItems.get(mCurrentPosition);
                if (mCbCheck.isChecked() && imagePicker.getSelectedCount() >= imagePicker.getSelectLimit()) {
                    Toast.makeText(ImagePreviewActivity.this, getString(R.string.select_limit, String.valueOf(imagePicker.getSelectLimit())), Toast.LENGTH_SHORT).show();
                    mCbCheck.setChecked(false);
                    return;
                }
                imagePicker.selectImage(mCurrentPosition, item, mCbCheck.isChecked());
                updateOkButton();
            }
        });

        ViewPagerFixed viewPager = (ViewPagerFixed) findViewById(R.id.viewpager);
        ImagePageAdapter adapter = new ImagePageAdapter(this, mImageItems);
        adapter.setPhotoViewClickListener(new ImagePageAdapter.PhotoViewClickListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // Tapping a photo toggles both bars together, so they are always both shown or
                // both hidden.
                int visibility = topBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
                topBar.setVisibility(visibility);
                bottomBar.setVisibility(visibility);
            }
        });
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(mCurrentPosition, false);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                showCurrent();
            }
        });
        showCurrent();
        updateOkButton();
    }

    private void showCurrent() {
        // The title is one-based: page index 2 of 5 shows as 3 of 5.
        mTitleCount.setText(getString(R.string.preview_image_count, mCurrentPosition + 1, mImageItems.size()));
        if (!mImageItems.isEmpty()) {
            // Syncs the checkbox with the picker on every page change, because selection is stored
            // in the picker, not per page.
            mCbCheck.setChecked(imagePicker.isSelected(mImageItems.get(mCurrentPosition)));
        }
    }

    private void updateOkButton() {
        int count = imagePicker.getSelectedCount();
        // In fast-send mode, or with nothing selected, the button shows the plain send label,
        // because complete() then sends only the current image.
        if (!fastSend && count > 0) {
            mBtnOk.setText(getString(R.string.select_complete, count, imagePicker.getSelectLimit()));
        } else {
            mBtnOk.setText(getString(R.string.send));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_ok) {
            complete();
        } else if (id == R.id.btn_back) {
            onBackPressed();
        }
    }

    /**
     * With an empty list the screen closes with no result. In fast-send mode, or with nothing
     * selected, only the current image is returned.
     */
    private void complete() {
        if (mImageItems.isEmpty()) {
            finish();
            return;
        }
        ArrayList<ImageItem> result = new ArrayList<>();
        ImageItem current = mImageItems.get(mCurrentPosition);
        if (fastSend || imagePicker.getSelectedCount() == 0) {
            result.add(current);
            if (!fastSend) {
                // Also records the image in the picker. The grid's complete(), which runs after
                // this result, returns early on an empty selection.
                imagePicker.selectImage(mCurrentPosition, current, true);
            }
        } else {
            result.addAll(imagePicker.getSelectedImages());
        }
        for (ImageItem item : result) {
            // This writes to the shared item objects themselves, including those held in the
            // picker's selection.
            item.isOrigin = isOrigin;
        }
        Intent data = new Intent();
        data.putParcelableArrayListExtra("extra_result_items", result);
        data.putExtra("isOrigin", isOrigin);
        setResult(ImageGridActivity.RESULT_CODE_ITEMS, data);
        finish();
    }
}
