/*
 * Provides a null-or-zero-length check; whitespace such as " " is not empty.
 */
package com.mivivex.ok.utils;

/**
 * 字符串工具类
 */
public class StringUtils {

    /**
     * null和""都算空
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
