/*
 * Builds the full-screen pages of a ViewPager from a list of image items, choosing one of three
 * viewers per page. Images at least as tall as the screen and at least three times taller than
 * wide go to a tiled SubsamplingScaleImageView. GIFs go to a non-zoomable PhotoView, and
 * everything else to a zoomable PhotoView. Each viewer sits in a FrameLayout with a centred
 * progress bar that the loader callbacks show and hide. When saveEnabled is set, a long press
 * opens a bottom popup whose save button passes the image to ImageManager.
 */
package com.cylavik.im.gallery.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.cylavik.im.gallery.ImagePicker;
import com.cylavik.im.gallery.R;
import com.cylavik.im.gallery.bean.ImageItem;
import com.cylavik.im.gallery.util.Utils;
import com.cylavik.im.image.ImageManager;
import com.cylavik.im.image.listener.OnLoadImageListener;
import com.cylavik.im.image.listener.OnLongImageLoadListener;

import java.io.File;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class ImagePageAdapter extends PagerAdapter {

    /**
     * The constructor replaces this empty list with the caller's list, which may be null; getCount
     * treats null as zero pages.
     */
    private ArrayList<ImageItem> items = new ArrayList<>();
    private Activity activity;
    private ImagePicker picker;

    /**
     * Screen size in pixels is read once in the constructor. It is the threshold for the
     * long-image test and the target size for normal and GIF loads.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * Only the long-image branch calls this listener, on a plain tap.
     */
    public PhotoViewClickListener clickListener;

    /**
     * Each long-press handler reads this flag when the press happens, not when the page is built,
     * so changing it also affects pages that already exist.
     */
    private boolean saveEnabled = false;

    /**
     * Holds the most recently created popup. Its button handlers dismiss whatever this field
     * refers to at click time.
     */
    private PopupWindow popupWindow;

    public ImagePageAdapter(Activity activity, ArrayList<ImageItem> items) {
        this.activity = activity;
        this.items = items;
        DisplayMetrics dm = Utils.getDisplayMetrics(activity);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        picker = ImagePicker.getInstance();
    }

    /**
     * Matches only the exact suffixes ".gif" and ".GIF". A mixed-case ".Gif" falls through to the
     * bitmap branch.
     */
    private boolean isGif(String url) {
        return !TextUtils.isEmpty(url) && (url.endsWith(".gif") || url.endsWith(".GIF"));
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemPosition(Object object) {
        //这是ViewPager适配器的特点,有两个值 POSITION_NONE，POSITION_UNCHANGED，默认就是POSITION_UNCHANGED,
        // 表示数据没变化不用更新.notifyDataChange的时候重新调用 instantiateItem
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page's FrameLayout itself as the key, so an identity check
        // is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setItems(ArrayList<ImageItem> items) {
        // Does not notify the pager. The caller must call notifyDataSetChanged, which rebuilds all
        // pages because getItemPosition returns POSITION_NONE.
        this.items = items;
    }

    public void setPhotoViewClickListener(PhotoViewClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setSaveEnabled(boolean saveEnabled) {
        this.saveEnabled = saveEnabled;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The pager only asks for positions below getCount, so the index is within the list.
        ImageItem item = items.get(position);
        int height = item.height;
        int width = item.width;
        String path = item.getPath();
        FrameLayout frameLayout = new FrameLayout(activity);
        final ProgressBar progressBar = new ProgressBar(activity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(layoutParams);
        // Stays hidden until a loader reports onLoadStart.
        progressBar.setVisibility(View.GONE);
        // Uses integer division: at screen height 2000, a 1080x4000 image gives 4000/1080 = 3 and
        // takes the long branch, while 1500x4000 gives 2 and uses PhotoView. The ratio is only
        // evaluated when the first test passes.
        if (height >= screenHeight && (height / width) >= 3) {
            final SubsamplingScaleImageView longImageView = new SubsamplingScaleImageView(activity);
            frameLayout.addView(longImageView);
            // The long-press handler is installed only once the loader delivers the downloaded
            // file, so a long press before then does nothing.
            ImageManager.loadLongImage(activity, path, width, height, false, longImageView, new OnLongImageLoadListener<File>() {
                @Override
                public void run(final File file) {
                    longImageView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (!saveEnabled) {
                                return false;
                            }
                            // Decodes the whole file as soon as the press happens, before the user
                            // chooses save or cancel.
                            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                            showSavePopup(longImageView, new OnSaveListener() {
                                @Override
                                public void onSave() {
                                    ImageManager.saveBitmap(activity, bitmap);
                                }
                            });
                            // Returns false so the long press is not consumed.
                            return false;
                        }
                    });
                }
            }, new OnLoadImageListener() {
                @Override
                public void onLoadStart() {
                    // Skips progress bar updates once the activity is finishing or destroyed,
                    // because the load can finish after the screen has closed.
                    if (activity != null &&
                            (activity.isDestroyed() || activity.isFinishing())) {
                        return;
                    }
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onLoadComplete(boolean success) {
                    if (activity != null &&
                            (activity.isDestroyed() || activity.isFinishing())) {
                        return;
                    }
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            });
            // No tap position is available here, so 0,0 is passed.
            longImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onPhotoTap(view, 0, 0);
                    }
                }
            });
        } else {
            // In these branches the PhotoView gets no tap listener, so clickListener is never
            // called for them.
            final PhotoView photoView = new PhotoView(activity);
            frameLayout.addView(photoView);
            if (isGif(path)) {
                // Zoom is turned off for animated GIFs.
                photoView.setZoomable(false);
                ImageManager.loadGifWithCallback(activity, path, photoView, screenWidth, screenHeight,
                        new OnLoadImageListener() {
                            @Override
                            public void onLoadStart() {
                                if (activity != null &&
                                        (activity.isDestroyed() || activity.isFinishing())) {
                                    return;
                                }
                                if (progressBar != null) {
                                    progressBar.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onLoadComplete(boolean success) {
                                if (activity != null &&
                                        (activity.isDestroyed() || activity.isFinishing())) {
                                    return;
                                }
                                if (progressBar != null) {
                                    progressBar.setVisibility(View.GONE);
                                }
                            }
                        });
                photoView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (!saveEnabled) {
                            return false;
                        }
                        showSavePopup(photoView, new OnSaveListener() {
                            @Override
                            public void onSave() {
                                // Saves from the item's path rather than from a decoded bitmap.
                                ImageManager.saveNetImage(activity, path);
                            }
                        });
                        return false;
                    }
                });
            } else {
                photoView.setZoomable(true);
                ImageManager.loadBitmapWithListener(activity, path, photoView, screenWidth, screenHeight, false,
                        new OnLoadImageListener() {
                            @Override
                            public void onLoadStart() {
                                if (activity != null &&
                                        (activity.isDestroyed() || activity.isFinishing())) {
                                    return;
                                }
                                if (progressBar != null) {
                                    progressBar.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onLoadComplete(boolean success) {
                                if (activity != null &&
                                        (activity.isDestroyed() || activity.isFinishing())) {
                                    return;
                                }
                                if (progressBar != null) {
                                    progressBar.setVisibility(View.GONE);
                                }
                            }
                        });
                photoView.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                if (!saveEnabled) {
                                    return false;
                                }
                                // Reads whatever the view is showing at press time. A null
                                // drawable means nothing has loaded yet, so no popup appears.
                                BitmapDrawable bitmapDrawable = (BitmapDrawable) photoView.getDrawable();
                                if (bitmapDrawable == null) {
                                    return false;
                                }
                                // The bitmap is captured now, so save writes the image as it was
                                // displayed at the moment of the press.
                                final Bitmap bitmap = bitmapDrawable.getBitmap();
                                showSavePopup(photoView, new OnSaveListener() {
                                    @Override
                                    public void onSave() {
                                        ImageManager.saveBitmap(activity, bitmap);
                                    }
                                });
                                return false;
                            }
                        }
                );
            }
        }
        // The progress bar is added after the image view, so it draws on top of it.
        frameLayout.addView(progressBar);
        // The FrameLayout is attached to the pager and returned as the page key that
        // isViewFromObject and destroyItem receive.
        container.addView(frameLayout);
        return frameLayout;
    }

    public interface PhotoViewClickListener {
        void onPhotoTap(View view, float x, float y);
    }

    public interface OnSaveListener {
        void onSave();
    }

    /**
     * 显示长按保存图片弹窗
     */
    private void showSavePopup(View parent, final OnSaveListener listener) {
        // Inflated without a parent, because the PopupWindow becomes its container.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popu_save_image, null);
        View btnSave = contentView.findViewById(R.id.save);
        View btnCancel = contentView.findViewById(R.id.cancel);
        View llImageSave = contentView.findViewById(R.id.ll_image_save);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSave();
                }
                // Dismisses the popup after onSave has run.
                popupWindow.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // A tap on the ll_image_save view only dismisses the popup, the same as cancel.
        llImageSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Focusable is true, so the popup takes focus. Each long press builds a new popup and
        // overwrites the field.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Shown at the bottom of the window that holds the pressed view, spanning its full width.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
