/*
 * Holds the settings for one photo request: JPEG quality, whether the result comes back as Base64
 * data or a file URI, the source string, and a bitmap compression format parsed from a text name.
 */
package com.cylavik.im.main.newVersion.plugin.option;

import android.graphics.Bitmap;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PhotoOption {
    public static final String ALBUM = "album";
    public static final String CAMERA = "camera";

    public static final String ENCODING_TYPE_JPEG = "jpeg";
    public static final String ENCODING_TYPE_PNG = "png";

    /**
     * Stored as given; the constructor applies no range check.
     */
    public int quality;

    public static final int DATA_BASE64 = 0;
    public static final int FILE_URI = 1;
    /**
     * Takes DATA_BASE64 (0) or FILE_URI (1) by the constants above, but the constructor stores any
     * int as given.
     */
    public int destinationType;

    public String sourceType;

    public Bitmap.CompressFormat encodingType;

    private PhotoOption() {
    }

    @Override
    public String toString() {
        return "PhotoOption{" +
                "quality=" + quality +
                ", destinationType=" + destinationType +
                ", sourceType='" + sourceType + '\'' +
                ", encodingType=" + encodingType +
                '}';
    }


    public PhotoOption(int quality, int destinationType, String sourceType,
                       String encodingType) {
        this.quality = quality;
        this.destinationType = destinationType;
        this.sourceType = sourceType;
        // Only a case-insensitive "png" gives PNG, so "PNG" and "Png" map to PNG, while "jpeg", an
        // unknown name or null all fall back to JPEG.
        this.encodingType = ENCODING_TYPE_PNG.equalsIgnoreCase(encodingType) ?
                Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;

    }



    @Retention(RetentionPolicy.SOURCE)
    @interface DestinationType {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface SourceType {
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface EncodingType {
    }
}
