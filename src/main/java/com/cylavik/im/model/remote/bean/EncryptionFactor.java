/*
 * Serializable pair of a secret key string and a validity period, with plain accessors and a
 * toString.
 */
package com.cylavik.im.model.remote.bean;

import java.io.Serializable;

public class EncryptionFactor implements Serializable {

    private String secretKey; //验签密钥key
    private long validityPeriod; //有效时间

    /**
     * The period parameter is an int widened into the long field, so this constructor accepts
     * values only up to Integer.MAX_VALUE, while setValidityPeriod takes the full long range.
     */
    public EncryptionFactor(String secretKey, int validityPeriod) {
        this.secretKey = secretKey;
        this.validityPeriod = validityPeriod;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public long getValidityPeriod() {
        return validityPeriod;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setValidityPeriod(long validityPeriod) {
        this.validityPeriod = validityPeriod;
    }

    @Override
    public String toString() {
        return "EncryptionFactor{" +
                "secretKey='" + secretKey + '\'' +
                ", validityPeriod=" + validityPeriod +
                '}';
    }
}
