/*
 * Lazily creates one process-wide compressor that passes image lists to ImageCompressor and video
 * lists to VideoCompressor. getInstance() uses double-checked locking on a volatile field, so the
 * first caller's context is kept and contexts passed later are ignored. The Builder swaps in the
 * application context when one exists. Video compression must run off the main thread, while image
 * compression has no such check.
 */
package com.torsavex.awesome.file.compress;

import android.content.Context;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.torsavex.awesome.file.compress.image.ImageCompressor;
import com.torsavex.awesome.file.compress.image.InterfImageCompress;
import com.torsavex.awesome.file.compress.video.InterfVideoCompress;
import com.torsavex.awesome.file.compress.video.VideoCompressor;

import java.util.List;

@SuppressWarnings("unused")
public class FileCompressor {

    private final Context context;
    private InterfImageCompress imageCompressor;
    private InterfVideoCompress videoCompressor;

    /**
     * volatile so a thread that sees a non-null instance also sees its fully constructed fields.
     */
    private static volatile FileCompressor instance;

    /**
     * 图片或者视频压缩器单例获取
     *
     * @param context 内部会优先使用其application context
     */
    public static FileCompressor getInstance(Context context) {
        if (instance == null) {
            synchronized (FileCompressor.class) {
                if (instance == null) {
                    instance = new Builder(context).build();
                }
            }
        }
        return instance;
    }

    /**
     * 图片压缩
     */
    public List<String> compressImages(List<String> imagePaths) {
        return imageCompressor.compress(imagePaths);
    }

    /**
     * 视频压缩
     */
    public List<String> compressVideos(List<String> videoPaths) {
        // Detects the main thread by comparing loopers; a thread with no looper gets null from
        // myLooper() and passes.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalThreadStateException("Please invoke this method in subthread.");
        }
        return videoCompressor.compress(context, videoPaths);
    }

    private FileCompressor(Context context) {
        this.context = context;
        this.imageCompressor = new ImageCompressor(context);
        this.videoCompressor = new VideoCompressor();
    }

    public static class Builder {
        private final Context context;

        Builder(@NonNull Context context) {
            // Checked at runtime because @NonNull is only an annotation and does not stop a null
            // argument.
            if (context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            if (context.getApplicationContext() != null) {
                this.context = context.getApplicationContext();
            } else {
                this.context = context;
            }
        }

        public FileCompressor build() {
            return new FileCompressor(context);
        }
    }

}
