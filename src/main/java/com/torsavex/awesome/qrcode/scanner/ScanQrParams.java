package com.torsavex.awesome.qrcode.scanner;

import java.util.ArrayList;

/**
 * What a scan accepts and shows: the code types ("barCode", "qrCode"; empty means both), the tip
 * under the scan box, whether the album entry is hidden (camera only), and the scan mode
 * ("single" ends after the first result).
 */
public class ScanQrParams {
    public ArrayList<String> scanType = new ArrayList<>();
    public String tipText;
    public boolean hideAlbumEntry;
    public String scanMode = "single";

    /**
     * Every accepted type must be one the scanner knows.
     */
    public boolean isValid() {
        if (scanType == null) {
            return false;
        }
        for (String type : scanType) {
            if (!"barCode".equals(type) && !"qrCode".equals(type)) {
                return false;
            }
        }
        return true;
    }
}
