package com.quaronia.sports.tan.common.utils;

/**
 * Fun: 字符串判断
 */
public class StrUtils {

    /**
     * True for null, "", blanks only and the text "null".
     */
    public static boolean isEmptyOrNull(String str) {
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }
}
