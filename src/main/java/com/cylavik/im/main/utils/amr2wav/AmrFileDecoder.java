/*
 * Decodes an AMR byte stream into a raw PCM file with a random name inside the given directory. It
 * then has PcmToWavUtil wrap that file as WAV and returns the WAV path. The native decoder handle
 * from AmrDecoder.init is used for every frame and is released by AmrDecoder.exit only after the
 * output stream is closed.
 */
package com.cylavik.im.main.utils.amr2wav;

import io.kvh.media.amr.AmrDecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;

public class AmrFileDecoder {
    private String newPcmFileName() {
        return UUID.randomUUID().toString() + ".pcm";
    }

    public String decodeAmrToWav(InputStream ins, String path) throws IOException {
        // path names a directory; the .pcm file is created inside it and stays there after
        // conversion.
        File dst = new File(new File(path), newPcmFileName());
        if (!dst.exists()) {
            dst.createNewFile();
        }
        FileOutputStream ous = new FileOutputStream(dst);
        long l2d = AmrDecoder.init();
        try {
        short[] decodedData = new short[160];
        byte[] amrData = new byte[32];
        try {
            // skip the AMR file header
            ins.skip(6);
        } catch (IOException e) {
            e.printStackTrace();
        }
        while ((ins.read(amrData)) != -1) {
            byte[] amrDataCopy = amrData.clone();
            AmrDecoder.decode(l2d, amrDataCopy, decodedData);
            // Each 32-byte read yields 160 decoded samples, and 160 shorts take 320 bytes.
            byte bData[] = new byte[320];
            ByteBuffer byteBuf = ByteBuffer.wrap(bData);
            // WAV sample data is little-endian, so the shorts are laid out low byte first.
            byteBuf.order(ByteOrder.LITTLE_ENDIAN);
            byteBuf.asShortBuffer().put(decodedData);
            try {
                ous.write(bData);
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }
        }
        ous.flush();
        } finally {
            try {
                ous.close();
            } finally {
                AmrDecoder.exit(l2d);
            }
        }
        String pcmPath = dst.getAbsolutePath();
        return new PcmToWavUtil().convertPcmToWav(pcmPath);
    }
}
