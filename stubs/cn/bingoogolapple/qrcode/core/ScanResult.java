// Stand-in for BGAQRCode's ScanResult: the text a decoder found, or null.
package cn.bingoogolapple.qrcode.core;

public class ScanResult {
    String result;

    public ScanResult(String result) {
        this.result = result;
    }
}
