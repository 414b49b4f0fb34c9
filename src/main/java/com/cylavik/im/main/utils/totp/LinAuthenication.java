/*
 * Produces six-digit time-based one-time codes from a Base32 secret. generateTotp turns the
 * current time into 30-second steps. computeCode then builds an HMAC-SHA1 signer from the decoded
 * secret via createSigner and hands the step to PasscodeGenerator. Problems surface as
 * OtpSourceException: a null or empty secret directly, a Base32, algorithm or key failure through
 * a null signer, and crypto errors from generation wrapped with their cause.
 */
package com.cylavik.im.main.utils.totp;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 *
 * 动态验证码（TOTP）相关工具类
 */
public class LinAuthenication {

    /**
     * 起始时间偏移（秒）
     */
    private static final long EPOCH_OFFSET = 0;

    public static class OtpSourceException extends Exception {
        public OtpSourceException(String error) {
            super(error);
        }

        public OtpSourceException(String error, Throwable cause) {
            super(error, cause);
        }
    }

    /**
     * 按给定的时间步计算动态口令
     */
    private static String computeCode(String secret, long variable) throws OtpSourceException {
        if (secret == null || secret.length() == 0) {
            throw new OtpSourceException("Null or empty secret");
        }
        try {
            PasscodeGenerator.Signer signer = createSigner(secret);
            if (signer == null) {
                throw new OtpSourceException("Invalid secret");
            }
            // Length is fixed at 6, so codes run from 000000 to 999999.
            PasscodeGenerator pcg = new PasscodeGenerator(signer, 6);
            return pcg.generate(variable);
        } catch (GeneralSecurityException e) {
            throw new OtpSourceException("Crypto failure", e);
        }
    }

    /**
     * HOTP的升级版本，TOTP
     */
    public static String generateTotp(String secret) throws OtpSourceException {
        // Milliseconds become whole seconds before stepping, e.g. 1,000,059 ms gives 1000 s and
        // step 33.
        return computeCode(secret, timeStepsSince(System.currentTimeMillis()/1000));
    }

    /**
     * 依据tokens秘钥创建签名用的signer
     */
    static PasscodeGenerator.Signer createSigner(String tokens) {
        // Decoding, Mac lookup and init failures are swallowed here and reported only as a null
        // signer.
        try {
            final byte[] key = Base32String.decode(tokens);
            Mac mac = Mac.getInstance("HMACSHA1");
            mac.init(new SecretKeySpec(key, ""));
            PasscodeGenerator.Signer signer = new PasscodeGenerator.Signer() {

                @Override
                public byte[] sign(byte[] data) {
                    // One Mac serves every sign call; doFinal resets it afterwards, so consecutive
                    // signatures do not mix input.
                    return mac.doFinal(data);
                }
            };
            return signer;
        } catch (Base32String.DecodingException e1) {
        } catch (NoSuchAlgorithmException e2) {
        } catch (InvalidKeyException e3) {
        }
        return null;
    }

    /**
     * 计算自起始时间以来经过的30秒时间步数
     */
    public static long timeStepsSince(long time) {
        long timePast = time - EPOCH_OFFSET;
        // Floor division keeps steps consistent across zero: 59 gives 1, -1 gives (-1 - 29) / 30 =
        // -1, -31 gives -60 / 30 = -2, where plain division would round -1 up to 0.
        if (timePast >= 0) {
            return timePast / 30;
        } else {
            return (timePast - 30 + 1) / 30;
        }
    }
}
