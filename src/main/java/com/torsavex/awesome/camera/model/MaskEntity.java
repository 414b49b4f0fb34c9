/*
 * Describes the overlay drawn over the camera preview for one kind of document photo. A type code
 * picks a drawable resource plus a width, height, top and bottom margin, corner radius and
 * orientation. Instances come only from getInstance, get their values once in the constructor and
 * are then read through getters. Codes 1 to 11 are accepted; any other code, TYPE_DEFAULT
 * included, gives null.
 */
package com.torsavex.awesome.camera.model;

import androidx.annotation.DrawableRes;

import com.torsavex.awesome.camera.R;

public class MaskEntity {
    // 默认样式
    public final static int TYPE_DEFAULT = 0;
    // 身份证 国徽面
    public final static int TYPE_LICENSE_ID_NATIONAL_EMBLEM = 1;
    // 身份证 头像面
    public final static int TYPE_LICENSE_ID_FACE = 2;
    // 横版 行驶证
    public final static int TYPE_LICENSE_DRIVING = 3;
    // 扫描证书
    public final static int TYPE_LICENSE_CERTIFICATE = 4;
    // 横版 挂靠证明
    public final static int TYPE_LICENSE_REGISTER = 5;
    // 横版 挂靠证明 打码
    public final static int TYPE_LICENSE_REGISTER_MASK = 6;
    // 人脸照片
    public final static int TYPE_LICENSE_LIVE = 7;
    // 身份证反面
    public final static int TYPE_LICENSE_LIVE_BACK = 8;
    // 银行卡照片
    public static final int TYPE_BANK_CARD = 9;
    // 行驶证主页
    public static final int TYPE_DRIVING_FIRST_PAGE = 10;
    // 行驶证副页
    public static final int TYPE_DRIVING_SECOND_PAGE = 11;

    /**
     * The two values stored in oritation; every type that getInstance accepts sets one of them.
     */
    public final static int VERTICAL = 1;
    public final static int HORIZONTAL = 2;
    /**
     * Set once by the private constructor and never changed, so a MaskEntity always keeps the
     * overlay of the type it was built for.
     */
    private int maskType = TYPE_DEFAULT;
    @DrawableRes
    private int maskId;
    /**
     * For every accepted type the height is larger than the width, for example 564 by 906 for both
     * identity card sides.
     */
    private int maskWidth;
    private int maskHeight;
    private int oritation;
    /**
     * Is 30 for most types and 19 for the two register types.
     */
    private int marginTopBottom;
    /**
     * Stays 0 for the driving, certificate and both register types, because their cases never
     * assign it.
     */
    private float radius = 0;

    /**
     * Callers must check for null: getInstance(0) and getInstance(12) both return null, while
     * getInstance(9) returns the bank card overlay.
     */
    public static MaskEntity getInstance(int maskType) {
        if (maskType > 0 && maskType <= TYPE_DRIVING_SECOND_PAGE) {
            return new MaskEntity(maskType);
        }
        return null;
    }

    /**
     * The type is stored before init runs, because init chooses its case from maskType.
     */
    private MaskEntity(int type) {
        this.maskType = type;
        init();
    }

    /**
     * Fields that a case leaves unset keep their Java default of 0. Types 7 to 11 share the same
     * size, margin and radius and differ only in their drawable.
     */
    private void init() {
        switch (maskType) {
            case TYPE_DEFAULT:
                break;
            case TYPE_LICENSE_ID_NATIONAL_EMBLEM:
                maskWidth = 564;
                maskHeight = 906;
                marginTopBottom = 30;
                radius = 50;
                oritation = HORIZONTAL;
                maskId = R.drawable.background_id_back_license;
                break;
            case TYPE_LICENSE_ID_FACE:
                maskWidth = 564;
                maskHeight = 906;
                marginTopBottom = 30;
                radius = 50;
                oritation = HORIZONTAL;
                maskId = R.drawable.background_id_front_license;
                break;
            case TYPE_LICENSE_DRIVING:
                maskWidth = 660;
                maskHeight = 958;
                marginTopBottom = 30;
                maskId = R.drawable.background_driving_license;
                oritation = HORIZONTAL;
                break;
            // The certificate overlay is the only one with VERTICAL orientation.
            case TYPE_LICENSE_CERTIFICATE:
                maskWidth = 634;
                maskHeight = 938;
                marginTopBottom = 30;
                maskId = R.drawable.background_certificate_license;
                oritation = VERTICAL;
                break;
            case TYPE_LICENSE_REGISTER:
                maskWidth = 666;
                maskHeight = 940;
                marginTopBottom = 19;
                maskId = R.drawable.background_register_license;
                oritation = HORIZONTAL;
                break;
            // Differs from TYPE_LICENSE_REGISTER only in its drawable and a height one unit
            // larger.
            case TYPE_LICENSE_REGISTER_MASK:
                maskWidth = 666;
                maskHeight = 941;
                marginTopBottom = 19;
                maskId = R.drawable.background_register_mask_license;
                oritation = HORIZONTAL;
                break;
            case TYPE_LICENSE_LIVE:
                maskWidth = 504;
                maskHeight = 800;
                marginTopBottom = 30;
                radius = 50;
                maskId = R.drawable.background_live_license;
                oritation = HORIZONTAL;
                break;
            case TYPE_LICENSE_LIVE_BACK:
                maskWidth = 504;
                maskHeight = 800;
                marginTopBottom = 30;
                radius = 50;
                maskId = R.drawable.background_live_back_license;
                oritation = HORIZONTAL;
                break;
            case TYPE_BANK_CARD:
                maskWidth = 504;
                maskHeight = 800;
                marginTopBottom = 30;
                radius = 50;
                maskId = R.drawable.background_bankcard;
                oritation = HORIZONTAL;
                break;
            case TYPE_DRIVING_FIRST_PAGE:
                maskWidth = 504;
                maskHeight = 800;
                marginTopBottom = 30;
                radius = 50;
                maskId = R.drawable.background_driving_first_page;
                oritation = HORIZONTAL;
                break;
            case TYPE_DRIVING_SECOND_PAGE:
                maskWidth = 504;
                maskHeight = 800;
                marginTopBottom = 30;
                radius = 50;
                maskId = R.drawable.background_driving_second_page;
                oritation = HORIZONTAL;
                break;
            default:
                break;

        }
    }

    public int getMaskType() {
        return maskType;
    }

    @DrawableRes
    public int getMaskId() {
        return maskId;
    }

    public int getOritation() {
        return oritation;
    }

    public int getMaskWidth() {
        return maskWidth;
    }

    public int getMaskHeight() {
        return maskHeight;
    }

    public int getMarginTopBottom() {
        return marginTopBottom;
    }

    /**
     * Is 50 for types 1, 2 and 7 to 11, and 0 for all the other accepted types.
     */
    public float getRadius() {
        return radius;
    }
}
