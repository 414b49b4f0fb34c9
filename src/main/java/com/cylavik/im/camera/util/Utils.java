package com.cylavik.im.camera.util;

import android.content.Context;

import com.cylavik.im.camera.R;

/**
 * 相机页用的尺寸换算；引导拍照各类型(1 头像、2 银行卡、3 身份证正面、4 身份证反面)的外框图与外框大小，
 * 与 CameraAct 取景时的外框一致，裁剪页按它裁
 */
public class Utils {

    /** 银行卡、身份证：高宽比 */
    private static final float CARD_RATIO = 0.626780626780627f;
    /** 头像：高宽比 */
    private static final float HEAD_RATIO = 1.51184834123223f;

    private Utils() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 外框图；没有外框的类型为 0
     */
    public static int getOutlineResource(int type) {
        switch (type) {
            case 1:
                return R.drawable.outlin_head;
            case 2:
                return R.drawable.outline_bank_card;
            case 3:
                return R.drawable.outline_idcard_front;
            case 4:
                return R.drawable.outline_idcard_back;
            default:
                return 0;
        }
    }

    /**
     * 外框宽(px)：证件左右各留 17dp，头像左右各留 50dp；其它类型取证件的宽
     */
    public static int getOutlineWidth(int type, Context context) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        if (type == 1) {
            return screenWidth - dp2px(context, 100);
        }
        return screenWidth - dp2px(context, 34);
    }

    /**
     * 外框高(px)：按各类型的高宽比；其它类型为正方形
     */
    public static int getOutlineHeight(int type, Context context) {
        int width = getOutlineWidth(type, context);
        if (type == 1) {
            return (int) (width * HEAD_RATIO);
        }
        if (type > 1 && type <= 4) {
            return (int) (width * CARD_RATIO);
        }
        return width;
    }
}
