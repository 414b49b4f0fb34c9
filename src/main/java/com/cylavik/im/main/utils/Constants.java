/*
 * Shared constants: two marker annotations, a file-state enum and a fixed array of preset Long
 * ids.
 */
package com.cylavik.im.main.utils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface Constants {

    @Retention(RetentionPolicy.SOURCE)
    @interface  LoginType {
    }

    @interface  CodeType {
    }


    /**
     * 文件状态
     */
    enum FileState {
        /**
         * Declared in the order START, ING, FINISH, and ordinal() follows that order.
         */
        START, ING, FINISH
    }

    /**
     * As an interface field the array is public, static and final, but its elements can still be
     * reassigned.
     */
    Long[] presetIds = {
            271648412318392384L,
            277921285727187037L,
            277926897471057973L,
            277925913533456472L,
            277925312158363717L,
            277927070582571118L,
            277926650690768992L,
            277926435694964773L,
            277926231470112882L,
            277925572716900463L,
            277926435573329928L,
    };


}
