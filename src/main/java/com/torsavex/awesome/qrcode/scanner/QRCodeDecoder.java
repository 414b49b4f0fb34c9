/*
 * Decodes a barcode or QR code from an Android Bitmap with ZXing. Static hint maps are built once
 * when the class loads; each sets TRY_HARDER and a UTF-8 character set and differs only in the
 * formats it allows. decodeBitmap uses the all-formats map, first with a hybrid binarizer and then
 * with a global-histogram binarizer, and returns the text or null.
 */
package com.torsavex.awesome.qrcode.scanner;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class QRCodeDecoder {
    /**
     * Holds every format listed in the static block. It is the only map decodeBitmap reads; the
     * others are package-private for callers restricting the search.
     */
    final static Map<DecodeHintType, Object> allFormatHints = new EnumMap<>(DecodeHintType.class);

    /**
     * One-dimensional formats. Note that PDF_417 appears in this list, not in twoDimensionHints.
     */
    final static Map<DecodeHintType, Object> barcodeHints = new EnumMap<>(DecodeHintType.class);

    final static Map<DecodeHintType, Object> twoDimensionHints = new EnumMap<>(DecodeHintType.class);

    final static Map<DecodeHintType, Object> qrCodeHints = new EnumMap<>(DecodeHintType.class);

    final static Map<DecodeHintType, Object> code128Hints = new EnumMap<>(DecodeHintType.class);

    final static Map<DecodeHintType, Object> ean13Hints = new EnumMap<>(DecodeHintType.class);

    /**
     * QR plus the retail codes UPC_A, EAN_13 and CODE_128.
     */
    final static Map<DecodeHintType, Object> productHints = new EnumMap<>(DecodeHintType.class);
    static {
        // 支持解析的所有格式
        List<BarcodeFormat> allFormats = new ArrayList<>();
        allFormats.add(BarcodeFormat.AZTEC);
        allFormats.add(BarcodeFormat.CODABAR);
        allFormats.add(BarcodeFormat.CODE_39);
        allFormats.add(BarcodeFormat.CODE_93);
        allFormats.add(BarcodeFormat.CODE_128);
        allFormats.add(BarcodeFormat.DATA_MATRIX);
        allFormats.add(BarcodeFormat.EAN_8);
        allFormats.add(BarcodeFormat.EAN_13);
        allFormats.add(BarcodeFormat.ITF);
        allFormats.add(BarcodeFormat.MAXICODE);
        allFormats.add(BarcodeFormat.PDF_417);
        allFormats.add(BarcodeFormat.QR_CODE);
        allFormats.add(BarcodeFormat.RSS_14);
        allFormats.add(BarcodeFormat.RSS_EXPANDED);
        allFormats.add(BarcodeFormat.UPC_A);
        allFormats.add(BarcodeFormat.UPC_E);
        allFormats.add(BarcodeFormat.UPC_EAN_EXTENSION);
        allFormatHints.put(DecodeHintType.POSSIBLE_FORMATS, allFormats);
        allFormatHints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        allFormatHints.put(DecodeHintType.CHARACTER_SET, "utf-8");

        // 支持解析的所有一维条形码
        List<BarcodeFormat> barcodeFormats = new ArrayList<>();
        barcodeFormats.add(BarcodeFormat.CODABAR);
        barcodeFormats.add(BarcodeFormat.CODE_39);
        barcodeFormats.add(BarcodeFormat.CODE_93);
        barcodeFormats.add(BarcodeFormat.CODE_128);
        barcodeFormats.add(BarcodeFormat.EAN_8);
        barcodeFormats.add(BarcodeFormat.EAN_13);
        barcodeFormats.add(BarcodeFormat.ITF);
        barcodeFormats.add(BarcodeFormat.PDF_417);
        barcodeFormats.add(BarcodeFormat.RSS_14);
        barcodeFormats.add(BarcodeFormat.RSS_EXPANDED);
        barcodeFormats.add(BarcodeFormat.UPC_A);
        barcodeFormats.add(BarcodeFormat.UPC_E);
        barcodeFormats.add(BarcodeFormat.UPC_EAN_EXTENSION);
        barcodeHints.put(DecodeHintType.POSSIBLE_FORMATS, barcodeFormats);
        barcodeHints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        barcodeHints.put(DecodeHintType.CHARACTER_SET, "utf-8");

        // 支持解析的所有二维码
        List<BarcodeFormat> twoDimensionFormats = new ArrayList<>();
        twoDimensionFormats.add(BarcodeFormat.AZTEC);
        twoDimensionFormats.add(BarcodeFormat.DATA_MATRIX);
        twoDimensionFormats.add(BarcodeFormat.MAXICODE);
        twoDimensionFormats.add(BarcodeFormat.QR_CODE);
        twoDimensionHints.put(DecodeHintType.POSSIBLE_FORMATS, twoDimensionFormats);
        twoDimensionHints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        twoDimensionHints.put(DecodeHintType.CHARACTER_SET, "utf-8");

        // A single-element list limits the reader to QR codes alone; the next two maps do the same
        // for CODE_128 and EAN_13.
        qrCodeHints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        qrCodeHints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        qrCodeHints.put(DecodeHintType.CHARACTER_SET, "utf-8");

        code128Hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.CODE_128));
        code128Hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        code128Hints.put(DecodeHintType.CHARACTER_SET, "utf-8");

        ean13Hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.EAN_13));
        ean13Hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        ean13Hints.put(DecodeHintType.CHARACTER_SET, "utf-8");

        // 支持解析的所有商品条码及二维码
        List<BarcodeFormat> productFormats = new ArrayList<>();
        productFormats.add(BarcodeFormat.QR_CODE);
        productFormats.add(BarcodeFormat.UPC_A);
        productFormats.add(BarcodeFormat.EAN_13);
        productFormats.add(BarcodeFormat.CODE_128);
        productHints.put(DecodeHintType.POSSIBLE_FORMATS, productFormats);
        productHints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        productHints.put(DecodeHintType.CHARACTER_SET, "utf-8");

    }

    /**
     * Returns null when both passes fail, or when the bitmap is null: the exception comes before
     * rgbLuminanceSource is set, so the second pass is skipped. Each call builds a new
     * MultiFormatReader, so calls share only the read-only hint maps.
     */
    public static String decodeBitmap(Bitmap bitmap) {
        String barcode = null;
        RGBLuminanceSource rgbLuminanceSource = null;

        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // One ARGB int per pixel; a 1080x1920 bitmap needs 2,073,600 ints, about 8 MB.
            int[] pixels = new int[width * height];

            // A stride equal to width packs the rows back to back, which is the layout
            // RGBLuminanceSource expects.
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            rgbLuminanceSource = new RGBLuminanceSource(width, height, pixels);

            // 第一次，使用 HybridBinarizer 解码
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(rgbLuminanceSource));
            barcode = new MultiFormatReader().decode(binaryBitmap, allFormatHints).getText();
        } catch (Exception exception) {
            exception.printStackTrace();
            // Retry only if the failure came from decoding; the luminance source built for the
            // first pass is reused.
            if (rgbLuminanceSource != null) {
                try {
                    // 第二次，使用 GlobalHistogramBinarizer 解码
                    BinaryBitmap binaryBitmap = new BinaryBitmap(new GlobalHistogramBinarizer(rgbLuminanceSource));
                    barcode = new MultiFormatReader().decode(binaryBitmap, allFormatHints).getText();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }

        return barcode;
    }

}
