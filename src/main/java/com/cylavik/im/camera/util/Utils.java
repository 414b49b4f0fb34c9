package com.cylavik.im.camera.util;

import android.content.Context;

/**
 * 相机页用的尺寸换算
 */
public class Utils {

    private Utils() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Width in px of the crop outline for a camera type (1 head, 2 bank card, 3 and 4 id card
     * front and back), sized as the camera page sizes its hole: the screen width less 100dp for a
     * head, less 34dp for a card.
     */
    public static int getOutlineWidth(int type, Context context) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        return type == 1 ? screenWidth - dp2px(context, 100) : screenWidth - dp2px(context, 34);
    }

    /**
     * Height in px of the crop outline: 1.5118 times the width for a head, 0.6268 for a card.
     */
    public static int getOutlineHeight(int type, Context context) {
        float ratio = type == 1 ? 1.51184834123223f : 0.626780626780627f;
        return (int) (getOutlineWidth(type, context) * ratio);
    }

    /**
     * The outline picture the camera page shows for a type; 0 for types without one.
     */
    public static int getOutlineResource(int type) {
        switch (type) {
            case 1:
                return com.cylavik.im.camera.R.drawable.outlin_head;
            case 2:
                return com.cylavik.im.camera.R.drawable.outline_bank_card;
            case 3:
                return com.cylavik.im.camera.R.drawable.outline_idcard_front;
            case 4:
                return com.cylavik.im.camera.R.drawable.outline_idcard_back;
            default:
                return 0;
        }
    }
}
