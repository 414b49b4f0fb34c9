/*
 * Builds a PCM WAV header whose data size assumes a 44-byte header, and writes it over the start
 * of an existing file. WavHeader derives byte rate, block alignment and data size from the total
 * file length and audio format. toBytes concatenates the fields in RIFF order through ByteUtils.
 * createHeader narrows channels and bits to short before building.
 */
package com.torsavex.awesome.finance.stt;

import android.util.Log;

import com.torsavex.awesome.finance.aqvideo2.util.ByteUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class WavUtils {
    public static class WavHeader {

        final String riffTag = "RIFF";

        int fileSize;

        final String waveTag = "WAVE";

        final String fmtTag = "fmt ";

        final int fmtSize = 16;

        final short audioFormat = 1;

        short channels;

        int sampleRate;

        int byteRate;

        short blockAlign;

        short bitsPerSample;

        final String dataTag = "data";

        int dataSize;

        /**
         * fileSize is the whole file length including the header. Example: 16000 Hz, 1 channel, 16
         * bits and fileSize 32044 give byteRate 32000, blockAlign 2 and dataSize 32000.
         */
        WavHeader(int fileSize, int sampleRate, short channels, short bitsPerSample) {

            this.fileSize = fileSize;
            this.channels = channels;
            this.sampleRate = sampleRate;
            this.byteRate = sampleRate * bitsPerSample / 8 * channels;
            this.blockAlign = (short) (channels * bitsPerSample / 8);
            this.bitsPerSample = bitsPerSample;
            this.dataSize = fileSize - 44;
        }

        public byte[] toBytes() {
            byte[] result;
            result = ByteUtils.toBytes(riffTag);
            // The RIFF chunk size excludes the 4-byte tag and this 4-byte field, hence fileSize -
            // 8, e.g. 32036 for a 32044-byte file.
            result = ByteUtils.merger(result, ByteUtils.toBytes(fileSize - 8));
            result = ByteUtils.merger(result, ByteUtils.toBytes(waveTag));
            result = ByteUtils.merger(result, ByteUtils.toBytes(fmtTag));
            result = ByteUtils.merger(result, ByteUtils.toBytes(fmtSize));
            result = ByteUtils.merger(result, ByteUtils.toBytes(audioFormat));
            result = ByteUtils.merger(result, ByteUtils.toBytes(channels));
            result = ByteUtils.merger(result, ByteUtils.toBytes(sampleRate));
            result = ByteUtils.merger(result, ByteUtils.toBytes(byteRate));
            result = ByteUtils.merger(result, ByteUtils.toBytes(blockAlign));
            result = ByteUtils.merger(result, ByteUtils.toBytes(bitsPerSample));
            result = ByteUtils.merger(result, ByteUtils.toBytes(dataTag));
            result = ByteUtils.merger(result, ByteUtils.toBytes(dataSize));
            return result;
        }
    }

    private final static String TAG = "WavUtils";

    public static byte[] createHeader(final int fileSize,
                                      final int sampleRate,
                                      final int channels,
                                      final int bitsPerSample) {
        WavHeader wavHeader = new WavHeader(fileSize, sampleRate, (short) channels,
                (short) bitsPerSample);
        return wavHeader.toBytes();
    }

    /**
     * Does nothing unless the file already exists as a regular file. Overwrites the first
     * header.length bytes in place and keeps the rest, so the audio must follow a header-sized
     * placeholder or its start is overwritten. Errors are logged, not thrown.
     */
    public static void writeHeaderToFile(final File file, byte[] header) {
        if (!FileUtils.isExistingFile(file)) {
            return;
        }
        RandomAccessFile rf = null;
        try {
            rf = new RandomAccessFile(file, "rw");
            rf.seek(0L);
            rf.write(header);
            rf.close();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            if (rf != null) {
                try {
                    rf.close();
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        }
    }

    /**
     * File extensions for the output formats, each including the leading dot.
     */
    public enum RecordFormat {

        MP3(".mp3"), WAV(".wav"), PCM(".pcm"),;

        private String extension;

        RecordFormat(String extension) {
            this.extension = extension;
        }

        public String getExtension() {
            return extension;
        }
    }


}
