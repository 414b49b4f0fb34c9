/*
 * Converts between ints, shorts, longs and byte arrays, and estimates the loudness of 16-bit audio
 * buffers. int2Bytes and the long methods use big-endian order. toBytes(int), toInt, all the short
 * conversions and the decibel calculation use little-endian order, low byte first.
 * calcDecibelValue relies on toShorts(byte[], int) to turn raw PCM bytes into samples.
 */
package com.torsavex.awesome.finance.aqvideo2.util;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class ByteUtils {

    private ByteUtils() {

    }

    public static byte[] int2Bytes(int num) {
        byte[] byteNum = new byte[4];
        for (int ix = 0; ix < 4; ++ix) {
            // The offset runs 24, 16, 8, 0, giving big-endian order: 0x01020304 becomes {1, 2, 3,
            // 4}.
            int offset = 32 - (ix + 1) * 8;
            byteNum[ix] = (byte) ((num >> offset) & 0xff);
        }

        return byteNum;
    }

    public static byte[] intArrayToBytes(int[] intArray, int size) {
        // Only the first size entries are converted, four bytes each. A size larger than the array
        // throws.
        byte[] intByte = new byte[size * 4];
        for (int i = 0; i < size; i++) {
            byte[] temp = int2Bytes(intArray[i]);
            for (int j = 0; j < 4; j++) {
                intByte[i * 4 + j] = temp[j];
            }
        }
        return intByte;
    }

    /**
     * int数组转成short数组
     */
    public static short[] intToShort(int[] data) {
        short[] shortArray = new short[data.length];
        for (int i = 0; i < data.length; i++) {
            // The cast keeps the low 16 bits, so 70000 becomes 4464.
            shortArray[i] = (short) data[i];
        }

        return shortArray;
    }

    /**
     * 合并byte[]数组 （不改变原数组）
     *
     * @return 合并后的数组
     */
    public static byte[] merger(byte[] byte_1, byte[] byte_2) {
        byte[] byte_3 = new byte[byte_1.length + byte_2.length];
        System.arraycopy(byte_1, 0, byte_3, 0, byte_1.length);
        System.arraycopy(byte_2, 0, byte_3, byte_1.length, byte_2.length);

        return byte_3;
    }

    /**
     * 将int类型的值转换为小端序的字节数组
     */
    public static byte[] toBytes(int value) {
        byte[] result = new byte[4];

        // Little-endian counterpart of int2Bytes: 0x01020304 gives {4, 3, 2, 1}.
        result[0] = (byte) (value & 0xFF);
        result[1] = (byte) ((value >> 8) & 0xFF);
        result[2] = (byte) ((value >> 16) & 0xFF);
        result[3] = (byte) ((value >> 24) & 0xFF);

        return result;
    }

    public static int toInt(byte[] bytes) {
        return toInt(bytes, 0);
    }

    public static int toInt(byte[] bytes, int byteIndex) {
        // Reads four bytes starting at byteIndex, low byte first. Masking each shifted byte stops
        // sign extension, so {-1, 0, 0, 0} gives 255 rather than -1.
        int addr = bytes[byteIndex] & 0xFF;
        addr |= ((bytes[byteIndex + 1] << 8) & 0xFF00);
        addr |= ((bytes[byteIndex + 2] << 16) & 0xFF0000);
        addr |= ((bytes[byteIndex + 3] << 24) & 0xFF000000);
        return addr;
    }

    public static short[] toShorts(byte[] bytes) {
        // Halving the length drops an odd trailing byte. {0x34, 0x12} gives 0x1234.
        int byteLen = bytes.length >> 1;
        short[] result = new short[byteLen];
        for (int i = 0; i < byteLen; i++) {
            int shortIndx = i * 2;
            int first = bytes[shortIndx] & 0xFF;
            int second = bytes[shortIndx + 1] & 0xFF;
            result[i] = (short) ((second << 8) | first);
        }
        return result;
    }

    public static long toLong(byte[] bytes) {
        // Expects exactly eight big-endian bytes. Fewer leave too little for getLong after flip,
        // and getLong then throws.
        ByteBuffer byteBuffer = ByteBuffer.allocate(Long.SIZE / Byte.SIZE);
        byteBuffer.put(bytes, 0, bytes.length);
        byteBuffer.flip();
        return byteBuffer.getLong();
    }

    public static byte[] toBytes(long x) {
        ByteBuffer buffer = ByteBuffer.allocate(Long.SIZE / Byte.SIZE);
        // The absolute putLong fills all eight bytes without moving the position, so the whole
        // backing array is the result.
        buffer.putLong(0, x);
        return buffer.array();
    }

    public static String toString(byte[] bytes) {
        return Arrays.toString(bytes);
    }

    public static byte[] toBytes(short v) {
        byte[] result = new byte[2];

        result[0] = (byte) (v & 0xFF);
        result[1] = (byte) ((v >> 8) & 0xFF);

        return result;
    }

    public static byte[] toBytes(short[] values) {
        int len = values.length;
        // Each short takes two bytes, low byte first, so the output is twice as long as the input.
        byte[] dst = new byte[len << 1];

        for (int i = 0; i < len; ++i) {
            int byteIdx = i << 1;
            short value = values[i];

            dst[byteIdx] = (byte) (value & 0xFF);
            dst[byteIdx + 1] = (byte) ((value >> 8) & 0xFF);
        }

        return dst;
    }

    public static byte[] toBytes(String value) {
        // Uses the platform default charset.
        return value.getBytes();
    }

    /**
     * byte[]转short[]
     */
    public static short[] byteToShort(byte[] bData) {
        int size = bData.length / 2;
        short[] sData = new short[size];
        for (int i = 0; i < size; i++) {
            // Same little-endian pairing as toShorts(byte[]).
            sData[i] = (short) ((0xff & bData[i * 2]) | (0xff & bData[i * 2 + 1]) << 8);
        }
        return sData;
    }

    public static short[] toShorts(byte[] bytes, int size) {
        // size counts bytes, not samples. A size of 6 yields 3 shorts, and bytes past size are
        // ignored.
        int byteLen = size >> 1;
        short[] result = new short[byteLen];
        for (int i = 0; i < byteLen; i++) {
            int shortIndx = i * 2;
            int first = bytes[shortIndx] & 0xFF;
            int second = bytes[shortIndx + 1] & 0xFF;
            result[i] = (short) ((second << 8) | first);
        }
        return result;
    }

    //详解此算法是用于计算当前分贝的
    public static double calcDecibelValue(byte[] data, int length) {
        if (length <= 0) {
            // Zero or negative length returns 0 before any logarithm is taken.
            return 0f;
        }
        short[] shorts = ByteUtils.toShorts(data, length);
        long v = 0;
        // 将 buffer 内容取出，进行平方和运算
        for (short shorty : shorts) {
            // Each square fits in an int, since 32768² is 2^30, and the long total holds the sum
            // over many samples.
            v += shorty * shorty;
        }
        // 平方和除以数据总长度，得到音量大小。
        double mean = v / (double) length;
        return 10 * Math.log10(mean);
    }
}
