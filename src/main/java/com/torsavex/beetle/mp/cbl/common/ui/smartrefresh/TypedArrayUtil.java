package com.torsavex.beetle.mp.cbl.common.ui.smartrefresh;

import android.content.res.TypedArray;

final class TypedArrayUtil {

    private TypedArrayUtil() {
    }

    /**
     * Whether the attribute at index was given (in the layout or a style).
     */
    static boolean hasValue(TypedArray typedArray, int index) {
        return typedArray.hasValue(index);
    }
}
