/*
 * Tests whether a string has no characters, counting null as empty.
 */
package com.lorbebex.common.android.utils;

public class StringUtils {
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
