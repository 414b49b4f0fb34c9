/*
 * Offers the most recently added photo as a small tappable thumbnail popup just above an anchor
 * view, at the right of the screen. recommendPhoto looks up the latest image on an I/O thread and
 * compares its path with the one saved under the "record" preference. It emits only a photo not
 * offered before, saving its path first. The main-thread consumer then loads the thumbnail with
 * Glide, stores the ImageBean as a view tag and shows the popup. Tapping the thumbnail passes that
 * tagged ImageBean to the registered RecentWindowClickListener and closes the popup.
 */
package com.cylavik.im.image.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.cylavik.im.image.R;
import com.cylavik.im.image.bean.ImageBean;
import com.cylavik.im.image.util.ImageQueryUtils;
import com.cylavik.im.image.util.PhotoUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * @描述:最近照片
 */
public class RecentWindow extends PopupWindow {
    /**
     * All four values are dp and are converted to pixels through PhotoUtils.dpToPx at each use.
     */
    private static final int VIEW_WIDTH = 87;
    private static final int VIEW_HEIGHT = 134;
    private static final int VIEW_MARGIN_BOTTOM = 4;
    private static final int VIEW_MARGIN_RIGHT = 9;
    /**
     * Kept for setImgPath, which passes it to Glide long after the constructor has returned.
     */
    private Context mContext;

    private View mRootView;
    private ImageView mImageView;

    private RecentWindowClickListener mRecentWindowClickListener;

    public RecentWindow(Context context) {
        mContext = context;
        mRootView = LayoutInflater.from(context).inflate(R.layout.recent_pop_pic, null, false);
        setContentView(mRootView);

        //关联数据
        mImageView = mRootView.findViewById(R.id.recent_img);
        //点击事件
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, a tap does nothing and the popup stays open. The
                // tag read here is the one stored under R.id.tag_pop_img just before the popup was
                // shown.
                if (mRecentWindowClickListener != null) {
                    mRecentWindowClickListener.onImageSelected((ImageBean) mImageView.getTag(R.id.tag_pop_img));
                    dismiss();
                }
            }
        });

        this.setWidth(PhotoUtils.dpToPx(context, VIEW_WIDTH));//VIEW_WIDTH
        this.setHeight(PhotoUtils.dpToPx(context, VIEW_HEIGHT));//VIEW_HEIGHT
        this.setFocusable(false);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    private void show(View parent, int gravity, int x, int y) {
        showAtLocation(parent, gravity, x, y);
    }

    /**
     * Acts as a toggle: a call while the popup is up only dismisses it. Otherwise the popup
     * appears only if a new latest image is found. If the lookup returns null or the same path as
     * last time, nothing is emitted and nothing is shown.
     */
    public void recommendPhoto(final Context context, final View parentView) {
        if (isShowing()) {
            dismiss();
            return;
        }

        try {
            //异步执行
            Observable.create(new ObservableOnSubscribe<ImageBean>() {
                @Override
                public void subscribe(ObservableEmitter<ImageBean> e) throws Exception {
                    ImageBean image = ImageQueryUtils.getLatestImage(context);
                    String preference = PhotoUtils.getPreference(context, "record");
                    // The path is recorded before emitting, so the same latest image is not
                    // offered again on later calls, even if this time the popup never appears
                    // because the context is finishing.
                    if (image != null && !preference.equals(image.getPath())) {
                        PhotoUtils.putPreference(context, "record", image.getPath());
                        e.onNext(image);
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ImageBean>() {
                        @Override
                        public void accept(ImageBean file) throws Exception {
                            // The query ran on a background thread, so the context is checked
                            // again here on the main thread before the popup is touched.
                            if (context == null) {
                                return;
                            }
                            if (context instanceof Activity) {
                                if (((Activity) context).isFinishing()) {
                                    return;
                                }
                            }
                            if (file != null) {
                                setImgPath(file.path);
                                int[] location = new int[2];
                                parentView.getLocationOnScreen(location);
                                // Right-aligns the popup: with a 1080-pixel-wide screen and dpToPx
                                // giving 261 for the width and 27 for the margin, x = 1080 - 261 -
                                // 27 = 792.
                                int x = getScreenWidth(context) - PhotoUtils.dpToPx(context, VIEW_WIDTH) - PhotoUtils.dpToPx(context, VIEW_MARGIN_RIGHT);
                                // Puts the popup's bottom VIEW_MARGIN_BOTTOM dp above the anchor's
                                // top: for an anchor at y 1500, with dpToPx giving 12 and 402, y =
                                // 1500 - 12 - 402 = 1086.
                                int y = location[1] - PhotoUtils.dpToPx(context, VIEW_MARGIN_BOTTOM) - PhotoUtils.dpToPx(context, VIEW_HEIGHT);

                                //show
                                mImageView.setTag(R.id.tag_pop_img, file);
                                // Gravity 0 means no gravity, so x and y are used as offsets from
                                // the top-left.
                                show(parentView, 0, x, y);
                            } else {
                                mImageView.setTag("");
                            }

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Errors from the background query or from the consumer end up here
                            // and are only printed.
                            throwable.printStackTrace();
                        }
                    });
        } catch (Exception e) {
            // Catches only exceptions thrown while the chain is built and subscribed. Failures on
            // the background thread go to the error consumer above.
            e.printStackTrace();
        }
    }

    /**
     * A null or empty path leaves the current image as it is. Any other path is loaded by Glide,
     * centre-cropped with a cross-fade, into the thumbnail view.
     */
    public void setImgPath(String path) {
        if (!TextUtils.isEmpty(path)) {
            Glide.with(mContext).load(path).apply(new RequestOptions().centerCrop()).transition(DrawableTransitionOptions.withCrossFade()).into(mImageView);
        }
    }

    /**
     * Taps on the thumbnail do nothing until a listener is set, and passing null turns them off
     * again.
     */
    public void setRecentWindowClickListener(RecentWindowClickListener mRecentWindowClickListener) {
        this.mRecentWindowClickListener = mRecentWindowClickListener;
    }

    public interface RecentWindowClickListener {
        void onImageSelected(ImageBean file);
    }
}
