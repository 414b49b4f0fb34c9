/*
 * Checks that T9SearchSupport turns Chinese names into pinyin and pinyin into phone-keypad digits,
 * while digits pass through unchanged.
 */
package com.cylavik.im.main.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class T9SearchSupportTest {

    @Test
    public void namesBecomeKeypadDigitsThroughTheirPinyin() {
        assertEquals("zhangsan", T9SearchSupport.toPinyin("张三"));
        // Each letter of zhangsan maps to its keypad key (z 9, h 4, a 2, n 6, g 4, s 7, a 2, n 6),
        // giving 94264726.
        assertEquals("94264726", T9SearchSupport.toT9Key("张三"));
        assertEquals("94264", T9SearchSupport.toT9Key("zhang"));
        // a typed number is searched as it is
        assertEquals("138", T9SearchSupport.toT9Key("138"));
    }
}
