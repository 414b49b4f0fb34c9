/*
 * Holds client credentials and related token data as seven strings. Every getter substitutes the
 * empty string for null, so a getter never returns null even when the response omitted that field.
 */
package com.cylavik.im.main.newVersion.entity.data;

import androidx.annotation.NonNull;

public class TokenInfo {
    private String clientSecret;
    private String clientCode;
    private String emplCode;
    private String clientId;
    /**
     * Kept as an unparsed string; nothing here checks its format or compares it with the current
     * time.
     */
    private String expiredDate;
    private String s;
    private String key;

    public String getClientCode() {
        return clientCode == null ? "" : clientCode;
    }

    public void setClientCode(String clientCode) {
        this.clientCode = clientCode;
    }

    public String getClientId() {
        return clientId == null ? "" : clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientSecret() {
        return clientSecret == null ? "" : clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public String getEmplCode() {
        return emplCode == null ? "" : emplCode;
    }

    public void setEmplCode(String emplCode) {
        this.emplCode = emplCode;
    }

    public String getExpiredDate() {
        return expiredDate == null ? "" : expiredDate;
    }

    public void setExpiredDate(String expiredDate) {
        this.expiredDate = expiredDate;
    }

    public String getKey() {
        return key == null ? "" : key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getS() {
        return s == null ? "" : s;
    }

    public void setS(String s) {
        this.s = s;
    }

    /**
     * Unlike the getters, this reads the raw fields, so a missing value prints as null. Every
     * field value is included verbatim.
     */
    @Override
    @NonNull
    public String toString() {
        return "TokenInfo{" +
                "clientSecret='" + clientSecret + '\'' +
                ", clientCode='" + clientCode + '\'' +
                ", emplCode='" + emplCode + '\'' +
                ", clientId='" + clientId + '\'' +
                ", expiredDate='" + expiredDate + '\'' +
                ", s='" + s + '\'' +
                ", key='" + key + '\'' +
                '}';
    }
}
