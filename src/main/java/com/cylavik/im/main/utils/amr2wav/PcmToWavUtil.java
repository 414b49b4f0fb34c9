/*
 * Wraps a raw PCM file in a 44-byte RIFF/WAVE header and writes the result beside it, with .pcm
 * swapped for .wav. The format is fixed at 8000 Hz, one channel and 16 bits per sample.
 * convertPcmToWav measures the source, writes the header through writeWavHeader, then copies the
 * samples in bufferSize chunks. Every multi-byte header field is stored low byte first.
 */
package com.cylavik.im.main.utils.amr2wav;

import android.media.AudioFormat;
import android.media.AudioRecord;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class PcmToWavUtil {

    private int sampleRate = 8000;
    /**
     * Used only as the chunk size for copying PCM bytes; the stereo channel mask here does not
     * affect the mono header that is written.
     */
    private int bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_STEREO,
            AudioFormat.ENCODING_PCM_16BIT);

    /**
     * dataSize is the PCM byte count and longSizeWithoutHeader is the RIFF chunk size, which is
     * dataSize plus 36: the 44-byte header minus the 8 bytes of 'RIFF' and the size field itself.
     * Each 32-bit field keeps only the low 32 bits of its value.
     */
    private void writeWavHeader(FileOutputStream out, long dataSize, long longSizeWithoutHeader, long longSampleRate,
                                int channels, long byteRate)
            throws IOException {
        byte[] header = new byte[44];
        // 0-3 ['RIFF']
        header[0] = 'R';
        header[1] = 'I';
        header[2] = 'F';
        header[3] = 'F';
        // 4-7 RIFF chunk size, 32-bit LE
        header[4] = (byte) (longSizeWithoutHeader & 0xff);
        header[5] = (byte) ((longSizeWithoutHeader >> 8) & 0xff);
        header[6] = (byte) ((longSizeWithoutHeader >> 16) & 0xff);
        header[7] = (byte) ((longSizeWithoutHeader >> 24) & 0xff);
        // 8-11 ['WAVE']
        header[8] = 'W';
        header[9] = 'A';
        header[10] = 'V';
        header[11] = 'E';
        // 12-15 ['fmt ']
        header[12] = 'f';
        header[13] = 'm';
        header[14] = 't';
        header[15] = ' ';
        // 16-19 ['10'] [0x00,0x00,0x00,0x10]
        header[16] = 16;
        header[17] = 0;
        header[18] = 0;
        header[19] = 0;
        // 20-21 audio format (PCM = 1)
        header[20] = 1;
        header[21] = 0;
        // 22-23 Channels (1/2)
        header[22] = (byte) channels;
        header[23] = 0;
        // 24-27 Sample rate
        header[24] = (byte) (longSampleRate & 0xff);
        header[25] = (byte) ((longSampleRate >> 8) & 0xff);
        header[26] = (byte) ((longSampleRate >> 16) & 0xff);
        header[27] = (byte) ((longSampleRate >> 24) & 0xff);
        // 28-31 [avgBytesPerSec]
        header[28] = (byte) (byteRate & 0xff);
        header[29] = (byte) ((byteRate >> 8) & 0xff);
        header[30] = (byte) ((byteRate >> 16) & 0xff);
        header[31] = (byte) ((byteRate >> 24) & 0xff);
        // 32-33 (CHANNELS * BITS_PER_SAMPLE) / 8
        header[32] = (byte) (channels * 16 / 8);
        header[33] = 0;
        // 34-35 BITS_PER_SAMPLE
        header[34] = 0x10;
        header[35] = 0;
        // 36-39 ['data']
        header[36] = 'd';
        header[37] = 'a';
        header[38] = 't';
        header[39] = 'a';
        // 40-43 data size
        header[40] = (byte) (dataSize & 0xff);
        header[41] = (byte) ((dataSize >> 8) & 0xff);
        header[42] = (byte) ((dataSize >> 16) & 0xff);
        header[43] = (byte) ((dataSize >> 24) & 0xff);
        // 写入
        out.write(header, 0, 44);
    }

    public String convertPcmToWav(String path) {
        String target = path.replace(".pcm", ".wav");
        int longSampleRate = sampleRate;
        int channels = 1;
        // 16 bits * 8000 Hz * 1 channel / 8 = 16000 bytes per second.
        long byteRate = 16 * longSampleRate * channels / 8;
        byte[] data = new byte[bufferSize];
        int len = 0;
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(path);
            out = new FileOutputStream(target);
            // The size is known before copying, so the header can be written first; 32000 PCM
            // bytes give a data size of 32000, a RIFF size of 32036 and two seconds of audio.
            long totalLong = in.getChannel().size();
            writeWavHeader(out, totalLong, totalLong + 36, longSampleRate, channels, byteRate);
            while ((len = in.read(data)) != -1) {
                out.write(data, 0, len);
            }
            in.close();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) in.close();
            } catch (IOException ignored) {
            }
            try {
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
        return target;
    }
}
