package com.lornetec.saas.util;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * The text as a String without leading and trailing white space; null gives "".
     */
    public static String normalize(CharSequence text) {
        if (text == null) {
            return "";
        }
        return text.toString().trim();
    }
}
