package com.torsavex.awesome.file.compress.video;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Video "compression" without a transcoder: the recorded files are uploaded as they are. Paths of
 * files that don't exist are left out, so the caller falls back to its own list when none do.
 */
public class VideoCompressor implements InterfVideoCompress {

    @Override
    public List<String> compress(Context context, List<String> videoPaths) {
        List<String> result = new ArrayList<>();
        if (videoPaths != null) {
            for (String path : videoPaths) {
                if (path != null && new File(path).isFile()) {
                    result.add(path);
                }
            }
        }
        return result;
    }
}
