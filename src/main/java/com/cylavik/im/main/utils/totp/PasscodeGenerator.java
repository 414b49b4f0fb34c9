/*
 * Turns a counter into a fixed-length decimal code using HOTP dynamic truncation. generate writes
 * the counter as eight big-endian bytes and the Signer produces a MAC over them. Four bytes chosen
 * by the MAC's last nibble become a 31-bit number, whose remainder modulo 10^codeLength is
 * zero-padded to codeLength digits. The signer and length are fixed per instance.
 */
package com.cylavik.im.main.utils.totp;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

/**
 *
 * 动态验证码的口令生成类
 */
public class PasscodeGenerator {

    /**
     * 10的幂，用于把结果截取为指定位数
     */
    private static final int[] POWERS_OF_TEN = {
            1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000, 1000000000
    };

    private final Signer signer;
    private final int codeLength;

    /**
     * 设置签名者与口令长度
     */
    public PasscodeGenerator(Signer signer, int codeLength) {
        // Values 0 through 9 pass, which keeps POWERS_OF_TEN[codeLength] inside the array; 10^9 is
        // the largest power of ten an int holds.
        if (codeLength < 0 || codeLength > 9) {
            throw new IllegalArgumentException("PassCodeLength must be between 1 and 9 digits.");
        }
        this.signer = signer;
        this.codeLength = codeLength;
    }

    /**
     * 从签名结果的指定偏移处读取4字节整数
     */
    private int readTruncatedInt(byte[] stream, int offset) {
        // Reads four bytes big-endian from offset; fewer than four remaining bytes make readInt
        // throw EOFException, rethrown as IllegalStateException.
        DataInput input = new DataInputStream(new ByteArrayInputStream(stream, offset, stream.length - offset));
        try {
            return input.readInt();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Converts code to string and pads with leading zeroes if it is too short.
     */
    private String padCode(int code) {
        String result = Integer.toString(code);
        // Prepends zeros up to codeLength, e.g. 4821 with length 6 becomes 004821; longer strings
        // stay as they are.
        for (int i = result.length(); i < codeLength; i++) {
            result = "0" + result;
        }
        return result;
    }

    /**
     * Generates new passcode for given variable code.
     * @param movingFactor the moving factor
     * @return new pass code
     */
    public String generate(long movingFactor) throws GeneralSecurityException {
        ByteBuffer time = ByteBuffer.allocate(8);
        // ByteBuffer writes big-endian by default, so step 1 becomes seven zero bytes followed by
        // 01.
        time.putLong(movingFactor);
        return generateFromBytes(time.array());
    }

    /**
     * 根据随机因子生产TOTP
     */
    public String generateFromBytes(byte[] bytes) throws GeneralSecurityException {
        byte[] sign = signer.sign(bytes);
        // The low four bits of the last byte pick an offset from 0 to 15; with a 20-byte HMAC-SHA1
        // result the four bytes read end at index 18 at most.
        int offset = sign[sign.length - 1] & 0xf;
        int truncated = readTruncatedInt(sign, offset);
        truncated &= 0x7FFFFFFF;      // Clear most significant bit, as per RFC 4226.
        // Keeps the last codeLength digits, e.g. 1357924680 % 1000000 = 924680 for six digits.
        truncated %= POWERS_OF_TEN[codeLength];
        return padCode(truncated);
    }

    interface Signer {
        byte[] sign(byte[] data) throws GeneralSecurityException;
    }
}
