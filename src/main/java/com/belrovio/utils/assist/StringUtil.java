/*
 * Treats null and the empty string alike; a string of spaces does not count as empty.
 */
package com.belrovio.utils.assist;

public class StringUtil {
    public static boolean isNull(String str) {
        return str == null || str.equals("");
    }
}
