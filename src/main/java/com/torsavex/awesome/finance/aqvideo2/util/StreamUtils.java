/*
 * Writes strings and byte arrays to files, creating missing parent folders, and turns a raw PCM
 * recording into a WAV file in place. Errors are logged, never thrown, so callers cannot tell
 * whether a write succeeded.
 */
package com.torsavex.awesome.finance.aqvideo2.util;

import android.util.Log;

import com.torsavex.awesome.finance.aqvideo2.encoder.EncodeConfig;
import com.torsavex.awesome.finance.stt.WavUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * File writes of the AQ video module: event and audio files.
 */
public final class StreamUtils {

    private static final String TAG = "StreamUtils";
    private static final int WAV_HEADER_SIZE = 44;

    private StreamUtils() {
    }

    public static void writeStringsToFile(String content, File file) {
        // A null string still writes an empty file rather than skipping the write.
        writeBytesToFile(content == null ? new byte[0] : content.getBytes(StandardCharsets.UTF_8), file);
    }

    public static void writeBytesToFile(byte[] data, File file) {
        if (data == null || file == null) {
            return;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory()) {
            // The result of mkdirs is ignored; if the folder can't be made, opening the stream
            // fails and that failure is logged.
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            // FileOutputStream replaces any earlier content of the file.
            out = new FileOutputStream(file);
            out.write(data);
            out.flush();
        } catch (IOException e) {
            Log.e(TAG, "write " + file + " failed", e);
        } finally {
            closeStream(out);
        }
    }

    /**
     * Turns a file of raw PCM (EncodeConfig's format) into a WAV file: the 44-byte header goes in
     * front of the samples.
     */
    public static void writeWAVHeader(File file) {
        if (file == null || !file.isFile()) {
            return;
        }
        // The whole recording is read into memory. The file must hold raw PCM only, because all of
        // its bytes go after the new header.
        byte[] pcm = new byte[(int) file.length()];
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            int off = 0;
            int read;
            // read may return fewer bytes than asked, so the loop runs until the array is full or
            // the stream ends.
            while (off < pcm.length && (read = in.read(pcm, off, pcm.length - off)) != -1) {
                off += read;
            }
        } catch (IOException e) {
            Log.e(TAG, "read " + file + " failed", e);
            // On a read error the file is left as it was.
            return;
        } finally {
            closeStream(in);
        }
        // The format arguments are 16000 Hz, one channel and 16 bits. One second of audio is 32000
        // PCM bytes, which are passed here as 32044.
        byte[] header = WavUtils.createHeader(pcm.length + WAV_HEADER_SIZE, EncodeConfig.AUDIO_SAMPLE_RATE,
                EncodeConfig.AUDIO_CHANNELS, EncodeConfig.AUDIO_BITS_PER_SAMPLE);
        byte[] wav = new byte[header.length + pcm.length];
        System.arraycopy(header, 0, wav, 0, header.length);
        System.arraycopy(pcm, 0, wav, header.length, pcm.length);
        // The header and the samples replace the file's contents in a single write.
        writeBytesToFile(wav, file);
    }

    public static void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                Log.e(TAG, "close failed", e);
            }
        }
    }
}
