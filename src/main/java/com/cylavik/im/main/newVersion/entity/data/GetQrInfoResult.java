/*
 * Holds QR-code details from a response as five string fields. Each field is public and also has a
 * plain getter and setter, so callers may read or write it either way.
 */
package com.cylavik.im.main.newVersion.entity.data;

public class GetQrInfoResult {

    /**
     * Getters return these fields unchanged, so a missing value stays null rather than the empty
     * string that some sibling classes return.
     */
    public String isOpen;
    public String isGateQr;
    public String qrContent;
    public String qrKey;
    public String openInfo;

    public String getIsGateQr() {
        return isGateQr;
    }


    public void setIsGateQr(String isGateQr) {
        this.isGateQr = isGateQr;
    }

    public String getQrContent() {
        return qrContent;
    }

    public void setQrContent(String qrContent) {
        this.qrContent = qrContent;
    }

    public String getQrKey() {
        return qrKey;
    }

    public void setQrKey(String qrKey) {
        this.qrKey = qrKey;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public String getOpenInfo() {
        return openInfo;
    }

    public void setOpenInfo(String openInfo) {
        this.openInfo = openInfo;
    }
}
