/*
 * Wraps the SelectorFinal picker behind a Singleton holder whose create calls the private
 * constructor, which installs the picker configuration through initConfig using the context from
 * ContextGetter. pickImages and pickVideos first overwrite the MIME types in the shared spec, then
 * start the picker and pass its failure or result on to the caller's listener, skipping it when
 * null. The setters forward options to SelectorFinal, so they change the shared state that later
 * picks read.
 */
package com.torsavex.awesome.choosefile;

import android.content.Context;

import com.torsavex.awesome.choosefile.config.MimeType;
import com.torsavex.awesome.choosefile.config.SelectorConfig;
import com.torsavex.awesome.choosefile.config.SelectorFinal;
import com.torsavex.awesome.choosefile.engine.impl.GlideEngine;
import com.torsavex.awesome.choosefile.internal.entity.CaptureStrategy;
import com.torsavex.awesome.utils.Singleton;
import com.torsavex.awesome.utils.android.ContextGetter;
import com.torsavex.awesome.utils.android.ScreenUtil;

import java.util.List;
import java.util.Set;

/**
 * 图片选择器
 */
public class ImageSelectService {

  public static ImageSelectService getInstance() {
    return instanceHolder.get();
  }

  private static final Singleton<ImageSelectService> instanceHolder
    = new Singleton<ImageSelectService>() {
    @Override
    protected ImageSelectService create() {
      return new ImageSelectService();
    }
  };

  public interface OnPickMediaListener {
    /**
     * isCompressed is passed on unchanged from the picker result.
     */
    void onSuccess(boolean isCompressed, List<String> imgList);

    void onFailure(int errorCode, String reason);
  }

  private void setMimeTypes(Set<MimeType> mimeTypes) {
    // Writes straight into the spec returned by SelectorFinal, so the choice stays until the next
    // pick overwrites it.
    SelectorFinal.getInstance().getConfig().getSpec().mimeTypes = mimeTypes;
  }

  /**
   * 选择图片
   *
   * @param context  上下文
   * @param callback 完成时调用
   */
  public synchronized void pickImages(Context context, OnPickMediaListener callback) {
    // Both pick methods are synchronized on this instance, so one thread's MIME change and picker
    // launch do not interleave with another's. Image types are set again on every call because
    // pickVideos replaces them with video types.
    setMimeTypes(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.BMP,
      MimeType.WEBP, MimeType.GIF));

    SelectorFinal.getInstance().pickImages(context, new SelectorFinal.OnHandleResultCallback() {
      @Override
      public void onFailure(int errorCode, String reason) {
        if (null != callback) {
          callback.onFailure(errorCode, reason);
        }
      }

      @Override
      public void onResult(boolean isCompressed, List<String> fileList) {
        if (null != callback) {
          callback.onSuccess(isCompressed, fileList);
        }
      }
    });
  }


  /**
   * 选择视频
   *
   * @param context  上下文
   * @param callback 完成时调用
   */
  public synchronized void pickVideos(Context context, OnPickMediaListener callback) {
    // Replaces the image types so the picker lists only videos.
    setMimeTypes(MimeType.ofVideo());

    SelectorFinal.getInstance().pickVideos(context, new SelectorFinal.OnHandleResultCallback() {
      @Override
      public void onFailure(int errorCode, String reason) {
        if (null != callback) {
          callback.onFailure(errorCode, reason);
        }
      }

      @Override
      public void onResult(boolean isCompressed, List<String> fileList) {
        if (null != callback) {
          callback.onSuccess(isCompressed, fileList);
        }
      }
    }, true);
  }

  /**
   * 初始化图片选择器，
   */
  public void initConfig(Context context) {
    // The capture authority is the package name plus ".fileprovider" and must match a FileProvider
    // declared with that authority. Thumbnails are a quarter of the screen width.
    SelectorConfig config = (new SelectorConfig.Builder())
      .theme(R.style.Matisse_Dracula)
      .mimeTypes(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.BMP,
        MimeType.WEBP, MimeType.GIF))
      .selectImage(true)
      .previewVideo(true)
      .hideCapture(false)
      .showGifFirstFrame(true)
      .captureStrategy(
        new CaptureStrategy(true,
          context.getPackageName() + ".fileprovider",
          "/cars/.webview/.images/"))
      .thumbnailSize(ScreenUtil.getScreenWidth() / 4)
      .maxSelectable(9)
      .minSelectable(1)
      .maxHeightRatio(0.85f)
      .imageEngine(new GlideEngine())
      .keepVideoRatio(true)
      .spanCount(10)
      .limitOriginalSize(true)
      .build();

    // The constructor calls initConfig, so the instance handed out by getInstance has these
    // defaults installed; the setters below then change single values.
    SelectorFinal.init(config);
  }

  /**
   * 设置是否允许拍照
   */
  public void setCaptureEnabled(boolean enabled) {
    // Assigns the spec field directly; the builder default leaves capture visible through
    // hideCapture(false).
    SelectorFinal.getInstance().getConfig().getSpec().captureEnabled = enabled;
  }

  /**
   * 设置最大可选择图片数量，
   */
  public void setMaxSelectable(int maxSelectable) {
    // Zero or negative values become 1, so setMaxSelectable(0) allows one item instead of the
    // builder default of 9.
    if (maxSelectable <= 0) {
      maxSelectable = 1;
    }
    SelectorFinal.getInstance().setMaxSelectable(maxSelectable);
  }

  /**
   * 设置是否开启原图模式
   */
  public void setOriginalEnabled(boolean enabled) {
    SelectorFinal.getInstance().setOriginalEnabled(enabled);
  }

  /**
   * 设置图片选择器的列数
   */
  public void setGridColumns(int gridColumns) {
    // Passed through without the range check that setMaxSelectable applies; the builder default is
    // 10 columns.
    SelectorFinal.getInstance().setGridColumns(gridColumns);
  }

  /**
   * 设置图片大小限制
   */
  public void setCompressLimit(int maxSize, boolean isCompressedPic) {
    SelectorFinal.getInstance().setCompressLimit(maxSize, isCompressedPic);
  }

  /**
   * Private, so instances come only from the singleton holder. The context comes from
   * ContextGetter because getInstance takes no caller context.
   */
  private ImageSelectService() {
    initConfig(ContextGetter.getContext());
  }
}
