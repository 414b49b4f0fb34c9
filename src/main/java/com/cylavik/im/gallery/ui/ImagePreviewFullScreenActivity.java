/*
 * Shows one or more images full screen with no result returned. The list is built from the extras:
 * a single non-empty "url" wins, and otherwise a serialized list of IImageFile entries is
 * converted to ImageItem. The list goes to an ImagePageAdapter that has saving enabled, hosted in
 * a ViewPagerFixed built in code. A single tap on any page calls finish(), which closes the screen
 * with no transition animation.
 */
package com.cylavik.im.gallery.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.cylavik.im.gallery.adapter.ImagePageAdapter;
import com.cylavik.im.gallery.bean.ImageItem;
import com.cylavik.im.image.bean.IImageFile;
import com.cylavik.im.image.widget.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏看图(H5 displayImage)：入参 url(网络或本地图片)，或 extra_image_items 列表与
 * selected_image_position；单击关闭，长按可保存。不返回数据。
 */
public class ImagePreviewFullScreenActivity extends ImageBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ImageBaseActivity 已转去重启应用
        if (isFinishing()) {
            return;
        }
        Intent intent = getIntent();
        ArrayList<ImageItem> items = new ArrayList<>();
        String url = intent.getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            ImageItem item = new ImageItem();
            item.path = url;
            items.add(item);
        } else {
            // Entries that are not IImageFile are skipped, so a missing, wrong-typed or mixed
            // extra gives a shorter list, possibly empty, instead of a crash.
            Object extra = intent.getSerializableExtra("extra_image_items");
            if (extra instanceof List) {
                for (Object o : (List<?>) extra) {
                    if (o instanceof IImageFile) {
                        items.add(ImageItem.from((IImageFile) o));
                    }
                }
            }
        }
        int position = intent.getIntExtra("selected_image_position", 0);

        ViewPagerFixed viewPager = new ViewPagerFixed(this);
        // A pager built in code has no id, and Android only saves and restores a view's state when
        // it has one, so an id is generated here.
        viewPager.setId(View.generateViewId());
        viewPager.setBackgroundColor(Color.BLACK);
        setContentView(viewPager);
        ImagePageAdapter adapter = new ImagePageAdapter(this, items);
        adapter.setSaveEnabled(true);
        adapter.setPhotoViewClickListener(new ImagePageAdapter.PhotoViewClickListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                finish();
            }
        });
        viewPager.setAdapter(adapter);
        // The position is only applied when it falls inside the list. An empty list, or a position
        // of 5 with 3 items, leaves the pager on its first page.
        if (position >= 0 && position < items.size()) {
            viewPager.setCurrentItem(position, false);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both enter and exit right after finish() drops the window's close
        // animation.
        overridePendingTransition(0, 0);
    }
}
