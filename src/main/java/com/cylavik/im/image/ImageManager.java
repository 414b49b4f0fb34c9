/*
 * Loads images into views with Glide and saves downloaded or in-memory images to the device
 * gallery. Each loading method first returns early if the host activity or fragment is gone, then
 * builds one Glide request with its own size, cache policy, crop and default drawables; many are
 * thin wrappers that fill in a fixed 100x100 size or a default avatar drawable. Saving works in
 * two stages: a temporary file is written on the shared thread pool, copyFileToAlbum moves it into
 * the gallery, and the result is posted back through the shared main-thread handler.
 * cancelPendingLoads clears that handler's queue.
 */
package com.cylavik.im.image;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.cylavik.im.image.download.FileUtils;
import com.cylavik.im.image.listener.OnLoadImageListener;
import com.cylavik.im.image.listener.OnLoadNetImageListener;
import com.cylavik.im.image.listener.OnLongImageLoadListener;
import com.cylavik.im.image.module.GlideApp;
import com.cylavik.im.image.module.GlideRequest;
import com.cylavik.im.image.storage.CloudStorageFileType;
import com.cylavik.im.image.storage.CloudStorageUploadListener;
import com.cylavik.im.image.storage.CloudStorageUtils;
import com.cylavik.im.image.util.Utils;
import com.tencent.mars.xlog.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载，下载
 */
public final class ImageManager {

    /**
     * 图片加载完成回调接口
     */
    public interface ImageLoadedListener {
        /**
         * Receives the decoded bitmap, or null; downloadBitmap passes null when the context's
         * activity is already destroyed or when the download fails.
         */
        public void onImageLoaded(Bitmap bitmap);
    }

    /**
     * Log tag used by the save and copy paths when they report exceptions.
     */
    static final String TAG = ImageManager.class.getSimpleName();
    /**
     * Cached pool shared by both save methods; it starts new threads on demand, so one slow save
     * does not hold up another.
     */
    private static ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper: worker threads post their results here, because the Toasts, the
     * media-scan broadcast and the caller's callbacks run on the main thread; cancelPendingLoads
     * clears this queue.
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 头像的加载
     *
     * @param context          上下文
     * @param imageUrl         图片的URL
     * @param avatarImageView  对应的ImageView
     * @param w                ImageView的宽
     * @param h                ImageView的高
     * @param defaultResIdView 未加载完成前的显示资源Id
     * @param defaultAvatar    设置到ImageView上的tag，为空时使用图片URL
     */
    public static void loadAvatar(Context context, String imageUrl, ImageView avatarImageView, int w, int h,
                                  @DrawableRes int defaultResIdView, Object defaultAvatar) {
        // When the hosting activity is gone no request is started and the view and its tag are
        // left untouched.
        if (Utils.isActivityDestroyed(context)) {
            return;
        }

        // Both the Glide request and the tag use the URL returned by Utils.getResizedUrl for w and
        // h, not the raw imageUrl.
        String a_imageUrl = Utils.getResizedUrl(imageUrl, w, h);
        // RESOURCE caches the decoded, cropped result on disk. One drawable serves as placeholder,
        // error image (failed load) and fallback (null URL). thumbnail(0.6f) runs a parallel
        // request at 60% of the size so a coarse image can appear first, and dontAnimate shows
        // each image without a cross-fade.
        GlideApp.with(context).load(a_imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(defaultResIdView)
                .error(defaultResIdView)
                .fallback(defaultResIdView)
                .override(w, h)
                .centerCrop()
                .priority(Priority.NORMAL)
                .thumbnail(0.6f)
                .dontAnimate()
                .into(avatarImageView);
        // Glide loads asynchronously, so the tag is set at once and marks which avatar was asked
        // for even before it arrives; without defaultAvatar it falls back to the resized URL.
        avatarImageView.setTag(R.id.tag_avater_image,
                defaultAvatar != null ? defaultAvatar : a_imageUrl);

    }

    public static void loadAvatarDefault(Context context, String imageUrl, ImageView avatarImageView, int defaultResIdView, Object defaultAvatar) {
        // Fixed 100x100 request size; the tag falls back to the resized URL as in loadAvatar.
        loadAvatar(context, imageUrl, avatarImageView, 100, 100, defaultResIdView, defaultAvatar);
    }

    /**
     * 只从缓存加载图片
     *
     * @param context          上下文
     * @param imageUrl         图片的URL
     * @param imageView        对应的ImageView
     * @param w                ImageView的宽
     * @param h                ImageView的高
     * @param defaultResIdView 未加载完成前的显示资源Id
     * @param defaultAvatar    设置到ImageView上的tag，为空时不设置
     */
    public static void loadCachedImage(Context context, String imageUrl, ImageView imageView,
                                       int w, int h,
                                       @DrawableRes int defaultResIdView, Object defaultAvatar) {
        if (Utils.isActivityDestroyed(context)) {
            return;
        }

        String a_imageUrl = Utils.getResizedUrl(imageUrl, w, h);
        // With onlyRetrieveFromCache the network is never used: a cache miss ends as a failed load
        // and shows defaultResIdView. There is no thumbnail request here.
        GlideApp.with(context).load(a_imageUrl)
                .onlyRetrieveFromCache(true)
                .placeholder(defaultResIdView)
                .error(defaultResIdView)
                .fallback(defaultResIdView)
                .override(w, h)
                .centerCrop()
                .priority(Priority.NORMAL)
                .dontAnimate()
                .into(imageView);
        // Unlike loadAvatar, no URL tag is written when defaultAvatar is null, so any earlier tag
        // on the view stays.
        if (defaultAvatar != null)
            imageView.setTag(R.id.tag_avater_image,
                    defaultAvatar);
    }

    /**
     * 加载本地已有的圆形图片
     */
    public static void loadCachedCircleAvatarSimple(Context context, String imageUrl,
                                                    ImageView avatarImageView, int defaultResIdView, Object defaultAvatar) {
        // Delegates to the circle-cropped cache-only loader at 100x100, not to loadCachedImage.
        loadCachedCircleAvatar(context, imageUrl, avatarImageView, 100, 100, defaultResIdView, defaultAvatar);
    }

    /**
     * 头像的加载
     *
     * @param context         上下文
     * @param imageUrl        图片的URL
     * @param avatarImageView 对应的ImageView
     */
    public static void loadDefaultAvatar(Context context, String imageUrl,
                                         ImageView avatarImageView) {
        // loadAvatarIntoTarget does not resize the URL, so the raw imageUrl is requested and
        // decoded at 100x100.
        loadAvatarIntoTarget(context, imageUrl, avatarImageView, 100, 100, com.cylavik.im.image.R.drawable.iv_default_single_avatar, null);
    }

    public static void loadDefaultAvatarSized(Context context, String imageUrl,
                                              ImageView avatarImageView, int w, int h) {
        // Same as loadDefaultAvatar but with a caller-chosen size; the null defaultAvatar makes
        // the tag the raw URL.
        loadAvatarIntoTarget(context, imageUrl, avatarImageView, w, h, com.cylavik.im.image.R.drawable.iv_default_single_avatar, null);
    }

    /**
     * 头像的加载
     *
     * @param context          上下文
     * @param imageUrl         图片的URL
     * @param avatarImageView  对应的ImageView
     * @param w                ImageView的宽
     * @param h                ImageView的高
     * @param defaultResIdView 未加载完成前的显示资源Id
     * @param defaultAvatar    设置到ImageView上的tag，为空时使用图片URL
     */
    public static void loadAvatarIntoTarget(Context context, String imageUrl,
                                            ImageView avatarImageView, int w, int h,
                                            @DrawableRes int defaultResIdView, Object defaultAvatar) {
        if (Utils.isActivityDestroyed(context)) {
            return;
        }

        // The raw imageUrl is requested (no getResizedUrl), decoded to w x h, and delivered to a
        // custom target instead of straight into the view.
        GlideApp.with(context)
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(defaultResIdView)
                .error(defaultResIdView)
                .fallback(defaultResIdView)
                .override(w, h)
                .priority(Priority.NORMAL)
                .thumbnail(0.6f)
                .dontAnimate()
                .into(new SimpleTarget<Drawable>() {
                    // Only this callback is overridden, so the view changes only when an image is
                    // ready; the placeholder, error and fallback drawables reach this target's
                    // default callbacks rather than the ImageView.
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // The drawable is flattened to a bitmap, passed through
                        // ImageUtil.toAvatarBitmap, and the result is set on the view directly.
                        if (null != resource) {
                            Bitmap bitmap = ImageUtil.drawableToBitmap(resource);
                            bitmap = ImageUtil.toAvatarBitmap(bitmap);
                            avatarImageView.setImageBitmap(bitmap);
                        }
                    }
                });
        // Without defaultAvatar the tag is the raw imageUrl, matching the URL actually requested
        // here.
        if (defaultAvatar != null)
            avatarImageView.setTag(R.id.tag_avater_image,
                    defaultAvatar);
        else
            avatarImageView.setTag(R.id.tag_avater_image,
                    imageUrl);
    }

    /**
     * 头像的加载，只加载本地缓存的图片
     *
     * @param context          上下文
     * @param imageUrl         图片的URL
     * @param avatarImageView  对应的ImageView
     * @param w                ImageView的宽
     * @param h                ImageView的高
     * @param defaultResIdView 未加载完成前的显示资源Id
     * @param defaultAvatar    设置到ImageView上的tag，为空时不设置
     */
    public static void loadCachedAvatarIntoTarget(Context context, String imageUrl,
                                                  ImageView avatarImageView, int w, int h,
                                                  @DrawableRes int defaultResIdView, Object defaultAvatar) {
        if (Utils.isActivityDestroyed(context)) {
            return;
        }

        // Cache-only variant of loadAvatarIntoTarget: a cache miss never reaches onResourceReady,
        // so the view keeps its current image.
        GlideApp.with(context)
                .load(imageUrl)
                .onlyRetrieveFromCache(true)
                .placeholder(defaultResIdView)
                .error(defaultResIdView)
                .fallback(defaultResIdView)
                .override(w, h)
                .priority(Priority.NORMAL)
                .dontAnimate()
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // A cached hit goes through the same bitmap conversion and
                        // ImageUtil.toAvatarBitmap step as loadAvatarIntoTarget.
                        if (null != resource) {
                            Bitmap bitmap = ImageUtil.drawableToBitmap(resource);
                            bitmap = ImageUtil.toAvatarBitmap(bitmap);
                            avatarImageView.setImageBitmap(bitmap);
                        }
                    }
                });
        // No tag is written when defaultAvatar is null.
        if (defaultAvatar != null)
            avatarImageView.setTag(R.id.tag_avater_image,
                    defaultAvatar);
    }

    /**
     * 图片的加载和缓存
     *
     * @param hq 是否加载处理过尺寸的URL
     */
    public static void loadBitmapWithListener(Context context, String imageUrl, ImageView imageView, int w, int h,
                                              boolean hq, final OnLoadImageListener listener) {
        // Nothing is started, and the listener gets no callbacks, when the activity is gone.
        if (Utils.isActivityDestroyed(context)) {
            return;
        }

        // default_image is used for both the error and the fallback case; there is no placeholder,
        // so the view keeps its old content while loading.
        int defaultResId = R.drawable.default_image;
        // A zero dimension, as from a view that has not been laid out yet, is replaced by 500x500;
        // for example w=0, h=300 becomes 500x500.
        if (w == 0 || h == 0) {
            w = 500;
            h = 500;
        }

        // onLoadStart runs synchronously on the calling thread before the request is built.
        if (listener != null) {
            listener.onLoadStart();
        }

        // With hq the request uses Utils.getMediumQualityUrl for the final w and h, so a 0x0 call
        // asks for the 500x500 variant.
        if (hq) {
            imageUrl = Utils.getMediumQualityUrl(imageUrl, w, h);
        }

        // disallowHardwareConfig keeps the bitmap in ordinary memory, so its pixels can still be
        // read or copied later, which hardware bitmaps do not allow.
        GlideApp.with(context).asBitmap().load(imageUrl)
                .thumbnail(0.6f)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .error(defaultResId)
                .fallback(defaultResId)
                .override(w, h)
                .disallowHardwareConfig()
                .listener(new RequestListener<Bitmap>() {
                    // Returning false lets Glide go on to put the bitmap into the view; returning
                    // true would leave setting the view to this listener.
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onLoadComplete(true);
                        }
                        return false;
                    }

                    // Returning false lets Glide show the error or fallback drawable after the
                    // listener is told of the failure.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onLoadComplete(false);
                        }
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * 不使用缓存加载图片
     */
    public static void loadBitmapNoCache(Context context, String imageUrl, ImageView imageView,
                                         final OnLoadImageListener listener) {
        // The activity check comes before onLoadStart, so a destroyed context yields no callbacks
        // at all.
        if (Utils.isActivityDestroyed(context)) {
            return;
        }

        if (listener != null) {
            listener.onLoadStart();
        }

        int defaultResId = R.drawable.default_image;
        // NONE plus skipMemoryCache means nothing is read from or written to either cache, so each
        // call decodes from the source again. With no override, the size is taken from the target
        // view.
        GlideApp.with(context).asBitmap().load(imageUrl)
                .thumbnail(0.6f)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .dontAnimate()
                .error(defaultResId)
                .fallback(defaultResId)
                .disallowHardwareConfig()
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onLoadComplete(true);
                        }
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onLoadComplete(false);
                        }
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * 加载最新的缩略图，先显示预览图
     */
    public static void loadLatestThumbnail(Context context, String imageUrl, ImageView imageView, int w, int h,
                                           final OnLoadImageListener listener) {
        // The listener is told of the start before either the preview or the latest thumbnail is
        // requested.
        if (Utils.isActivityDestroyed(context)) {
            return;
        }

        if (listener != null) {
            listener.onLoadStart();
        }

        // Built but not started here: it runs as the thumbnail of the main request below and shows
        // the URL from Utils.getAvatarUrl while the newer thumbnail loads.
        GlideRequest<Bitmap> previewRequest = GlideApp.with(context).asBitmap()
                .load(Utils.getAvatarUrl(imageUrl))
                .override(w, h)
                .centerCrop()
                .priority(Priority.HIGH)
                .skipMemoryCache(true)
                .listener(new RequestListener<Bitmap>() {
                    // A preview arriving reports success too, so the listener can get
                    // onLoadComplete(true) twice, or true and then false if the main request later
                    // fails.
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onLoadComplete(true);
                        }
                        return false;
                    }

                    // A failed preview is not reported; only the main request's outcome decides a
                    // false result.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }
                });

        // 使用当前时间作为签名，每次都重新请求
        GlideApp.with(context).asBitmap()
                .load(Utils.getThumbnailUrl(imageUrl))
                .signature(new ObjectKey(System.currentTimeMillis()))
                .thumbnail(previewRequest)
                .fallback(R.drawable.empty_image)
                .override(w, h)
                .priority(Priority.NORMAL)
                .centerCrop()
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onLoadComplete(false);
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onLoadComplete(true);
                        }
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * 有预览图路径时用它作为缩略图，否则先加载网络预览图
     */
    public static void loadLatestThumbnailOrPreview(Context context, String imageUrl, String previewPath, ImageView imageView,
                                                    int w, int h, OnLoadImageListener listener) {
        if (Utils.isActivityDestroyed(context)) {
            return;
        }

        // A null or empty previewPath takes the network-preview route with the listener. Otherwise
        // the local-preview route is taken, which receives no listener and so makes no onLoadStart
        // or onLoadComplete calls.
        if (TextUtils.isEmpty(previewPath)) {
            loadLatestThumbnail(context, imageUrl, imageView, w, h, listener);
        } else {
            loadLatestThumbnailWithPreview(context, imageUrl, previewPath, imageView, w, h);
        }
    }

    /**
     * 加载最新的缩略图，先显示指定的预览图
     */
    public static void loadLatestThumbnailWithPreview(Context context, String imageUrl, String previewPath, ImageView imageView,
                                                      int w, int h) {
        // Nothing is loaded when the activity is gone; this variant has no listener to notify.
        if (Utils.isActivityDestroyed(context)) {
            return;
        }

        // The given preview path is decoded with both caches bypassed and shown as the thumbnail
        // until the fresh thumbnail arrives.
        GlideRequest<Bitmap> previewRequest = GlideApp.with(context).asBitmap()
                .load(previewPath)
                .override(w, h)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .dontAnimate()
                .centerCrop();

        // As in loadLatestThumbnail, the time-based signature forces a new fetch each call, even
        // though results are still written with RESOURCE caching.
        GlideApp.with(context).asBitmap()
                .load(Utils.getThumbnailUrl(imageUrl))
                .signature(new ObjectKey(System.currentTimeMillis()))
                .thumbnail(previewRequest)
                .override(w, h)
                .priority(Priority.NORMAL)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(imageView);
    }

    /**
     * 加载圆形头像
     */
    public static void loadCircleAvatar(Context context, String imageUrl, ImageView imageView,
                                        int w, int h, @DrawableRes int defaultResId, Object defaultAvatar) {
        if (Utils.isActivityDestroyed(context)) {
            return;
        }
        // The resized URL is used for both the request and the fallback tag.
        String url = Utils.getResizedUrl(imageUrl, w, h);
        // circleCrop crops the w x h result to a circle; the placeholder, error and fallback
        // drawables are not cropped by it.
        GlideApp.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(defaultResId)
                .error(defaultResId)
                .fallback(defaultResId)
                .override(w, h)
                .circleCrop()
                .priority(Priority.NORMAL)
                .thumbnail(0.6f)
                .dontAnimate()
                .into(imageView);
        // Without defaultAvatar the tag falls back to the resized URL, as in loadAvatar.
        if (defaultAvatar != null) {
            imageView.setTag(R.id.tag_avater_image,
                    defaultAvatar);
        } else {
            imageView.setTag(R.id.tag_avater_image,
                    url);
        }
    }

    /**
     * 加载圆形头像的简单方法
     */
    public static void loadDefaultCircleAvatar(Context context, String imageUrl, ImageView imageView) {
        // Uses the default single avatar drawable, a null tag value (so the tag becomes the
        // resized URL) and a 100x100 size.
        loadCircleAvatarDefault(context, imageUrl, imageView, com.cylavik.im.image.R.drawable.iv_default_single_avatar, null);
    }

    /**
     * 加载默认圆形头像的方法
     */
    public static void loadCircleAvatarDefault(Context context, String imageUrl, ImageView imageView,
                                               int defaultResId, Object defaultAvatar) {
        // Fixed 100x100 size for loadCircleAvatar.
        loadCircleAvatar(context, imageUrl, imageView, 100, 100, defaultResId, defaultAvatar);
    }

    /**
     * 加载Fragment里的圆形头像
     */
    public static void loadFragmentDefaultAvatar(Fragment fragment, String imageUrl, ImageView imageView) {
        // Fragment version of loadDefaultCircleAvatar with the default single avatar drawable.
        loadFragmentCircleAvatarDefault(fragment, imageUrl, imageView, com.cylavik.im.image.R.drawable.iv_default_single_avatar, null);
    }

    /**
     * 加载Fragment里的默认圆形头像
     */
    public static void loadFragmentCircleAvatarDefault(Fragment fragment, String imageUrl, ImageView imageView,
                                                       int defaultResIdView, Object defaultAvatar) {
        // Fixed 100x100 size for the fragment circle loader.
        loadFragmentCircleAvatar(fragment, imageUrl, imageView, 100, 100,
                defaultResIdView, defaultAvatar);
    }

    /**
     * 加载Fragment里的圆形头像
     */
    public static void loadFragmentCircleAvatar(Fragment fragment, String imageUrl, ImageView imageView, int w, int h,
                                                @DrawableRes int defaultResId, Object defaultAvatar) {
        // Guards on the fragment's state instead of an activity context.
        if (Utils.isFragmentGone(fragment)) {
            return;
        }
        String url = Utils.getResizedUrl(imageUrl, w, h);
        // GlideApp.with(fragment) ties the request to the fragment's lifecycle, so Glide pauses
        // and clears it together with the fragment.
        GlideApp.with(fragment).load(url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(defaultResId)
                .error(defaultResId)
                .fallback(defaultResId)
                .override(w, h)
                .circleCrop()
                .priority(Priority.NORMAL)
                .thumbnail(0.6f)
                .dontAnimate()
                .into(imageView);
        // Unlike loadCircleAvatar, no URL tag is written when defaultAvatar is null.
        if (defaultAvatar != null) {
            imageView.setTag(R.id.tag_avater_image, defaultAvatar);
        }
    }

    /**
     * 加载本地已有的圆形图片
     */
    public static void loadCachedCircleAvatar(Context context, String imageUrl, ImageView imageView,
                                              int w, int h, @DrawableRes int defaultResId, Object defaultAvatar) {
        if (Utils.isActivityDestroyed(context)) {
            return;
        }
        // The cache lookup uses the resized URL, so it only hits if an earlier load used the same
        // w and h.
        String url = Utils.getResizedUrl(imageUrl, w, h);
        // Cache-only circle crop: a miss shows defaultResId and never goes to the network.
        GlideApp.with(context).load(url)
                .onlyRetrieveFromCache(true)
                .placeholder(defaultResId)
                .error(defaultResId)
                .fallback(defaultResId)
                .override(w, h)
                .circleCrop()
                .priority(Priority.NORMAL)
                .dontAnimate()
                .into(imageView);
        if (defaultAvatar != null) {
            imageView.setTag(R.id.tag_avater_image,
                    defaultAvatar);
        }
    }

    /**
     * 加载默认缓存圆形头像
     */
    public static void loadCachedCircleAvatarDefault(Context context, String imageUrl, ImageView imageView,
                                                     int defaultResId, Object defaultAvatar) {
        // Fixed 100x100 size for the cache-only circle loader.
        loadCachedCircleAvatar(context, imageUrl, imageView, 100, 100, defaultResId, defaultAvatar);
    }

    /**
     * 加载本地资源
     */
    public static void loadResourceImage(Context context, int resId, ImageView imageView, int w, int h) {
        if (Utils.isActivityDestroyed(context)) {
            return;
        }

        // An unmeasured size falls back to 120dp square, converted to pixels by Utils.dpToPx.
        if (w == 0 || h == 0) {
            w = Utils.dpToPx(120);
            h = Utils.dpToPx(120);
        }

        // Disk caching is off because the resource is decoded from the app's own package each
        // time; HIGH priority puts it ahead of NORMAL network loads.
        GlideApp.with(context)
                .load(resId)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .priority(Priority.HIGH)
                .override(w, h)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * Same as loadResourceImage but decodes the resource as an animated GIF.
     */
    public static void loadResourceGif(Context context, int resId, ImageView imageView, int w, int h) {
        if (Utils.isActivityDestroyed(context)) {
            return;
        }

        // Zero sizes fall back to 120dp square, as for static resources.
        if (w == 0 || h == 0) {
            w = Utils.dpToPx(120);
            h = Utils.dpToPx(120);
        }

        // asGif only accepts GIF data, so a non-GIF resource ends as a failed load with no error
        // drawable set.
        GlideApp.with(context)
                .asGif()
                .load(resId)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .priority(Priority.HIGH)
                .override(w, h)
                .into(imageView);
    }

    /**
     * Network GIF loader that reports start and finish to the listener.
     */
    public static void loadGifWithListener(Context context, String imageUrl, ImageView imageView,
                                           int w, int h, final OnLoadImageListener listener) {
        if (Utils.isActivityDestroyed(context)) {
            return;
        }

        // Zero sizes fall back to 500x500 as in the bitmap loaders.
        if (w == 0 || h == 0) {
            w = 500;
            h = 500;
        }

        if (listener != null) {
            listener.onLoadStart();
        }
        // Only a fallback is set, so empty_image appears for a null URL; a failed download has no
        // error drawable of its own.
        GlideApp.with(context)
                .asGif()
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .fallback(R.drawable.empty_image)
                .priority(Priority.NORMAL)
                .override(w, h)
                .listener(new RequestListener<GifDrawable>() {
                    // Returning false lets Glide start the GIF in the view after the listener is
                    // told.
                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onLoadComplete(true);
                        }
                        return false;
                    }

                    // Returning false leaves Glide's own failure handling in place after the
                    // listener is told.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onLoadComplete(false);
                        }
                        return false;
                    }
                })
                .into(imageView);

    }

    /**
     * 加载GIF，失败时显示默认图片
     */
    public static void loadGifWithCallback(Context context, String imageUrl, ImageView imageView,
                                           int w, int h, final OnLoadImageListener listener) {
        // Same flow as loadGifWithListener, but failures show default_image.
        if (Utils.isActivityDestroyed(context)) {
            return;
        }

        if (w == 0 || h == 0) {
            w = 500;
            h = 500;
        }

        if (listener != null) {
            listener.onLoadStart();
        }

        int defaultResId = R.drawable.default_image;
        // Here both a failed and a null URL show default_image, and hardware bitmaps are
        // disallowed for the GIF frames.
        GlideApp.with(context)
                .asGif()
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .error(defaultResId)
                .fallback(defaultResId)
                .override(w, h)
                .disallowHardwareConfig()
                .listener(new RequestListener<GifDrawable>() {
                    // Returning false keeps Glide's normal delivery of the GIF into the view.
                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onLoadComplete(true);
                        }
                        return false;
                    }

                    // Returning false lets Glide show default_image after the listener is told.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onLoadComplete(false);
                        }
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * A null view is ignored. A view not yet laid out reports 0x0 and ends up loading at the
     * 500x500 default.
     */
    public static void loadImageAutoSize(Context context, String imageUrl, ImageView imageView) {
        if (imageView != null) {
            int w = imageView.getWidth();
            int h = imageView.getHeight();
            loadImageWithThumbnailSize(context, imageUrl, imageView, w, h);
        }
    }

    /**
     * 先加载缩略图，再加载原图
     */
    public static void loadImageWithThumbnailSize(Context context, String imageUrl, ImageView imageView, int w, int h) {
        // Nothing is loaded once the activity is destroyed.
        if (Utils.isActivityDestroyed(context)) {
            return;
        }

        if (w == 0 || h == 0) {
            w = 500;
            h = 500;
        }
        // The low-quality URL for the final w and h feeds a separate thumbnail request built from
        // Glide.with; that request carries none of this request's size or cache options.
        String thumbnailUrl = Utils.getLowQualityUrl(imageUrl, w, h);
        GlideApp.with(context).asBitmap().load(imageUrl)
                .thumbnail(Glide.with(context).asBitmap().load(thumbnailUrl))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.drawable.empty_image)
                .error(R.drawable.default_image)
                .fallback(R.drawable.default_image)
                .override(w, h)
                .into(imageView);
    }

    /**
     * 加载图片，同时设置loading和error的图片
     */
    public static void loadImageWithPlaceholders(Context context, String imageUrl, ImageView imageView,
                                                 int w, int h, int placeHolderResId) {
        if (Utils.isActivityDestroyed(context)) {
            return;
        }

        if (w == 0 || h == 0) {
            w = 500;
            h = 500;
        }
        String thumbnailUrl = Utils.getLowQualityUrl(imageUrl, w, h);
        // One caller-given resource serves as placeholder, error and fallback drawable.
        GlideApp.with(context).asBitmap().load(imageUrl)
                .thumbnail(Glide.with(context).asBitmap().load(thumbnailUrl))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(placeHolderResId)
                .error(placeHolderResId)
                .fallback(placeHolderResId)
                .override(w, h)
                .into(imageView);
    }

    /**
     * 加载图片到Fragment
     */
    public static void loadFragmentImageAutoSize(Fragment fragment, String imageUrl, ImageView imageView) {
        // Fragment counterpart of loadImageAutoSize: the view's current size is passed on, and 0x0
        // later becomes 500x500.
        if (imageView != null) {
            int w = imageView.getWidth();
            int h = imageView.getHeight();
            loadFragmentImageWithThumbnail(fragment, imageUrl, imageView, w, h);
        }
    }

    /**
     * Fragment-scoped copy of loadImageWithThumbnailSize, tied to the fragment's lifecycle through
     * GlideApp.with(fragment).
     */
    public static void loadFragmentImageWithThumbnail(Fragment fragment, String imageUrl, ImageView imageView, int w, int h) {
        if (Utils.isFragmentGone(fragment)) {
            return;
        }

        if (w == 0 || h == 0) {
            w = 500;
            h = 500;
        }
        String thumbnailUrl = Utils.getLowQualityUrl(imageUrl, w, h);

        GlideApp.with(fragment).asBitmap().load(imageUrl)
                .thumbnail(Glide.with(fragment).asBitmap().load(thumbnailUrl))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.drawable.empty_image)
                .error(R.drawable.default_image)
                .fallback(R.drawable.default_image)
                .override(w, h)
                .into(imageView);
    }

    /**
     * 加载不带缩略图图片
     */
    public static void loadImageNoThumbnail(Context context, String imageUrl, ImageView imageView, int w, int h) {
        // Nothing is loaded once the activity is destroyed.
        if (Utils.isActivityDestroyed(context)) {
            return;
        }
        if (w == 0 || h == 0) {
            w = 500;
            h = 500;
        }
        // Same options as loadImageWithThumbnailSize but with no low-quality thumbnail request.
        GlideApp.with(context).asBitmap().load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.drawable.empty_image)
                .error(R.drawable.default_image)
                .fallback(R.drawable.default_image)
                .override(w, h)
                .into(imageView);
    }

    /**
     * 下载长图并显示到可缩放的控件上
     */
    public static void loadLongImage(Context context, String imageUrl, int w, int h, boolean hq,
                                     SubsamplingScaleImageView scaleImageView,
                                     OnLongImageLoadListener<File> longImageListener,
                                     OnLoadImageListener listener) {
        // The activity check comes before onLoadStart, so nothing is reported for a destroyed
        // context.
        if (Utils.isActivityDestroyed(context)) {
            return;
        }

        if (listener != null) {
            listener.onLoadStart();
        }

        if (w == 0 || h == 0) {
            w = 500;
            h = 500;
        }

        // hq swaps in Utils.getMediumQualityUrl; otherwise the raw URL is downloaded.
        String url = hq ? Utils.getMediumQualityUrl(imageUrl, w, h) : imageUrl;
        // Zoom is allowed up to 10x. The minimum scale type is set to 3 while downloading and
        // switched to 2 once the file is shown.
        scaleImageView.setMaxScale(10.0f);
        scaleImageView.setZoomEnabled(true);
        scaleImageView.setMinimumScaleType(3);
        // downloadOnly hands back the cached source file instead of a decoded bitmap, and the
        // scale view then decodes that file tile by tile, so a very tall image is never held in
        // memory whole.
        Glide.with(context).downloadOnly()
                .load(url)
                .into(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                        if (resource != null) {
                            if (listener != null) {
                                // Success is reported before setImage is called, so the listener
                                // runs before the view has started decoding.
                                listener.onLoadComplete(true);
                            }
                            scaleImageView.setMinimumScaleType(2);
                            // The saved state places the view at scale 1.0 with centre point (0,0)
                            // and orientation 0.
                            scaleImageView.setImage(ImageSource.uri(Uri.fromFile(resource)),
                                    new ImageViewState(1.0f, new PointF(0.0f, 0.0f), 0));
                            if (longImageListener != null) {
                                // longImageListener receives the downloaded file in Glide's cache,
                                // for example to save or share it.
                                longImageListener.run(resource);
                            }
                        } else {
                            if (listener != null) {
                                listener.onLoadComplete(false);
                            }
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // The super call keeps the default target behaviour before the listener
                        // hears of the failure.
                        super.onLoadFailed(errorDrawable);
                        if (listener != null) {
                            listener.onLoadComplete(false);
                        }
                    }
                });
    }

    /**
     * 显示本地长图
     */
    public static void loadLocalLongImage(Context context, String filePath, SubsamplingScaleImageView scaleImageView,
                                          OnLongImageLoadListener<File> longImageListener,
                                          OnLoadImageListener listener) {
        // Nothing is started, and the listener gets no callbacks, when the activity is gone.
        if (Utils.isActivityDestroyed(context)) {
            return;
        }

        if (listener != null) {
            listener.onLoadStart();
        }

        scaleImageView.setMaxScale(10.0f);
        scaleImageView.setZoomEnabled(true);
        scaleImageView.setMinimumScaleType(2);
        // The path is not checked for existence: setImage and both listeners run whether or not
        // the file can be decoded.
        File file = new File(filePath);
        scaleImageView.setImage(ImageSource.uri(Uri.fromFile(file)),
                new ImageViewState(1.0f, new PointF(0.0f, 0.0f), 0));
        if (listener != null) {
            // Reported synchronously right after setImage, before the view has decoded anything,
            // so true only means the image was handed over.
            listener.onLoadComplete(true);
        }
        if (longImageListener != null) {
            longImageListener.run(file);
        }
    }

    /**
     * 加载图片预览，先显示缩略图
     */
    public static void loadAvatarPreview(Context context, String imageUrl, ImageView imageView) {
        // Nothing is loaded once the activity is destroyed.
        if (Utils.isActivityDestroyed(context)) {
            return;
        }

        // Utils.getThumbnailUrl gives the smaller image that stands in until the full one arrives.
        String thumbnailUrl = Utils.getThumbnailUrl(imageUrl);

        // There is no override, so the size comes from the view. The iv_avatar_preview placeholder
        // shows until the thumbnail or the full image arrives, and a null URL shows empty_image.
        GlideApp.with(context).load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.drawable.iv_avatar_preview)
                .fallback(R.drawable.empty_image)
                .thumbnail(Glide.with(context).load(thumbnailUrl))
                .into(imageView);
    }

    /**
     * Same as loadAvatarPreview but without a placeholder, so the view keeps its previous content
     * while loading.
     */
    public static void loadImagePreviewThumbnail(Context context, String imageUrl, ImageView imageView) {
        if (Utils.isActivityDestroyed(context)) {
            return;
        }

        String thumbnailUrl = Utils.getThumbnailUrl(imageUrl);

        GlideApp.with(context).load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .fallback(R.drawable.empty_image)
                .thumbnail(Glide.with(context).load(thumbnailUrl))
                .into(imageView);
    }

    /**
     * asBitmap decodes only a still image, so an animated source shows its first frame; the image
     * is scaled to fit inside w x h.
     */
    public static void loadBitmapFitCenter(Context context, String imageUrl, ImageView imageView, int w, int h, int defaultResId) {
        if (Utils.isActivityDestroyed(context)) {
            return;
        }

        GlideApp.with(context).asBitmap().load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .fitCenter()
                .override(w, h)
                .placeholder(defaultResId)
                .fallback(defaultResId)
                .into(imageView);
    }

    /**
     * Without asBitmap the result is a Drawable, so an animated GIF keeps playing; this is the
     * only difference from loadBitmapFitCenter.
     */
    public static void loadFitCenterImage(Context context, String imageUrl, ImageView imageView, int w, int h, int defaultResId) {
        if (Utils.isActivityDestroyed(context)) {
            return;
        }

        GlideApp.with(context).load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .fitCenter()
                .override(w, h)
                .placeholder(defaultResId)
                .fallback(defaultResId)
                .into(imageView);
    }

    /**
     * 加载地图快照图片
     */
    public static void loadMapImage(Context context, String imageUrl, ImageView imageView, int w, int h) {
        // AUTOMATIC lets Glide choose what to cache from the data source; map_default_image covers
        // both failed and null URLs.
        if (Utils.isActivityDestroyed(context)) {
            return;
        }
        GlideApp.with(context).asBitmap().load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .centerCrop()
                .override(w, h)
                .priority(Priority.NORMAL)
                .error(R.drawable.map_default_image)
                .fallback(R.drawable.map_default_image)
                .into(imageView);
    }

    /**
     * Shares the thumbnail flow of loadImageWithThumbnailSize and adds rounded corners.
     */
    public static void loadImageWithRoundedCorners(Context context, String imageUrl, ImageView imageView, int w, int h, int defaultResId) {
        if (Utils.isActivityDestroyed(context)) {
            return;
        }
        // Zero sizes fall back to 500x500, which also fixes the size of the low-quality thumbnail
        // URL.
        if (w == 0 || h == 0) {
            w = 500;
            h = 500;
        }
        String thumbnailUrl = Utils.getLowQualityUrl(imageUrl, w, h);
        // A defaultResId of 0 means "none given": empty_image is then the placeholder and
        // default_image the error and fallback. RoundedCorners(20) rounds the corners with a
        // 20-pixel radius after scaling to w x h.
        GlideApp.with(context).asBitmap().load(imageUrl)
                .thumbnail(Glide.with(context).asBitmap().load(thumbnailUrl))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder((defaultResId == 0) ? R.drawable.empty_image : defaultResId)
                .error((defaultResId == 0) ? R.drawable.default_image : defaultResId)
                .fallback((defaultResId == 0) ? R.drawable.default_image : defaultResId)
                .override(w, h)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                .into(imageView);
    }

    /**
     * The view's current size is passed on, so an unmeasured view gets the 500x500 rounded
     * variant.
     */
    public static void loadImageAutoSizeWithPlaceholder(Context context, String imageUrl, ImageView imageView, int defaultReId) {
        if (imageView != null) {
            int w = imageView.getWidth();
            int h = imageView.getHeight();
            loadImageWithRoundedCorners(context, imageUrl, imageView, w, h, defaultReId);
        }
    }

    /**
     * 下载并保存图片
     */
    public static void downloadAndSaveImage(Context context, String imageUrl) {
        // Nothing is saved once the activity is destroyed.
        if (Utils.isActivityDestroyed(context)) {
            return;
        }

        // Only URLs starting with "http" are fetched, which covers https as well; any other URL
        // does nothing and reports nothing.
        if (!TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("http")) {
            Glide.with(context).downloadOnly()
                    .load(imageUrl)
                    .into(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                            if (resource != null) {
                                // The whole file is decoded at full size on the thread delivering
                                // the result. An undecodable file gives null, which makes
                                // saveBitmap return at once, and an animated GIF is saved only as
                                // its first frame, re-encoded as JPEG.
                                Bitmap bitmap = BitmapFactory.decodeFile(resource.getAbsolutePath());
                                saveBitmap(context, bitmap);
                            }
                        }
                    });
        }
    }

    /**
     * Unlike the other loaders, a destroyed context still calls back, with null.
     */
    public static void downloadBitmap(Context context, String imageUrl, ImageLoadedListener loadedListener) {
        if (Utils.isActivityDestroyed(context)) {
            if (loadedListener != null) {
                loadedListener.onImageLoaded(null);
            }
            return;
        }

        // An empty or non-http URL returns without calling loadedListener at all.
        if (!TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("http")) {
            Glide.with(context).downloadOnly()
                    .load(imageUrl)
                    .into(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                            if (resource != null) {
                                // decodeFile returns null for data it cannot decode, and that null
                                // is passed on as is.
                                Bitmap bitmap = BitmapFactory.decodeFile(resource.getAbsolutePath());
                                if (loadedListener != null) {
                                    loadedListener.onImageLoaded(bitmap);
                                }
                            }
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // The super call keeps the default target behaviour; the listener then
                            // gets null.
                            super.onLoadFailed(errorDrawable);
                            if (loadedListener != null) {
                                loadedListener.onImageLoaded(null);
                            }
                        }
                    });
        }
    }

    /**
     * 获取URL图片的宽高！
     */
    public static void fetchImageSize(Context context, String imageUrl, final OnLoadNetImageListener netListener) {
        // Nothing is requested once the activity is destroyed.
        if (Utils.isActivityDestroyed(context)) {
            return;
        }

        // The SimpleTarget has no size and no override is set, so the bitmap is decoded at
        // original size and its dimensions are reported. A failed load calls nothing.
        Glide.with(context).asBitmap()
                .load(imageUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (resource != null) {
                            int w = resource.getWidth();
                            int h = resource.getHeight();
                            if (netListener != null) {
                                netListener.onSizeLoaded(w, h);
                            }
                        }
                    }
                });
    }

    /**
     * 保存图片,如果需要一些额外操作，需要另外设置runnables
     *
     * @return 返回保存后的文件路径
     */
    public static String saveBitmap(final Context context, final Bitmap bitmap) {
        // No callbacks are passed, so the default Toasts report the result.
        return saveBitmapWithCallbacks(context, bitmap, null, null);
    }

    /**
     * 保存图片，回调在主线程执行，建议不要执行耗时操作
     */
    public static String saveBitmapWithCallbacks(final Context context, final Bitmap bitmap, final Runnable onSuccess, final Runnable onFailure) {
        // Android Q 以下需要存储权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            // Below Android Q, without write permission, this returns null with no callback and no
            // Toast.
            return null;
        }

        // A destroyed activity also returns null with no callback.
        if (Utils.isActivityDestroyed(context)) {
            return null;
        }

        // A null bitmap, for example from a failed decodeFile, returns null.
        if (bitmap == null)
            return null;
        // The image directory is only checked for null here; the temporary file comes from
        // Utils.createJpegFile.
        File dirFile = Utils.getImageDirectory();
        if (dirFile == null)
            return null;

        /*
        这里创建一个临时文件，之后再拷贝到相册
         */
        final File file = Utils.createJpegFile();
        // If no temporary file could be made, null is returned and nothing is queued.
        if (file == null) {
            return null;
        }

        // Compressing and copying run on the shared pool so the caller's thread is not blocked;
        // every result goes back through mainHandler.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    /*
                    保存到临时文件
                     */
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        // Quality 100 is the highest JPEG setting, and JPEG keeps no transparency.
                        // The try-with-resources closes the stream before the copy reads the file.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    }
                    /*
                    拷贝到相册
                     */
                    boolean copyResult = copyFileToAlbum(context, file, 0);

                    /*
                    拷贝成功后通知系统图库更新
                     */
                    if (copyResult) {

                        // Only the main thread may show Toasts, so the result is posted to
                        // mainHandler.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The scan broadcast names the temporary file path, not the
                                // gallery entry that copyFileToAlbum created.
                                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));

                                if (onSuccess != null) {
                                    // A caller-supplied callback replaces the default success
                                    // Toast.
                                    onSuccess.run();
                                } else {
                                    Toast.makeText(context, "图片已保存", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    } else {
                        // 如果文件保存失败
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A caller-supplied callback replaces the default failure Toast.
                                if (onFailure != null) {
                                    onFailure.run();
                                } else {
                                    Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }

                } catch (Exception e) {
                    // Any exception from compressing or copying lands here and is reported on the
                    // main thread like a failed copy.
                    e.printStackTrace();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (onFailure != null) {
                                onFailure.run();
                            } else {
                                Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    // The stack trace is written both to standard error and to the app log.
                    Log.printErrStackTrace(TAG, e, "");
                }
            }
        });

        // The path is returned as soon as the task is queued, before the file is written. If the
        // pre-Q copy moves the file, the path may no longer exist.
        return file.getPath();
    }

    public static void saveNetImage(final Context context, final String imgUrl) {
        // No callbacks are passed, so the default Toasts report the result.
        saveNetImageWithCallbacks(context, imgUrl, null, null);
    }

    /**
     * 保存网络照片
     *
     * @param context 上下文
     * @param imgUrl  照片地址
     */
    public static void saveNetImageWithCallbacks(final Context context, final String imgUrl, final Runnable onSuccess, final Runnable onFailure) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            // Below Android Q, without write permission, this returns silently with no callback.
            return;
        }

        // A destroyed activity also returns silently.
        if (Utils.isActivityDestroyed(context)) {
            return;
        }


        // The directory is only checked for null; the destination is the file returned by
        // Utils.createGifFile.
        File dirFile = Utils.getImageDirectory();
        if (dirFile == null)
            return;
        // The downloaded bytes are copied unchanged into this file, so an animated image stays
        // animated.
        final File file = Utils.createGifFile();
        if (file == null) {
            return;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // get() blocks until the download finishes, which is why this runs on the
                    // executor; a failed download throws and goes to the catch block.
                    File f = Glide.with(context)
                            .load(imgUrl)
                            .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .get();

                    // The copy keeps Glide's own cache file untouched while the new file is handed
                    // to copyFileToAlbum.
                    Utils.copyFile(f.getPath(), file.getPath());
                    /*
                    拷贝到相册
                     */
                    boolean copyResult = copyFileToAlbum(context, file, 0);

                    /*
                    拷贝成功后通知系统图库更新
                     */
                    if (copyResult) {

                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // As in saveBitmapWithCallbacks, the scan broadcast names the
                                // copied local file.
                                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));

                                if (onSuccess != null) {
                                    onSuccess.run();
                                } else {
                                    Toast.makeText(context, "图片已保存", Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    } else {
                        // 如果文件保存失败
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A caller-supplied callback replaces the default failure Toast.
                                if (onFailure != null) {
                                    onFailure.run();
                                } else {
                                    Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // Download, copy and gallery-insert exceptions all end up here and are
                    // reported as a failure on the main thread.
                    e.printStackTrace();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (onFailure != null) {
                                onFailure.run();
                            } else {
                                Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    // The stack trace is written both to standard error and to the app log.
                    Log.printErrStackTrace(TAG, e, "");
                }
            }
        });

    }

    /**
     * 把文件拷贝到相册
     *
     * @param type 为1时按视频保存，否则按图片保存
     * @return false 表示写入媒体库失败
     */
    public static boolean copyFileToAlbum(Context context, File file, Integer type) {
        /*
        Android Q 及以上通过 MediaStore 写入相册
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // A null context is replaced by the one FileUtils.getInstance() holds, since
            // getContentResolver needs one.
            if (context == null) {
                context = FileUtils.getInstance().context;
            }
            Uri insertUri = null;
            OutputStream outputStream = null;
            BufferedInputStream inputStream = null;
            try {
                // The display name and title both take the file name, and the MIME type depends
                // only on type.
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, file.getName());
                // Only exactly 1 selects the video MIME type; 0 and every other value save as an
                // image.
                if (type == 1) {
                    values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "video/*");
                } else {
                    values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/*");
                }
                values.put(MediaStore.Images.ImageColumns.TITLE, file.getName());
                // RELATIVE_PATH puts the entry in a fixed subfolder of Pictures, whichever
                // collection is used.
                values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, "Pictures/GuaGuaPic");
                // The default image collection is replaced by the video collection only when type
                // is 1.
                Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                if (type == 1) {
                    // 视频
                    uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                }
                ContentResolver resolver = context.getContentResolver();
                // insert returns null when the row cannot be created; outputStream then stays null
                // and the method returns false.
                insertUri = resolver.insert(uri, values);
                // The source is opened even when insertUri is null, so the finally block always
                // has it to close.
                inputStream = new BufferedInputStream(new FileInputStream(file));
                if (insertUri != null) {
                    outputStream = resolver.openOutputStream(insertUri);
                }
                if (outputStream != null) {
                    // The copy runs in 4096-byte chunks: a 10,000-byte file is read as 4096, 4096
                    // and 1808 bytes, and then read returns -1.
                    byte[] buffer = new byte[4096];
                    int len;
                    while ((len = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, len);
                    }
                    outputStream.flush();
                }
                // True means only that an output stream was opened and the whole copy loop ran
                // without throwing.
                return outputStream != null;
            } catch (Exception e) {
                // On an exception the method falls through to the final return false after the
                // streams are closed.
                Log.i(ImageManager.TAG, "保存到相册异常1" + e.getMessage());
            } finally {
                // Close failures are only logged; the result has already been decided by then.
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException e) {
                    Log.i(ImageManager.TAG, "保存到相册异常2" + e.getMessage());
                }
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    Log.i(ImageManager.TAG, "保存到相册异常2" + e.getMessage());
                }
            }

        } else {
            // Android Q 以下，直接存进自己创建的目录下
            String filePath = file.getPath();
            // 已拷贝过的文件不再拷贝
            if (!filePath.contains("GuaGuaPic")) {
                // 进行文件拷贝操作
                File directoryFile = Utils.getImageDirectory();
                // When the directory is null no copy is made, yet the method still returns true
                // below.
                if (directoryFile != null) {
                    // The copy keeps the source file name inside the image directory.
                    String toFilePath = directoryFile.getPath() + "/" + file.getName();
                    try (
                            FileInputStream inputStream = new FileInputStream(file);
                            FileOutputStream outputStream = new FileOutputStream(toFilePath)
                    ) {
                        // Here the loop copies 1024 bytes at a time and stops on any count below
                        // 1.
                        byte[] buffer = new byte[1024];
                        int n = 0;
                        while ((n = inputStream.read(buffer)) > 0) {
                            outputStream.write(buffer, 0, n);
                        }
                        outputStream.flush();
                        // The source is deleted only after a full copy and flush, so a failed copy
                        // leaves it in place.
                        file.delete();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.i(ImageManager.TAG, "保存到相册异常0" + e.getMessage());
                        // Only an IOException during the copy makes the pre-Q branch return false.
                        return false;
                    }
                }
            }
            // True is returned also when the copy was skipped because the path already names the
            // gallery folder.
            return true;
        }

        // Reached only from the Q-and-above branch, after an exception was caught.
        return false;
    }

    /**
     * An empty or null path returns without calling the listener.
     */
    public static void uploadImage(String photoFullPath, CloudStorageUploadListener listener, boolean compress) {
        if (TextUtils.isEmpty(photoFullPath))
            return;
        // The compress flag is passed on unchanged to CloudStorageUtils.uploadFile.
        CloudStorageUtils.uploadFile(CloudStorageFileType.IMAGE, photoFullPath, listener, compress);
    }

    public static void uploadImageList(List<String> photoFullPathList, CloudStorageUploadListener listener, boolean compress) {
        // The list is passed on without any check, so null or empty lists are left to
        // CloudStorageUtils.uploadFiles.
        CloudStorageUtils.uploadFiles(CloudStorageFileType.IMAGE, photoFullPathList, listener, compress);

    }

    /**
     * 移除主线程上尚未执行的回调
     */
    public static void cancelPendingLoads() {
        // Removes every runnable still queued on the shared handler, including result Toasts and
        // callbacks posted by the save methods; running Glide requests are not cancelled.
        mainHandler.removeCallbacksAndMessages(null);
    }
}
