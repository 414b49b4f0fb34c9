/*
 * Null-safe emptiness checks for lists, where null and a list with no elements both count as
 * empty; the two methods always return opposite results.
 */
package com.altavio.eimapp.utils;

import java.util.List;

public class ArraysUtil {

    public static boolean isNotEmpty(List<?> list) {
        return !(list == null || list.isEmpty());
    }

    /**
     * 判断List是否为空
     *
     * @param list 数组列表
     * @return 为null或没有元素时返回true
     */
    public static boolean isNullOrEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
